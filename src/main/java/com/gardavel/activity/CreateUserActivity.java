/*
 * Creates a downline user. onCreate builds the role choices from the session: the session's role
 * picks one list of lower roles, and allowed keeps only those the session flags permit, in that
 * list's order. getPackages then asks for the packages, and onStatus fills the package spinner
 * when the PACK answer arrives. Both spinners carry a placeholder at position 0, so spinner
 * position p maps to index p - 1 in roles or Constant.PACKAGES. Submit checks the choices and
 * fields in order and then posts the new user; a CREATE answer clears the text fields but leaves
 * both spinners as they are.
 */
package com.gardavel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.RoleTypeBean;
import com.gardavel.requestmanager.CreateUserRequest;
import com.gardavel.requestmanager.PackagesRequest;
import com.gardavel.utils.Constant;
import com.gardavel.utils.DummyContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Creates a downline user (/createuser) of a role below the session's that it may create, with a package from /packages. */
public class CreateUserActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    public static final String TAG = "CreateUserActivity";
    public Context CONTEXT;
    public Toolbar toolbar;
    public SessionManager session;
    public ProgressDialog pDialog;
    public Spinner role, packages;
    public TextInputLayout inputLayoutFirst, inputLayoutMobile;
    public EditText inputFirst, inputLast, inputMobile, inputEmail, inputOutletname;
    /**
     * Only the allowed roles, in the order they follow the placeholder in the spinner.
     */
    public List<RoleTypeBean> roles = new ArrayList<>();
    /**
     * Placeholder labels put at position 0 of each spinner.
     */
    public String resprole = "--Select User Type--", resppackage = "--Select Package--";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_createuser);
        CONTEXT = this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.add_user));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        role = findViewById(R.id.role);
        packages = findViewById(R.id.packages);
        inputLayoutFirst = findViewById(R.id.input_layout_first);
        inputFirst = findViewById(R.id.input_first);
        inputLast = findViewById(R.id.input_last);
        inputLayoutMobile = findViewById(R.id.input_layout_mobile);
        inputMobile = findViewById(R.id.input_mobile);
        inputEmail = findViewById(R.id.input_email);
        inputOutletname = findViewById(R.id.input_outletname);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        List<RoleTypeBean> below;
        // Each named session role maps to its own list; any other role gets getRoleVendor's list.
        if (session.getUSER_ROLE().equals(AppConfig.ROLE_SDEALER))
            below = DummyContent.getRoleSuper();
        else if (session.getUSER_ROLE().equals(AppConfig.ROLE_MDEALER))
            below = DummyContent.getRoleMaster();
        else if (session.getUSER_ROLE().equals(AppConfig.ROLE_DEALER))
            below = DummyContent.getRoleDistributor();
        else
            below = DummyContent.getRoleVendor();
        List<String> names = new ArrayList<>();
        names.add(resprole);
        for (RoleTypeBean bean : below) {
            // Roles the session may not create are dropped, so the spinner can end up holding only
            // the placeholder, and then submit always stops at the role check.
            if (allowed(bean.getRoleType())) {
                roles.add(bean);
                names.add(bean.getRoleName());
            }
        }
        role.setAdapter(new ArrayAdapter<String>(CONTEXT, android.R.layout.simple_list_item_single_choice, names));
        getPackages();
    }

    /**
     * Only the vendor, dealer and master dealer role types can pass, each by its own session flag,
     * which must equal the exact string true; every other role type is refused.
     */
    private boolean allowed(String roleType) {
        if (roleType.equals(AppConfig.ROLE_VENDOR))
            return session.getPrefAllowCreateVendor().equals("true");
        if (roleType.equals(AppConfig.ROLE_DEALER))
            return session.getPrefAllowCreateDealer().equals("true");
        if (roleType.equals(AppConfig.ROLE_MDEALER))
            return session.getPrefAllowCreateMDealer().equals("true");
        return false;
    }

    /**
     * Called once from onCreate; until the PACK answer arrives the package spinner has no adapter.
     */
    public void getPackages() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage("Please wait Loading.....");
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                PackagesRequest.getInstance(getApplicationContext()).serverRequest(this, AppConfig.PACKAGES_URL, params);
            } else {
                alert(getString(R.string.network_conn));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Only the submit button is bound to this listener, so the view's id is not checked.
     */
    @Override
    public void onClick(View v) {
        try {
            // getSelectedItemPosition is 0 for the placeholder and -1 when the spinner has no
            // items, so both stop here; the package check likewise stops a submit made before the
            // packages have loaded.
            if (role.getSelectedItemPosition() < 1) {
                alert(getString(R.string.select_user_type));
                return;
            }
            if (packages.getSelectedItemPosition() < 1) {
                alert(getString(R.string.select_package));
                return;
            }
            if (inputFirst.getText().toString().trim().length() < 1) {
                inputLayoutFirst.setError(getString(R.string.err_msg_first_name));
                inputFirst.requestFocus();
                return;
            }
            // Each error is cleared as its field passes, so only the first failing field shows an
            // error.
            inputLayoutFirst.setErrorEnabled(false);
            // Exactly 10 characters after trimming are required; whether they are digits is not
            // checked here.
            if (inputMobile.getText().toString().trim().length() != 10) {
                inputLayoutMobile.setError(getString(R.string.err_v_msg_number));
                inputMobile.requestFocus();
                return;
            }
            inputLayoutMobile.setErrorEnabled(false);
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                // Position 2, for example, is the second allowed role, roles.get(1); the package
                // id is looked up the same way in Constant.PACKAGES.
                params.put(AppConfig.ROLE, roles.get(role.getSelectedItemPosition() - 1).getRoleType());
                params.put(AppConfig.PACKAGEID, Constant.PACKAGES.get(packages.getSelectedItemPosition() - 1).getId());
                params.put(AppConfig.FNAME, inputFirst.getText().toString().trim());
                params.put(AppConfig.LNAME, inputLast.getText().toString().trim());
                params.put(AppConfig.MOBILE, inputMobile.getText().toString().trim());
                // Last name, email and outlet name are optional and may be sent empty.
                params.put(AppConfig.EMAIL, inputEmail.getText().toString().trim());
                params.put(AppConfig.OUTLETNAME, inputOutletname.getText().toString().trim());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                CreateUserRequest.getInstance(CONTEXT).serverRequest(this, AppConfig.CREATE_URL, params);
            } else {
                alert(getString(R.string.network_conn));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onStatus(String status, String message) {
        try {
            hideDialog();
            if (status.equals("PACK")) {
                List<String> names = new ArrayList<>();
                names.add(resppackage);
                // Labels follow the order of Constant.PACKAGES, which keeps the position-to-index
                // mapping used at submit.
                for (int i = 0; i < Constant.PACKAGES.size(); i++)
                    names.add(Constant.PACKAGES.get(i).getName());
                packages.setAdapter(new ArrayAdapter<String>(CONTEXT, android.R.layout.simple_list_item_single_choice, names));
            } else if (status.equals("CREATE")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(message)
                        .show();
                // Only the text fields are cleared; role and package stay chosen for the next
                // user.
                inputFirst.setText("");
                inputLast.setText("");
                inputMobile.setText("");
                inputEmail.setText("");
                inputOutletname.setText("");
            } else if (status.equals("FAILED") || status.equals("ERROR")) {
                // FAILED and ERROR show the server's own message; any other status gets the
                // generic server text.
                alert(message);
            } else {
                alert(getString(R.string.server));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void alert(String message) {
        new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.oops))
                .setContentText(message)
                .show();
    }

    /**
     * Guarded, so a second show or a hide of an already hidden dialog does nothing.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
