/*
 * Runs a gas bill payment screen. The user types an account number and an amount and picks an
 * operator from a spinner. The spinner is filled from the shared Constant.OP list, keeping only
 * enabled "Gas" providers. Tapping recharge runs three checks, asks for confirmation, shows a
 * progress dialog and sends the parameters through RechargeRequest with this fragment as the
 * listener. The reply comes back to onRecharge, which hides that dialog, updates the session
 * balance and resets the form. The spinner listener keeps selectoperator and opCode in step, so
 * the confirm dialog and the request name the same operator.
 */
package com.gardavel.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.gardavel.requestmanager.RechargeRequest;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Handles clicks for both buttons and also acts as the RechargeListener callback, so its fields
 * are shared between UI events and the network reply.
 */
public class GasFragment extends Fragment implements View.OnClickListener, RechargeListener {

    public static final String TAG = "GasFragment";
    public EditText inputGas, inputAmount;
    public TextInputLayout inputLayoutGas, inputLayoutAmount;
    public TextView mdi_clipboard_account, marqueetext;
    public SessionManager session;
    /**
     * respoperator is the placeholder text that loadOperators puts at index 0 of every operator
     * list. validateOP compares selectoperator against it so the placeholder can't be submitted.
     * selectoperator starts null and is set only by the spinner listener.
     */
    public String selectoperator, respoperator = "--Select Operator--";
    public ProgressDialog pDialog;
    public Toolbar toolbar;
    public Common common;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    public ArrayList<ItemData> oplist;
    public Spinner operator;
    public Intent intent;
    public View view;
    public RequestListener requestListener;
    /**
     * PROVIDER_TYPE both filters Constant.OP in loadOperators and goes to opListCode with the
     * chosen name. opCode holds the resulting code until the confirm button sends it.
     */
    public String PROVIDER_TYPE = "Gas", opCode;
    public RechargeListener rechargeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the screen opens. requestFocus later switches the mode to
        // always visible when a field fails validation.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Handed to RechargeRequest so the server reply is delivered to onRecharge on this
        // fragment.
        rechargeListener = GasFragment.this;
        session = new SessionManager(getActivity());
        common = new Common(getActivity());
        // Created once and reused for every request. It is not cancelable, so the user can't
        // dismiss it while a request is in flight; only hideDialog, called from onRecharge,
        // dismisses it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view = inflater.inflate(R.layout.fragment_gas, container, false);
        coordinatorLayout = view.findViewById(R.id.coordinatorgas);
        inputLayoutGas = view.findViewById(R.id.input_layout_gasnumber);
        inputLayoutAmount = view.findViewById(R.id.input_layout_amountgas);
        inputGas = (EditText) view.findViewById(R.id.input_gasnumber);
        inputAmount = (EditText) view.findViewById(R.id.input_amountgas);
        operator = (Spinner) view.findViewById(R.id.operator);
        // Must run after the spinner is found, since it sets the spinner's adapter. It runs before
        // the listener is attached.
        loadOperators();
        operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position indexes oplist directly because the adapter is built from the same
                    // list. Position 0 is the placeholder entry.
                    selectoperator = oplist.get(position).getText();

                    if (oplist != null) {
                        // The operator code comes from the operator's display name plus
                        // PROVIDER_TYPE, so a name missing from that mapping gives whatever
                        // opListCode returns for it.
                        opCode = common.opListCode(getActivity(), selectoperator, PROVIDER_TYPE);
                    } else {
                        opCode = common.opCodeMobile(getActivity(), selectoperator);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        marqueetext = view.findViewById(R.id.marqueetext);
        // The session notice is rendered as HTML. Setting the view selected is what lets a marquee
        // TextView scroll.
        marqueetext.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
        marqueetext.setSelected(true);
        // Both buttons route to onClick below, which switches on the view id.
        view.findViewById(R.id.recharge).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.recharge:
                    try {
                        // Checks run in the order number, amount, operator, and the first failure
                        // returns. With both fields empty, only the number error appears on that
                        // tap.
                        if (!validateNumber()) {
                            return;
                        }

                        if (!validateAmount()) {
                            return;
                        }

                        if (!validateOP()) {
                            return;
                        }
                        // The title is the operator and the content is "number = amount", for
                        // example "12345 = 500". The request is sent only from the confirm
                        // listener; cancel just dismisses.
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE).setTitleText(selectoperator)
                                .setContentText(inputGas.getText().toString().trim() + " = " + inputAmount.getText().toString().trim())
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
                                        // Field values are re-read from the inputs at confirm
                                        // time. field1 and field2 are always sent empty for gas.
                                        onRechargeCall(inputGas.getText().toString().trim(), inputAmount.getText().toString().trim(), opCode, "", "");
                                    }
                                })
                                .show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.cancel:
                    // Clears both inputs and rebuilds the operator list, giving the spinner a
                    // fresh adapter that starts with the placeholder. If Constant.OP is empty, the
                    // old adapter stays.
                    inputGas.setText("");
                    inputAmount.setText("");
                    loadOperators();
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    private boolean validateNumber() {
        try {
            // Trimming makes whitespace-only text count as empty. Any other text passes; no format
            // check is made here. On success, setErrorEnabled(false) clears an error shown by an
            // earlier tap.
            if (inputGas.getText().toString().trim().length() < 1) {
                inputLayoutGas.setError(getString(R.string.err_msg_account_number));
                requestFocus(inputGas);
                return false;
            } else {
                inputLayoutGas.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    private boolean validateAmount() {
        try {
            // The amount is only checked for being non-blank and is never parsed here. So "abc"
            // passes and reaches the confirm dialog.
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
            return false;
        }

    }

    private boolean validateOP() {
        try {
            // Only the placeholder text is rejected. If this throws, the catch logs it and the
            // method falls through to return false, so the request is blocked.
            if (selectoperator.equals(respoperator)) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getActivity().getResources().getString(R.string.oops))
                        .setContentText(getActivity().getResources().getString(R.string.select_op))
                        .show();
                return false;
            }
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when focus actually moved to the field.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void onRechargeCall(final String mn, String amt, String op, String field1, String field2) {
        try {
            // Connectivity is checked before the progress dialog is shown. When offline, only a
            // warning appears and no request is made.
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                // The session's API token is sent along with the number, operator code, amount,
                // both extra fields and the JSON format flag, all under AppConfig keys.
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.MN, mn);
                params.put(AppConfig.OP, op);
                params.put(AppConfig.AMT, amt);
                params.put(AppConfig.FIELD1, field1);
                params.put(AppConfig.FIELD2, field2);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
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
    public void onRecharge(String resp, String errormsg, RechargeBean rechargeBean) {
        try {
            // Dismissed first so the progress dialog closes on every reply type, including the
            // error branches.
            hideDialog();
            // Only a "RECHARGE" reply with a parsed bean reaches the status checks. A null bean
            // falls to the final else, so it shows the generic server message.
            if (resp.equals("RECHARGE") && rechargeBean != null) {
                // SUCCESS and PENDING both show a success dialog. SUCCESS takes its title from
                // mapping the reply's error code, PENDING says pending.
                if (rechargeBean.getStatus().equals("SUCCESS")) {
                    session.setBalance(rechargeBean.getBalance());
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(CommonCustomDialog.errorCode(getActivity(), rechargeBean.getEc()))
                            .setContentText(rechargeBean.getRemark())
                            .show();
                } else if (rechargeBean.getStatus().equals("PENDING")) {
                    session.setBalance(rechargeBean.getBalance());
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.pending))
                            .setContentText(rechargeBean.getRemark())
                            .show();
                } else if (rechargeBean.getStatus().equals("FAILED")) {
                    // FAILED still stores the returned balance. The final else shows an error but
                    // leaves the stored balance unchanged.
                    session.setBalance(rechargeBean.getBalance());
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(CommonCustomDialog.errorCode(getActivity(), rechargeBean.getEc()))
                            .setContentText(rechargeBean.getRemark())
                            .show();
                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(CommonCustomDialog.errorCode(getActivity(), rechargeBean.getEc()))
                            .setContentText(rechargeBean.getRemark())
                            .show();
                }
                // The form is reset after any parsed recharge reply, whatever its status. On
                // "ERROR" or other replies the inputs stay filled so the user can retry.
                inputGas.setText("");
                inputAmount.setText("");
                loadOperators();
            } else if (resp.equals("ERROR")) {
                // "ERROR" shows the message passed by the listener. Any other resp string shows
                // the generic server text.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(errormsg)
                        .show();
            } else {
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
        // The guards make repeated show or hide calls harmless.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    private void loadOperators() {
        try {
            // Builds the list with the placeholder at index 0, followed by each Constant.OP entry
            // whose provider type is "Gas" and whose enabled flag is the string "true", in list
            // order. j always equals oplist.size(). Example: entries Gas/true, Electricity/true,
            // Gas/false give [placeholder, first Gas].
            if (Constant.OP != null && Constant.OP.size() > 0) {
                oplist = new ArrayList<>();
                oplist.add(0, new ItemData(respoperator, ""));
                int j = 1;
                for (int i = 0; i < Constant.OP.size(); i++) {
                    if (Constant.OP.get(i).getProvidertype().equals(PROVIDER_TYPE) && Constant.OP.get(i).getIsenabled().equals("true")) {
                        oplist.add(j, new ItemData(Constant.OP.get(i).getProvidername(), Constant.OP.get(i).getProvidericon()));
                        j++;
                    }
                }
                SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.id.txt, oplist);
                operator.setAdapter(adapter);
            } else {
                // With no operators loaded, oplist holds only the placeholder but no adapter is
                // set, so the spinner keeps any earlier adapter.
                oplist = new ArrayList<>();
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

}
