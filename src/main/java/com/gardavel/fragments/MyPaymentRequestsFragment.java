/*
 * Lists the user's own payment requests and reloads them on pull-to-refresh or after a row is
 * deleted. getRequest posts the API token to the payment-request list URL through
 * MyRequestsListRequest, and the reply comes back through onStatus because this fragment is the
 * RequestListener. The adapter always draws the shared Constant.MYREQUESTS list, and onStatus
 * builds a new adapter over it on success. The fragment also registers itself as the global
 * AppConfig.DELETELISTENER, so deletions from a row adapter call onDelete, which starts a fresh
 * fetch.
 */
package com.gardavel.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.adapter.MyRequestsAdapter;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.DeleteListener;
import com.gardavel.listener.RequestListener;
import com.gardavel.requestmanager.MyRequestsListRequest;
import com.gardavel.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class MyPaymentRequestsFragment extends Fragment implements RequestListener, DeleteListener {

    /**
     * Used as the Crashlytics log line before each recorded exception, so the reports show which
     * screen failed.
     */
    public static final String TAG = "MyPaymentRequestsFragment";
    /**
     * Set in onAttach, which runs before onCreate, and then set again from getActivity() in
     * onCreate; the network check and dialogs use it.
     */
    public Activity mActivity = null;
    public RecyclerView listView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SessionManager session;
    /**
     * Kept so onStatus can look up the list view again after the response arrives.
     */
    public View view;
    public RequestListener requestListener;
    public DeleteListener deleteListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        session = new SessionManager(getActivity());
        requestListener = this;
        deleteListener = this;
        // Static registration: whichever instance ran onCreate most recently receives delete
        // callbacks routed through AppConfig.
        AppConfig.DELETELISTENER = this;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view = inflater.inflate(R.layout.fragment_paymentrequest_my, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        listView = (RecyclerView) view.findViewById(R.id.activity_listview);
        // Starts with whatever Constant.MYREQUESTS already holds, so earlier data shows until the
        // network reply replaces the adapter.
        MyRequestsAdapter listViewAdapter = new MyRequestsAdapter(getActivity(), Constant.MYREQUESTS, deleteListener);
        listView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(listViewAdapter);
        try {
            // The first fetch starts as soon as the view exists; the refresh listener then repeats
            // the same call on each swipe.
            getRequest();
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getRequest();
                }
            });
        } catch (Exception e) {
            // The spinner is stopped so an exception during setup does not leave it running.
            swipeRefreshLayout.setRefreshing(false);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDelete(String result, String status, String responce) {
        // Ignores the delete result values and simply reloads the whole list from the server.
        getRequest();
    }

    public void getRequest() {
        try {
            // Without a connection no request is sent; the spinner is stopped here because
            // onStatus will never be called to do it.
            if (CommonsObjects.networkCheck.checkNow(mActivity)) {
                Map<String, String> params = new HashMap<>();
                // The server identifies the user only by the stored API token plus the JSON format
                // flag.
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                // The request class calls back onStatus through requestListener, which is this
                // fragment.
                MyRequestsListRequest.getInstance(mActivity).serverRequest(requestListener, AppConfig.MYPAYMENTREQUEST_LIST_URL, params);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.oops));
                sweetAlertDialog.setContentText(getString(R.string.network_conn));
                sweetAlertDialog.show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onStatus(String status, String message) {
        try {
            // The null check covers a reply that arrives while swipeRefreshLayout is not set.
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
            // "REQ" and "ELSE" do the same thing: a new adapter is bound over Constant.MYREQUESTS,
            // so the list shows that field's current contents.
            if (status.equals("REQ")) {
                listView = (RecyclerView) view.findViewById(R.id.activity_listview);
                MyRequestsAdapter listViewAdapter = new MyRequestsAdapter(getActivity(), Constant.MYREQUESTS, deleteListener);
                listView.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                listView.setLayoutManager(layoutManager);
                listView.setItemAnimator(new DefaultItemAnimator());
                listView.setAdapter(listViewAdapter);
            } else if (status.equals("ERROR")) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.oops));
                // For "ERROR" the server's own message is shown; any status other than the three
                // known ones gets the generic server error text.
                sweetAlertDialog.setContentText(message);
                sweetAlertDialog.show();
            } else if (status.equals("ELSE")) {
                listView = (RecyclerView) view.findViewById(R.id.activity_listview);
                MyRequestsAdapter listViewAdapter = new MyRequestsAdapter(getActivity(), Constant.MYREQUESTS, deleteListener);
                listView.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                listView.setLayoutManager(layoutManager);
                listView.setItemAnimator(new DefaultItemAnimator());
                listView.setAdapter(listViewAdapter);
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.oops));
                sweetAlertDialog.setContentText(getString(R.string.server));
                sweetAlertDialog.show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Keeps mActivity usable from onAttach onward, before onCreate runs.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
