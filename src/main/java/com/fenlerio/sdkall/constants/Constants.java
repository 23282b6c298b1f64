/*
 * Holds SDK-wide fixed strings and ids, mutable static channel and device fields, and a lazily
 * built singleton carrying debug and log flags. getInstance creates the object on first call;
 * destory clears it so the next call builds a new one with both flags false.
 */
package com.fenlerio.sdkall.constants;

import com.fenlerio.sdkall.request.Api;

public class Constants {

    /**
     * Public, so callers may read it directly; it stays null until getInstance runs and again
     * after destory.
     */
    public static Constants instance;

    public static final String SDK_VERSION = "1.1.0";

    public static final String ERROR_MSG_NO_THIS_INTERFACE = "该接口没有实现";

    public static final String ERROR_MSG_NO_LOGIN = "该用户尚未登录";

    public static final String TEXT_LOADING_PAY_BEGIN = "加载中...";

    public static final String TEXT_LOADING_INIT_BEGIN ="初始化...";

    public static final String TEXT_LOADING_TOKEN_CHECKING = "验证中...";

    public static final String TEXT_LOADING_LOGIN_BEGIN = "登录中...";

    public static final String IMSI_FILE = "/myx/data/code/DQ.DAT";


    //渠道名
    public static String cp_channel = "";
    //渠道名
    public static String channel = "";
    public static final int PAYMENT_ID = 22;

    //设备ID
    public static String oaid = "";
    public static String testStr = "";

    private boolean Debug;
    private boolean LogFlag;
    private Constants(){
    }

    public static Constants getInstance(){
        if (instance == null){
            instance = new Constants();
        }
        return instance;
    }

    /**
     * Writes the static Api.SERVER_URL, changing the base address wherever that field is read.
     */
    public void setDebugModel(boolean urlFlag){
        // The flag is ignored; the same server is always used
        Api.SERVER_URL = "http://mini.gameserver.example/";
    }

    public  void setDebug(boolean isDebug){
         Debug =isDebug;
    }

    public boolean isDebug(){
        return Debug;
    }

    public void setLogFalg(boolean isLogFalg){
        LogFlag =isLogFalg;
    }

    public boolean isLogFlag(){
        return LogFlag;
    }

    public void destory(){
        instance = null;
    }
}
