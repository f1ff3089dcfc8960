/*
 * Sends a POST whose body Volley builds from the given params map, and turns the reply bytes into
 * text for the listener; failures go to the error listener passed to the constructor.
 */
package com.gardavel.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/** A POST of form-encoded params whose answer is delivered as a String. */
public class CustomStringVolleyRequest extends Request<String> {

    private final Map<String, String> params;
    private final Response.Listener<String> listener;

    public CustomStringVolleyRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes this map into the POST body; the map passed in is used as is.
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the Content-Type header, or UTF-8 when the header names none.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default charset.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley calls this on its delivery thread, the main thread by default, with the decoded
        // text.
        listener.onResponse(response);
    }
}
