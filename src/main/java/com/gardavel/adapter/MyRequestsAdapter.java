/*
 * Lists the user's own payment requests as list_myreq rows, colours each status and shows the
 * delete control only for PENDING rows. A delete tap opens a confirmation dialog. Confirming calls
 * delete(), which checks the network, shows the shared progress dialog and sends the session token
 * and request id through PaymentRequestDeleteRequest, with this adapter as the listener. The
 * answer arrives in onStatus. It closes the progress dialog and, only for status DEL, shows a
 * success message and calls the DeleteListener so the owner can reload. The adapter never removes
 * the row itself.
 */
package com.gardavel.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.DeleteListener;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.MyRequestBean;
import com.gardavel.requestmanager.PaymentRequestDeleteRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The user's payment requests; a pending one can be deleted (/paymentrequestdelete), then the DeleteListener is told. */
public class MyRequestsAdapter extends RecyclerView.Adapter<MyRequestsAdapter.MyViewHolder> implements RequestListener {

    public static final String TAG = "MyRequestsAdapter";
    public final Context CONTEXT;
    /**
     * Held by reference; the row to delete is looked up in it by adapter position when the user
     * taps.
     */
    public List<MyRequestBean> REQUEST_LIST;
    public DeleteListener deleteListener;
    public SessionManager session;
    /**
     * One dialog serves every delete. It is made non-cancelable so it stays up until onStatus
     * closes it.
     */
    public ProgressDialog pDialog;

    public MyRequestsAdapter(Context context, List<MyRequestBean> requestList, DeleteListener deleteListener) {
        this.CONTEXT = context;
        this.REQUEST_LIST = requestList;
        this.deleteListener = deleteListener;
        // Supplies the API token that is sent with each delete.
        session = new SessionManager(CONTEXT);
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView reqid, amount, mode, bank, remark, status, time;
        public View delete;

        public MyViewHolder(View view) {
            super(view);
            reqid = view.findViewById(R.id.list_reqid);
            amount = view.findViewById(R.id.list_amt);
            mode = view.findViewById(R.id.mode);
            bank = view.findViewById(R.id.bank);
            remark = view.findViewById(R.id.Remark);
            status = view.findViewById(R.id.list_status);
            time = view.findViewById(R.id.list_time);
            delete = view.findViewById(R.id.delete);
            // Each holder is its own listener. The position is read at tap time, so a recycled
            // holder acts on the row it currently shows.
            delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // The id is captured before the dialog opens, so confirming deletes the row that
                // was tapped even if positions change meanwhile. A holder that is no longer bound
                // gives a position of -1, and the resulting exception is recorded by the catch
                // below.
                final String prid = REQUEST_LIST.get(getAdapterPosition()).getId();
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(CONTEXT.getString(R.string.are))
                        .setContentText(CONTEXT.getString(R.string.delete_my))
                        .setCancelText(CONTEXT.getString(R.string.no))
                        .setConfirmText(CONTEXT.getString(R.string.yes))
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The confirmation dialog is closed before the request starts, so
                                // only the progress dialog remains on screen.
                                sDialog.dismissWithAnimation();
                                delete(prid);
                            }
                        })
                        .show();
            } catch (Exception e) {
                // Failures are recorded in Crashlytics and printed; the user sees no message.
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_myreq, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MyRequestBean request = REQUEST_LIST.get(position);
        holder.reqid.setText("#" + request.getId());
        holder.amount.setText(AppConfig.RUPEE_SIGN + request.getAmount());
        holder.mode.setText(request.getPaymentmode());
        holder.bank.setText(request.getBank());
        holder.remark.setText(request.getRemark());
        holder.status.setText(request.getStatus());
        // ACCEPTED is shown green and REJECTED red; every other status, PENDING included, is
        // amber.
        holder.status.setTextColor(request.getStatus().equals("ACCEPTED") ? Color.parseColor("#259b24")
                : request.getStatus().equals("REJECTED") ? Color.RED : Color.parseColor("#FF6F00"));
        // Every "T" becomes a space, so an ISO-style timestamp reads as a date followed by a time.
        holder.time.setText(request.getTimestamp().replace("T", " "));
        // This is set on each bind, because a recycled holder may still carry the visibility of an
        // earlier row.
        holder.delete.setVisibility(request.getStatus().equals("PENDING") ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return REQUEST_LIST.size();
    }

    private void delete(String prid) {
        try {
            // With no connection, nothing is sent and only a warning is shown.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                // Shown before the request is sent; onStatus is the only place that closes it.
                pDialog.show();
                Map<String, String> params = new HashMap<String, String>();
                // The form fields are the session token, the request id as PRID and JSON as the
                // reply format; all keys come from AppConfig.
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.PRID, prid);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                // Passing this as the RequestListener routes the result back to onStatus.
                PaymentRequestDeleteRequest.getInstance(CONTEXT).serverRequest(this, AppConfig.MYPAYMENTREQUEST_LISTDELETE_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(CONTEXT.getString(R.string.oops))
                        .setContentText(CONTEXT.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onStatus(String status, String message) {
        try {
            // Closed first on every outcome, so the non-cancelable dialog cannot stay stuck on
            // screen.
            if (pDialog.isShowing())
                pDialog.dismiss();
            // DEL is the only status treated as a successful delete.
            if (status.equals("DEL")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(CONTEXT.getString(R.string.success))
                        .setContentText(message)
                        .show();
                // The status string is passed as both of the first two arguments.
                deleteListener.onDelete(status, status, message);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(CONTEXT.getString(R.string.oops))
                        .setContentText(status.equals("FAILED") || status.equals("ERROR") ? message : CONTEXT.getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
