/*
 * Submits an RBL transfer and reports it to a RechargeListener, whose third argument carries a
 * RechargeBean only for an accepted transfer. serverRequest stores the listener and queues a form
 * request on the shared Volley queue; Volley calls back onResponse or onErrorResponse on the same
 * single instance. A "SUCCESS" statuscode is read from the "data" object into the bean; every
 * other path passes null as the bean. Failures also leave a Crashlytics record with the url and
 * parameter names.
 */
package com.gardavel.rbldmr.rblrequestmanager;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.config.AppConfig;
import com.gardavel.listener.RechargeListener;
import com.gardavel.model.RechargeBean;
import com.gardavel.network.CustomStringVolleyRequest;
import com.gardavel.network.CustomVolleyRequestQueue;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends an RBL transfer. A transfer the server took comes back as "TRANSFER" with its outcome
 * (SUCCESS, PENDING or FAILED) in the bean; a refused request as "ERROR" with its message.
 */
public class RBLTransferRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = RBLTransferRequest.class.getSimpleName();

    public Context mContext;
    public RequestQueue mRequestQueue;
    public static RBLTransferRequest mInstance;
    /**
     * Replaced on each serverRequest, so the reply of any request in flight goes to the most
     * recent caller.
     */
    public RechargeListener rechargeListener;
    public String paramsval = "blank";

    public RBLTransferRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
    }

    public static RBLTransferRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RBLTransferRequest(context);
        }
        return mInstance;
    }

    public void serverRequest(RechargeListener listener, String url, final Map<String, String> params) {
        rechargeListener = listener;
        CustomStringVolleyRequest jsObjRequest = new CustomStringVolleyRequest(url, params, this, this);
        if (AppConfig.LOG) Log.e(TAG, url.toString() + params.toString());
        // Parameter values are left out; only the url and key names reach crash records.
        paramsval = url.toString() + params.keySet().toString();
        // 300000 ms initial timeout plus Volley's default retries and backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsObjRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            // Without a networkResponse (timeout, no connection) the generic error is reported
            // with a null bean.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                if (error.networkResponse.statusCode == 404)
                    rechargeListener.onRecharge("ERROR", AppConfig.ERROR404, null);
                else if (error.networkResponse.statusCode == 500)
                    rechargeListener.onRecharge("ERROR", AppConfig.ERROR500, null);
                else if (error.networkResponse.statusCode == 503)
                    rechargeListener.onRecharge("ERROR", AppConfig.ERROR503, null);
                else if (error.networkResponse.statusCode == 504)
                    rechargeListener.onRecharge("ERROR", AppConfig.ERROR504, null);
                else
                    rechargeListener.onRecharge("ERROR", AppConfig.ERROR, null);
                if (AppConfig.LOG)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                rechargeListener.onRecharge("ERROR", AppConfig.ERROR, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Runs only if a listener call above throws, and calls the listener once more.
            rechargeListener.onRecharge("ERROR", AppConfig.ERROR, null);
        }

        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // Literal "null", empty or "[]" bodies give "ELSE" with a null bean.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                rechargeListener.onRecharge("ELSE", "Server not Responding!", null);
            } else {
                final JSONObject jsonObject = new JSONObject(response);
                String statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");
                // Here "SUCCESS" means the server accepted the request; the transfer's own result
                // is the bean's status.
                if (statuscode.equals("SUCCESS")) {
                    // All four keys are required; a missing one throws, the catch sends "ERROR",
                    // and the listener never sees a "TRANSFER" call.
                    JSONObject data = jsonObject.getJSONObject("data");
                    RechargeBean bean = new RechargeBean();
                    bean.setStatus(data.getString("status"));
                    bean.setEc(data.getString("ec"));
                    bean.setRemark(data.getString("remark"));
                    bean.setBalance(data.getString("balance"));
                    rechargeListener.onRecharge("TRANSFER", status, bean);
                } else {
                    // Any other statuscode is a refusal; the server's status text becomes the
                    // message and no bean is sent.
                    rechargeListener.onRecharge("ERROR", status, null);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            // The exception text, not the server's message, goes to the listener here.
            rechargeListener.onRecharge("ERROR", e.toString(), null);
            if (AppConfig.LOG) Log.e(TAG, e.toString());
        }
        if (AppConfig.LOG) Log.e(TAG, "Response  :: " + response);
    }
}
