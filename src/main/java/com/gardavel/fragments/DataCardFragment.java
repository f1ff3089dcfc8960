/*
 * Runs a data-card recharge form. onCreateView inflates the layout, fills the operator spinner
 * from the shared Constant.OP list through loadOperators, and stores the chosen operator name and
 * its code in fields each time the spinner selection changes. Pressing recharge checks the number,
 * then the amount, then the operator, and shows a confirmation dialog. On confirm, onRechargeCall
 * opens a progress dialog and sends the request through RechargeRequest with this fragment as the
 * listener. The reply comes to onRecharge, which closes that dialog, shows the outcome, may store
 * a new balance and may reset the form; exceptions are logged to Crashlytics instead of being
 * rethrown.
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

public class DataCardFragment extends Fragment implements View.OnClickListener, RechargeListener {

    public static final String TAG = "DataCardFragment";
    public RequestListener requestListener;
    public View view;
    public Spinner operator;
    public EditText inputDataCard, inputAmount;
    public ArrayList<ItemData> oplist;
    /**
     * respoperator is the placeholder at index 0 of the spinner list, and validateOP compares
     * selectoperator with the same literal, so both must stay equal for the placeholder to be
     * rejected.
     */
    public String opCode, selectoperator, respoperator = "--Select Operator--";
    public TextInputLayout inputLayoutDataCard, inputLayoutAmount;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    public TextView marqueetext, mdi_clipboard_account;
    public ProgressDialog pDialog;
    public RechargeListener rechargeListener;
    public SessionManager session;
    public Toolbar toolbar;
    /**
     * PROVIDER_TYPE is only passed to common.opListCode; loadOperators filters on its own "Data
     * Card" literal, so the two values must match for a listed operator to get a code.
     */
    public String PROVIDER_TYPE = "Data Card";
    public Intent intent;

    public Common common;

    /**
     * rechargeListener is set to this fragment so that request results reach onRecharge. The
     * progress dialog is not cancellable, so it stays up until hideDialog runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens; requestFocus switches the mode to
        // always visible once a validation error moves focus to a field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        rechargeListener = this;
        session = new SessionManager(getActivity());
        common = new Common(getActivity());
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view = inflater.inflate(R.layout.fragment_datacard, container, false);

        coordinatorLayout = view.findViewById(R.id.coordinatordata);
        inputLayoutDataCard = view.findViewById(R.id.input_layout_datacardnumber);
        inputLayoutAmount = view.findViewById(R.id.input_layout_amountdata);
        inputDataCard = view.findViewById(R.id.input_datacardnumber);
        inputAmount = view.findViewById(R.id.input_amountdata);
        operator = view.findViewById(R.id.operator);
        // Must run after the operator spinner has been found, because loadOperators sets its
        // adapter.
        loadOperators();

        operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes oplist directly, because loadOperators builds the
                    // adapter from that same list; position 0 is the placeholder entry.
                    selectoperator = oplist.get(position).getText();

                    if (oplist != null) {
                        // The selected name and PROVIDER_TYPE go to common.opListCode, and its
                        // result is kept as the operator code sent with the recharge.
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
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        marqueetext = view.findViewById(R.id.marqueetext);
        // The notice stored in the session is rendered as HTML; setSelected(true) is needed for a
        // marquee TextView to scroll.
        marqueetext.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
        marqueetext.setSelected(true);

        view.findViewById(R.id.recharge).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.recharge:
                    try {
                        // Because && short-circuits, only the first failing check runs and shows
                        // its error. Number problems are reported before amount problems, and the
                        // operator dialog appears only when both fields pass.
                        if (validateNumber() && validateAmount() && validateOP()) {
                            // The confirmation shows the operator name as the title and "number =
                            // amount" as the body. Only the confirm button leads to a request;
                            // cancel just closes the dialog.
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                                    .setTitleText(selectoperator)
                                    .setContentText(
                                            inputDataCard.getText().toString().trim() + " = " + inputAmount.getText().toString().trim())
                                    .setCancelText(getActivity().getString(R.string.cancel))
                                    .setConfirmText(getActivity().getString(R.string.confirm))
                                    .showCancelButton(true)
                                    .setCancelClickListener(
                                            new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                }
                                            })
                                    .setConfirmClickListener(
                                            new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                    // The fields are read again when confirm is pressed,
                                                    // and the two extra fields are sent as empty
                                                    // strings.
                                                    onRechargeCall(inputDataCard.getText().toString().trim(),
                                                            inputAmount.getText().toString().trim(), opCode,
                                                            "", "");
                                                }
                                            })
                                    .show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.cancel:
                    inputDataCard.setText("");
                    inputAmount.setText("");
                    // Rebuilding the list installs a fresh adapter whose first item is the
                    // placeholder, so the spinner goes back to "--Select Operator--".
                    loadOperators();
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Only the trimmed length is checked, not the characters. An empty field gives the first
     * error, "98765" (length 5) gives the second, and "9876543210" (length 10) passes, since the
     * field needs at least 10 characters.
     */
    private boolean validateNumber() {
        try {
            if (inputDataCard.getText().toString().trim().length() < 1) {
                inputLayoutDataCard.setError(getString(R.string.err_msg_number));
                requestFocus(inputDataCard);
                return false;
            } else if (inputDataCard.getText().toString().trim().length() <= 9) {
                inputLayoutDataCard.setError(getString(R.string.err_v_msg_number));
                requestFocus(inputDataCard);
                return false;
            } else {
                inputLayoutDataCard.setErrorEnabled(false);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The amount only has to be non-empty after trimming; it is never parsed, so "0" or
     * non-numeric text passes.
     */
    private boolean validateAmount() {
        try {
            if (inputAmount.getText().toString().trim().length() < 1) {
                inputLayoutAmount.setError(getString(R.string.err_msg_amount));
                requestFocus(inputAmount);
                return false;
            } else {
                inputLayoutAmount.setErrorEnabled(false);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean validateOP() {
        try {
            // If no selection has reached the listener yet, selectoperator is null and this call
            // throws. The catch then logs it and returns false, so the recharge stops without the
            // warning dialog.
            if (selectoperator.equals("--Select Operator--")) {

                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(
                                getActivity().getResources().getString(R.string.oops))
                        .setContentText(
                                getActivity().getResources().getString(R.string.select_op))
                        .show();
                return false;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The keyboard mode changes to always visible only when the view actually gained focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The network check comes first, so with no connection no progress dialog opens and only a
     * warning shows. Otherwise the dialog opens before the request and stays until onRecharge
     * calls hideDialog.
     */
    private void onRechargeCall(String mobile, String amount, String opcode, String field1, String field2) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                // The data-card number travels under the MN key, the same parameter name used for
                // a mobile number.
                params.put(AppConfig.MN, mobile);
                params.put(AppConfig.OP, opcode);
                params.put(AppConfig.AMT, amount);
                params.put(AppConfig.FIELD1, field1);
                params.put(AppConfig.FIELD2, field2);
                params.put(AppConfig.FORMAT, AppConfig.JSON);

                // RechargeRequest reports back through rechargeListener, which is this fragment,
                // so the result arrives in onRecharge.
                RechargeRequest.getInstance(getActivity()).serverRequest(rechargeListener,
                        AppConfig.RECHARGE_URL,
                        params);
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
    public void onRecharge(String tag, String message, RechargeBean currentData) {
        try {
            // The progress dialog is closed first, so it goes away on every branch below,
            // including when an exception is caught.
            hideDialog();
            // A RECHARGE tag with a null bean skips this branch and, unless the tag is ERROR, ends
            // in the generic server message at the end.
            if (tag.equals("RECHARGE") && currentData != null) {

                if (currentData.getStatus().equals("SUCCESS")) {
                    // The returned balance is saved for SUCCESS, PENDING and FAILED alike; any
                    // other status leaves the stored balance unchanged.
                    session.setBalance(currentData.getBalance());
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(CommonCustomDialog.errorCode(getActivity(), currentData.getEc()))
                            .setContentText(currentData.getRemark())
                            .show();
                } else if (currentData.getStatus().equals("PENDING")) {
                    session.setBalance(currentData.getBalance());
                    // A pending recharge uses the success style, with a fixed pending title in
                    // place of the error-code text.
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.pending))
                            .setContentText(currentData.getRemark()).show();
                } else if (currentData.getStatus().equals("FAILED")) {
                    session.setBalance(currentData.getBalance());
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(CommonCustomDialog.errorCode(getActivity(), currentData.getEc()))
                            .setContentText(currentData.getRemark())
                            .show();
                } else {
                    // Any status other than the three known ones is shown as an error, and the
                    // balance is not updated.
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(CommonCustomDialog.errorCode(getActivity(), currentData.getEc()))
                            .setContentText(currentData.getRemark())
                            .show();
                }

                // The form is cleared and the spinner reset only after a RECHARGE reply with data.
                // ERROR and unknown tags leave the inputs filled, so the user can resend.
                inputDataCard.setText("");
                inputAmount.setText("");
                loadOperators();
            } else if (tag.equals("ERROR")) {
                // For ERROR the text from the listener is shown as it was received.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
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

    /**
     * The isShowing guard makes a repeated call harmless, so the dialog is never shown twice.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The guard lets onRecharge call this even when no dialog was opened.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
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
     * Builds the spinner list with the placeholder first, then each provider in Constant.OP whose
     * type is exactly "Data Card" and whose enabled flag is exactly the string "true", in list
     * order. For example, if OP holds three entries, two of them Data Card and one of those
     * enabled, the list has two items. Any other value of the flag, such as "True", is skipped.
     */
    private void loadOperators() {
        try {
            if (Constant.OP != null && Constant.OP.size() > 0) {
                oplist = new ArrayList<>();
                oplist.add(0, new ItemData(respoperator, ""));
                // j is always the next free index, the same as oplist.size(), so each provider is
                // appended after the placeholder.
                int j = 1;
                for (int i = 0; i < Constant.OP.size(); i++) {

                    if (Constant.OP.get(i).getProvidertype().equals("Data Card")) {
                        if (Constant.OP.get(i).getIsenabled().equals("true")) {
                            oplist.add(j, new ItemData(Constant.OP.get(i).getProvidername(), Constant.OP.get(i).getProvidericon()));
                            j++;
                        }
                    }
                }
                SpinnerAdapter opAdapter = new SpinnerAdapter(getActivity(), R.id.txt, oplist);
                operator.setAdapter(opAdapter);
            } else {
                // With a null or empty Constant.OP, oplist holds only the placeholder, but no
                // adapter is set, so the spinner keeps whatever adapter it already had.
                oplist = new ArrayList<>();
                oplist.add(0, new ItemData(respoperator, ""));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
