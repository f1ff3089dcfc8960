/*
 * Requests the R-offer list as soon as its view is built, showing a non-cancellable wait dialog,
 * and fills the recycler from the answer handled in onStatus. The request URL is
 * PlanActivity.planUrl with an empty circle, and a tapped offer goes through PlanAdapter to
 * PlanActivity.select.
 */
package com.gardavel.plan.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.plan.activity.PlanActivity;
import com.gardavel.plan.adapter.PlanAdapter;
import com.gardavel.plan.requestplan.PlanListRequest;

import java.util.HashMap;

import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The R-offers (special offers) the operator has for the entered number, in one list. */
public class PlanROffersFragment extends Fragment implements RequestListener {

    public static final String TAG = PlanROffersFragment.class.getSimpleName();
    public View view;
    public PlanActivity activity;
    public RequestListener requestListener;
    public ProgressDialog pDialog;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate because onCreateView needs activity.planUrl; the cast requires a
        // PlanActivity host.
        activity = (PlanActivity) getActivity();
        requestListener = this;
        pDialog = new ProgressDialog(getActivity());
        // Not cancellable, so the dialog stays until onStatus hides it.
        pDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_planroffers, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        try {
            // Without a connection only a warning is shown; no request starts and the dialog never
            // opens.
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                // Runs each time the view is created, so returning to this fragment fetches the
                // offers again.
                PlanListRequest.getInstance(getActivity()).serverRequest(requestListener, activity.planUrl(""), new HashMap<String, String>());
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
        return view;
    }

    /** "PLANS" carries {records: [offer, ...]}. */
    @Override
    public void onStatus(String status, String message) {
        try {
            // Hidden first, so the dialog closes whatever the status or a later parse failure.
            hideDialog();
            if (status.equals("PLANS")) {
                // A reply without a records array throws here and is logged, leaving the list
                // empty.
                recyclerView.setAdapter(new PlanAdapter(activity, new JSONObject(message).getJSONArray("records"), R.layout.list_plan));
            } else {
                // "FAILED" gets an error dialog; any other status but "PLANS" gets a warning
                // showing message as is.
                new SweetAlertDialog(getActivity(), status.equals("FAILED") ? SweetAlertDialog.ERROR_TYPE : SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void showDialog() {
        // The isShowing guards make repeated show or hide calls harmless.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
