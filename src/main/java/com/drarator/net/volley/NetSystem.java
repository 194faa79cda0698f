/*
 * Holds one static Volley request queue. init replaces any earlier queue and does not use its
 * context; getRequestQueue returns null before init, and cancelRequestsByTag does nothing until
 * then.
 */
package com.drarator.net.volley;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * 网络请求队列
 */
public class NetSystem {
    private static RequestQueue sRequestQueue;

    /**
     * 初始化请求队列
     */
    public static void init(Context context) {
        sRequestQueue = new RequestQueue();
    }

    public static RequestQueue getRequestQueue() {
        return sRequestQueue;
    }

    /**
     * 按tag取消请求
     *
     * @param tag Request tag
     */
    public static void cancelRequestsByTag(Object tag) {
        if (sRequestQueue != null) {
            sRequestQueue.cancelAll(tag);
        }
    }
}
