// Stand-in for the request library's Request: method, URL, params, tag, timeout and body of one call.
package com.android.volley;

import com.android.volley.error.VolleyError;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public abstract class Request<T> {

    /** 请求方式 */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    private DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(2500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    private Map<String, String> mParams;
    private Object mTag;
    private volatile boolean mCanceled;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = errorListener;
    }

    public int getMethod() {
        return mMethod;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    /** Nothing is cached here: every request goes to the network. */
    public void setShouldCache(boolean shouldCache) {
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** A GET carries its params in the query string. */
    public String getUrl() {
        String query = mMethod == Method.GET ? encodeParams() : "";
        return query.isEmpty() ? mUrl : mUrl + (mUrl.contains("?") ? "&" : "?") + query;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** A POST sends its params as a form body. */
    public byte[] getBody() throws IOException {
        String body = encodeParams();
        return body.isEmpty() ? null : body.getBytes("UTF-8");
    }

    private String encodeParams() {
        StringBuilder sb = new StringBuilder();
        if (mParams != null) {
            try {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    /** Turns the response body into the result. */
    protected abstract T parseResponse(byte[] data) throws VolleyError;

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
