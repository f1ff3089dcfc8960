/*
 * Sends a plan or offer request through the app-wide Volley queue and passes the outcome to the
 * RequestListener given to serverRequest. Volley calls onResponse on success or onErrorResponse on
 * failure, both on this instance. Because getInstance hands out one object, the listener and the
 * Crashlytics text it keeps are those of the latest call.
 */
package com.gardavel.plan.requestplan;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.config.AppConfig;
import com.gardavel.listener.RequestListener;
import com.gardavel.network.CustomStringVolleyRequest;
import com.gardavel.network.CustomVolleyRequestQueue;

import java.util.Map;

import org.json.JSONObject;

public class PlanListRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = PlanListRequest.class.getSimpleName();

    public Context mContext;
    public RequestQueue mRequestQueue;
    /**
     * Created lazily on the first getInstance call; later calls reuse it, and the first caller's
     * context is the one it keeps.
     */
    public static PlanListRequest mInstance;
    public RequestListener requestListener;
    public String paramsval = "blank";

    public PlanListRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
    }

    public static PlanListRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PlanListRequest(context);
        }
        return mInstance;
    }

    /** The url already carries every value (token, operator, number), so params may be empty. */
    public void serverRequest(RequestListener listener, String url, final Map<String, String> params) {
        // Each call replaces the listener shared by all requests of this instance, so an earlier
        // call's pending reply reaches this listener.
        requestListener = listener;
        CustomStringVolleyRequest jsObjRequest = new CustomStringVolleyRequest(url, params, this, this);
        if (AppConfig.LOG) Log.e(TAG, url.toString() + params.toString());
        // Keys only, not values, go into the report text; params with keys a and b give the url
        // followed by "[a, b]".
        paramsval = url.toString() + params.keySet().toString();
        // 300000 ms sets a five-minute initial timeout per attempt; retries and backoff keep
        // Volley's default values.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsObjRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // A timeout or missing connection leaves networkResponse null and takes the generic
            // text, as does a response without a body.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                if (error.networkResponse.statusCode == 404)
                    requestListener.onStatus("ERROR", AppConfig.ERROR404);
                else if (error.networkResponse.statusCode == 500)
                    requestListener.onStatus("ERROR", AppConfig.ERROR500);
                else if (error.networkResponse.statusCode == 503)
                    requestListener.onStatus("ERROR", AppConfig.ERROR503);
                else if (error.networkResponse.statusCode == 504)
                    requestListener.onStatus("ERROR", AppConfig.ERROR504);
                else
                    requestListener.onStatus("ERROR", AppConfig.ERROR);
            } else {
                requestListener.onStatus("ERROR", AppConfig.ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
        // Recorded for every failure, whichever text the listener got, prefixed with the url and
        // parameter names.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error.toString()));
    }

    /** The plans or offers come back whole as "PLANS"; the plan screens read them. Status "0" is "FAILED" with the message. */
    @Override
    public void onResponse(String response) {
        try {
            // A null response throws on equals and ends in the catch as "ERROR"; the texts null,
            // empty and [] are treated as no reply.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                requestListener.onStatus("ELSE", "Server not Responding!");
            } else {
                JSONObject jsonObject = new JSONObject(response);
                // A missing status key throws into the catch; any status but "1" is sent on as
                // "FAILED" and needs a message key as well.
                if (jsonObject.getString("status").equals("1")) {
                    requestListener.onStatus("PLANS", response);
                } else {
                    requestListener.onStatus("FAILED", jsonObject.getString("message"));
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", e.toString());
            if (AppConfig.LOG) Log.e(TAG, e.toString());
        }
        if (AppConfig.LOG) Log.e(TAG, "Response  :: " + response);
    }
}
