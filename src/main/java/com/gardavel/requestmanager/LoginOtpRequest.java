/*
 * Sends an OTP-login request through the app's shared Volley queue and reports the outcome to a
 * RequestListener as a (status code, message) pair. getInstance builds one shared instance and the
 * static SessionManager, and serverRequest stores the listener and queues a request that calls
 * back into this same object. onResponse parses the JSON body and, on "SUCCESS", stores the
 * returned apiToken in the session before notifying the listener. onErrorResponse turns HTTP
 * failures into AppConfig error messages and records each one in Crashlytics. The listener and
 * paramsval are single fields on the shared instance, so a second serverRequest before the first
 * one answers sends both results to the newer listener.
 */
package com.gardavel.requestmanager;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.listener.RequestListener;
import com.gardavel.network.CustomStringVolleyRequest;
import com.gardavel.network.CustomVolleyRequestQueue;

import java.util.Map;

import org.json.JSONObject;

public class LoginOtpRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = LoginOtpRequest.class.getSimpleName();

    public Context mContext;
    public RequestQueue mRequestQueue;
    /**
     * Shared instance; session is created only in the same branch, so onResponse relies on
     * getInstance having run before any success response arrives.
     */
    public static LoginOtpRequest mInstance;
    public RequestListener requestListener;
    public static SessionManager session;
    /**
     * Holds the URL plus parameter names for crash reports; stays "blank" until the first
     * serverRequest.
     */
    public String paramsval = "blank";

    public LoginOtpRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
    }

    public static LoginOtpRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LoginOtpRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener listener, String url, final Map<String, String> params) {
        requestListener = listener;
        CustomStringVolleyRequest jsObjRequest = new CustomStringVolleyRequest(url, params, this, this);
        if (AppConfig.LOG) Log.e(TAG, url.toString() + params.toString());
        // Only the key set goes in, so a crash record lists parameter names such as "[mobile,
        // otp]" but not their values.
        paramsval = url.toString() + params.keySet().toString();
        // 300000 ms gives a five-minute first timeout, with Volley's default retry count and
        // backoff multiplier applied on top.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsObjRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            // Timeouts and connection failures arrive with no networkResponse and take the else
            // branch. For example, 503 maps to ERROR503, while 401 falls through to the generic
            // ERROR.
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
                if (AppConfig.LOG)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                requestListener.onStatus("ERROR", AppConfig.ERROR);
            }
        } catch (Exception e) {
            // If the mapping throws, the listener still gets the generic ERROR.
            e.printStackTrace();
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }

        // Runs after every branch, so each failure is recorded along with the URL and parameter
        // names.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // A literal "null", an empty body or an empty JSON array is reported as "ELSE" without
            // parsing.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                requestListener.onStatus("ELSE", "Server not Responding!");
            } else {
                final JSONObject jsonObject = new JSONObject(response);
                String statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");

                // Only "SUCCESS" and "FAILED" reach the listener; any other statuscode ends with
                // no callback.
                if (statuscode.equals("SUCCESS")) {
                    String apiToken = jsonObject.getString("apiToken");

                    // The token is saved before the listener runs, so the listener can already
                    // read it from the session.
                    session.setApiToken("login", apiToken, session.getDeviceID());
                    requestListener.onStatus(statuscode, status);
                } else if (statuscode.equals("FAILED")) {
                    requestListener.onStatus(statuscode, status);
                }
            }
        } catch (Exception e) {
            // Non-JSON bodies or missing keys end here; the full response text goes to Crashlytics
            // and the exception text goes to the listener.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", e.toString());
            if (AppConfig.LOG) Log.e(TAG, e.toString());
        }
        if (AppConfig.LOG) Log.e(TAG, "Response  :: " + response);
    }
}
