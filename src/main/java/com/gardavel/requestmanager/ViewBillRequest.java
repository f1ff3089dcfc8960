/*
 * Fetches bill details as JSON, stores them as BillBean objects in the shared Constant.BILL list
 * and signals the caller through its RequestListener. serverRequest records the listener and
 * queues a form request on the app-wide Volley queue with this object as both callbacks.
 * onResponse first screens out empty-looking bodies, then parses statuscode and status and fills
 * BILL before calling onStatus("BILL", ...), so the list is ready when the listener runs.
 * onErrorResponse maps the HTTP status code to an AppConfig error message, or to the generic one
 * when there is no usable response.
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
import com.gardavel.model.BillBean;
import com.gardavel.network.CustomStringVolleyRequest;
import com.gardavel.network.CustomVolleyRequestQueue;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewBillRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = ViewBillRequest.class.getSimpleName();

    /**
     * The Context of the first getInstance call, kept for the life of the shared instance.
     */
    public Context mContext;
    public RequestQueue mRequestQueue;
    public static ViewBillRequest mInstance;
    /**
     * Each serverRequest replaces it, so the reply goes to the last listener set.
     */
    public RequestListener requestListener;
    /**
     * URL plus parameter names, no values, for crash reports; "blank" before the first request.
     */
    public String paramsval = "blank";

    public ViewBillRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
    }

    public static ViewBillRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ViewBillRequest(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener listener, String url, final Map<String, String> params) {
        requestListener = listener;
        CustomStringVolleyRequest jsObjRequest = new CustomStringVolleyRequest(url, params, this, this);
        if (AppConfig.LOG) Log.e(TAG, url.toString() + params.toString());
        paramsval = url.toString() + params.keySet().toString();
        // Five-minute (300000 ms) timeout per attempt, with Volley's default retry count and
        // backoff.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsObjRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Needs both a response and a body; a failure without an HTTP response, or with no
            // body, skips the code check and gets the generic message.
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
            // Here a failure inside the listener is only printed, not recorded, and the listener
            // is called again with the generic message.
            e.printStackTrace();
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
        // Recorded on every failure, after the listener has been told.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error.toString()));
    }

    /**
     * Constant.BILL is filled on both outcomes: the bills for "true", and for "false" one bill
     * holding only the server's message, which the screen shows from BILL.get(0).
     */
    @Override
    public void onResponse(String response) {
        try {
            // Checked before parsing because these bodies are not a JSON object; they give ELSE
            // with a fixed message and leave Constant.BILL untouched.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                requestListener.onStatus("ELSE", "Server not Responding!");
            } else {
                JSONObject jsonObject = new JSONObject(response);
                String statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");
                // Reset only after statuscode and status have been read, so an answer missing
                // either key keeps the previous bills.
                Constant.BILL = new ArrayList<>();
                if (statuscode.equals("SUCCESS")) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    // A bill missing any of the keys below throws mid-loop: BILL keeps only the
                    // bills already added and the listener gets ERROR.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        BillBean bean = new BillBean();
                        bean.setCustomername(obj.getString("customername"));
                        bean.setBillnumber(obj.getString("billnumber"));
                        bean.setBillAmount(obj.getString("billamount"));
                        bean.setBilldate(obj.getString("billdate"));
                        bean.setBillperiod(obj.getString("billperiod"));
                        bean.setDueDate(obj.getString("duedate"));
                        bean.setMaxBillAmount(obj.getString("maxbillamount"));
                        // Every bill carries the same overall status text from the answer.
                        bean.setStatusMessage(status);
                        Constant.BILL.add(bean);
                    }
                    // Example: two entries in data give two bills and BILL/true; an empty data
                    // array gives an empty list and still true.
                    requestListener.onStatus("BILL", "true");
                } else {
                    BillBean bean = new BillBean();
                    bean.setStatusMessage(status);
                    Constant.BILL.add(bean);
                    requestListener.onStatus("BILL", "false");
                }
            }
        } catch (Exception e) {
            // The whole body goes to the report so the unparsable answer can be inspected.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", e.toString());
            if (AppConfig.LOG) Log.e(TAG, e.toString());
        }
        if (AppConfig.LOG) Log.e(TAG, "Response  :: " + response);
    }
}
