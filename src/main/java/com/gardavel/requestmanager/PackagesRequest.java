/*
 * Requests the list of packages and stores each id and name pair as a PackageBean in the shared
 * Constant.PACKAGES list. serverRequest keeps the listener and a name-only parameter summary, then
 * queues the call with this object handling both outcomes. onResponse rebuilds the list on SUCCESS
 * and answers PACK; every other statuscode, a parse failure or an HTTP error reaches the listener
 * as ERROR, and failures are also sent to Crashlytics.
 */
package com.gardavel.requestmanager;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.config.AppConfig;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.PackageBean;
import com.gardavel.network.CustomStringVolleyRequest;
import com.gardavel.network.CustomVolleyRequestQueue;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Loads the user packages (/packages) into Constant.PACKAGES and answers "PACK". */
public class PackagesRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = PackagesRequest.class.getSimpleName();

    public RequestQueue mRequestQueue;
    public static PackagesRequest mInstance;
    public RequestListener requestListener;
    /**
     * Holds the URL and parameter names of the latest call, for crash reports; starts as "blank".
     */
    public String paramsval = "blank";

    public PackagesRequest(Context context) {
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
    }

    public static PackagesRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PackagesRequest(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener listener, String url, final Map<String, String> params) {
        requestListener = listener;
        CustomStringVolleyRequest jsObjRequest = new CustomStringVolleyRequest(url, params, this, this);
        if (AppConfig.LOG) Log.e(TAG, url + params.toString());
        paramsval = url + params.keySet().toString();
        // Allows up to 300000 ms, five minutes, for each attempt before Volley gives up or retries
        // with its default settings.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsObjRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // No network response, as on a timeout, gives 0 and therefore AppConfig.ERROR.
            int code = error.networkResponse != null ? error.networkResponse.statusCode : 0;
            if (code == 404)
                requestListener.onStatus("ERROR", AppConfig.ERROR404);
            else if (code == 500)
                requestListener.onStatus("ERROR", AppConfig.ERROR500);
            else if (code == 503)
                requestListener.onStatus("ERROR", AppConfig.ERROR503);
            else if (code == 504)
                requestListener.onStatus("ERROR", AppConfig.ERROR504);
            else
                requestListener.onStatus("ERROR", AppConfig.ERROR);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Recorded after the listener call, so every error reaches Crashlytics with the request
        // summary.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            String status = jsonObject.getString("status");
            // Any statuscode other than SUCCESS, FAILED included, is passed on as ERROR with the
            // server's status text.
            if (statuscode.equals("SUCCESS")) {
                JSONArray data = jsonObject.getJSONArray("data");
                // The list is replaced before the loop, so a failure partway leaves only the
                // packages parsed up to that item.
                Constant.PACKAGES = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    PackageBean bean = new PackageBean();
                    // Each item must carry both id and name, or getString throws and the reply is
                    // handled as an error.
                    bean.setId(data.getJSONObject(i).getString("id"));
                    bean.setName(data.getJSONObject(i).getString("name"));
                    Constant.PACKAGES.add(bean);
                }
                // PACK is sent even when the data array is empty, so callers must check the list
                // size themselves.
                requestListener.onStatus("PACK", status);
            } else
                requestListener.onStatus("ERROR", status);
        } catch (Exception e) {
            // Catches unparsable bodies and missing keys; the listener receives the exception text
            // as its message.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", e.toString());
        }
        if (AppConfig.LOG) Log.e(TAG, "Response  :: " + response);
    }
}
