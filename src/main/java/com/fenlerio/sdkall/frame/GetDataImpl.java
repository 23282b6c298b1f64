/*
 * Collects device details, manifest ids and caller data into JSON payloads and hands each one to
 * an Api request together with a numeric request id. A single shared instance holds the context
 * from the first getIntance call, and every request method casts that context to Activity, so it
 * must be an Activity. The device properties and session sit in static fields that the payload
 * builders read. recyle tears down the shared helpers and drops the instance, so the next
 * getIntance call builds a fresh one. Failed JSON puts are only printed, and the partly filled
 * payload is still sent.
 */
package com.fenlerio.sdkall.frame;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.widget.Toast;

import com.fenlerio.sdkall.constants.Constants;
import com.fenlerio.sdkall.entity.Args;
import com.fenlerio.sdkall.entity.ChargeData;
import com.fenlerio.sdkall.entity.DeviceProperties;
import com.fenlerio.sdkall.entity.ExceptionLog;
import com.fenlerio.sdkall.entity.LSGameRoleInfo;
import com.fenlerio.sdkall.entity.LSPlatform;
import com.fenlerio.sdkall.entity.PayResult;
import com.fenlerio.sdkall.entity.RegData;
import com.fenlerio.sdkall.entity.Session;
import com.fenlerio.sdkall.request.Api;
import com.fenlerio.sdkall.utils.ContextUtil;
import com.fenlerio.sdkall.utils.JsonMapHelper;
import com.fenlerio.sdkall.utils.LogUtil;
import com.fenlerio.sdkall.utils.SDKLog;
import com.fenlerio.sdkall.utils.SharedPreferencesUtils;
import com.fenlerio.sdkall.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDataImpl implements IGetDataImpl {
    private static String CLASS_NAME = GetDataImpl.class.getSimpleName();
    /**
     * Created lazily by getIntance and set back to null by recyle.
     */
    private static GetDataImpl instance;


    /**
     * Cast to Activity by every Api call below, so a non-Activity context fails with
     * ClassCastException at the first request.
     */
    private Context mCtx;



    /**
     * Static and replaced each time the constructor runs; the payload builders take uuid, imei,
     * phoneMac and sysVersion from it.
     */
    public static DeviceProperties mDeviceProperties;

 

    private static SQLiteDatabase mDb;
    private Constants constants;



    /**
     * Initialises ContextUtil with the context before the device properties are built from it.
     */
    private GetDataImpl(Context ctx) {
        mCtx = ctx;
        
        ContextUtil.init(ctx);
        mDeviceProperties = new DeviceProperties(ctx);
        constants = Constants.getInstance();
    }

 

    /**
     * Later calls return the existing object and ignore their ctx argument until recyle clears the
     * instance.
     */
    public static GetDataImpl getIntance(Context ctx) {
        if (instance == null) {
            instance = new GetDataImpl(ctx);
        }
        return instance;
    }
    /**
     * Stores the given version string as the device properties' area value.
     */
    public void setPlatFromVersion(String platfromVersion){
    	SDKLog.d("platfromVersion=="+platfromVersion);
    	mDeviceProperties.setArea(platfromVersion);
    }



/***********************调用接口获取初始化信息部分**********************************/   
    public static LSPlatform curPlatformInfo = null;
    /**
     * Read by getSessionAndDevicesPropertiesJson; while null, that JSON carries only the device
     * part.
     */
    public static Session mSession = null;
    public static String curSessionId = null;

    /**
     * 上传设备信息到sdk服务器进行初始化
     */
    public void getPlatformInfofromSdkServe(LSPlatform platformInfo) {

         SDKLog.p("是否测试服务器  Debug ", "" + constants.isDebug());
         SDKLog.p("是否为Log模式 ", "" + constants.isLogFlag());
         
      // 未关闭Log时提醒勿上线
        if (constants.isLogFlag())
            Toast.makeText(mCtx, "尚未关闭Log,请勿上线", 1000).show();


         // Same device and manifest keys as getPlatformInfoAndDevicesPropertiesMap, but built as
         // an org.json object for the init request.
         JSONObject data =new JSONObject();
         try {
			data.put("uuid", mDeviceProperties.currentUUID);
			data.put("deviceid", mDeviceProperties.imei);
			data.put("install_ip", mDeviceProperties.phoneMac);
			data.put("equipment_os",mDeviceProperties.sysVersion);
			data.put("platform_id", "2");
			data.put("equipment_name", Build.MODEL);
			data.put("game_id", Utils.getMeTaData(mCtx,"ls_game_id"));
			data.put("sub_game_id", Utils.getIntNoXMeTaData(mCtx,"com_pgame_channel"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        System.out.println("中间件初始化：" + data.toString());
		
		// Request id 1 here, 5 for orders, 4 for role info and 8 for registration;
		// AllMainRequest.loadData tells the answers apart by these ids.
		Api.create().inti((Activity) mCtx,
				1, data);
        } 
        
    /**
     * Merges the manifest game ids, the platform user id and the charge fields into one payload
     * and sends it as request 5.
     */
    public void getOrderIdfromSdkServe(LSPlatform platformInfo, ChargeData callerData) {
    	

        JSONObject data =new JSONObject();
        try {
		
			data.put("game_id", Utils.getMeTaData(mCtx,"ls_game_id"));
			data.put("sub_game_id", Utils.getIntNoXMeTaData(mCtx,"com_pgame_channel"));
			data.put("user_id", platformInfo.platformUserId);
			data.put("goods_id", callerData.productId);
			data.put("goods_name", callerData.googName);
			data.put("money", callerData.money);
			data.put("game_server_id", callerData.serverId);
			data.put("player_id", callerData.roleId);
			data.put("number", callerData.number);
			data.put("extra",callerData.callBackInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        Api.create().getOrderInfo((Activity) mCtx, data, 5);
    }

    
    public void saveChargeData2Sever(PayResult payResult) {
      
    
        HashMap<String, Object> params = new HashMap<String, Object>();

        params = getDevicesPropertiesAndPayResultMap( payResult);
    }
    
    /**
     * Empty map when payResult is null; otherwise holds the entries converted from the JSON that
     * payResult builds.
     */
    private HashMap<String, Object> getDevicesPropertiesAndPayResultMap(PayResult payResult) {
        HashMap<String, Object> params = new HashMap<String, Object>();

      
        if (payResult != null) {
            params.putAll(JsonMapHelper.parseJSONObject(payResult.buildJson()));
        }

        return params;

	}

	/**
	 * Any exception while reading the metadata is printed only when the log flag is on, and the
	 * map keeps whatever keys were already put.
	 */
	private HashMap<String, Object> getPlatformInfoAndDevicesPropertiesMap(LSPlatform platformInfo) {
		HashMap<String, Object> params = new HashMap<String, Object>();

		try {

	        params.put("uuid", mDeviceProperties.currentUUID);
			params.put("deviceid",  mDeviceProperties.imei);
			params.put("install_ip", mDeviceProperties.phoneMac);
			params.put("equipment_os", mDeviceProperties.sysVersion);
			params.put("platform_id", "2");
			params.put("equipment_name", Build.MODEL);
			
	       params.put("game_id", Utils.getMeTaData(mCtx,"ls_game_id"));
		   params.put("sub_game_id", Utils.getIntNoXMeTaData(mCtx,"com_pgame_channel"));

		} catch (Exception e) {
			if (Constants.getInstance().isLogFlag())
				e.printStackTrace();		
		} 
		return params;

	}

    /**
     * Empty when platformInfo is null; otherwise holds the entries converted from the platform
     * info's own JSON.
     */
    private HashMap<String, Object> getPlatformInfoAndSessionAndDevicesPropertiesJsonMap(LSPlatform platformInfo) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        if (platformInfo != null) {
            params.putAll(JsonMapHelper.parseJSONObject(platformInfo.buildJson()));
        }

        return params;

    }

 

	/**
	 * Each part is keyed by its entity's short name; the device part is always present and the
	 * exception part only when exceptionLog is non-null.
	 */
	private net.sf.json.JSONObject getExceptionandDevicesPropertiesJson(ExceptionLog exceptionLog) {
	    net.sf.json.JSONObject jsonObj = new net.sf.json.JSONObject();


	    if (exceptionLog != null) {

            jsonObj.put(exceptionLog.getShortName(), exceptionLog.buildJson());
        }


	    jsonObj.put(mDeviceProperties.getShortName(), mDeviceProperties.buildJson());

	    return jsonObj;

	}
    /**
     * Only platformInfo contributes entries, so the result is empty when platformInfo is null.
     */
    private HashMap<String, Object> getGameRoleInfoAndDevicesPropertiesJsonandplatformInfoMap(LSGameRoleInfo roleInfo,
            LSPlatform platformInfo) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        if (platformInfo != null) {
            params.putAll(JsonMapHelper.parseJSONObject(platformInfo.buildJson()));
            
        }

        return params;
    }
    
    /**
     * Parses args.args as JSON text, so malformed text throws JSONException to the caller; null
     * args gives an empty map.
     */
    private HashMap<String, Object> getArgsAndDevicesPropertiesJsonandPlatformInfoMap(Args args) throws JSONException {

		HashMap<String, Object> params = new HashMap<String, Object>();

		if (args != null) {
			JSONObject  jobj =new JSONObject(args.args);
			params.putAll(JsonMapHelper.parseJSONObject(jobj));

		}

		return params;
	}
    
    /**
     * Stores the JSON text under key exception_MSG in the exception preferences file, replacing
     * any earlier value.
     */
    public void saveExceptionAndDevicesPropertiesToXML(ExceptionLog exceptionLog ){
    	String  jsontoxml =getExceptionandDevicesPropertiesJson(exceptionLog).toString();
		SharedPreferencesUtils.setString(mCtx, "exception", "exception_MSG", jsontoxml);
    }

    private net.sf.json.JSONObject getDevicesPropertiesJson() {
		net.sf.json.JSONObject jsonObj = new net.sf.json.JSONObject();

		jsonObj.put(mDeviceProperties.getShortName(), mDeviceProperties.buildJson());

		return jsonObj;
	}
    
    /**
     * Builds a query string from three fixed parameters, e.g. base becomes
     * base?requestId=5&a=1&b=1; HashMap iteration order decides the parameter order.
     */
    public String getUrl(String url , int requestId){
		HashMap<String, Integer> params = new HashMap<String, Integer>();
		  params.put("requestId", requestId);
		  params.put("a", 1);
		  params.put("b", 1);
    	
    	
    	 if (params != null) {
			Iterator<String> iter = params.keySet().iterator();
			String key = null;
			int value = -1;
			StringBuffer sb = null;
			while (iter.hasNext()) {
				key = iter.next();
				value = params.get(key);
				// The first pair is preceded by ? and every later pair by &.
				if (sb == null) {
					sb = new StringBuffer();
					sb.append("?");
				} else {
					sb.append("&");
				}
				sb.append(key);
				sb.append("=");
				sb.append(value);
			}
			url += sb.toString();
    	 }
    	 return url;
    }
    /**
     * A null or empty map returns url unchanged; each value is appended in its toString form, in
     * HashMap iteration order.
     */
    public String getUrl(String url , HashMap<String, Object> params){
    	
    	
      	 if (params != null && !params.isEmpty()) {
   			Iterator<String> iter = params.keySet().iterator();
   			String key = null;
   			Object value = null;
   			StringBuffer sb = null;
   			while (iter.hasNext()) {
   				key = iter.next();
   				value = params.get(key);
   				if (sb == null) {
   					sb = new StringBuffer();
   					sb.append("?");
   				} else {
   					sb.append("&");
   				}
   				sb.append(key);
   				sb.append("=");
   				sb.append(value);
   			}
   			url += sb.toString();
       	 }
       	 return url;
       }
    

	/**
	 * Copies appId, platformId and platformUserId from platformInfo and puts the raw args text
	 * into ext before turning the copy into a map.
	 */
	public void getSignInfofromSever(Args args,LSPlatform platformInfo) {

		LSPlatform info = new LSPlatform();
		info.appId = platformInfo.appId;
		info.platformId = platformInfo.platformId;
		info.platformUserId = platformInfo.platformUserId;
		info.ext = args.args;

        HashMap<String, Object> params = new HashMap<String, Object>();

        params = getPlatformInfoAndSessionAndDevicesPropertiesJsonMap(info);
      
	}
	
	

	@Override
	public void recyle() {
		ContextUtil.getInstance().destory();
		constants.destory();
		instance = null;
		
	}

	@Override
	public void sendException2Server(ExceptionLog exceptionLog) {

	}

	@Override
	public void sendException2Server(String exceptionJson) {

	}


/*gameRole*/

	@Override
	public void submitGameRoleInfo(LSGameRoleInfo roleInfo, LSPlatform platformInfo) {
		// Only platformUserId is copied from platformInfo into the user_id field.
		LSPlatform info = new LSPlatform();
		info.platformUserId = platformInfo.platformUserId;
		JSONObject data = new JSONObject();
	        try {

			data.put("game_id", Utils.getMeTaData(mCtx,"ls_game_id"));
			data.put("sub_game_id", Utils.getIntNoXMeTaData(mCtx,"com_pgame_channel"));
			data.put("player_id", roleInfo.roleId);
			data.put("player_name", roleInfo.roleName);
			data.put("game_server_id", roleInfo.serverId);
		
		    data.put("user_id", info.platformUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
 
        // Role data goes out as request 4.
        Api.create().submitRoleInfo((Activity) mCtx, 4, data);

	
	}

	@Override
	public void submitRegData2Server( RegData regData) {

		
		// Registration payload with user_type fixed to 4 and the caller's user id sent as sdk_uid.
		JSONObject data = new JSONObject();
		try {
			
			data.put("sub_game_id", Utils.getIntNoXMeTaData(mCtx, "com_pgame_channel"));
			data.put("game_id",Utils.getMeTaData(mCtx,"ls_game_id"));
			data.put("uuid", mDeviceProperties.currentUUID);
			data.put("deviceid", mDeviceProperties.imei);
			data.put("user_type", "4");
			data.put("sdk_uid", regData.getUserId());
	
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Api.create().register(
				(Activity) mCtx,
				8, data);
		
	}



	/**
	 * Keys parsed from args come first, and sub_game_id, game_id and user_type are put afterwards,
	 * so they replace any args keys of the same name.
	 */
	public void submitArgs2Server(Args args,LSPlatform platformInfo) {
		

		HashMap<String ,Object> params =new HashMap<String, Object>();
		
		JSONObject data =new JSONObject();
		try {
		    params =  getArgsAndDevicesPropertiesJsonandPlatformInfoMap(args);
		    params.put("sub_game_id", Utils.getIntNoXMeTaData(mCtx,"com_pgame_channel"));
			params.put("game_id",Utils.getMeTaData(mCtx,"ls_game_id"));
			params.put("user_type", "4");
			
			
		    // Every value becomes a string through val+"", so a null value is sent as "null"; e.g.
		    // args {"token":"t"} yields token, sub_game_id, game_id and user_type, all as strings.
		    Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();
		    while (iter.hasNext()) {
		    	Map.Entry<String, Object> entry = iter.next();
		    	 Object key = entry.getKey();
		    	 Object val = entry.getValue();
		    	 LogUtil.log(key+" : "+val+"   ");
		    	 data.put(key+"", val+"");
		    }
		    
		    LogUtil.log("args--->>>" + data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The token check shares request id 1 with the init request.
		Api.create().checkToken((Activity) mCtx,1,
						data);
		
	}
	
	/**
	 * Same flow as submitArgs2Server without platformInfo; uuid and deviceid are put first, so
	 * args keys with those names overwrite them in the loop.
	 */
	public void submitYybLoginData2Server(Args args) {
		
		HashMap<String ,Object> params =new HashMap<String, Object>();
		
		JSONObject data =new JSONObject();
		try {
		    params =  getArgsAndDevicesPropertiesJsonandPlatformInfoMap(args);
		    params.put("sub_game_id", Utils.getIntNoXMeTaData(mCtx,"com_pgame_channel"));
			params.put("game_id",Utils.getMeTaData(mCtx,"ls_game_id"));
			params.put("user_type", "4");
			data.put("uuid", mDeviceProperties.currentUUID);
			data.put("deviceid", mDeviceProperties.imei);


		    Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();
		    while (iter.hasNext()) {
		    	Map.Entry<String, Object> entry = iter.next();
		    	 Object key = entry.getKey();
		    	 Object val = entry.getValue();
		    	 LogUtil.log(key+" : "+val+"   ");
		    	 data.put(key+"", val+"");
		    }
		    
		    LogUtil.log("args--->>>" + data.toString());
			
		
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Api.create().checkToken((Activity) mCtx,1,
						data);
		
	}
	
	/**
	 * Copies every map entry into a new JSON object with key and value turned into strings; a
	 * failure returns the entries copied so far.
	 */
	private JSONObject getDataFromParam( HashMap<String, Object> params){
		JSONObject data =new JSONObject();
	    Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();
	    try {
	    while (iter.hasNext()) {
	    	Map.Entry<String, Object> entry = iter.next();
	    	 Object key = entry.getKey();
	    	 Object val = entry.getValue();
	    	 LogUtil.log(key+" : "+val+"   ");
	    	 data.put(key+"", val+"");
	    }
		    
		    LogUtil.log("args--->>>" + data.toString());
		    return data;
	    }catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

    /**
     * The session part is added only when mSession is set; the device part is always added.
     */
    private net.sf.json.JSONObject getSessionAndDevicesPropertiesJson() {
        net.sf.json.JSONObject jsonObj = new net.sf.json.JSONObject();

        if (mSession != null) {
            jsonObj.put(mSession.getShortName(), mSession.buildJson());
        }

        jsonObj.put(mDeviceProperties.getShortName(), mDeviceProperties.buildJson());

        return jsonObj;
    }

}
