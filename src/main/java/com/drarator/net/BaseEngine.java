/*
 * Base of every request engine. A subclass fixes the URL through the constructor, adds string
 * parameters with putParams, and the caller then runs sendRequest, which builds the request
 * through buildRequest, tags it and queues it in NetSystem. Volley calls back onSuccess or
 * onFailure. onSuccess requires "code" == 1, turns "data" into a payload with the matching
 * parseResult overload and posts a DataEvent of getSuccessCode(). Every other outcome posts
 * getFailureCode() with a readable message String. Every event carries mTag, so subscribers can
 * filter on it.
 */
package com.drarator.net;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NetworkError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.ParseError;
import com.android.volley.error.ServerError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.request.StringRequest;
import com.drarator.event.DataEvent;
import com.drarator.net.volley.MultiPartRequest;
import com.drarator.net.volley.MultipartEntity;
import com.drarator.net.volley.NetSystem;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求的基类
 */
public abstract class BaseEngine {
    /**
     * 最大重试次数
     */
    private static final int MAX_RETRIES = 0;     //异常发生以后自动请求的次数
    /**
     * 请求超时时间
     */
    private static final int CUD_SOCKET_TIMEOUT = 5000;
    /**
     * 默认参数解码类型
     */
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";
    /**
     * Request tag
     */
    protected String mTag;
    /**
     * 请求URL
     */
    protected String mRequestUrl;
    /**
     * 请求的参数
     */
    protected Map<String, String> mParams = new HashMap<>();

    /**
     * 构造器
     *
     * @param tag        Request Tag
     * @param requestUrl Url
     */
    public BaseEngine(String tag, String requestUrl) {
        // The tag is used both to cancel the Volley request and as the tag of every DataEvent from
        // this engine.
        mTag = tag;
        mRequestUrl = requestUrl;
    }


    /**
     * 设置参数
     *
     * @param key   参数key
     * @param value 参数value
     */
    public void putParams(String key, String value) {
        // An existing key is overwritten. mParams is never cleared, so parameters remain for later
        // sendRequest calls on the same engine.
        mParams.put(key, value);
    }

    /**
     * 发送请求
     */
    public void sendRequest() {
        Request request = buildRequest();
        // The timeout is 5000 ms and the retry count is 0, so a silent server produces one
        // TimeoutError after about 5 s.
        request.setRetryPolicy(new DefaultRetryPolicy(CUD_SOCKET_TIMEOUT,
                MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so each send reaches the server.
        request.setShouldCache(false);
        if (mParams != null) {
            // mParams is set at its declaration, so this check matters only if a subclass sets the
            // protected field to null.
            request.setParams(mParams);
        }
        // The tag lets NetSystem.cancelRequestsByTag cancel the request, as BaseFragment.onDestroy
        // does.
        request.setTag(mTag);
        Log.e("requestUrl", request.getUrl());
        // The request runs asynchronously. The results come back through the listeners set up in
        // the build methods.
        NetSystem.getRequestQueue().add(request);
    }

    /**
     * 建造请求
     *
     * @return 请求
     */
    protected Request buildRequest() {
        // 具体构造请求
        return buildRequstForObject();
    }

    /**
     * 建造请求(携带文件)
     *
     * @return 请求
     */
    protected Request<String> buildRequestForForm(String filePart, File file) {
        // buildRequest uses only the JSON-object form. This multipart form takes effect only when
        // a subclass's buildRequest returns it. Its String response is passed to
        // onSuccess(String).
        MultiPartRequest multipartRequest = new MultiPartRequest(Request.Method.POST, mRequestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onFailure(error);
            }
        });
        MultipartEntity multiPartEntity = multipartRequest.getMultiPartEntity();
        // 添加普通的属性
        if (mParams != null) {
            for (Map.Entry<String, String> map : mParams.entrySet()) {
                // Each parameter is added as a text part. sendRequest later also calls setParams
                // on this request.
                multiPartEntity.addStringPart(map.getKey(), map.getValue());
            }
        }
        // 添加File部分
        multiPartEntity.addFilePart(filePart, file);
        return multipartRequest;
    }

    /**
     * 建造请求
     *
     * @return 请求
     */
    protected Request<String> buildRequestForForm() {
        // This is the plain POST variant. Like the multipart one, it routes the String body
        // through onSuccess(String), so the JSON handling is shared.
        return new StringRequest(Request.Method.POST, mRequestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onFailure(error);
            }
        });
    }


    /**
     * 建造请求(JsonObject)
     *
     * @return 请求
     */
    protected Request<JSONObject> buildRequstForObject() {
        // A null JSON body is passed; the parameters are attached afterwards by setParams in
        // sendRequest.
        return new JsonObjectRequest(mRequestUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onFailure(error);
            }
        });
    }

    /**
     * 请求失败的回调
     *
     * @param error error
     */
    public void onFailure(VolleyError error) {
        // NoConnectionError is a subclass of NetworkError in Volley, so it must be checked before
        // NetworkError, or a missing connection would be reported as "网络错误".
        if (error instanceof TimeoutError) {
            dispatchEvent(getFailureCode(), "请求超时");
        } else if (error instanceof NoConnectionError) {
            dispatchEvent(getFailureCode(), "链接错误");
        } else if (error instanceof ParseError) {
            dispatchEvent(getFailureCode(), "解析错误");
        } else if (error instanceof ServerError) {
            dispatchEvent(getFailureCode(), "服务器错误");
        } else if (error instanceof AuthFailureError) {
            // The message comes from the error itself and can be null.
            dispatchEvent(getFailureCode(), error.getMessage());
        } else if (error instanceof NetworkError) {
            dispatchEvent(getFailureCode(), "网络错误");
        } else {
            dispatchEvent(getFailureCode(), "未知错误");
        }
    }

    /**
     * 请求成功的回调
     *
     * @param response response
     */
    protected void onSuccess(JSONObject response) {
        try {
            Log.e(mTag, response.toString());
            // optInt gives 0 and optString gives "" when a key is missing, so a reply without
            // "code" goes to the failure branch.
            int code = response.optInt("code");
            String msg = response.optString("message");
            if(code == 1) {
                Object result;
                // get("data") throws JSONException when "data" is missing, so a reply with code 1
                // but no data ends in the "JSON 解析错误" failure.
                if(response.get("data") instanceof JSONObject) {
                    JSONObject data = response.optJSONObject("data");
                    result = parseResult(data);
                } else if (response.get("data") instanceof JSONArray) {
                    JSONArray data = response.optJSONArray("data");
                    result = parseResult(data);
                } else {
                    // Scalar data, for example "data":"ok" or JSON null, is posted as is, without
                    // parseResult.
                    result = response.get("data");
                }
                // This posts success even when parseResult returned null.
                dispatchEvent(getSuccessCode(), result);
            } else {
                // For example, {"code":0,"message":"x"} posts a failure with data "x".
                dispatchEvent(getFailureCode(), msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dispatchEvent(getFailureCode(), "JSON 解析错误");
        }
    }

    /**
     * 请求成功的回调
     *
     * @param response response
     */
    protected void onSuccess(String response) {
        try {
            Log.e(mTag, response);
            JSONObject jsonObject = new JSONObject(response);
            // The String reply is parsed and then passed to the JSON handler, so form and JSON
            // requests share the same code check.
            onSuccess(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            // 分发失败的消息
            dispatchEvent(getFailureCode(), "JSON 解析错误");
        }
    }


    /**
     * 分发事件
     *
     * @param type Event Type
     * @param data Event Data
     */
    protected void dispatchEvent(DataEvent.Type type, Object data) {
        // Every subscriber of DataEvent receives this event, and the tag is how a subscriber
        // recognises its own request.
        DataEvent event = new DataEvent(type, data, mTag);
        EventBus.getDefault().post(event);
    }


    /**
     * 获取失败的Code
     *
     * @return 失败的Code
     */
    protected abstract DataEvent.Type getFailureCode();

    /**
     * 获取成功的Code
     *
     * @return 成功的Code
     */
    protected abstract DataEvent.Type getSuccessCode();


    /**
     * 对数据进行解析
     *
     * @param jsonObject jsonObject
     * @return 解析结果
     */
    protected Object parseResult(JSONObject jsonObject) {
        // The default returns a new empty Object, so engines that do not override it still post a
        // non-null success payload.
        return new Object();
    }

    /**
     * 对数据进行解析
     *
     * @param jsonArray jsonArray
     * @return 解析结果
     */
    protected Object parseResult(JSONArray jsonArray) {
        // This is the same default for array data.
        return new Object();
    }
}
