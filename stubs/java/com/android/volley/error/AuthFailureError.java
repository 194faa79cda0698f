// Stand-in for the request library's AuthFailureError: an HTTP 401 or 403 answer.
package com.android.volley.error;

public class AuthFailureError extends VolleyError {
    public AuthFailureError(String message) {
        super(message);
    }
}
