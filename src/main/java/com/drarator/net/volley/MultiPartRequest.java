/*
 * Volley string request whose body and content type come from its own MultipartEntity; callers add
 * parts through getMultiPartEntity before the request is sent, and the reply is delivered as a
 * string.
 */
package com.drarator.net.volley;

import com.android.volley.Response;
import com.android.volley.request.StringRequest;

import java.io.IOException;

/**
 * 表单请求(可携带文件)
 */
public class MultiPartRequest extends StringRequest {
    private final MultipartEntity mMultiPartEntity = new MultipartEntity();

    public MultiPartRequest(int method, String url, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public MultipartEntity getMultiPartEntity() {
        return mMultiPartEntity;
    }

    @Override
    public String getBodyContentType() {
        return mMultiPartEntity.getContentType();
    }

    @Override
    public byte[] getBody() throws IOException {
        // The body is rebuilt on each call, reading any file parts again.
        return mMultiPartEntity.toByteArray();
    }
}
