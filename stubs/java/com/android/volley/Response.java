// Stand-in for the request library's Response: the two callbacks a request hands its result to.
package com.android.volley;

import com.android.volley.error.VolleyError;

public class Response<T> {

    /** 成功回调 */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** 失败回调 */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
