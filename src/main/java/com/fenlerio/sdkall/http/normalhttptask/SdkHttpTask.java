/*
 * Runs one HTTP GET or POST on a background thread and passes the body text to a SdkHttpListener.
 * doPost or doGet stores the listener and request shape in fields, then starts the task with the
 * URL as its only parameter. doInBackground tries up to three times until a body is read, and
 * onPostExecute delivers the result to onResponse on the main thread. Each AsyncTask object can be
 * executed only once, so every request needs a new SdkHttpTask; cancellation goes to onCancelled,
 * which drops the listener.
 */
package com.fenlerio.sdkall.http.normalhttptask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenlerio.sdkall.http.network.NetworkImpl;
import com.fenlerio.sdkall.utils.SDKLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public class SdkHttpTask extends AsyncTask<String, Void, String> {

    /**
     * Counts total attempts, not extra retries: 3 means the first try plus two more.
     */
    private static final int MAX_RETRY_TIME = 3;

    private boolean mIsHttpPost;
    private SdkHttpListener mListener;
    private ArrayList<NameValuePair> mKeyValueArray;
    /**
     * When non-null, POSTs are sent as a JSON body and mKeyValueArray is ignored.
     */
    private String mjsonStr;
    private int mRetryCount;
    private boolean misbyJson;
 
    private Context mContext;

    public SdkHttpTask(Context context) {
        mContext = context;
    }

    /**
     * Form-encoded POST; on a fresh task mjsonStr is still null, so the form branch is taken.
     */
    public void doPost(String url, ArrayList<NameValuePair> array, SdkHttpListener listener) {
        mListener = listener;
        mIsHttpPost = true;
        mKeyValueArray = array;
        mRetryCount = 0;
        execute(url);
    }

    public void doPost(String url, String jsonStr, SdkHttpListener listener) {
        mListener = listener;
        mIsHttpPost = true;
        mjsonStr = jsonStr;
        mRetryCount = 0;
        execute(url);
    }

    /**
     * mIsHttpPost is never set here, so GET relies on its default of false on a new task.
     */
    public void doGet(SdkHttpListener listener, String url) {
        mListener = listener;
        mRetryCount = 0;
        execute(url);
    }

    @Override
    protected String doInBackground(String... params) {
        String response = null;
        // No network, no client or an empty URL gives null without any attempt, and onPostExecute
        // then reports onResponse(null).
        if (!NetworkImpl.isNetworkConnected(mContext)) {
            return response;
        }

        HttpClient client = NetworkImpl.getNewHttpClient(mContext);
        if (client == null || TextUtils.isEmpty(params[0])) {
            return response;
        }

        String url = params[0];
        // Keeps going while nothing has been read. For example, an IOException, a second
        // IOException, then a 200 with a body ends on the third attempt with that body; three
        // failures leave null.
        while (response == null && mRetryCount < MAX_RETRY_TIME) {
            if (isCancelled()) {
                return null;
            }

            HttpResponse httpResp = null;
            try {
                SDKLog.d( toString() + "||mRetryCount=" + mRetryCount);
                if (mIsHttpPost) {
                    HttpPost post = new HttpPost(url);
                    HttpEntity entity = null;
                    if(mjsonStr != null){//传输json形式
                    	
                   		post.setHeader("Content-Type", "application/json");
	                    entity = new ByteArrayEntity(mjsonStr.getBytes("UTF-8"));
                    	
                    }else{//传输字符串形式
                    
	                    post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
	                    SDKLog.d("platfrom request by mKeyValueArray url ="+url);
	                    entity = new UrlEncodedFormEntity(mKeyValueArray,"utf-8");
                    }
                    post.setEntity(entity);
                    
                    httpResp = client.execute(post);
                } else {
                    HttpGet get = new HttpGet(url);
                    httpResp = client.execute(get);
                }

                if (httpResp != null && !isCancelled()) {
                    int st = httpResp.getStatusLine().getStatusCode();
                    SDKLog.d( toString() + "||st=" + st);
                    if (st == HttpStatus.SC_OK) {
                        HttpEntity entity = httpResp.getEntity();
                        if (entity != null) {
                            InputStream inStream = entity.getContent();
                            if (inStream != null) {
                                response = convertStreamToString(inStream);
                            }
                        }
                    } else {
                        // A non-200 reply with a body sets response, which ends the loop, so the
                        // listener gets that body twice: onFail here on the worker thread, then
                        // onResponse from onPostExecute. A non-200 reply without a body counts as
                        // a failed attempt and is retried.
                        HttpEntity entity = httpResp.getEntity();
                        if (entity != null) {
                            InputStream inStream = entity.getContent();
                            if (inStream != null) {
                                response = convertStreamToString(inStream);
                                if (mListener != null) {
                                    mListener.onFail(response);
                                }
                            }
                        }
                    }
                }
            } catch (SSLHandshakeException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            SDKLog.d( "||response=" + response);
            mRetryCount++;
        }

        return response;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (mListener != null) {
            SDKLog.d( toString() + "||onCancelled");
            mListener.onCancelled();
            // Dropping the listener stops any later notification from this task.
            mListener = null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The listener is called once and then dropped, so a repeated callback does nothing.
        if (mListener != null && !isCancelled()) {
            SDKLog.d( toString() + "||onResponse");
            mListener.onResponse(result);
            mListener = null;
        } else if (mListener != null) {
        	mListener.onResponse(null);
            mListener = null;
        }
    }

    /**
     * Decodes with the platform default charset and drops line terminators, so a body of "a\nb"
     * comes back as "ab". A read error returns whatever was read so far, and the stream is closed
     * in both cases.
     */
    private static String convertStreamToString(InputStream is) {
        /*
         * To convert the InputStream to String we use the
         * BufferedReader.readLine() method. We iterate until the BufferedReader
         * return null which means there's no more data to read. Each line will
         * appended to a StringBuilder and returned as String.
         */
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

}
