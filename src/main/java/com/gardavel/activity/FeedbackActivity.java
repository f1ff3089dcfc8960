/*
 * Lets a signed-in user send a feedback message of a chosen kind, then reports the server's answer
 * in a dialog. onCreate wires the views and routes the submit button to onClick, which checks the
 * text and calls sendFeedback. sendFeedback builds the form and hands it to FeedbackRequest with
 * this activity as the listener, and the reply comes back through onStatus. The progress dialog is
 * opened before the request and closed first thing in onStatus, so the two must stay paired.
 */
package com.gardavel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.requestmanager.FeedbackRequest;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Share your feedback: a type from R.array.feedback and a text, posted to /feedback. */
public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = "FeedbackActivity";
    public Context CONTEXT;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public Spinner feedbackType;
    public TextInputLayout inputLayoutText;
    public EditText inputText;
    /**
     * Set not cancelable in onCreate, so Back cannot close it while a request is in flight; only
     * onStatus dismisses it.
     */
    public ProgressDialog pDialog;
    public SessionManager session;
    /**
     * Holds this activity; it is passed to FeedbackRequest so that the result calls onStatus here.
     */
    public RequestListener requestListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        CONTEXT = FeedbackActivity.this;
        requestListener = this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.MORE_SHARE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        feedbackType = findViewById(R.id.feedback);
        inputLayoutText = findViewById(R.id.input_layout_text);
        inputText = findViewById(R.id.input_text);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // A trimmed length below 1 means the text is empty or only spaces; such input sets the
            // error on the layout, moves focus to the field and sends nothing.
            if (inputText.getText().toString().trim().length() < 1) {
                inputLayoutText.setError(getString(R.string.err_msg_text));
                inputText.requestFocus();
            } else {
                // Clears an error left by an earlier empty attempt before sending.
                inputLayoutText.setErrorEnabled(false);
                sendFeedback();
            }
        }
    }

    private void sendFeedback() {
        try {
            // With no network the request is skipped and a warning is shown instead, so the
            // progress dialog is never opened in that case.
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                // The isShowing check avoids calling show on a dialog that is already on screen.
                if (!pDialog.isShowing())
                    pDialog.show();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                // The spinner's selected text is sent as is as the type, and the message is
                // trimmed the same way onClick checked it.
                params.put(AppConfig.TYPE, feedbackType.getSelectedItem().toString());
                params.put(AppConfig.MESSAGE, inputText.getText().toString().trim());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                FeedbackRequest.getInstance(getApplicationContext()).serverRequest(requestListener, AppConfig.FEEDBACK_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            // Any exception while building or sending is logged with TAG and recorded to
            // Crashlytics, so the screen stays open.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String status, String message) {
        try {
            // Closed before any branch, so the wait ends whatever the status is.
            if (pDialog.isShowing())
                pDialog.dismiss();
            // On SUCCESS the text is cleared so nothing is left to resend, and confirming the
            // dialog finishes this screen.
            if (status.equals("SUCCESS")) {
                inputText.setText("");
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(message)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                finish();
                            }
                        }).show();
            } else if (status.equals("FAILED")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                // For ERROR the server's message is shown; any other status gets the generic
                // server text from resources.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(status.equals("ERROR") ? message : getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            // A null status makes equals throw above; that lands here and is recorded like the
            // other exceptions.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
