/*
 * Turns loopj text responses into either a JSON success path or a message failure path for
 * subclasses. A transport failure is logged and reported with an empty message. A delivered
 * response is parsed as a JSON object: code 200 leads to onSuccess with that object, and any other
 * code leads to onFailure with the msg field. Any exception during parsing or inside the
 * subclass's onSuccess also ends in onFailure, carrying the exception's message.
 */
package com.ralvetra.park.net;

import com.ralvetra.park.common.DebugLog;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 后台请求json封装
 */
public abstract class StringHttpResponseHandler extends TextHttpResponseHandler
{

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        DebugLog.d("onFailure:" + responseString);
        onFailure(statusCode, "");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        DebugLog.d("onSuccess:" + responseString);
        String errMsg = "";
        try {
            JSONObject json = new JSONObject(responseString);
            // optInt yields 0 when code is absent or not numeric, so such a reply counts as a
            // failure. For example, {"code":500,"msg":"busy"} reaches onFailure with "busy".
            if (json.optInt("code") != 200) {
                errMsg += json.optString("msg");
                onFailure(statusCode, errMsg);
            } else {
                onSuccess(statusCode, json);
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            // getMessage may return null, which the "" + concatenation turns into the text "null".
            errMsg = "" + e.getMessage();    //解析或处理出错
        }
        onFailure(statusCode, errMsg);
    }

    public abstract void onSuccess(int statusCode, JSONObject response) throws Exception;

    public abstract void onFailure(int statusCode, String errorMsg);
}
