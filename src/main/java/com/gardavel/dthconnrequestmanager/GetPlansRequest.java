/*
 * Sends one request for DTH connection packages through the app-wide Volley queue and reports the
 * outcome through RequestListener.onStatus. A SUCCESS answer replaces the global
 * Constant.DTHPACKAGE list with one DthPackageBean per data item before signalling "PLAN". Other
 * outcomes report the server's statuscode, "ELSE" or "ERROR". Errors are recorded to Crashlytics
 * together with the URL and parameter names. Because the instance is shared and keeps only the
 * last listener, a second serverRequest made before the first answer arrives sends both answers to
 * the second listener.
 */
package com.gardavel.dthconnrequestmanager;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.config.AppConfig;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.DthPackageBean;
import com.gardavel.network.CustomStringVolleyRequest;
import com.gardavel.network.CustomVolleyRequestQueue;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPlansRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = GetPlansRequest.class.getSimpleName();

    public Context mContext;
    public RequestQueue mRequestQueue;
    public static GetPlansRequest mInstance;
    public RequestListener requestListener;
    /**
     * Holds the URL plus the parameter names, not their values, for crash reports. Each
     * serverRequest overwrites it.
     */
    public String paramsval = "blank";

    public GetPlansRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
    }

    public static GetPlansRequest getInstance(Context context) {
        // Lazily created and never replaced, so later calls passing another Context still get the
        // instance built with the first one.
        if (mInstance == null) {
            mInstance = new GetPlansRequest(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener listener, String url, final Map<String, String> params) {
        requestListener = listener;
        CustomStringVolleyRequest jsObjRequest = new CustomStringVolleyRequest(url, params, this, this);
        // Parameter values reach the log only when AppConfig.LOG is on.
        if (AppConfig.LOG) Log.e(TAG, url.toString() + params.toString());
        paramsval = url.toString() + params.keySet().toString();
        // Allows 300000 ms, which is five minutes, per attempt, with Volley's default retry count
        // and backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsObjRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            if (error.networkResponse != null && error.networkResponse.data != null) {
                // Only 404, 500, 503 and 504 have their own messages. A response whose body is
                // null skips this mapping and reports the generic error.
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
        // Runs for every Volley error, including timeouts and missing connections, after the
        // listener has been told.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error.toString()));
    }

    /** The operator's set-top box packages go to Constant.DTHPACKAGE, then "PLAN". */
    @Override
    public void onResponse(String response) {
        try {
            // A body that is exactly "null", empty or "[]" is reported as "ELSE" without being
            // parsed.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                requestListener.onStatus("ELSE", "Server not Responding!");
            } else {
                JSONObject jsonObject = new JSONObject(response);
                String statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");
                // Compared exactly against "SUCCESS". Any other value is passed through unchanged
                // as the first callback argument.
                if (statuscode.equals("SUCCESS")) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    // The list is replaced before items are read. If the third item lacks
                    // "amount", getString throws, the list keeps the first two, and the catch
                    // reports "ERROR".
                    Constant.DTHPACKAGE = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        DthPackageBean bean = new DthPackageBean();
                        bean.setSub_product(obj.getString("sub_product"));
                        bean.setName(obj.getString("name"));
                        bean.setDescription(obj.getString("description"));
                        bean.setAmount(obj.getString("amount"));
                        bean.setPackage_key(obj.getString("package_key"));
                        Constant.DTHPACKAGE.add(bean);
                    }
                    requestListener.onStatus("PLAN", status);
                } else {
                    requestListener.onStatus(statuscode, status);
                }
            }
        } catch (Exception e) {
            // Records the raw body alongside the URL and parameter names, so a parse failure can
            // be matched to its request.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", e.toString());
            if (AppConfig.LOG) Log.e(TAG, e.toString());
        }
        // Logged after the listener has run, so it also appears when parsing failed.
        if (AppConfig.LOG) Log.e(TAG, "Response  :: " + response);
    }
}
