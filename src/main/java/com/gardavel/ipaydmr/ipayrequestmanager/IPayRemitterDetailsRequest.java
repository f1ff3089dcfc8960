/*
 * Looks up an IPay remitter by mobile over the shared Volley queue and stores the result for the
 * screens that follow. The request setup, five-minute timeout, HTTP error mapping and single
 * shared instance work the same way as in the OTP validation request. Every parsed reply resets
 * Constant.IPAYBENEFICIARY and IPAYHISTORY. "TXN" then fills them and the session from data, "RNF"
 * blanks the remitter session values, and only after that are statuscode and status passed to the
 * listener.
 */
package com.gardavel.ipaydmr.ipayrequestmanager;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.ipaydmr.model.IPayBeneficiaryDetail;
import com.gardavel.ipaydmr.model.IPayGetHistory;
import com.gardavel.listener.RequestListener;
import com.gardavel.network.CustomStringVolleyRequest;
import com.gardavel.network.CustomVolleyRequestQueue;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Looks up an IPay remitter by mobile. "TXN": the remitter's id, name, pincode and verified flag
 * go to the session and its beneficiaries and history to Constant.IPAYBENEFICIARY and IPAYHISTORY; "RNF": the
 * number is not registered. Any other code comes back as it is, with the server's message.
 */
public class IPayRemitterDetailsRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = IPayRemitterDetailsRequest.class.getSimpleName();

    public Context mContext;
    public RequestQueue mRequestQueue;
    /**
     * One shared instance: each serverRequest replaces requestListener, so only the latest caller
     * hears back.
     */
    public static IPayRemitterDetailsRequest mInstance;
    public RequestListener requestListener;
    public static SessionManager session;
    /**
     * Url plus the parameter key names of the last request, used in crash reports; the values are
     * left out.
     */
    public String paramsval = "blank";

    public IPayRemitterDetailsRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
    }

    public static IPayRemitterDetailsRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IPayRemitterDetailsRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener listener, String url, final Map<String, String> params) {
        requestListener = listener;
        CustomStringVolleyRequest jsObjRequest = new CustomStringVolleyRequest(url, params, this, this);
        if (AppConfig.LOG) Log.e(TAG, url.toString() + params.toString());
        paramsval = url.toString() + params.keySet().toString();
        // Five minutes per attempt, with Volley's default retries and backoff.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsObjRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            // 404, 500, 503 and 504 get their own messages. Any other code, or no response at all,
            // gets the generic one.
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
            e.printStackTrace();
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }

        // Reported to Crashlytics whichever branch ran above.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // The literal texts "null" and "[]" and an empty body count as no answer, and the
            // lists are left untouched.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                requestListener.onStatus("ELSE", "Server not Responding!");
            } else {
                final JSONObject jsonObject = new JSONObject(response);
                String statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");
                // The lists are replaced before the code is checked, so any parsed reply leaves
                // them empty unless "TXN" refills them. Adapters built on the old lists keep the
                // old objects.
                Constant.IPAYBENEFICIARY = new ArrayList<>();
                Constant.IPAYHISTORY = new ArrayList<>();
                if (statuscode.equals("TXN")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject remitter = data.getJSONObject("remitter");
                    // Session values are written one at a time. If a later key is missing, the
                    // earlier values stay stored and the catch reports "ERROR".
                    session.setPref(SessionManager.PREF_IPAY_ID, remitter.getString("id"));
                    session.setPref(SessionManager.PREF_IPAY_NAME, remitter.getString("name"));
                    session.setPref(SessionManager.PREF_IPAY_PINCODE, remitter.getString("pincode"));
                    session.setPref(SessionManager.PREF_IPAY_IS_VERIFIED, remitter.getString("is_verified"));
                    // beneficiary and history must both be arrays inside data. A missing array or
                    // field ends parsing in the catch, keeping only the entries added so far.
                    JSONArray beneficiary = data.getJSONArray("beneficiary");
                    for (int i = 0; i < beneficiary.length(); i++) {
                        JSONObject json_data = beneficiary.getJSONObject(i);
                        IPayBeneficiaryDetail bean = new IPayBeneficiaryDetail();
                        bean.setName(json_data.getString("name"));
                        bean.setAccount(json_data.getString("account"));
                        bean.setBank(json_data.getString("bank"));
                        bean.setIfsc(json_data.getString("ifsc"));
                        Constant.IPAYBENEFICIARY.add(bean);
                    }
                    JSONArray history = data.getJSONArray("history");
                    for (int i = 0; i < history.length(); i++) {
                        JSONObject json_data = history.getJSONObject(i);
                        IPayGetHistory bean = new IPayGetHistory();
                        bean.setTranid(json_data.getString("tranid"));
                        bean.setName(json_data.getString("name"));
                        bean.setAccount(json_data.getString("account"));
                        bean.setAmount(json_data.getString("amount"));
                        bean.setStatus(json_data.getString("status"));
                        bean.setTimestamp(json_data.getString("timestamp"));
                        Constant.IPAYHISTORY.add(bean);
                    }
                } else if (statuscode.equals("RNF")) {
                    // An unknown number starts a new remitter: nothing of an earlier lookup may prefill it.
                    session.setPref(SessionManager.PREF_IPAY_ID, "");
                    session.setPref(SessionManager.PREF_IPAY_NAME, "");
                    session.setPref(SessionManager.PREF_IPAY_PINCODE, "");
                    session.setPref(SessionManager.PREF_IPAY_IS_VERIFIED, "");
                }
                // The listener runs after all the storing, so it can read the session and the
                // lists straight away. An exception before this point means the listener gets only
                // "ERROR".
                requestListener.onStatus(statuscode, status);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            // The exception's own text is passed on as the message.
            requestListener.onStatus("ERROR", e.toString());
            if (AppConfig.LOG) Log.e(TAG, e.toString());
        }
        if (AppConfig.LOG) Log.e(TAG, "Response  :: " + response);
    }
}
