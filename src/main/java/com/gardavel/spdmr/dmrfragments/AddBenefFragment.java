/*
 * Collects the beneficiary form, checks that its three fields are filled, and sends them with the
 * session's API token and current customer number through SPAddBeneficiaryRequest, with this
 * fragment as the listener. A progress dialog stays up from the send until onStatus runs. The bank
 * spinner shows whatever Constant.SPBANKS holds when the view is created; later changes to that
 * list are not picked up.
 */
package com.gardavel.spdmr.dmrfragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.spdmr.sprequestdmr.SPAddBeneficiaryRequest;
import com.gardavel.spdmr.sptransfer.SPAddBeneAndBeneDataTabsActivity;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Adds a beneficiary to the customer: name, account number, and the IFSC, which choosing a bank
 * from the hub's bank list fills in. Once added, the hub reloads the beneficiaries.
 */
public class AddBenefFragment extends Fragment implements View.OnClickListener, RequestListener {
    public static final String TAG = AddBenefFragment.class.getSimpleName();
    /**
     * Source of the API token and of the customer the beneficiary is added to.
     */
    public SessionManager session;
    public ProgressDialog pDialog;
    public TextInputLayout input_layout_name, input_layout_accountnumber, input_layout_ifsc;
    public EditText input_name, input_accountnumber, input_ifsc;
    public Spinner select_bank;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
        pDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the dialog cannot be dismissed with back while a request is in
        // flight; in this fragment only onStatus closes it.
        pDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spaddbenef, container, false);
        input_layout_name = view.findViewById(R.id.input_layout_name);
        input_layout_accountnumber = view.findViewById(R.id.input_layout_accountnumber);
        input_layout_ifsc = view.findViewById(R.id.input_layout_ifsc);
        input_name = view.findViewById(R.id.input_name);
        input_accountnumber = view.findViewById(R.id.input_accountnumber);
        input_ifsc = view.findViewById(R.id.input_ifsc);

        // Entry 0 is the prompt; entry i + 1 is bank i of the list.
        List<String> banks = new ArrayList<>();
        banks.add(getString(R.string.select_bank));
        // One name per bank, in list order, so spinner positions line up with SPBANKS indexes
        // shifted by one.
        for (int i = 0; i < Constant.SPBANKS.size(); i++)
            banks.add(Constant.SPBANKS.get(i).getBankname());
        select_bank = view.findViewById(R.id.select_bank);
        select_bank.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, banks));
        select_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Example: position 3 is bank 2 of the list; the prompt at position 0, also
                // reported when the spinner first lays out, leaves the IFSC field alone, while
                // picking a bank overwrites any typed code.
                if (position > 0)
                    input_ifsc.setText(Constant.SPBANKS.get(position - 1).getIfsc());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        view.findViewById(R.id.btn_addbenef).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_addbenef) {
                // Checked in order name, account, IFSC; the first empty field stops the check, so
                // errors on later fields are not refreshed until the earlier ones pass.
                if (!required(input_name, input_layout_name, R.string.err_msg_acount_name))
                    return;
                if (!required(input_accountnumber, input_layout_accountnumber, R.string.err_msg_acount_number))
                    return;
                if (!required(input_ifsc, input_layout_ifsc, R.string.err_msg_ifsc))
                    return;
                // Values are sent trimmed, matching the emptiness test in required.
                addBeneficiary(input_name.getText().toString().trim(), input_accountnumber.getText().toString().trim(),
                        input_ifsc.getText().toString().trim());
            }
        } catch (Exception e) {
            // Any exception during validation or sending is logged with this fragment's tag and
            // swallowed, leaving the form as it was.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /** An empty field shows its message and takes the focus. */
    private boolean required(EditText input, TextInputLayout layout, int message) {
        // Whitespace alone counts as empty because the text is trimmed first.
        if (input.getText().toString().trim().length() < 1) {
            layout.setError(getString(message));
            input.requestFocus();
            return false;
        }
        // Clears an error left by an earlier failed check once the field is filled.
        layout.setErrorEnabled(false);
        return true;
    }

    public void addBeneficiary(String name, String account, String ifsc) {
        try {
            // With no connection only a warning is shown; no dialog opens and no request is
            // queued.
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                pDialog.show();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                // A new value on each call: d followed by the current time in milliseconds.
                params.put(AppConfig.SESSION, "d" + System.currentTimeMillis());
                // The customer comes from the session, not from the form.
                params.put(AppConfig.NUMBER, session.getPrefCustomer());
                params.put(AppConfig.BENNAME, name);
                params.put(AppConfig.BENACCOUNTNUMBER, account);
                params.put(AppConfig.BENIFSC, ifsc);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                // The reply comes back to this fragment's onStatus.
                SPAddBeneficiaryRequest.getInstance(getActivity()).serverRequest(this, AppConfig.ADDBENEFICIARY_URL, params);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /** "0": added; the hub reloads the list and shows its tab again. */
    @Override
    public void onStatus(String status, String message) {
        try {
            // Dismissed first so the dialog closes on every outcome, including an exception below.
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Only status "0" counts as success; any other status shows the message as a warning
            // and keeps the form as typed.
            if (status.equals("0")) {
                // The cast on the reload below throws if the host is a different activity; the
                // catch then records it, after the fields were cleared and before any success
                // dialog. The bank spinner keeps its selection.
                input_name.setText("");
                input_accountnumber.setText("");
                input_ifsc.setText("");
                ((SPAddBeneAndBeneDataTabsActivity) getActivity()).getben(session.getPrefCustomer());
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(message).show();
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message).show();
            }
        } catch (Exception e) {
            // Logged with the tag and swallowed, so a failed reload or dialog leaves the screen as
            // it is.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
