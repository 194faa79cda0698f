// Stand-in for the request library's ParseError: a body that can't be read as the request's result.
package com.android.volley.error;

public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
