/*
 * Lets the user raise a payment request by filling two spinners and posting the chosen mode, bank,
 * amount and details. On create, the payment modes are fetched first when AppConfig.PAYMENT_MODE
 * is set, and the company banks when AppConfig.BANK_ID_MODE is set; otherwise both spinners are
 * built straight from Constant.PAYMENTMODE and Constant.BANK. Each fetch ends in onStatus, which
 * clears its flag and moves to the next step, so modes always load before banks and later openings
 * skip the fetches. The spinner listeners keep the chosen mode text, its id and the bank id in
 * fields. onClick checks those fields and the two text inputs before paymentRequest posts the
 * form, and a "PAYREQ" answer resets the form.
 */
package com.gardavel.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.Common;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.requestmanager.BankListRequest;
import com.gardavel.requestmanager.PaymentModeRequest;
import com.gardavel.requestmanager.PaymentRequestRequest;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The payment request form: payment mode, company bank, amount and payment details, sent to /paymentrequest. */
public class PaymentRequestFragment extends Fragment implements View.OnClickListener, RequestListener {

    public static final String TAG = "PaymentRequestFragment";
    public Activity mActivity;
    public SessionManager session;
    public ProgressDialog pDialog;
    public View view;
    public Spinner payment, bank;
    public TextInputLayout inputLayoutAmount, inputLayoutInfo;
    public EditText inputAmount, inputInfo;
    /**
     * Placeholder first rows of the two spinners. onClick compares the chosen mode with
     * respoperator to tell "nothing chosen" apart from a real mode.
     */
    public String respoperator = "--Select PaymentMode--", respbank = "--Select Bank--";
    /**
     * Set only by the spinner listeners and null until a choice is made. bankid goes back to null
     * on the placeholder row, while id is whatever Common.paymentMode returns for the chosen text.
     */
    public String paymentmode = null, id = null, bankid = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view = inflater.inflate(R.layout.fragment_payment_request, container, false);
        session = new SessionManager(mActivity);
        // One non-cancellable progress dialog is shared by all three requests. showDialog and
        // hideDialog keep it from being shown or dismissed twice.
        pDialog = new ProgressDialog(mActivity);
        pDialog.setCancelable(false);
        payment = view.findViewById(R.id.select_paymentmode);
        bank = view.findViewById(R.id.select_bank);
        inputLayoutAmount = view.findViewById(R.id.input_layout_amount);
        inputAmount = view.findViewById(R.id.input_amount);
        inputLayoutInfo = view.findViewById(R.id.input_layout_info);
        inputInfo = view.findViewById(R.id.input_info);
        view.findViewById(R.id.btn_payment_request).setOnClickListener(this);

        payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View v, int i, long l) {
                paymentmode = payment.getSelectedItem().toString();
                // The id is looked up from the chosen text, so the placeholder row goes through
                // Common.paymentMode too. onClick rejects the placeholder by its text before it
                // looks at id.
                id = Common.paymentMode(mActivity, paymentmode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View v, int i, long l) {
                // Row 0 is the placeholder, so row i maps to Constant.BANK entry i - 1; for
                // example, row 1 is BANK.get(0). The range check also leaves bankid null if the
                // spinner holds more rows than the list.
                bankid = i > 0 && i <= Constant.BANK.size() ? Constant.BANK.get(i - 1).getId() : null;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // With the flag set, the modes are fetched first and onStatus("MODE") calls loadLists
        // later. Otherwise the lists already held in Constant are used at once.
        if (AppConfig.PAYMENT_MODE)
            getPaymentMode();
        else
            loadLists();
        return view;
    }

    /** Fills the mode spinner from Constant.PAYMENTMODE, then the bank spinner (fetching the banks once). */
    public void loadLists() {
        // Modes are always built from memory here. The banks are fetched only while BANK_ID_MODE
        // is set, and the "BANK" answer then calls loadBank.
        loadMode();
        if (AppConfig.BANK_ID_MODE)
            getBank();
        else
            loadBank();
    }

    /**
     * Asks the server for the payment modes with the user's token, and onStatus handles the reply.
     * Without a network, only a warning shows and neither spinner gets an adapter.
     */
    public void getPaymentMode() {
        try {
            if (CommonsObjects.networkCheck.checkNow(mActivity)) {
                pDialog.setMessage("Please wait Loading.....");
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                PaymentModeRequest.getInstance(mActivity.getApplicationContext()).serverRequest(this, AppConfig.PAYMENTMODES_URL, params);
            } else {
                new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Same steps for the company bank list. It is reached only from loadLists while BANK_ID_MODE
     * is set.
     */
    public void getBank() {
        try {
            if (CommonsObjects.networkCheck.checkNow(mActivity)) {
                pDialog.setMessage("Please wait Loading.....");
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                BankListRequest.getInstance(mActivity.getApplicationContext()).serverRequest(this, AppConfig.BANK_URL, params);
            } else {
                new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_payment_request) {
                // Checks run in screen order and stop at the first failure, so the user sees one
                // message at a time.
                if (paymentmode == null || paymentmode.equals(respoperator)) {
                    alert(getString(R.string.select_payment));
                    return;
                }
                if (id == null) {
                    alert(getString(R.string.select_payment_id));
                    return;
                }
                if (bankid == null) {
                    alert(getString(R.string.select_bank_id));
                    return;
                }
                // Only an empty amount is refused; the trimmed text goes to the server as typed.
                if (inputAmount.getText().toString().trim().length() < 1) {
                    inputLayoutAmount.setError(getString(R.string.err_msg_amountp));
                    inputAmount.requestFocus();
                    return;
                }
                // The error is cleared only after the field passes, so a corrected field loses its
                // message on the next tap.
                inputLayoutAmount.setErrorEnabled(false);
                if (inputInfo.getText().toString().trim().length() < 1) {
                    inputLayoutInfo.setError(getString(R.string.err_v_msg_info));
                    inputInfo.requestFocus();
                    return;
                }
                inputLayoutInfo.setErrorEnabled(false);
                paymentRequest(inputAmount.getText().toString().trim(), inputInfo.getText().toString().trim());
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Posts amount, mode id, bank id and details with the token. The fields id and bankid must
     * already be set, which onClick ensures, and onStatus handles the reply.
     */
    public void paymentRequest(String amount, String info) {
        try {
            if (CommonsObjects.networkCheck.checkNow(mActivity)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.AMT, amount);
                params.put(AppConfig.PAYMENTMODEID, id);
                params.put(AppConfig.BANKID, bankid);
                params.put(AppConfig.PAYMENTINFO, info);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                PaymentRequestRequest.getInstance(mActivity).serverRequest(this, AppConfig.PAYMENTREQUEST_URL, params);
            } else {
                alert(getString(R.string.network_conn));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * One callback serves all three requests, and st tells them apart. The dialog is hidden first,
     * whatever the outcome.
     */
    @Override
    public void onStatus(String st, String msg) {
        try {
            hideDialog();
            if (st.equals("MODE")) {
                // Clearing the flag before loadLists keeps later openings of the fragment from
                // fetching the modes again.
                AppConfig.PAYMENT_MODE = false;
                loadLists();
            } else if (st.equals("BANK")) {
                AppConfig.BANK_ID_MODE = false;
                loadBank();
            } else if (st.equals("PAYREQ")) {
                new SweetAlertDialog(mActivity, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(msg)
                        .show();
                inputAmount.setText("");
                inputInfo.setText("");
                // Rebuilding both adapters returns the spinners to their placeholder rows for the
                // next request.
                loadMode();
                loadBank();
                // The My Requests tab registers itself here and reloads its list.
                if (AppConfig.DELETELISTENER != null)
                    AppConfig.DELETELISTENER.onDelete(st, st, msg);
            } else if (st.equals("FAILED") || st.equals("ERROR") || st.equals("ELSE")) {
                // These codes carry a message meant for the user; any other code gets the generic
                // server text instead.
                alert(msg);
            } else {
                alert(getString(R.string.server));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public void loadMode() {
        // Row 0 is respoperator, so spinner positions run one ahead of the Constant.PAYMENTMODE
        // indices.
        List<String> modelist = new ArrayList<>();
        modelist.add(respoperator);
        for (int i = 0; i < Constant.PAYMENTMODE.size(); i++)
            modelist.add(Constant.PAYMENTMODE.get(i).getPaymentmode());
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_single_choice, modelist);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        payment.setAdapter(dataAdapter);
    }

    public void loadBank() {
        // Each row joins bank name and account number with a space. The order matches
        // Constant.BANK, which lets the bank listener index it by position minus one.
        List<String> banklist = new ArrayList<>();
        banklist.add(respbank);
        for (int i = 0; i < Constant.BANK.size(); i++)
            banklist.add(Constant.BANK.get(i).getBankname() + " " + Constant.BANK.get(i).getAcnumber());
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_single_choice, banklist);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        bank.setAdapter(dataAdapter);
    }

    /**
     * Warning dialog with the common title, used for validation and error messages.
     */
    private void alert(String message) {
        new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.oops))
                .setContentText(message)
                .show();
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
