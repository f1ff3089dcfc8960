/*
 * Loads the operator catalogue and spreads it into shared static lists and beans that other
 * screens read. serverRequest stores the listener and queues a form request on the shared Volley
 * queue; on a "SUCCESS" reply onResponse rebuilds Constant.OP, Constant.ONE and Constant.TWO, one
 * operator per pass. addOptions turns each operator's optional field options into OptionBeans
 * tagged with its providercode, and setDmr copies limits and messages of the two money-transfer
 * operators into their existing beans. The listener hears "OP" only after every operator has been
 * read.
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
import com.gardavel.ipaydmr.utils.IPayConstant;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.DMRBean;
import com.gardavel.model.OperatorBean;
import com.gardavel.model.OptionBean;
import com.gardavel.network.CustomStringVolleyRequest;
import com.gardavel.network.CustomVolleyRequestQueue;
import com.gardavel.rbldmr.utils.RBLConstant;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads /operators into Constant.OP, the dropdown choices of their fields into Constant.ONE / TWO, and the
 * "DMR" entries IPAYDMR and RBLDMR into the money-transfer beans; answers "OP".
 */
public class AllOperatorRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = AllOperatorRequest.class.getSimpleName();

    public RequestQueue mRequestQueue;
    public static AllOperatorRequest mInstance;
    /**
     * Replaced on every serverRequest; replies still pending go to the most recent listener.
     */
    public RequestListener requestListener;
    public String paramsval = "blank";

    public AllOperatorRequest(Context context) {
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
    }

    public static AllOperatorRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AllOperatorRequest(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener listener, String url, final Map<String, String> params) {
        requestListener = listener;
        CustomStringVolleyRequest jsObjRequest = new CustomStringVolleyRequest(url, params, this, this);
        if (AppConfig.LOG) Log.e(TAG, url + params.toString());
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
            // A missing networkResponse becomes 0 and takes the generic error branch.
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
            // Only recorded; a throwing listener is not called a second time.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            String status = jsonObject.getString("status");
            if (statuscode.equals("SUCCESS")) {
                JSONArray operators = jsonObject.getJSONArray("operators");
                // All three lists are replaced before parsing, so a bad operator mid-way leaves
                // them holding only the earlier operators while the caller gets "ERROR".
                Constant.OP = new ArrayList<>();
                Constant.ONE = new ArrayList<>();
                Constant.TWO = new ArrayList<>();
                for (int i = 0; i < operators.length(); i++) {
                    JSONObject item = operators.getJSONObject(i);
                    OperatorBean bean = new OperatorBean();
                    bean.setProvidercode(item.getString("providercode"));
                    bean.setProvidertype(item.getString("providertype"));
                    bean.setIsenabled(item.getString("isenabled"));
                    bean.setProvidername(item.getString("providername"));
                    bean.setProvidericon(item.getString("providericon"));
                    bean.setShowfield1(item.getString("showfield1"));
                    bean.setField1type(item.getString("field1type"));
                    bean.setField1label(item.getString("field1label"));
                    bean.setShowfield2(item.getString("showfield2"));
                    bean.setField2type(item.getString("field2type"));
                    bean.setField2label(item.getString("field2label"));
                    bean.setMnlabel(item.getString("mnlabel"));
                    Constant.OP.add(bean);
                    // optJSONArray gives null when the key is absent or not an array, and
                    // addOptions then adds nothing, so operators without options are allowed.
                    addOptions(Constant.ONE, bean.getProvidercode(), item.optJSONArray("field1options"));
                    addOptions(Constant.TWO, bean.getProvidercode(), item.optJSONArray("field2options"));
                    // setDmr fills the existing bean in place; if an operator is missing from a
                    // later reply, its bean keeps the values of the earlier load.
                    if (bean.getProvidertype().equals("DMR") && bean.getProvidercode().equals("IPAYDMR"))
                        setDmr(IPayConstant.IPAYDMR, item);
                    else if (bean.getProvidertype().equals("DMR") && bean.getProvidercode().equals("RBLDMR"))
                        setDmr(RBLConstant.RBLDMR, item);
                }
                // Reached only once every operator, with its options and any DMR fields, parsed
                // without error.
                requestListener.onStatus("OP", status);
            } else if (statuscode.equals("FAILED"))
                requestListener.onStatus("FAILED", status);
            else
                requestListener.onStatus("ERROR", status);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", e.toString());
        }
        if (AppConfig.LOG) Log.e(TAG, "Response  :: " + response);
    }

    /**
     * The providercode goes in as each option's id, so options of all operators share one list and
     * a screen picks an operator's choices by id; for example code "ABC" with two options adds two
     * beans with id "ABC".
     */
    private static void addOptions(List<OptionBean> list, String providercode, JSONArray options) throws Exception {
        for (int i = 0; options != null && i < options.length(); i++) {
            OptionBean option = new OptionBean();
            option.setId(providercode);
            option.setName(options.getJSONObject(i).getString("name"));
            option.setValue(options.getJSONObject(i).getString("value"));
            list.add(option);
        }
    }

    /**
     * Each of these keys is required only for the two DMR operators; one missing throws, and
     * onResponse reports "ERROR" for the whole load.
     */
    private static void setDmr(DMRBean dmr, JSONObject item) throws Exception {
        dmr.setName(item.getString("providername"));
        dmr.setDisplaymessage(item.getString("displaymessage"));
        dmr.setValidationmessage(item.getString("validationmessage"));
        dmr.setMinamt(item.getString("minamt"));
        dmr.setMaxamt(item.getString("maxamt"));
    }
}
