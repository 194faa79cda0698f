// Stand-in for the request library's NetworkError: an error on the way to the server.
package com.android.volley.error;

public class NetworkError extends VolleyError {
    public NetworkError(Throwable cause) {
        super(cause);
    }
}
