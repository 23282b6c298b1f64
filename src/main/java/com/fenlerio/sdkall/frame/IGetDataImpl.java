/*
 * Declares the data operations the SDK frame calls: init, token checks, orders, role and
 * registration uploads, exception reporting and teardown through recyle.
 */
package com.fenlerio.sdkall.frame;

import com.fenlerio.sdkall.entity.Args;
import com.fenlerio.sdkall.entity.ChargeData;
import com.fenlerio.sdkall.entity.ExceptionLog;
import com.fenlerio.sdkall.entity.LSGameRoleInfo;
import com.fenlerio.sdkall.entity.LSPlatform;
import com.fenlerio.sdkall.entity.PayResult;
import com.fenlerio.sdkall.entity.RegData;

public interface IGetDataImpl {

	/**
	 * Releases the shared helpers; callers need to obtain the implementation again afterwards.
	 */
	public void  recyle();




	/**
	 * 上传游戏中角色信息
	 */
	public void submitGameRoleInfo(LSGameRoleInfo roleInfo, LSPlatform platformInfo);

	/**
	 * 注册数据上传
	 */
	public void submitRegData2Server( RegData regData);

	/**
	 * 校验登录token
	 * @param args
	 * @param platformInfo
	 */
	public void submitArgs2Server(Args args,LSPlatform platformInfo);
	


	/**
	 * 获取sdk渠道初始化数据
	 */
	public void getPlatformInfofromSdkServe( LSPlatform platformInfo);



	/**
	 * 购买点券数上传服务
	 */
	public void getOrderIdfromSdkServe( LSPlatform platformInfo, ChargeData chargeData);


	/**
	 * 上传订单数据结果接口
	 * @param payResult
	 */
    public void saveChargeData2Sever(PayResult payResult);


	/**
	 * Takes the login args text together with the platform ids.
	 */
	public void getSignInfofromSever(Args args, LSPlatform platformInfo);

	/**
	 * 上传异常和设备信息
	 * @param exceptionJson
	 */
	public void sendException2Server(String exceptionJson);
	
	/**
	 * Takes the exception as an object, whereas the String overload takes it as ready JSON text.
	 */
	public void sendException2Server(ExceptionLog exceptionLog);
	
	/**
	 * Token check that sends the device uuid and id in addition to the args fields.
	 */
	public void submitYybLoginData2Server(Args args);
	
	

}
