/*
 * Shows server-loaded history rows in a RecyclerView with paging, text search, sharing a row as
 * plain text and raising a complaint on a row. DMR_HISTORY_LIST is what the view shows and counts;
 * arraylist gathers every row loaded so far and is what filter searches; loadlist keeps a copy of
 * the starting rows. Binding the last row calls loadHistory, and the server reply comes back to
 * onStatus, which appends a full page from Constant.DMRHISTORY and rebuilds the shown list. The
 * static flag AppConfig.SHOW_DIALOG gates that paging: a full page sets it and an "ELSE" reply
 * clears it.
 */
package com.gardavel.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.config.CommonsObjects;
import com.gardavel.listener.HistoryListener;
import com.gardavel.listener.RequestListener;
import com.gardavel.model.DMRHistoryBean;
import com.gardavel.requestmanager.ComplaintRequest;
import com.gardavel.requestmanager.DMRHistoryListRequest;
import com.gardavel.utils.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Acts as its own RequestListener, so replies to both history-page and complaint requests arrive
 * in onStatus.
 */
public class DMRHistoryAdapter extends RecyclerView.Adapter<DMRHistoryAdapter.MyViewHolder> implements RequestListener {

    /**
     * Label written to the Crashlytics log before each recorded exception.
     */
    public final static String TAG = DMRHistoryAdapter.class.getSimpleName();
    public SessionManager session;
    public RequestListener _requestListener;
    public HistoryListener _historyListener;
    /**
     * Request values given at construction and passed unchanged to every later loadHistory call,
     * so each page is fetched with the same range and status.
     */
    public String _d1, _d2, _mn, _status;
    /**
     * Non-cancelable progress dialog, shown by loadHistory and onComplaint and dismissed at the
     * start of onStatus.
     */
    public ProgressDialog pDialog;
    public int Size = 0;
    public LayoutInflater LAYOUT_INFLATER;
    /**
     * The very list object the caller passed in, so filter's clear and add calls also change the
     * caller's list.
     */
    public List<DMRHistoryBean> DMR_HISTORY_LIST;
    public List<DMRHistoryBean> arraylist;
    public List<DMRHistoryBean> loadlist;
    public final Context CONTEXT;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    public Toolbar toolbar;
    // The search that filter last applied; onStatus applies it to each later page too.
    public String term = "";

    /**
     * arraylist and loadlist are new lists filled from listItems, so clearing DMR_HISTORY_LIST in
     * filter leaves them intact.
     */
    public DMRHistoryAdapter(Context context, List<DMRHistoryBean> listItems, HistoryListener historyListener, String d1, String d2, String mn, String status) {
        CONTEXT = context;
        DMR_HISTORY_LIST = listItems;
        _historyListener = historyListener;
        // Passed to the request singletons so their replies call back into this adapter's
        // onStatus.
        _requestListener = this;
        _d1 = d1;
        _d2 = d2;
        _mn = mn;
        _status = status;
        session = new SessionManager(context);
        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);
        LAYOUT_INFLATER = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arraylist = new ArrayList<DMRHistoryBean>();
        // The rows that filter searches; onStatus adds each later page to it too.
        arraylist.addAll(DMR_HISTORY_LIST);
        loadlist = new ArrayList<DMRHistoryBean>();
        loadlist.addAll(DMR_HISTORY_LIST);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params while leaving the RecyclerView to attach it itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_history, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Fills one row from DMR_HISTORY_LIST and, on the last row, may start loading the next page;
     * any exception is recorded to Crashlytics rather than thrown out of the bind.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {

            if (DMR_HISTORY_LIST.size() > 0 && DMR_HISTORY_LIST != null) {
                // A negative value shows red with SIGN_DR; zero, more or a non-numeric value shows
                // green with SIGN_CR, e.g. "-10.5" becomes RUPEE_SIGN + "-10.5" + SIGN_DR.
                double deduction;
                try {
                    deduction = Double.parseDouble(DMR_HISTORY_LIST.get(position).getDeduction());
                } catch (NumberFormatException e) {
                    deduction = 0;
                }
                if (deduction < 0) {
                    holder.deduction.setText(AppConfig.RUPEE_SIGN + DMR_HISTORY_LIST.get(position).getDeduction() + AppConfig.SIGN_DR);
                    holder.deduction.setTextColor(Color.parseColor("#FFFF0000"));
                } else {
                    holder.deduction.setText(AppConfig.RUPEE_SIGN + DMR_HISTORY_LIST.get(position).getDeduction() + AppConfig.SIGN_CR);
                    holder.deduction.setTextColor(Color.parseColor("#32C24D"));
                }
                // Balance is shown with the currency sign only, with no credit or debit mark and
                // no colour change.
                holder.amount.setText(AppConfig.RUPEE_SIGN + DMR_HISTORY_LIST.get(position).getBalance());
                holder.trans_status.setText(DMR_HISTORY_LIST.get(position).getStatus());
                holder.summary.setText(DMR_HISTORY_LIST.get(position).getSummary());
                try {
                    // The literal text "null" marks a missing timestamp and is shown as is; a
                    // value the parser rejects goes to the catch below and is also shown raw.
                    if (!DMR_HISTORY_LIST.get(position).getTimestamp().equals("null")) {
                        // Reads a local time with a 'T' separator and no zone; since parse reads
                        // from the start of the text, trailing text such as fractional seconds is
                        // ignored. The output puts day-month-year on one line and a 12-hour time
                        // with its AM/PM marker on the next.
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date date = fmt.parse(DMR_HISTORY_LIST.get(position).getTimestamp());
                        SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MM-yyyy\nhh:mm aa");
                        holder.time.setText(fmtOut.format(date));
                    } else {
                        holder.time.setText(DMR_HISTORY_LIST.get(position).getTimestamp());
                    }
                } catch (Exception e) {
                    holder.time.setText(DMR_HISTORY_LIST.get(position).getTimestamp());
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }

                // SUCCESS and PENDING rows show the refund button labelled with the row's
                // isrefundprocessed text. Any other status keeps the button INVISIBLE, so it still
                // takes up space. The text is set in every branch so a recycled holder never keeps
                // an earlier row's label.
                if (DMR_HISTORY_LIST.get(position).getStatus().equals("SUCCESS")) {
                    holder.request_refund.setText(DMR_HISTORY_LIST.get(position).getIsrefundprocessed());
                    holder.request_refund.setVisibility(View.VISIBLE);
                } else if (DMR_HISTORY_LIST.get(position).getStatus().equals("PENDING")) {
                    holder.request_refund.setText(DMR_HISTORY_LIST.get(position).getIsrefundprocessed());
                    holder.request_refund.setVisibility(View.VISIBLE);
                } else {
                    holder.request_refund.setText(DMR_HISTORY_LIST.get(position).getIsrefundprocessed());
                    holder.request_refund.setVisibility(View.INVISIBLE);
                }

                // Tags record the bound position; the click handler below reads getAdapterPosition
                // instead.
                holder.share.setTag(position);
                holder.request_refund.setTag(position);
            }

            // Reaching the last row loads the next page, from the number of rows held, shown or
            // filtered out
            if (position == getItemCount() - 1) {
                String offset = Integer.toString(arraylist.size());
                // Paging runs only while the shared flag is on and at least 50 rows are shown. For
                // example, a search that leaves 12 rows binds its last row at position 11, but 12
                // < 50, so no request is made.
                if (AppConfig.SHOW_DIALOG) {
                    if (getItemCount() >= 50) {
                        // With 50 rows loaded and none filtered out, binding position 49 asks for
                        // the next ROWS_NO rows starting at offset "50".
                        loadHistory(offset, AppConfig.ROWS_NO, _d1, _d2, _mn, _status);
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return DMR_HISTORY_LIST.size();
    }

    /**
     * Lowercases the term with the default locale and remembers it for later pages, then rebuilds
     * DMR_HISTORY_LIST from arraylist. An empty term restores every loaded row; otherwise a row is
     * kept when its balance, status, deduction or tranid contains the term. The else-if chain adds
     * each row at most once. For example, "fail" keeps a row whose status is "FAILED" because both
     * sides are lowercased.
     */
    public void filter(String charText) {
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            term = charText;
            DMR_HISTORY_LIST.clear();
            if (charText.length() == 0) {
                DMR_HISTORY_LIST.addAll(arraylist);
            } else {
                for (DMRHistoryBean wp : arraylist) {
                    if (wp.getBalance().toLowerCase(Locale.getDefault()).contains(charText)) {
                        DMR_HISTORY_LIST.add(wp);
                    } else if (wp.getStatus().toLowerCase(Locale.getDefault()).contains(charText)) {
                        DMR_HISTORY_LIST.add(wp);
                    } else if (wp.getDeduction().toLowerCase(Locale.getDefault()).contains(charText)) {
                        DMR_HISTORY_LIST.add(wp);
                    } else if (wp.getTranid().toLowerCase(Locale.getDefault()).contains(charText)) {
                        DMR_HISTORY_LIST.add(wp);
                    }
                }
            }
            // The shown list was rebuilt wholesale, so the whole view is refreshed rather than
            // single items.
            notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends one page request only when the network check passes, and shows the progress dialog
     * docked at the bottom while it runs. With no connection it shows a warning and sends nothing,
     * so no reply reaches onStatus.
     */
    public final void loadHistory(String offset, String rows, String d1, String d2, String mn, String status) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage("Please wait loading...");
                pDialog.getWindow().setGravity(Gravity.BOTTOM);
                showDialog();
                String Status;
                // "ALL" is sent as an empty STATUS parameter; any other status is sent as given.
                if (status.equals("ALL")) {
                    Status = "";
                } else {
                    Status = status;
                }
                Map<String, String> params = new HashMap<String, String>();
                // Each request carries the session's API token together with the paging and range
                // values.
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.OFFSET, offset);
                params.put(AppConfig.ROWS, rows);
                params.put(AppConfig.DATE1, d1);
                params.put(AppConfig.DATE2, d2);
                params.put(AppConfig.MN, mn);
                params.put(AppConfig.STATUS, Status);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                // The call only posts the request; rows arrive later through onStatus on
                // _requestListener.
                DMRHistoryListRequest.getInstance(CONTEXT).serverRequest(_requestListener, AppConfig.DMRHISTORY_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(CONTEXT.getString(R.string.oops))
                        .setContentText(CONTEXT.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Posts a complaint for one transaction id, following the same network check, dialog and
     * listener pattern as loadHistory; the reply is handled in onStatus.
     */
    public final void onComplaint(String reqId) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.REQID, reqId);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                ComplaintRequest.getInstance(CONTEXT).serverRequest(_requestListener, AppConfig.COMPLAINT_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(CONTEXT.getString(R.string.oops))
                        .setContentText(CONTEXT.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Hides the progress dialog first for every reply and then branches on the status text.
     * HISTORY may append a page, ELSE stops paging, COMP confirms a complaint, ERROR shows the
     * server's message, and any other value shows a generic server error.
     */
    @Override
    public void onStatus(String status, String suc) {
        try {
            hideDialog();
            if (status.equals("HISTORY")) {
                // A page smaller than HISTORY_SIZE_COMPARE is not appended and leaves SHOW_DIALOG
                // unchanged. A full page is appended and turns paging on; the shown rows are those
                // that match the current search.
                if (Constant.DMRHISTORY.size() >= AppConfig.HISTORY_SIZE_COMPARE) {
                    arraylist.addAll(Constant.DMRHISTORY);
                    AppConfig.SHOW_DIALOG = true;
                    filter(term);
                }
            } else if (status.equals("ELSE")) {
                // Turns paging off; since the flag lives in AppConfig, it stays off until a later
                // full page sets it again.
                AppConfig.SHOW_DIALOG = false;
            } else if (status.equals("COMP")) {
                // A successful complaint shows the server's message in suc.
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(CONTEXT.getString(R.string.success))
                        .setContentText(suc)
                        .show();

                if (_historyListener != null) {
                    // The history listener is told with a null argument, and only when one was
                    // given.
                    _historyListener.onHistory(null);
                }
            } else if (status.equals("ERROR")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(CONTEXT.getString(R.string.oops))
                        .setContentText(suc)
                        .show();
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(CONTEXT.getString(R.string.oops))
                        .setContentText(CONTEXT.getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Inner class so the click handler can reach the adapter's session, list, context and
     * onComplaint; both the share and refund views route their clicks to onClick.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView deduction, trans_status, amount, summary, time, share, request_refund;

        public MyViewHolder(View view) {
            super(view);
            deduction = view.findViewById(R.id.deduction);
            trans_status = view.findViewById(R.id.trans_status);
            amount = view.findViewById(R.id.amount);
            summary = view.findViewById(R.id.summary);
            time = view.findViewById(R.id.time);
            share = view.findViewById(R.id.share);
            request_refund = view.findViewById(R.id.request_refund);

            view.findViewById(R.id.share).setOnClickListener(this);
            view.findViewById(R.id.request_refund).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // The clicked view's id picks the action: share the row as text, or request a
                // refund.
                switch (view.getId()) {
                    case R.id.share:
                        try {
                            // The share text uses the session's first and last name, and USER_NAME
                            // fills the "User ID" line.
                            String userName = session.getUSER_FIRST();
                            String userLname = session.getUSER_LAST();
                            String userMob = session.getUSER_NAME();
                            // Every field is read through getAdapterPosition, which returns -1
                            // when the holder is no longer bound to an item; get(-1) then throws
                            // and the catch shows the toast.
                            String message = "Name : " + userName + " " + userLname + "\nUser ID : " + userMob + "\nDate Time : " + convertTime(DMR_HISTORY_LIST.get(getAdapterPosition()).getTimestamp()) + "\nSummary : " + DMR_HISTORY_LIST.get(getAdapterPosition()).getSummary() + "\nDeduction Amount : " + AppConfig.RUPEE_SIGN + DMR_HISTORY_LIST.get(getAdapterPosition()).getDeduction() + "\nBalance : " + AppConfig.RUPEE_SIGN + DMR_HISTORY_LIST.get(getAdapterPosition()).getBalance() + "\nTransaction Status : " + DMR_HISTORY_LIST.get(getAdapterPosition()).getStatus() + "\nTransaction ID : " + DMR_HISTORY_LIST.get(getAdapterPosition()).getTranid() + "\n";
                            final Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, message);
                            // A chooser lets the user pick the app that receives the plain-text
                            // message.
                            CONTEXT.startActivity(Intent.createChooser(intent, "Share via"));
                        } catch (final Exception e) {
                            e.printStackTrace();
                            Toast toast = Toast.makeText(CONTEXT, CONTEXT.getResources().getString(R.string.something_try), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        break;
                    case R.id.request_refund:
                        // A complaint is offered only when isrefundprocessed is exactly "Complain"
                        // and the row has a non-empty transaction id; req is final so the confirm
                        // listener can capture it.
                        final String req = DMR_HISTORY_LIST.get(getAdapterPosition()).getTranid();
                        if (DMR_HISTORY_LIST.get(getAdapterPosition()).getIsrefundprocessed().equals("Complain")) {
                            if (req != null && req.length() > 0) {
                                // Yes dismisses the dialog and calls onComplaint with this row's
                                // id, while No only dismisses it.
                                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(CONTEXT.getResources().getString(R.string.are))
                                        .setContentText(CONTEXT.getResources().getString(R.string.refund))
                                        .setCancelText(CONTEXT.getResources().getString(R.string.no))
                                        .setConfirmText(CONTEXT.getResources().getString(R.string.yes))
                                        .showCancelButton(true)
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                            }
                                        })
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                onComplaint(req);
                                            }
                                        })
                                        .show();
                            } else {
                                // A "Complain" row without a transaction id gets a warning and no
                                // request.
                                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(CONTEXT.getResources().getString(R.string.oops))
                                        .setContentText(CONTEXT.getResources().getString(R.string.req_not))
                                        .show();
                            }
                        } else {
                            // Any other isrefundprocessed value, for example text already set
                            // after a complaint, gets a warning instead of a dialog.
                            new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(CONTEXT.getResources().getString(R.string.oops))
                                    .setContentText(CONTEXT.getResources().getString(R.string.sorry))
                                    .show();
                        }
                        break;
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * The isShowing check makes a repeated show call harmless when a request starts while the
     * dialog is already up.
     */
    private void showDialog() {
        if (!pDialog.isShowing()) pDialog.show();
    }

    /**
     * Dismisses only a showing dialog, so a reply arriving after it has already closed does
     * nothing here.
     */
    private void hideDialog() {
        if (pDialog.isShowing()) pDialog.dismiss();
    }

    /**
     * Uses the same input pattern as the row binding but a single-line output for the share text.
     * Text the parser cannot read, null included, is returned unchanged, so the share message
     * still carries the raw value.
     */
    public final String convertTime(String servertime) {
        String time = null;
        Date date = null;
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            date = fmt.parse(servertime);
            SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            time = fmtOut.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return servertime;
        }
        return time;
    }
}
