// Stand-in for the request library's NoConnectionError: no connection to the server (refused, unknown host).
package com.android.volley.error;

public class NoConnectionError extends NetworkError {
    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
