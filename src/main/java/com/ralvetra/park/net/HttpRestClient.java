/*
 * Wraps two static loopj clients, one asynchronous and one synchronous, and adds shared parameters
 * before each request is sent. get and post copy the session token from MyApplication into the
 * caller's map when one exists. post also adds the system type, IMEI and app version, while
 * postSync adds only a channel value. Responses go straight to the supplied handler, and cancelAll
 * stops only requests on the asynchronous client.
 */
package com.ralvetra.park.net;

import com.ralvetra.park.MyApplication;
import com.ralvetra.park.common.DebugLog;
import com.ralvetra.park.common.StringUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.util.HashMap;
import java.util.Map;

public class HttpRestClient {
    
    public final static int REQUEST_CODE_OK = 100;               //后台请求ok时候的code
    
    private static AsyncHttpClient client = new AsyncHttpClient();        //异步方法
    private static SyncHttpClient clientSync = new SyncHttpClient();      //同步方法

    static {
    	// Concatenating with "" turns a missing http.agent property into the text "null" rather
    	// than passing null.
    	client.setUserAgent("" + System.getProperty("http.agent"));
    	// Allows up to 2 retries per request, and setTimeout then sets a 60 000 ms request
    	// timeout.
    	client.setMaxRetriesAndTimeout(2, 5000);
    	client.setTimeout(60000);  //ms
    	clientSync.setUserAgent("" + System.getProperty("http.agent"));
    }
    
    /**
     * get请求
     */
    public static void get(String url, HashMap<String, String> hashMap, AsyncHttpResponseHandler responseHandler)
    {
        // The caller's map is changed in place, so it must be non-null and mutable. If it is
        // reused for a later call, it still carries the token.
        if (!StringUtil.isEmpty(MyApplication.getInstance().getToken())) {
            hashMap.put("token", MyApplication.getInstance().getToken());
        }
        RequestParams rp = new RequestParams(hashMap);
        client.get(url, rp, responseHandler);

        // 参数中含token，不写入日志
        DebugLog.d("Request URL[GET]:" + url);
    }

    /**
     * 异步post请求
     */
    public static void post(String url, HashMap<String, String> hashMap, AsyncHttpResponseHandler responseHandler)
    {
        if (!StringUtil.isEmpty(MyApplication.getInstance().getToken())) {
            hashMap.put("token", MyApplication.getInstance().getToken());
        }
        hashMap.put("sysType", "android");
        hashMap.put("imei", MyApplication.getInstance().getImei());
        hashMap.put("sysVersion",MyApplication.getInstance().getVersion());
        RequestParams rp = new RequestParams(hashMap);
        // 参数中含token，不写入日志
        DebugLog.d("Request URL[POST]:" + url);
        client.post(url, rp, responseHandler);
    }

    /**
     * 同步post请求
     */
    public static void postSync(String url, Map<String, String> hashMap, AsyncHttpResponseHandler responseHandler)
    {
        // SyncHttpClient blocks the calling thread until the handler has run. Unlike get and post,
        // this method adds no token.
        RequestParams rp = new RequestParams(hashMap);
        rp.put("channel", "2");
        DebugLog.d("Request URL[POST]:" + url + "?" + rp.toString());
        clientSync.post(url, rp, responseHandler);
    }

    public static void cancelAll() {
        // Passing true lets requests that are already running be interrupted.
        client.cancelAllRequests(true);
        
    }
}
