// Stand-in for the request library's ServerError: an HTTP error answer (4xx other than 401/403, 5xx).
package com.android.volley.error;

public class ServerError extends VolleyError {
    public ServerError(String message) {
        super(message);
    }
}
