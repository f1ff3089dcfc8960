/*
 * Fetches one page of a wallet statement and publishes it through Constant.STATEMENT.
 * serverRequest stores the listener and queues a form request on the shared Volley queue;
 * onResponse parses the reply and sends a single status to the listener. The shared list is
 * replaced only when a full, non-empty page parses without error, so any other outcome leaves the
 * previously shown page in place.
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
import com.gardavel.model.TransactionBean;
import com.gardavel.network.CustomStringVolleyRequest;
import com.gardavel.network.CustomVolleyRequestQueue;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Pages of a wallet statement (/mystatementnew or /mystatementnewdmr). */
public class AccountFillsRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = AccountFillsRequest.class.getSimpleName();

    public RequestQueue mRequestQueue;
    public static AccountFillsRequest mInstance;
    /**
     * Replaced on every serverRequest; callbacks for requests still in flight go to the newest
     * listener.
     */
    public RequestListener requestListener;
    public String paramsval = "blank";

    public AccountFillsRequest(Context context) {
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
    }

    public static AccountFillsRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AccountFillsRequest(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener listener, String url, final Map<String, String> params) {
        requestListener = listener;
        CustomStringVolleyRequest jsObjRequest = new CustomStringVolleyRequest(url, params, this, this);
        if (AppConfig.LOG) Log.e(TAG, url + params.toString());
        // Url and parameter names only; values stay out of crash records.
        paramsval = url + params.keySet().toString();
        // Five-minute initial timeout with Volley's default retry count and backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsObjRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // A missing networkResponse (timeout, no connection) becomes code 0 and so takes the
            // generic error branch.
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
            // If a listener call throws, the exception is only recorded; the listener is not
            // called again.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error.toString()));
    }

    /** "FILLS" with the page in Constant.STATEMENT, "ELSE" when the page is empty, "ERROR" otherwise. */
    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            String status = jsonObject.getString("status");
            // Any code other than "SUCCESS" gives "ERROR" with the server's status text.
            if (!statuscode.equals("SUCCESS")) {
                requestListener.onStatus("ERROR", status);
                return;
            }
            JSONArray data = jsonObject.getJSONArray("data");
            // An empty page sends "ELSE" and returns before Constant.STATEMENT is touched.
            if (data.length() == 0) {
                requestListener.onStatus("ELSE", status);
                return;
            }
            // Rows are built in a local list first, so a row missing a key throws before the
            // shared list is changed.
            List<TransactionBean> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject row = data.getJSONObject(i);
                TransactionBean bean = new TransactionBean();
                bean.setTranid(row.getString("tranid"));
                bean.setTimestamp(row.getString("timestamp"));
                bean.setDeduction(row.getString("deduction"));
                bean.setBalance(row.getString("balance"));
                bean.setSummary(row.getString("summary"));
                list.add(bean);
            }
            // Swapped in only after every row parsed; a two-row page gives a list of two beans,
            // then "FILLS".
            Constant.STATEMENT = list;
            requestListener.onStatus("FILLS", status);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", e.toString());
        }
        // The early returns above leave the method, so this log runs only after "FILLS" or an
        // exception.
        if (AppConfig.LOG) Log.e(TAG, "Response  :: " + response);
    }
}
