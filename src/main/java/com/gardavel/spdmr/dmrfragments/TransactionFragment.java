/*
 * Fetches the current customer's transfer history and shows it in a list. onCreate empties the
 * shared Constant.SPTRANSACTIONS list and sends the request with this fragment as listener.
 * onCreateView binds an adapter to that same shared list. onStatus rebinds the adapter when the
 * server answers "0" and shows a warning dialog for any other code. Because onCreate runs before
 * onCreateView, the answer can arrive before the list view exists, so onStatus checks for it
 * first.
 */
package com.gardavel.spdmr.dmrfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.RequestListener;
import com.gardavel.spdmr.adapter.SPTransactionAdapter;
import com.gardavel.spdmr.sprequestdmr.SPTransactionHistoryRequest;
import com.gardavel.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The customer's transfers, loaded once when the fragment is created. */
public class TransactionFragment extends Fragment implements RequestListener {
    public static final String TAG = TransactionFragment.class.getSimpleName();
    public SessionManager session;
    public RecyclerView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
        // The list is cleared in place before the request goes out, so rows left from an earlier
        // load are not shown while the new load is in flight.
        Constant.SPTRANSACTIONS.clear();
        getTransactions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spalltran, container, false);
        listView = view.findViewById(R.id.recycler_view);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(new SPTransactionAdapter(Constant.SPTRANSACTIONS));
        return view;
    }

    public void getTransactions() {
        try {
            // With no network, nothing is sent and no message is shown, and the list stays empty.
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                // The value is new on each call: "d" followed by the current time in milliseconds,
                // so a clock reading of 1234567 gives "d1234567".
                params.put(AppConfig.SESSION, "d" + System.currentTimeMillis());
                params.put(AppConfig.NUMBER, session.getPrefCustomer());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                SPTransactionHistoryRequest.getInstance(getActivity()).serverRequest(this, AppConfig.GET_TRANS_URL, params);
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
            // The static field is read again instead of reusing the old adapter's list, so the
            // adapter gets whatever list the field holds now. If the view is not made yet,
            // onCreateView binds it later.
            if (status.equals("0")) {
                if (listView != null)
                    listView.setAdapter(new SPTransactionAdapter(Constant.SPTRANSACTIONS));
            } else if (isAdded()) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
