/*
 * Runs an electricity bill screen: it lists the enabled electricity operators from the shared
 * operator list in a spinner, and on each selection rebuilds the form from that operator's entry
 * (account label, plus up to two extra fields that are each a dropdown or a text box). The
 * view-bill and pay buttons validate just the fields the current flags mark as shown, then put
 * them into a parameter map sent through ViewBillRequest or RechargeRequest. Replies come back to
 * onStatus and onRecharge, because the fragment registers itself as both listeners. Methods share
 * the show/type flags, opCode, selectoperator and the dropdown values dropone and droptwo, which
 * the two picker dialogs fill from Constant.ONE and Constant.TWO. A progress dialog is shown
 * before each request and hidden first thing in each callback, and any recharge reply carrying a
 * RechargeBean resets the whole form through loadagain.
 */
package com.gardavel.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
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
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RechargeListener;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.ItemData;
import com.gardavel.model.RechargeBean;
import com.gardavel.requestmanager.RechargeRequest;
import com.gardavel.requestmanager.ViewBillRequest;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ElectricityFragment extends Fragment implements View.OnClickListener, RequestListener, RechargeListener {

    /**
     * Prefix for Crashlytics log lines; each catch block adds a short suffix after it so the log
     * shows which method caught the exception.
     */
    public static final String TAG = "ElectricityFragment";
    /**
     * One non-cancelable progress dialog, created in onCreate and reused by both requests;
     * showDialog and hideDialog check isShowing so repeated calls neither stack nor fail.
     */
    private ProgressDialog pDialog;
    SessionManager session;
    /**
     * Both listener fields are set to this fragment in onCreate and handed to the request
     * managers, so bill replies arrive in onStatus and recharge replies in onRecharge.
     */
    RequestListener requestListener;
    RechargeListener rechargeListener;
    /**
     * selectoperator is the display text of the chosen spinner item, and respoperator is the
     * placeholder row that validateOP treats as "nothing chosen"; dropone and droptwo hold the
     * value (not the name) picked in the dialogs; select_drop_one and select_drop_two hold the
     * operator's field labels, used as hints and warning text, and stay "no" until loadTo sets
     * them.
     */
    String selectoperator, respoperator = "--Select Operator--", dropone, droptwo, opCode, select_drop_one = "no", select_drop_two = "no";
    private View view;
    private Snackbar snackbar;
    private Common common;
    /**
     * Spinner items; index 0 is always the placeholder, and the same list is given to the adapter,
     * so a spinner position indexes straight into it.
     */
    private ArrayList<ItemData> oplist;
    Intent intent;
    /**
     * The six flags describe the current operator's extra fields: showfieldN says field N is used,
     * and fieldNtype_down or fieldNtype_text says which widget it uses. Only loadTo sets them to
     * true; operator change and loadagain reset them, and onClick branches on them.
     */
    boolean showfield1 = false;
    boolean field1type_down = false;
    boolean field1type_text = false;
    boolean showfield2 = false;
    boolean field2type_down = false;
    boolean field2type_text = false;
    private Toolbar toolbar;
    CoordinatorLayout coordinatorLayout;
    private Spinner operator;
    private ArrayAdapter<String> stringArrayAdapter;
    /**
     * lv, SEARCH_FIELD and stringArrayAdapter point at whichever picker dialog was created last,
     * since both dialog builders overwrite them.
     */
    ListView lv;
    EditText SEARCH_FIELD;
    /**
     * Names of the current operator's entries in Constant.ONE and Constant.TWO; the search filter
     * rebuilds them on every keystroke, so they always match the rows on screen.
     */
    ArrayList<String> _one;
    ArrayList<String> _two;
    /**
     * Text view inside the picker dialog that shows the value of the tapped entry.
     */
    TextView ifsc_select;
    AlertDialog.Builder builder;
    EditText inputaccountnumber, drop_field_one, drop_field_two, text_field_one, text_field_two, inputAmount, text_field_mobile;
    TextInputLayout inputLayoutaccountnumber, input_layout_field_one, input_layout_field_two, inputLayoutAmount, input_layout_field_mobile;
    LinearLayout accountnumber, button, show_drop_field_one, show_drop_field_two, show_text_field_one, show_text_field_two, show_text_field_mobile;

    /**
     * Bill card views; onStatus fills them from the first bill entry after a successful fetch.
     */
    TextView marqueetext, cust_name, amt, bill_number, billdate,
            billperiod, b, du, max, bill_no, p, pp, mdi_clipboard_account;
    CardView t;
    /**
     * Account-number label of the selected operator, stored by loadTo.
     */
    String select_mnlable = "";
    /**
     * Provider type passed to common.opListCode when the selected name is turned into a provider
     * code.
     */
    String PROVIDER_TYPE = "Electricity";
    /**
     * Containers of the bill card and pay section; they are hidden on every operator change and
     * shown only by a successful bill reply.
     */
    LinearLayout ec,lp;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public ElectricityFragment() {

    }

    /**
     * Hides the keyboard, then creates the session, helper and progress dialog that the later
     * methods rely on; these must exist before onCreateView reads the session.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        requestListener = this;
        rechargeListener = this;
        session = new SessionManager(getActivity());
        common = new Common(getActivity());
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
    }

    /**
     * Inflates the layout, binds every view, fills the operator spinner and wires the spinner and
     * the five buttons. loadOperators runs before the selection listener, so oplist exists when
     * the spinner reports its first selection.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view = inflater.inflate(R.layout.fragment_electricity, container, false);
        coordinatorLayout = view.findViewById(R.id.coordinatorelect);

        accountnumber = view.findViewById(R.id.accountnumber);
        inputLayoutaccountnumber = view.findViewById(R.id.input_layout_accountnumber);
        inputaccountnumber = view.findViewById(R.id.input_accountnumber);
        button = view.findViewById(R.id.button);

        show_drop_field_one = view.findViewById(R.id.show_drop_field_one);
        drop_field_one = view.findViewById(R.id.drop_field_one);

        show_text_field_one = view.findViewById(R.id.show_text_field_one);
        input_layout_field_one = view.findViewById(R.id.input_layout_field_one);
        text_field_one = view.findViewById(R.id.text_field_one);

        show_drop_field_two = view.findViewById(R.id.show_drop_field_two);
        drop_field_two = view.findViewById(R.id.drop_field_two);

        show_text_field_two = view.findViewById(R.id.show_text_field_two);
        input_layout_field_two = view.findViewById(R.id.input_layout_field_two);
        text_field_two = view.findViewById(R.id.text_field_two);

        inputLayoutAmount = view.findViewById(R.id.input_layout_amount);
        inputAmount = view.findViewById(R.id.input_amount);

        operator = view.findViewById(R.id.operator);
        marqueetext = view.findViewById(R.id.marqueetext);
        // The session notice is rendered as HTML; the marquee only scrolls while the TextView is
        // selected, which is why setSelected(true) follows.
        marqueetext.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
        marqueetext.setSelected(true);

        show_text_field_mobile = view.findViewById(R.id.show_text_field_mobile);
        input_layout_field_mobile = view.findViewById(R.id.input_layout_field_mobile);
        text_field_mobile = view.findViewById(R.id.text_field_mobile);
        // The customer mobile row appears only when the session flag is the string "true";
        // validateCustomerNumber and loadagain check the same flag.
        if (session.getShowElectNo().equals("true")) {
            show_text_field_mobile.setVisibility(View.VISIBLE);
        }

        t = view.findViewById(R.id.txt);
        ec = view.findViewById(R.id.ec);
        lp = view.findViewById(R.id.pay);
        bill_no = view.findViewById(R.id.ca_text);
        cust_name = view.findViewById(R.id.bill_cust_name);
        bill_number = view.findViewById(R.id.bill_number);
        amt = view.findViewById(R.id.b_amt);
        billdate = view.findViewById(R.id.billdate);
        billperiod = view.findViewById(R.id.billperiod);
        b = view.findViewById(R.id.b_status);
        du = view.findViewById(R.id.b_due);
        max = view.findViewById(R.id.b_max);

        p = view.findViewById(R.id.ac_pay);
        pp = view.findViewById(R.id.ac_part_ment);

        // Fills oplist and sets the adapter; the selection handler below indexes oplist by spinner
        // position, so the two must stay built from the same list.
        loadOperators();

        operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Reads the display text of the chosen row, then turns it into a provider code
                    // through the Common helper.
                    selectoperator = oplist.get(position).getText();
                    if (oplist != null) {
                        opCode = common.opListCode(getActivity(), selectoperator, PROVIDER_TYPE);
                    } else {
                        opCode = common.opCodeMobile(getActivity(), selectoperator);
                    }
                    // Clears every input, hides every optional section and clears all six flags,
                    // so nothing from the previous operator's form survives; loadTo then turns on
                    // only what the new operator needs.
                    inputaccountnumber.setText("");
                    text_field_one.setText("");
                    text_field_two.setText("");
                    drop_field_one.setText("");
                    drop_field_two.setText("");
                    text_field_mobile.setText("");
                    accountnumber.setVisibility(View.GONE);
                    button.setVisibility(View.GONE);
                    ec.setVisibility(View.GONE);
                    lp.setVisibility(View.GONE);
                    t.setVisibility(View.GONE);
                    show_drop_field_one.setVisibility(View.GONE);
                    show_text_field_one.setVisibility(View.GONE);
                    show_drop_field_two.setVisibility(View.GONE);
                    show_text_field_two.setVisibility(View.GONE);
                    showfield1 = false;
                    field1type_down = false;
                    field1type_text = false;
                    showfield2 = false;
                    field2type_down = false;
                    field2type_text = false;

                    // When the lookup gives no code, as expected for the placeholder row, the form
                    // stays fully hidden.
                    if (opCode != null && !opCode.equals("")) {
                        loadTo(opCode);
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

        // All five buttons go to onClick, which switches on the view id.
        view.findViewById(R.id.search).setOnClickListener(this);
        view.findViewById(R.id.search_two).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.view_bill).setOnClickListener(this);
        view.findViewById(R.id.pay_btn).setOnClickListener(this);

        return view;
    }

    /**
     * Full reset after a recharge reply: same clearing as an operator change, then the mobile row
     * is shown again when the session flag allows and the spinner list is rebuilt from
     * Constant.OP. The amount field is cleared by onRecharge just before this call.
     */
    private void loadagain() {
        try {
            inputaccountnumber.setText("");
            text_field_one.setText("");
            text_field_two.setText("");
            drop_field_one.setText("");
            drop_field_two.setText("");
            text_field_mobile.setText("");
            accountnumber.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            ec.setVisibility(View.GONE);
            lp.setVisibility(View.GONE);
            t.setVisibility(View.GONE);
            show_drop_field_one.setVisibility(View.GONE);
            show_text_field_one.setVisibility(View.GONE);
            show_drop_field_two.setVisibility(View.GONE);
            show_text_field_two.setVisibility(View.GONE);
            showfield1 = false;
            field1type_down = false;
            field1type_text = false;
            showfield2 = false;
            field2type_down = false;
            field2type_text = false;
            if (session.getShowElectNo().equals("true")) {
                show_text_field_mobile.setVisibility(View.VISIBLE);
            }
            loadOperators();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " SELITEMLIS");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Each case has its own try/catch, so a failure in one button only prints a trace,
            // while the outer catch also logs to Crashlytics.
            switch (view.getId()) {
                case R.id.search:
                    try {
                        // The picker opens only when Constant.ONE has entries; otherwise the tap
                        // does nothing and shows no message.
                        if (Constant.ONE != null && Constant.ONE.size() > 0) {
                            createCustomDialog(getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.search_two:
                    try {
                        // Same rule for the second picker, using Constant.TWO.
                        if (Constant.TWO != null && Constant.TWO.size() > 0) {
                            createCustomDialogTwo(getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.cancel:
                    // Clears account, amount and mobile and rebuilds the spinner list; the extra
                    // fields, their values and the six flags are left as they are.
                    inputaccountnumber.setText("");
                    inputAmount.setText("");
                    text_field_mobile.setText("");
                    loadOperators();
                    break;
                case R.id.view_bill:
                    try {
                        // The flags give nine layouts (both fields, field one only, field two
                        // only, or none, each field a dropdown or a text box). Validators are
                        // chained with &&, so they run left to right and stop at the first
                        // failure, and only that error shows. A dropdown field sends its stored
                        // value, a text field its trimmed text, and an absent field "". Example:
                        // field one as dropdown and no field two gives getViewBill(account,
                        // opCode, dropone, ""). If a shown field has neither type flag, no branch
                        // matches and nothing is sent.
                        if (showfield1 && showfield2) {
                            if (field1type_down && field2type_down) {
                                if (validateOP() && validatedropOne() && validatedropTwo() && validateNumber()) {
                                    getViewBill(inputaccountnumber.getText().toString().trim(), opCode, dropone, droptwo);
                                }
                            } else if (field1type_down && field2type_text) {
                                if (validateOP() && validatedropOne() && validateTextTwo() && validateNumber()) {
                                    getViewBill(inputaccountnumber.getText().toString().trim(), opCode, dropone, text_field_two.getText().toString().trim());
                                }
                            } else if (field1type_text && field2type_down) {
                                if (validateOP() && validateTextOne() && validatedropTwo() && validateNumber()) {
                                    getViewBill(inputaccountnumber.getText().toString().trim(), opCode, text_field_one.getText().toString().trim(), droptwo);
                                }
                            } else if (field1type_text && field2type_text) {
                                if (validateOP() && validateTextOne() && validateTextTwo() && validateNumber()) {
                                    getViewBill(inputaccountnumber.getText().toString().trim(), opCode, text_field_one.getText().toString().trim(), text_field_two.getText().toString().trim());
                                }
                            }
                        } else if (showfield1) {
                            if (field1type_down) {
                                if (validateOP() && validatedropOne() && validateNumber()) {
                                    getViewBill(inputaccountnumber.getText().toString().trim(), opCode, dropone, "");
                                }
                            } else if (field1type_text) {
                                if (validateOP() && validateTextOne() && validateNumber()) {
                                    getViewBill(inputaccountnumber.getText().toString().trim(), opCode, text_field_one.getText().toString().trim(), "");
                                }
                            }
                        } else if (showfield2) {
                            if (field2type_down) {
                                if (validateOP() && validatedropTwo() && validateNumber()) {
                                    getViewBill(inputaccountnumber.getText().toString().trim(), opCode, "", droptwo);
                                }

                            } else if (field2type_text) {
                                if (validateOP() && validateTextTwo() && validateNumber()) {
                                    getViewBill(inputaccountnumber.getText().toString().trim(), opCode, "", text_field_two.getText().toString().trim());
                                }
                            }
                        } else {
                            if (validateOP() && validateNumber()) {
                                getViewBill(inputaccountnumber.getText().toString().trim(), opCode, "", "");
                            }
                        }
                        // The keyboard is hidden after every tap on this button, whether or not a
                        // request went out, which also undoes the visible-keyboard mode a failed
                        // validator may have set.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputaccountnumber.getWindowToken(), 0);
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.pay_btn:
                    // The account number and the customer mobile are sent together, separated by "|"
                    try {
                        // Same nine layouts and value choices as view_bill, plus the customer
                        // number and amount checks. Example: account "12345" and mobile
                        // "9876543210" send MN "12345|9876543210"; when the mobile row is off,
                        // validateCustomerNumber empties the field first, so MN becomes "12345|".
                        if (showfield1 && showfield2) {
                            if (field1type_down && field2type_down) {
                                if (validateOP() && validatedropOne() && validatedropTwo() && validateNumber() && validateCustomerNumber() && validateAmount()) {
                                    onRechargeCall(inputaccountnumber.getText().toString().trim() + "|" + text_field_mobile.getText().toString().trim(), inputAmount.getText().toString().trim(), opCode, dropone, droptwo);
                                }
                            } else if (field1type_down && field2type_text) {
                                if (validateOP() && validatedropOne() && validateTextTwo() && validateNumber() && validateCustomerNumber() && validateAmount()) {
                                    onRechargeCall(inputaccountnumber.getText().toString().trim() + "|" + text_field_mobile.getText().toString().trim(), inputAmount.getText().toString().trim(), opCode, dropone, text_field_two.getText().toString().trim());
                                }
                            } else if (field1type_text && field2type_down) {
                                if (validateOP() && validateTextOne() && validatedropTwo() && validateNumber() && validateCustomerNumber() && validateAmount()) {
                                    onRechargeCall(inputaccountnumber.getText().toString().trim() + "|" + text_field_mobile.getText().toString().trim(), inputAmount.getText().toString().trim(), opCode, text_field_one.getText().toString().trim(), droptwo);
                                }
                            } else if (field1type_text && field2type_text) {
                                if (validateOP() && validateTextOne() && validateTextTwo() && validateNumber() && validateCustomerNumber() && validateAmount()) {
                                    onRechargeCall(inputaccountnumber.getText().toString().trim() + "|" + text_field_mobile.getText().toString().trim(), inputAmount.getText().toString().trim(), opCode, text_field_one.getText().toString().trim(), text_field_two.getText().toString().trim());
                                }
                            }
                        } else if (showfield1) {
                            if (field1type_down) {
                                if (validateOP() && validatedropOne() && validateNumber() && validateCustomerNumber() && validateAmount()) {
                                    onRechargeCall(inputaccountnumber.getText().toString().trim() + "|" + text_field_mobile.getText().toString().trim(), inputAmount.getText().toString().trim(), opCode, dropone, "");
                                }
                            } else if (field1type_text) {
                                if (validateOP() && validateTextOne() && validateNumber() && validateCustomerNumber() && validateAmount()) {
                                    onRechargeCall(inputaccountnumber.getText().toString().trim() + "|" + text_field_mobile.getText().toString().trim(), inputAmount.getText().toString().trim(), opCode, text_field_one.getText().toString().trim(), "");
                                }
                            }
                        } else if (showfield2) {
                            if (field2type_down) {
                                if (validateOP() && validatedropTwo() && validateNumber() && validateCustomerNumber() && validateAmount()) {
                                    onRechargeCall(inputaccountnumber.getText().toString().trim() + "|" + text_field_mobile.getText().toString().trim(), inputAmount.getText().toString().trim(), opCode, "", droptwo);
                                }
                            } else if (field2type_text) {
                                if (validateOP() && validateTextTwo() && validateNumber() && validateCustomerNumber() && validateAmount()) {
                                    onRechargeCall(inputaccountnumber.getText().toString().trim() + "|" + text_field_mobile.getText().toString().trim(), inputAmount.getText().toString().trim(), opCode, "", text_field_two.getText().toString().trim());
                                }
                            }
                        } else {
                            if (validateOP() && validateNumber() && validateCustomerNumber() && validateAmount()) {
                                onRechargeCall(inputaccountnumber.getText().toString().trim() + "|" + text_field_mobile.getText().toString().trim(), inputAmount.getText().toString().trim(), opCode, "", "");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " ONCK");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Requires a non-blank account number; on failure it sets the layout error and focuses the
     * field, on success it clears the error, so a fixed field loses its old message on the next
     * tap. Any exception counts as invalid.
     */
    private boolean validateNumber() {
        try {
            if (inputaccountnumber.getText().toString().trim().length() < 1) {
                inputLayoutaccountnumber.setError(getString(R.string.please));
                requestFocus(inputaccountnumber);
                return false;
            } else {
                inputLayoutaccountnumber.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VNO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * With the session flag "true", the trimmed mobile text needs at least 10 characters: empty
     * gives one message, 1 to 9 characters another. Example: "98765" (5) fails with the second
     * message, "9876543210" (10) passes. Only length is checked, not digits. With the flag off,
     * the field is emptied and the check passes.
     */
    private boolean validateCustomerNumber() {
        try {
            if (session.getShowElectNo().equals("true")) {
                if (text_field_mobile.getText().toString().trim().length() < 1) {
                    input_layout_field_mobile.setError(getString(R.string.err_msg_cust_number));
                    requestFocus(text_field_mobile);
                    return false;
                } else if (text_field_mobile.getText().toString().trim().length() <= 9) {
                    input_layout_field_mobile.setError(getString(R.string.err_msg_cust_numberp));
                    requestFocus(text_field_mobile);
                    return false;
                } else {
                    input_layout_field_mobile.setErrorEnabled(false);
                }
                return true;
            } else {
                text_field_mobile.setText("");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VN");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Only checks that the amount is not blank; it is sent as typed, without parsing or range
     * checks.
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

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VA");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Compares against the same literal as the placeholder row, so leaving the spinner on it shows
     * a warning dialog. If selectoperator is still null, equals throws, the catch logs it and
     * false is returned.
     */
    private boolean validateOP() {
        try {
            if (selectoperator.equals("--Select Operator--")) {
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
            return false;
        }
    }

    /**
     * Checks the visible name in drop_field_one, which only the picker's tap handler fills; the
     * warning text is the operator's field label that loadTo stored.
     */
    private boolean validatedropOne() {
        try {
            if (drop_field_one.getText().toString().trim().length() < 1) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getActivity().getResources().getString(R.string.oops))
                        .setContentText(select_drop_one)
                        .show();
                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Requires non-blank text in the first text box, with the same error, focus and clear
     * behaviour as validateNumber.
     */
    private boolean validateTextOne() {
        try {
            if (text_field_one.getText().toString().trim().length() < 1) {
                input_layout_field_one.setError(getString(R.string.please));
                requestFocus(text_field_one);
                return false;
            } else {
                input_layout_field_one.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VTO");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Same check as validatedropOne for the second dropdown, warning with the second field's
     * label.
     */
    private boolean validatedropTwo() {
        try {
            if (drop_field_two.getText().toString().trim().length() < 1) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getActivity().getResources().getString(R.string.oops))
                        .setContentText(select_drop_two)
                        .show();
                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDT");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Same check as validateTextOne for the second text box.
     */
    private boolean validateTextTwo() {
        try {
            if (text_field_two.getText().toString().trim().length() < 1) {
                input_layout_field_two.setError(getString(R.string.please));
                requestFocus(text_field_two);
                return false;
            } else {
                input_layout_field_two.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VDT");
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Switches the window to always show the keyboard only when the view actually took focus, so
     * the user can fix the flagged field straight away.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Checks connectivity first; when offline it shows a warning and neither the progress dialog
     * nor a request is started. Otherwise it shows the dialog and sends the token, account,
     * operator code, both field values and the JSON format flag, and the reply comes back through
     * requestListener to onStatus.
     */
    private void getViewBill(String str_telno, String opid, String f1, String f2) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage("Please wait...");
                showDialog();
                Map<String, String> parms = new HashMap<>();
                parms.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                parms.put(AppConfig.MN, str_telno);
                parms.put(AppConfig.OP, opid);
                parms.put(AppConfig.FIELD1, f1);
                parms.put(AppConfig.FIELD2, f2);
                parms.put(AppConfig.FORMAT, AppConfig.JSON);
                ViewBillRequest.getInstance(getActivity()).serverRequest(requestListener, AppConfig.Bill, parms);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " GETALOP");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Hides the progress dialog before anything else, so every outcome dismisses it. Type "BILL"
     * with msg "true" fills the card from the first entry of Constant.BILL when it has one;
     * "false" shows that entry's status message; any other msg shows a generic retry message. Type
     * "ERROR" shows msg itself, and any other type a server message.
     */
    @Override
    public void onStatus(String type, String msg) {
        try {
            //hide the progress dialog
            hideDialog();
            if (type.equals("BILL")) {
                try {
                    if (msg.equals("true")) {
                        if (Constant.BILL != null && Constant.BILL.size() > 0) {

                            // The card, pay section and container are shown only on this path;
                            // each operator change hides them again.
                            ec.setVisibility(View.VISIBLE);
                            lp.setVisibility(View.VISIBLE);
                            t.setVisibility(View.VISIBLE);
                            // Each text field falls back to "N/A" when the value is null or empty,
                            // so values from an earlier bill never remain.
                            if (Constant.BILL.get(0).getCustomername() != null && Constant.BILL.get(0).getCustomername().length() > 0) {
                                cust_name.setText(Constant.BILL.get(0).getCustomername());
                            } else {
                                cust_name.setText("N/A");
                            }
                            if (Constant.BILL.get(0).getBillnumber() != null && Constant.BILL.get(0).getBillnumber().length() > 0) {
                                bill_number.setText("Bill Number : " + Constant.BILL.get(0).getBillnumber());
                            } else {
                                bill_number.setText("Bill Number : N/A");
                            }
                            // The bill amount is also copied into the amount input, so tapping pay
                            // sends it unchanged; with no amount the input is cleared.
                            if (Constant.BILL.get(0).getBillAmount() != null && Constant.BILL.get(0).getBillAmount().length() > 0) {
                                amt.setText("₹ " + Constant.BILL.get(0).getBillAmount());
                                inputAmount.setText(Constant.BILL.get(0).getBillAmount());
                            } else {
                                amt.setText("N/A");
                                inputAmount.setText("");
                            }
                            if (Constant.BILL.get(0).getBilldate() != null && Constant.BILL.get(0).getBilldate().length() > 0) {
                                billdate.setText("Bill Date : " + Constant.BILL.get(0).getBilldate());
                            } else {
                                billdate.setText("Bill Date : N/A");
                            }
                            if (Constant.BILL.get(0).getBillperiod() != null && Constant.BILL.get(0).getBillperiod().length() > 0) {
                                billperiod.setText("Bill Period : " + Constant.BILL.get(0).getBillperiod());
                            } else {
                                billperiod.setText("Bill Period : N/A");
                            }

                            // The status view is always hidden on this screen.
                            b.setVisibility(View.GONE);

                            // The due date row is hidden for null, empty or the literal "NA"; for
                            // example "NA" hides it, while a real date shows "Bill Due Date : "
                            // followed by it.
                            if (Constant.BILL.get(0).getDueDate() == null || Constant.BILL.get(0).getDueDate().equals("NA") || Constant.BILL.get(0).getDueDate().length() <= 0) {
                                du.setText("");
                                du.setVisibility(View.GONE);
                            } else {
                                du.setText("Bill Due Date : " + Constant.BILL.get(0).getDueDate());
                                du.setVisibility(View.VISIBLE);

                            }
                            // The max amount row is hidden for null or empty values and otherwise
                            // shows the value with its label.
                            if (Constant.BILL.get(0).getMaxBillAmount() == null || Constant.BILL.get(0).getMaxBillAmount().length() <= 0) {
                                max.setText("");
                                max.setVisibility(View.GONE);
                            } else {
                                max.setText("Max Bill Amt : " + Constant.BILL.get(0).getMaxBillAmount());
                                max.setVisibility(View.VISIBLE);
                            }

                            // Both part-payment views stay hidden whatever the reply holds.
                            p.setVisibility(View.GONE);
                            pp.setVisibility(View.GONE);
                        }
                    } else if (msg.equals("false")) {
                        // Reads the message from the first bill entry; if the list is empty,
                        // get(0) throws and the catch below shows the generic retry message.
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.oops))
                                .setContentText(Constant.BILL.get(0).getStatusMessage())
                                .show();
                    } else {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.oops))
                                .setContentText(getString(R.string.something_try))
                                .show();
                    }
                } catch (Exception e) {
                    // Any failure while reading the reply still gives the user a message as well
                    // as a Crashlytics record.
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(getString(R.string.something_try))
                            .show();
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG + " BILL ST");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (type.equals("ERROR")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg)
                        .show();
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " ONST");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Works like getViewBill but adds the amount, posts to the recharge URL and passes
     * rechargeListener, so the reply arrives in onRecharge; Mno already holds the account and
     * mobile joined by "|".
     */
    private void onRechargeCall(String Mno, String amt, String providerid, String field1, String field2) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage("Please wait...");
                showDialog();
                Map<String, String> parms = new HashMap<>();
                parms.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                parms.put(AppConfig.MN, Mno);
                parms.put(AppConfig.OP, providerid);
                parms.put(AppConfig.AMT, amt);
                parms.put(AppConfig.FIELD1, field1);
                parms.put(AppConfig.FIELD2, field2);
                parms.put(AppConfig.FORMAT, AppConfig.JSON);
                RechargeRequest.getInstance(getActivity()).serverRequest(rechargeListener, AppConfig.RECHARGE_URL, parms);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " ONRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Hides the progress dialog first. Type "RECHARGE" with a bean: SUCCESS and PENDING get a
     * success dialog, FAILED an error dialog, and all three store the returned balance in the
     * session; any other status gets an error dialog without a balance update. Type "RECHARGE"
     * with a null bean is not "ERROR" either, so it reaches the final server message.
     */
    @Override
    public void onRecharge(String type, String msg, RechargeBean rechargeBean) {
        try {
            //hide the progress dialog
            hideDialog();
            if (type.equals("RECHARGE") && rechargeBean != null) {
                if (rechargeBean.getStatus().equals("SUCCESS")) {
                    session.setBalance(rechargeBean.getBalance());
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(rechargeBean.getStatus())
                            .setContentText(rechargeBean.getRemark())
                            .show();
                } else if (rechargeBean.getStatus().equals("PENDING")) {
                    session.setBalance(rechargeBean.getBalance());
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(rechargeBean.getStatus())
                            .setContentText(rechargeBean.getRemark())
                            .show();
                } else if (rechargeBean.getStatus().equals("FAILED")) {
                    session.setBalance(rechargeBean.getBalance());
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(rechargeBean.getStatus())
                            .setContentText(rechargeBean.getRemark())
                            .show();
                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(rechargeBean.getStatus())
                            .setContentText(rechargeBean.getRemark())
                            .show();
                }
                // After any bean-carrying reply, whatever its status, the inputs are cleared and
                // loadagain rebuilds the form from scratch.
                inputaccountnumber.setText("");
                inputAmount.setText("");
                text_field_mobile.setText("");
                loadagain();
            } else if (type.equals("ERROR")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg)
                        .show();
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " ONR");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Guards against showing a dialog that is already visible.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Guards against dismissing a dialog that is not showing, since both callbacks call this.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Builds the spinner list with the placeholder at index 0, followed by each Constant.OP entry
     * whose provider type is "Electricity" and whose enabled flag is "true", in list order. y
     * tracks the next free slot, so add(y, ...) appends. Example: [Elec A on, Gas B on, Elec C
     * off, Elec D on] gives [placeholder, A, D].
     */
    private void loadOperators() {
        try {
            if (Constant.OP != null && Constant.OP.size() > 0) {
                oplist = new ArrayList<>();
                oplist.add(0, new ItemData(respoperator, ""));
                for (int x = 0, y = 1; x < Constant.OP.size(); x++) {
                    if (Constant.OP.get(x).getProvidertype().equals("Electricity") && Constant.OP.get(x).getIsenabled().equals("true")) {
                        oplist.add(y, new ItemData(Constant.OP.get(x).getProvidername(), Constant.OP.get(x).getProvidericon()));
                        y++;
                    }
                }
                SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.id.txt, oplist);
                operator.setAdapter(adapter);
            } else {
                oplist = new ArrayList<>();
                oplist.add(0, new ItemData(respoperator, ""));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Scans all of Constant.OP for entries whose provider code equals opCode and applies each
     * one's field settings. Flags are only ever set to true here, so the caller must clear them
     * first. A field type other than "dropdown" or "textbox" sets showfieldN with no type flag,
     * which onClick then treats as no matching layout.
     */
    private void loadTo(String opCode) {
        try {
            if (!opCode.equals("")) {
                if (Constant.OP != null && Constant.OP.size() > 0) {
                    for (int x = 0; x < Constant.OP.size(); x++) {
                        if (Constant.OP.get(x).getProvidercode().equals(opCode)) {
                            if (Constant.OP.get(x).getShowfield1().equals("true")) {
                                showfield1 = true;
                                if (Constant.OP.get(x).getField1type().equals("dropdown")) {
                                    field1type_down = true;
                                    show_drop_field_one.setVisibility(View.VISIBLE);
                                    select_drop_one = Constant.OP.get(x).getField1label();
                                    drop_field_one.setHint(select_drop_one);
                                    // Field one as a dropdown only prepares the name list; its
                                    // picker opens later from the search button. getBillingArray
                                    // filters by the field opCode, which onItemSelected has just
                                    // set to the same code.
                                    getBillingArray();
                                } else if (Constant.OP.get(x).getField1type().equals("textbox")) {
                                    field1type_text = true;
                                    show_text_field_one.setVisibility(View.VISIBLE);
                                    input_layout_field_one.setHint(Constant.OP.get(x).getField1label());
                                }
                            }
                            if (Constant.OP.get(x).getShowfield2().equals("true")) {
                                showfield2 = true;
                                if (Constant.OP.get(x).getField2type().equals("dropdown")) {
                                    field2type_down = true;
                                    show_drop_field_two.setVisibility(View.VISIBLE);
                                    select_drop_two = Constant.OP.get(x).getField2label();
                                    drop_field_two.setHint(select_drop_two);
                                    // Field two as a dropdown opens its picker at once, unlike
                                    // field one.
                                    createCustomDialogTwo(getActivity());
                                } else if (Constant.OP.get(x).getField2type().equals("textbox")) {
                                    field2type_text = true;
                                    show_text_field_two.setVisibility(View.VISIBLE);
                                    input_layout_field_two.setHint(Constant.OP.get(x).getField2label());
                                }
                            }
                            // The account row and the buttons appear only for a matched operator,
                            // and the account hint becomes that operator's label.
                            accountnumber.setVisibility(View.VISIBLE);
                            inputLayoutaccountnumber.setHint(Constant.OP.get(x).getMnlabel());
                            select_mnlable = Constant.OP.get(x).getMnlabel();
                            button.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " LOPT");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Collects, in order, the names of Constant.ONE entries whose id equals the current opCode. A
     * new list is assigned on each call, so a list held by an earlier adapter is not changed.
     */
    private void getBillingArray() {
        _one = new ArrayList<>();
        if (Constant.ONE != null && Constant.ONE.size() > 0) {
            for (int x = 0, y = 0; x < Constant.ONE.size(); x++) {
                if (Constant.ONE.get(x).getId().equals(opCode)) {
                    _one.add(y, Constant.ONE.get(x).getName());
                    y++;
                }
            }
        }
    }

    /**
     * Builds the picker for field one: inflates the layout, fills the name list, and wires a
     * search filter and a tap handler that share _one. Each keystroke rebuilds the full list,
     * keeps names containing the query ignoring case, and sets a fresh adapter. Example: names
     * [North Zone, South Zone, East] and query "zone" give [North Zone, South Zone]; tapping row 1
     * picks "South Zone". An empty query restores the full list.
     */
    public void createCustomDialog(Context ctx) {
        try {
            //Inflate the dialog with custom view
            View mDialogView = View.inflate(ctx, R.layout.abc_unit, null);
            getBillingArray();
            ifsc_select = mDialogView.findViewById(R.id.ifsc_select);
            lv = mDialogView.findViewById(R.id.banklist);
            stringArrayAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1, _one);
            SEARCH_FIELD = mDialogView
                    .findViewById(R.id.search_field);
            SEARCH_FIELD.setHint(select_drop_one);

            SEARCH_FIELD.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence sq, int start, int before,
                                          int count) {
                    if (sq.length() == 0) {
                        getBillingArray();
                        lv.setAdapter(new ArrayAdapter<>(getActivity(),
                                android.R.layout.simple_list_item_1, _one));
                    } else {
                        getBillingArray();
                        ArrayList<String> temp = new ArrayList<String>(
                                _one.size());
                        for (int w = 0; w < _one.size(); w++) {
                            String sort = _one.get(w);
                            if (sort.toLowerCase().contains(sq.toString().toLowerCase())) {
                                temp.add(sort);
                            }
                        }
                        // The unfiltered list is emptied and replaced by the filtered one, so _one
                        // holds exactly the rows on screen, which the tap handler relies on when
                        // it reads _one.get(pos).
                        _one.clear();
                        _one = temp;
                        lv.setAdapter(new ArrayAdapter<>(getActivity(),
                                android.R.layout.simple_list_item_1, _one));
                    }
                    stringArrayAdapter.notifyDataSetChanged();
                }
            });

            lv.setAdapter(stringArrayAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                        long arg3) {
                    // The tapped name is mapped back to this operator's entry of that name in
                    // Constant.ONE; the first match wins.
                    if (Constant.ONE != null && Constant.ONE.size() > 0) {
                        for (int z = 0; z < Constant.ONE.size(); z++) {
                            if (Constant.ONE.get(z).getId().equals(opCode) && Constant.ONE.get(z).getName()
                                    .equals(_one.get(pos))) {
                                // The name goes into the visible field, which validatedropOne
                                // checks, while the matching value goes into dropone, which the
                                // requests send.
                                drop_field_one.setText(Constant.ONE.get(z).getName());
                                dropone = Constant.ONE.get(z).getValue();
                                ifsc_select.setText(Constant.ONE.get(z).getValue());
                                return;
                            }
                        }
                    }

                }
            });

            //AlertDialogBuilder
            builder = new AlertDialog.Builder(getActivity())
                    .setView(mDialogView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        // Both buttons only close the dialog; the choice has already been applied
                        // on tap, so Cancel does not undo it.
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
            // Show AlertDialog box
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Same as getBillingArray, but over Constant.TWO and into _two.
     */
    private void getBillingArrayTwo() {
        _two = new ArrayList<>();
        if (Constant.TWO != null && Constant.TWO.size() > 0) {
            for (int x = 0, y = 0; x < Constant.TWO.size(); x++) {
                if (Constant.TWO.get(x).getId().equals(opCode)) {
                    _two.add(y, Constant.TWO.get(x).getName());
                    y++;
                }
            }
        }
    }

    /**
     * Picker for field two, built and filtered the same way as createCustomDialog but over _two
     * and Constant.TWO; it is opened both from search_two and directly by loadTo, and its tap
     * handler stores the value in droptwo.
     */
    public void createCustomDialogTwo(Context ctx) {
        try {
            //Inflate the dialog with custom view
            View mDialogView = View.inflate(ctx, R.layout.abc_unit, null);
            getBillingArrayTwo();
            ifsc_select = mDialogView.findViewById(R.id.ifsc_select);
            lv = mDialogView.findViewById(R.id.banklist);
            stringArrayAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1, _two);
            SEARCH_FIELD = mDialogView
                    .findViewById(R.id.search_field);
            SEARCH_FIELD.setHint(select_drop_two);

            SEARCH_FIELD.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence sq, int start, int before,
                                          int count) {
                    if (sq.length() == 0) {
                        getBillingArrayTwo();
                        lv.setAdapter(new ArrayAdapter<>(getActivity(),
                                android.R.layout.simple_list_item_1, _two));
                    } else {
                        getBillingArrayTwo();
                        ArrayList<String> temp = new ArrayList<String>(
                                _two.size());
                        for (int w = 0; w < _two.size(); w++) {
                            String sort = _two.get(w);
                            if (sort.toLowerCase().contains(sq.toString().toLowerCase())) {
                                temp.add(sort);
                            }
                        }
                        _two.clear();
                        _two = temp;
                        lv.setAdapter(new ArrayAdapter<>(getActivity(),
                                android.R.layout.simple_list_item_1, _two));
                    }
                    stringArrayAdapter.notifyDataSetChanged();
                }
            });

            lv.setAdapter(stringArrayAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                        long arg3) {
                    // Maps the tapped name back to this operator's entry of that name in
                    // Constant.TWO; the first match wins.
                    if (Constant.TWO != null && Constant.TWO.size() > 0) {
                        for (int z = 0; z < Constant.TWO.size(); z++) {
                            if (Constant.TWO.get(z).getId().equals(opCode) && Constant.TWO.get(z).getName()
                                    .equals(_two.get(pos))) {
                                // The name shown here is what validatedropTwo checks; droptwo
                                // keeps the value that the requests send.
                                drop_field_two.setText(Constant.TWO.get(z).getName());
                                droptwo = Constant.TWO.get(z).getValue();
                                ifsc_select.setText(Constant.TWO.get(z).getValue());
                                return;
                            }
                        }
                    }

                }
            });

            //AlertDialogBuilder
            builder = new AlertDialog.Builder(ctx)
                    .setView(mDialogView)
                    .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                        // As in the first picker, both buttons only close the dialog, and the
                        // choice made on tap stays in place.
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
            // Show AlertDialog box
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Only delegates to the superclass; no listener is taken from the context, since the fragment
     * itself is used as both listeners.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
