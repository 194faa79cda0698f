// Stand-in for the request library's retry policy: it carries the timeout of each attempt.
package com.android.volley;

public class DefaultRetryPolicy {
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    private final int mTimeoutMs;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        mTimeoutMs = initialTimeoutMs;
    }

    public int getCurrentTimeout() {
        return mTimeoutMs;
    }
}
