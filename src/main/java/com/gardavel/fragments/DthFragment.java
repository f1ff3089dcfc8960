/*
 * Runs a DTH recharge screen where the user enters a customer id and amount and picks an operator
 * from a spinner built from the enabled "DTH" entries in Constant.OP. Picking an operator resolves
 * its code through Common, then looks that code up in a tariff JSON list kept in the session to
 * fill OPCODE, OPNAME, CUSTINFO and OPHEAVY and to show or hide the plan, customer-info and heavy
 * buttons. The plan button opens PlanActivity, while the other two send plan-server requests whose
 * replies arrive in onStatus. Recharge goes through a confirm dialog, then a request answered in
 * onRecharge. One shared ProgressDialog is shown before each request and hidden at the start of
 * each reply callback.
 */
package com.gardavel.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.adapter.SpinnerAdapter;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.Common;
import com.gardavel.config.CommonCustomDialog;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RechargeListener;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.ItemData;
import com.gardavel.model.RechargeBean;
import com.gardavel.plan.activity.PlanActivity;
import com.gardavel.plan.model.TariffsDTHOperatorBean;
import com.gardavel.plan.planlistener.SelectListener;
import com.gardavel.plan.requestplan.DthCustInfoTariffsListRequest;
import com.gardavel.plan.requestplan.DthHeavyRequest;
import com.gardavel.requestmanager.RechargeRequest;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Implements four listener interfaces so that one instance receives view clicks, recharge replies,
 * plan-server replies and plan selections. The matching fields below all point back to this
 * instance.
 */
public class DthFragment extends Fragment implements View.OnClickListener, RechargeListener, RequestListener, SelectListener {

    /**
     * Label written to the Crashlytics log before each recorded exception.
     */
    public static final String TAG = "DthFragment";
    public View view;
    public CoordinatorLayout coordinatorLayout;
    public TextInputLayout inputLayoutDTH, inputLayoutAmount;
    public EditText inputDTH, inputAmount;
    public Spinner operator;
    /**
     * Placeholder shown as spinner entry 0. validateOP compares the selection against this same
     * literal, so the two texts must stay equal.
     */
    public String respoperator = "--Select Operator--";
    public ProgressDialog pDialog;
    public SessionManager session;
    public RechargeListener rechargeListener;
    public Common common;
    public RequestListener requestListener;
    /**
     * Display text of the chosen spinner entry. It becomes the title of the recharge confirm
     * dialog and is the input to the operator-code lookup.
     */
    public String selectoperator;
    /**
     * Spinner rows with the placeholder at index 0, so a spinner position indexes this list
     * directly.
     */
    public ArrayList<ItemData> oplist;
    /**
     * Operator code resolved from the selected name. It is sent as the operator of a recharge and
     * used as the key for the tariff lookups.
     */
    public String opCode;
    /**
     * PROVIDER_TYPE is the provider type passed to Common.opListCode when resolving a name to a
     * code.
     */
    public String PROVIDER_TYPE = "DTH",
            TYPE = "DTH";
    public Snackbar snackbar;
    public TextView marqueetext;
    public SelectListener selectListener;
    /**
     * OPCODE and OPNAME are filled by setDTHOP, and CUSTINFO and OPHEAVY by setCustInfo. They feed
     * the PlanActivity extras and the plan-server URL templates, and an empty value means no
     * tariff entry matched.
     */
    public String OPCODE = "", OPNAME = "", CUSTINFO = "", OPHEAVY = "";
    /**
     * Rebuilt from the session's tariff JSON by both setDTHOP and setCustInfo on every operator
     * change.
     */
    public List<TariffsDTHOperatorBean> TARIFFS;
    public Intent intent;
    /**
     * Views of the customer-info card that onStatus fills from a SUCCESS reply.
     */
    public TextView CustomerName, Status, PlanName, Balance, NextRechargeDate, MonthlyRecharge, mdi_clipboard_account;
    public Toolbar toolbar;

    /**
     * Points every listener field at this fragment and publishes it in the static
     * AppConfig.SELECTLISTENER_DTH, so code holding AppConfig can reach onSelect. It also builds
     * the session, Common and the single ProgressDialog used by all requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The soft keyboard is kept hidden when the screen opens, and requestFocus later switches
        // it to visible. This requires the fragment to be attached, since it goes through
        // getActivity().
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        rechargeListener = this;
        requestListener = this;
        selectListener = this;
        AppConfig.SELECTLISTENER_DTH = selectListener;
        session = new SessionManager(getActivity());
        common = new Common(getActivity());
        pDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the user cannot dismiss the wait dialog; only hideDialog in a reply
        // callback removes it.
        pDialog.setCancelable(false);
    }

    /**
     * Inflates the layout and binds the views, then fills the spinner before attaching its
     * listener so oplist exists when the first selection callback indexes it. After that it wires
     * the five buttons and focuses the customer-id field.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view = inflater.inflate(R.layout.fragment_dth, container, false);
        coordinatorLayout = view.findViewById(R.id.coordinatordth);
        inputLayoutDTH = view.findViewById(R.id.input_layout_dthnumber);
        inputLayoutAmount = view.findViewById(R.id.input_layout_amountdth);
        inputDTH = view.findViewById(R.id.input_dthnumber);
        inputAmount = view.findViewById(R.id.input_amountdth);
        operator = view.findViewById(R.id.operator);
        loadOperators();

        // Each selection resolves a code for the chosen name, clears the values derived from the
        // previous operator, then recomputes them and the visibility of the three helper buttons.
        operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position is used as an index into oplist because the adapter was built
                    // from that same list. Position 0 yields the placeholder text.
                    selectoperator = oplist.get(position).getText();
                    if (oplist != null) {
                        // The code is resolved by name through Common, with PROVIDER_TYPE
                        // selecting the DTH list.
                        opCode = common.opListCode(getActivity(), selectoperator, PROVIDER_TYPE);
                    } else {
                        opCode = common.opCodeMobile(getActivity(), selectoperator);
                    }

                    // These are cleared first because setDTHOP and setCustInfo only assign on a
                    // match. Without clearing, a newly chosen operator with no tariff entry would
                    // keep the previous operator's values.
                    OPCODE = "";
                    OPNAME = "";
                    CUSTINFO = "";
                    // Both calls re-parse the same session JSON with the new code. setDTHOP
                    // controls the plan button, and setCustInfo controls the customer-info and
                    // heavy buttons.
                    setDTHOP(opCode);
                    setCustInfo(opCode);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        marqueetext = view.findViewById(R.id.marqueetext);
        // The session's notice text is rendered as HTML. The TextView must be selected for marquee
        // scrolling to run.
        marqueetext.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
        marqueetext.setSelected(true);

        // Recharge, cancel and the three helper buttons all route to onClick.
        view.findViewById(R.id.recharge).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.mdi_customerinfo).setOnClickListener(this);
        view.findViewById(R.id.mdi_dthplan).setOnClickListener(this);
        view.findViewById(R.id.mdi_dthheavy).setOnClickListener(this);

        CustomerName = view.findViewById(R.id.CustomerName);
        Status = view.findViewById(R.id.planstatus);
        PlanName = view.findViewById(R.id.planname);
        Balance = view.findViewById(R.id.planbal);
        MonthlyRecharge = view.findViewById(R.id.planmonthlyrecharge);
        NextRechargeDate = view.findViewById(R.id.nextrechargedate);

        // Focusing the customer-id field switches the soft keyboard to visible through
        // requestFocus.
        requestFocus(inputDTH);
        return view;
    }

    /**
     * Dispatches on the clicked view's id. Each case has its own try block, and the outer catch
     * only logs failures in the dispatch itself.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.recharge:
                    try {
                        // The checks short-circuit in the order number, amount, operator, so only
                        // the first failing check shows its message and takes focus.
                        if (validateNumber() && validateAmount() && validateOP()) {
                            // The confirm dialog shows the operator as title and "number = amount"
                            // as content. Nothing is sent unless the user confirms.
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                                    .setTitleText(selectoperator)
                                    .setContentText(inputDTH.getText().toString().trim() + " = " + inputAmount.getText().toString().trim())
                                    .setCancelText(getActivity().getString(R.string.cancel))
                                    .setConfirmText(getActivity().getString(R.string.confirm))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            // The fields are read again at confirm time, and
                                            // field1 and field2 are sent as empty strings.
                                            onRechargeCall(inputDTH.getText().toString().trim(), inputAmount.getText().toString().trim(), opCode, "", "");
                                        }
                                    })
                                    .show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.cancel:
                    // Cancel empties both inputs and rebuilds the spinner list through
                    // loadOperators.
                    inputDTH.setText("");
                    inputAmount.setText("");
                    loadOperators();
                    break;

                case R.id.mdi_dthplan:
                    try {
                        // Opening plans needs only a customer id. OPCODE and OPNAME pass whatever
                        // setDTHOP last left, which is empty when no tariff matched.
                        if (validateNumber()) {
                            Intent intent = new Intent(getActivity(), PlanActivity.class);
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.TYPE_DTH);
                            intent.putExtra(AppConfig.OPCODE, OPCODE);
                            intent.putExtra(AppConfig.OPNAME, OPNAME);
                            intent.putExtra(AppConfig.INPUT_NUMBER, inputDTH.getText().toString().trim());
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        // The keyboard is hidden whether or not validation passed.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputAmount.getWindowToken(), 0);
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  mdi_clipboard_account");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.mdi_customerinfo:
                    try {

                        if (validateNumber()) {
                            // The URL is PLAN_URL followed by the session's customer-info template
                            // with the token, number and operator placeholders replaced.
                            // replaceAll treats each placeholder constant as a regular expression.
                            // Spaces are encoded as %20 last, so spaces coming from any
                            // substituted value are encoded too.
                            tariffsdth(AppConfig.PLAN_URL +
                                    session.getTariffsURL_DTHINFO()
                                            .replaceAll(AppConfig.MPLAN_TOKEN_R, session.getUSER_API_TOKEN())
                                            .replaceAll(AppConfig.MPLAN_NO_R, inputDTH.getText().toString().trim())
                                            .replaceAll(AppConfig.MPLAN_OP_R, CUSTINFO)
                                            .replaceAll(" ", "%20"));
                        }

                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputAmount.getWindowToken(), 0);
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  mdi_clipboard_account");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    break;
                case R.id.mdi_dthheavy:
                    try {

                        if (validateNumber()) {
                            // Built the same way as the customer-info URL but from the heavy
                            // template, with OPHEAVY as the operator. The reply is handled by the
                            // DTHH branch of onStatus.
                            tariffsdthheavy(AppConfig.PLAN_URL +
                                    session.getTariffsURL_DTHHEAVY()
                                            .replaceAll(AppConfig.MPLAN_TOKEN_R, session.getUSER_API_TOKEN())
                                            .replaceAll(AppConfig.MPLAN_NO_R, inputDTH.getText().toString().trim())
                                            .replaceAll(AppConfig.MPLAN_OP_R, OPHEAVY)
                                            .replaceAll(" ", "%20"));
                        }

                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputAmount.getWindowToken(), 0);
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    break;

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }


    /**
     * Validating form
     */
    private boolean validateNumber() {
        // A trimmed length below 1 means an empty or whitespace-only id fails, sets the layout
        // error and takes focus. On success setErrorEnabled(false) clears any earlier error, and
        // an exception returns false.
        try {
            if (inputDTH.getText().toString().trim().length() < 1) {
                inputLayoutDTH.setError(getString(R.string.err_msg_customerid));
                requestFocus(inputDTH);
                return false;
            } else {
                inputLayoutDTH.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Validating form
     */
    private boolean validateAmount() {
        try {
            // Only emptiness is checked, so any non-blank text, numeric or not, passes as an
            // amount.
            if (inputAmount.getText().toString().trim().length() < 1) {
                inputLayoutAmount.setError(getString(R.string.err_msg_amount));
                requestFocus(inputAmount);
                return false;
            } else {
                inputLayoutAmount.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Validating form
     */
    private boolean validateOP() {
        try {
            // The comparison is against the same literal as respoperator, which is the text of
            // spinner entry 0. Any real operator returns true.
            if (selectoperator.equals("--Select Operator--")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getActivity().getResources().getString(R.string.oops))
                        .setContentText(getActivity().getResources().getString(R.string.select_op))
                        .show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The keyboard mode is switched to always visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void tariffsdth(String url) {
        // The request runs only when the network check passes. The wait dialog is shown first and
        // hidden by onStatus, and without a network only a warning appears.
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();

                HashMap<String, String> params = new HashMap<String, String>();

                // The map is empty because every value travels in the URL. The reply is delivered
                // to requestListener, which is this fragment's onStatus.
                DthCustInfoTariffsListRequest.getInstance(getActivity()).serverRequest(requestListener, url, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public final void tariffsdthheavy(String url) {
        // Mirrors tariffsdth but sends the request through DthHeavyRequest. Its reply also lands
        // in onStatus.
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();

                HashMap<String, String> params = new HashMap<String, String>();

                DthHeavyRequest.getInstance(getActivity()).serverRequest(requestListener, url, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Branches on the status string: SUCCESS fills the customer card, DTHH shows the heavy-refresh
     * description, and FAILED, ERROR or anything else show message in a dialog and hide the card.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            // The dialog is hidden before any branch runs, so it goes away even when parsing later
            // throws.
            hideDialog();
            if (status.equals("SUCCESS")) {
                //Check the status of the response
                view.findViewById(R.id.card_view).setVisibility(View.VISIBLE);
                // The card is made visible before parsing. It is hidden again when the status is
                // not "1" or when parsing throws.
                JSONObject jsonObject = new JSONObject(message);
                String TEL = jsonObject.has("tel") ? jsonObject.getString("tel") : "";
                String OP = jsonObject.has("operator") ? jsonObject.getString("operator") : "";
                // A missing status defaults to "0", which is treated as not found and hides the
                // card.
                String STATUS = jsonObject.has("status") ? jsonObject.getString("status") : "0";
                if (STATUS.equals("1")) {

                    if (jsonObject.has("records")) {
                        // The records value is re-parsed from its string form. Every record writes
                        // into the same TextViews, so with several records the last one stays
                        // shown, and an empty array leaves the card visible with the views'
                        // earlier text.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("records"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            String MONTHLYRECHARGE = json.has("MonthlyRecharge") ? json.getString("MonthlyRecharge") : "";
                            String BALANCE = json.has("Balance") ? json.getString("Balance") : "";
                            String CUST_NAME = json.has("customerName") ? json.getString("customerName") : "";
                            String STATUS2 = json.has("status") ? json.getString("status") : "";
                            // A missing NextRechargeDate shows "N/A", while the other missing
                            // fields show as empty.
                            String NEXTRECHARGE_DATE = json.has("NextRechargeDate") ? json.getString("NextRechargeDate") : "N/A";
                            String PLAN_NAME = json.has("planname") ? json.getString("planname") : "";


                            CustomerName.setText("Name : " + CUST_NAME);
                            Status.setText("=> Status : " + STATUS2);
                            PlanName.setText("=> Plan Name : " + PLAN_NAME);
                            Balance.setText("=> Balance (\u20B9) : " + BALANCE);
                            MonthlyRecharge.setText("=> MonthlyRecharge (\u20B9) : " + MONTHLYRECHARGE);
                            NextRechargeDate.setText("=> NextRechargeDate : " + NEXTRECHARGE_DATE);
                        }
                    }
                } else {
                    view.findViewById(R.id.card_view).setVisibility(View.GONE);
                }
            } else if (status.equals("DTHH")) {
                JSONObject jsonObject = new JSONObject(message);
                String TEL = jsonObject.has("tel") ? jsonObject.getString("tel") : "";
                String OP = jsonObject.has("operator") ? jsonObject.getString("operator") : "";
                String STATUS = jsonObject.has("status") ? jsonObject.getString("status") : "0";
                // When the status is not "1", this branch shows nothing and leaves the card as it
                // was.
                if (STATUS.equals("1")) {
                    if (jsonObject.has("records")) {

                        // The records value may be an array or a single object, and both shapes
                        // yield a desc field. For an array, desc ends as the last element's value,
                        // or empty for an empty array.
                        if (jsonObject.get("records") instanceof JSONArray) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("records"));
                            String desc = "";
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                desc = json.has("desc") ? json.getString("desc") : "";
                            }
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText(getString(R.string.success))
                                    .setContentText(desc)
                                    .show();
                        } else {
                            JSONObject json = new JSONObject(jsonObject.getString("records"));
                            String desc = json.has("desc") ? json.getString("desc") : "";

                            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText(getString(R.string.success))
                                    .setContentText(desc)
                                    .show();
                        }
                    } else {
                        // Without a records key, the raw reply text becomes the dialog content.
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(getString(R.string.success))
                                .setContentText(message)
                                .show();
                    }
                }
            } else if (status.equals("FAILED")) {
                // Server-reported failure shows an error dialog with the reply text and hides the
                // card.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
                view.findViewById(R.id.card_view).setVisibility(View.GONE);
            } else if (status.equals("ERROR")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
                view.findViewById(R.id.card_view).setVisibility(View.GONE);
            } else {
                // Any unrecognised status is shown like ERROR, as a warning with the raw message.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
                view.findViewById(R.id.card_view).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any parse or view failure hides the card so no partly filled data stays on screen.
            view.findViewById(R.id.card_view).setVisibility(View.GONE);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    // RECHARGE
    private void onRechargeCall(String mobile,
                                String amount,
                                String operator,
                                String field1,
                                String field2) {
        // Sends one recharge when the network check passes. The wait dialog is shown before the
        // request, and onRecharge hides it when the reply arrives.
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();

                Map<String, String> params = new HashMap<String, String>();
                // The form carries the session's API token, the customer id under MN, the operator
                // code under OP and the amount under AMT, plus both extra fields and the JSON
                // format flag.
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.MN, mobile);
                params.put(AppConfig.OP, operator);
                params.put(AppConfig.AMT, amount);
                params.put(AppConfig.FIELD1, field1);
                params.put(AppConfig.FIELD2, field2);
                params.put(AppConfig.FORMAT, AppConfig.JSON);

                // The reply is delivered to rechargeListener, which is this fragment's onRecharge.
                RechargeRequest.getInstance(getActivity()).serverRequest(rechargeListener, AppConfig.RECHARGE_URL, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    @Override
    public void onRecharge(String status, String message, RechargeBean recharge) {
        try {
            hideDialog();
            // A bean is read only when the status is RECHARGE and the bean is not null. Otherwise
            // one of the warning branches below runs.
            if (status.equals("RECHARGE") && recharge != null) {
                if (recharge.getStatus().equals("SUCCESS")) {
                    // The session balance is updated for SUCCESS, PENDING and FAILED, but not for
                    // other bean statuses.
                    session.setBalance(recharge.getBalance());
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(CommonCustomDialog.errorCode(getActivity(), recharge.getEc()))
                            .setContentText(recharge.getRemark())
                            .show();
                } else if (recharge.getStatus().equals("PENDING")) {
                    session.setBalance(recharge.getBalance());
                    // A pending recharge uses a fixed pending title instead of the ec lookup, and
                    // still shows the success icon.
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.pending))
                            .setContentText(recharge.getRemark())
                            .show();
                } else if (recharge.getStatus().equals("FAILED")) {
                    session.setBalance(recharge.getBalance());
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(CommonCustomDialog.errorCode(getActivity(), recharge.getEc()))
                            .setContentText(recharge.getRemark())
                            .show();
                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(CommonCustomDialog.errorCode(getActivity(), recharge.getEc()))
                            .setContentText(recharge.getRemark())
                            .show();
                }

                // The form is cleared and the spinner rebuilt after any RECHARGE reply, whatever
                // the bean's status. ERROR and other replies keep the user's input.
                inputDTH.setText("");
                inputAmount.setText("");
                loadOperators();
            } else if (status.equals("ERROR")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                // Other statuses show a generic server message and ignore message.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }


        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    private void showDialog() {
        // The guard keeps repeated calls from showing the same dialog again.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // The guard lets every callback call this even when no dialog is showing.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Builds oplist as the placeholder followed by each Constant.OP entry whose provider type is
     * "DTH" and whose enabled flag is the string "true", then gives it to the spinner. Example:
     * entries DTH/true, another type, DTH/false produce [placeholder, first entry].
     */
    private void loadOperators() {
        try {
            if (Constant.OP != null && Constant.OP.size() > 0) {
                // countop always equals oplist.size(), so add(countop, …) appends in source order.
                int countop = 1;
                oplist = new ArrayList<ItemData>();
                oplist.add(0, new ItemData(respoperator, ""));
                for (int i = 0; i < Constant.OP.size(); i++) {
                    if (Constant.OP.get(i).getProvidertype().equals("DTH")) {
                        if (Constant.OP.get(i).getIsenabled().equals("true")) {
                            oplist.add(countop, new ItemData(Constant.OP.get(i).getProvidername(), Constant.OP.get(i).getProvidericon()));
                            countop++;
                        }
                    }
                }

                // A new adapter is built over the fresh list and set on the spinner.
                SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.id.txt, oplist);
                operator.setAdapter(adapter);
            } else {

                // With no operators loaded, oplist holds only the placeholder and the spinner's
                // adapter is left as it was.
                oplist = new ArrayList<ItemData>();
                oplist.add(0, new ItemData(respoperator, ""));
            }
        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Parses the session's tariff JSON into TARIFFS, then copies the operator name and code of the
     * entry whose code equals code. The plan button is shown only when both values are non-empty.
     * Example: an entry {code "A1", operator "X"} with code "A1" sets OPNAME "X" and OPCODE "A1",
     * and the plan button becomes visible.
     */
    public final void setDTHOP(String code) {
        try {
            TARIFFS = new ArrayList<>();
            // A stored value of length 0 or 1 is skipped, and "[]" parses to an empty list.
            // getString throws when any of the four keys is missing, which lands in the catch with
            // TARIFFS only partly built.
            if (session.getTariffsDTH_OP().length() > 1) {

                JSONArray dth_jsonArray = new JSONArray(session.getTariffsDTH_OP());
                for (int j = 0; j < dth_jsonArray.length(); j++) {
                    JSONObject cardObj = dth_jsonArray.getJSONObject(j);
                    TariffsDTHOperatorBean op = new TariffsDTHOperatorBean();
                    String operator = cardObj.getString("operator");
                    String code2 = cardObj.getString("code");
                    String custinfo = cardObj.getString("custinfo");
                    String plan = cardObj.getString("plan");
                    op.setOperator(operator);
                    op.setCode(code2);
                    op.setCustinfo(custinfo);
                    op.setPlan(plan);
                    TARIFFS.add(op);
                }
            }

            if (TARIFFS.size() > 0 && TARIFFS != null) {
                for (int i = 0; i < TARIFFS.size(); i++) {
                    // Every match overwrites the last one, so with duplicate codes the last entry
                    // wins.
                    if (TARIFFS.get(i).getCode().equals(code)) {
                        OPNAME = TARIFFS.get(i).getOperator();
                        OPCODE = TARIFFS.get(i).getCode();

                    }
                }

                if (OPCODE.length() > 0 && OPNAME.length() > 0) {
                    view.findViewById(R.id.mdi_dthplan).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.mdi_dthplan).setVisibility(View.GONE);
                }

            } else {
                // With an empty tariff list the codes are cleared, but the plan button keeps its
                // current visibility.
                OPCODE = "";
                OPNAME = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Repeats the parse from setDTHOP and copies the matching entry's custinfo into both CUSTINFO
     * and OPHEAVY. The customer-info and heavy buttons are shown or hidden together. It returns
     * CUSTINFO, or an empty string after an exception.
     */
    public final String setCustInfo(String code) {
        try {
            TARIFFS = new ArrayList<>();
            if (session.getTariffsDTH_OP().length() > 1) {
                JSONArray dth_jsonArray = new JSONArray(session.getTariffsDTH_OP());
                for (int j = 0; j < dth_jsonArray.length(); j++) {
                    JSONObject cardObj = dth_jsonArray.getJSONObject(j);
                    TariffsDTHOperatorBean op = new TariffsDTHOperatorBean();
                    String operator = cardObj.getString("operator");
                    String code2 = cardObj.getString("code");
                    String custinfo = cardObj.getString("custinfo");
                    String plan = cardObj.getString("plan");
                    op.setOperator(operator);
                    op.setCode(code2);
                    op.setCustinfo(custinfo);
                    op.setPlan(plan);
                    TARIFFS.add(op);
                }
            }
            if (TARIFFS.size() > 0 && TARIFFS != null) {
                for (int i = 0; i < TARIFFS.size(); i++) {
                    if (TARIFFS.get(i).getCode().equals(code)) {
                        // An empty custinfo on a matching entry is ignored, so the values cleared
                        // by the spinner listener stay empty.
                        if (TARIFFS.get(i).getCustinfo().length() > 0) {
                            CUSTINFO = TARIFFS.get(i).getCustinfo();
                            OPHEAVY = TARIFFS.get(i).getCustinfo();
                        }
                    }
                }
                if (CUSTINFO.length() > 0) {
                    view.findViewById(R.id.mdi_customerinfo).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.mdi_dthheavy).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.mdi_customerinfo).setVisibility(View.GONE);
                    view.findViewById(R.id.mdi_dthheavy).setVisibility(View.GONE);
                }
            } else {
                CUSTINFO = "";
            }
            return CUSTINFO;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return "";
    }

    @Override
    public void onSelect(String amount, String planid, String data) {
        try {
            if (amount != null && amount.length() > 0) {
                // A null or empty amount leaves the field untouched.
                inputAmount.setText(amount);
                // The cursor is moved to the end of the inserted amount.
                inputAmount.setSelection(inputAmount.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
