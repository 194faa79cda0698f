// Stand-in for the request library's TimeoutError: a request that ran past its timeout.
package com.android.volley.error;

public class TimeoutError extends VolleyError {
    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
