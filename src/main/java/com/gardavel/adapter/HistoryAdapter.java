/*
 * Shows transaction-history rows in a RecyclerView, lets the user share a row as plain text or
 * raise a complaint on it, and loads further pages as the list is scrolled to its end. The adapter
 * is its own RequestListener for both the paging request and the complaint request, so every
 * server reply comes back through onStatus. onStatus first hides the shared progress dialog, then
 * appends a page, stops paging or shows the outcome. HISTORY_LIST is what the RecyclerView shows,
 * and filter rebuilds it from arraylist, which keeps every loaded row. Paging is gated by the
 * static AppConfig.SHOW_DIALOG flag, which onStatus sets after a full page and clears on an ELSE
 * reply.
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
import com.gardavel.model.HistoryBean;
import com.gardavel.requestmanager.ComplaintRequest;
import com.gardavel.requestmanager.HistoryListRequest;
import com.gardavel.utils.Constant;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> implements RequestListener {

    public static final String TAG = "HistoryAdapter";
    /**
     * Dialogs, toasts and the share chooser are all started directly on this context, so it is
     * expected to be an Activity context.
     */
    public final Context CONTEXT;
    /**
     * The very list object the caller passed in, not a copy, so the clear and add calls in filter
     * also change the caller's list.
     */
    public List<HistoryBean> HISTORY_LIST;
    public LayoutInflater LAYOUT_INFLATER;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    public SessionManager session;
    /**
     * Always this adapter, so replies to both requests land in onStatus.
     */
    public RequestListener _requestListener;
    /**
     * Told after a successful complaint reply; it may be null, which onStatus checks.
     */
    public HistoryListener _historyListener;
    /**
     * _d1, _d2, _mn and _status are kept from the constructor and resent unchanged with every page
     * request, so later pages use the same filters as the first.
     */
    public String _d1;
    public String _d2;
    public String _mn;
    public String _status;
    /**
     * One dialog serves both requests, and showDialog and hideDialog guard it against double show
     * or dismiss.
     */
    public ProgressDialog pDialog;
    public List<HistoryBean> arraylist;
    public List<HistoryBean> loadlist;
    public int Size = 0;
    // The search that filter last applied; onStatus applies it to each later page too.
    public String term = "";

    public HistoryAdapter(Context context, List<HistoryBean> historyBeanArrayList, HistoryListener historyListener,String dateFrom,String dateTo,String mn,String status) {
        this.CONTEXT = context;
        this.HISTORY_LIST = historyBeanArrayList;
        this._historyListener = historyListener;
        this._requestListener = this;
        this._d1=dateFrom;
        this._d2=dateTo;
        this._mn=mn;
        this._status=status;

        // Session Manager
        session = new SessionManager(CONTEXT);

        // Progress dialog
        pDialog = new ProgressDialog(CONTEXT);
        // Not cancelable, so the back key cannot close it; only hideDialog in onStatus does.
        pDialog.setCancelable(false);
        LAYOUT_INFLATER = (LayoutInflater) CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Rows that filter searches and restores; onStatus adds each later page to it too.
        arraylist = new ArrayList<HistoryBean>();
        arraylist.addAll(HISTORY_LIST);

        loadlist = new ArrayList<HistoryBean>();
        loadlist.addAll(HISTORY_LIST);
    }

    /**
     * Holds the views of one history row. Its click handler reads the row through
     * getAdapterPosition, so it acts on the row as currently shown, after any filtering.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView deduction, trans_status, summary, time, amount,request_refund,share;
        public MyViewHolder(View view) {
            super(view);
            deduction = (TextView) view.findViewById(R.id.deduction);
            trans_status = (TextView) view.findViewById(R.id.trans_status);
            amount = (TextView) view.findViewById(R.id.amount);
            summary = (TextView) view.findViewById(R.id.summary);
            time = (TextView) view.findViewById(R.id.time);
            share = (TextView) view.findViewById(R.id.share);
            request_refund = (TextView) view.findViewById(R.id.request_refund);

              // Listeners are set once when the holder is created, not on each bind, and the same
              // holder serves whatever row it is later bound to.
              view.findViewById(R.id.share).setOnClickListener(this);
              view.findViewById(R.id.request_refund).setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {
            // Any failure, including a position of NO_POSITION (-1) when the holder is no longer
            // bound, is only logged to Crashlytics.
            try {
                switch (v.getId()) {
                    case R.id.share:

                        try {

                            // The share text uses the signed-in user's name and ID from the
                            // session plus the row's fields; convertTime gives the time on one
                            // line, unlike the two-line form in onBindViewHolder.
                            String name = session.getUSER_FIRST() + " " + session.getUSER_LAST();
                            String username = session.getUSER_NAME();

                            String shareBody = "Name : " + name + "\nUser ID : " + username + "\nDate Time : " + convertTime(HISTORY_LIST.get(getAdapterPosition()).getTimestamp()) + "\nSummary : " + HISTORY_LIST.get(getAdapterPosition()).getSummary() + "\nDeduction Amount : " + AppConfig.RUPEE_SIGN + HISTORY_LIST.get(getAdapterPosition()).getDeduction() + "\nBalance : " + AppConfig.RUPEE_SIGN + HISTORY_LIST.get(getAdapterPosition()).getBalance() + "\nTransaction Status : " + HISTORY_LIST.get(getAdapterPosition()).getStatus() + "\nTransaction ID : " + HISTORY_LIST.get(getAdapterPosition()).getTranid() + "\n";
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                            // The chooser lets the user pick the receiving app; if building the
                            // text or starting it fails, a centred toast is shown instead.
                            CONTEXT.startActivity(Intent.createChooser(sharingIntent, "Share via"));

                        } catch (Exception e) {
                            e.printStackTrace();
                            final Toast toast = Toast.makeText(CONTEXT, CONTEXT.getResources().getString(R.string.something_try), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        break;

                    case R.id.request_refund:

                        // The transaction ID is what the complaint request sends as REQID.
                        String req = HISTORY_LIST.get(getAdapterPosition()).getTranid();

                        // A complaint is offered only when the row's refund field is exactly
                        // "Complain", the same text onBindViewHolder puts on this button; any
                        // other value gets the "sorry" warning.
                        if (HISTORY_LIST.get(getAdapterPosition()).getIsrefundprocessed().equals("Complain")) {
                            // A null or empty transaction ID cannot be sent, so the req_not
                            // warning is shown instead.
                            if (req != null && req.length() > 0) {

                                // onComplaint runs only from the confirm button; cancel just
                                // closes the dialog without a request.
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
                                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(CONTEXT.getResources().getString(R.string.oops))
                                        .setContentText(CONTEXT.getResources().getString(R.string.req_not))
                                        .show();
                            }
                        } else {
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

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached, since the
        // RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_history, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            if (HISTORY_LIST.size() > 0) {

                if (HISTORY_LIST != null) {
                    // A negative deduction is shown as a debit in red, anything else (a non-numeric
                    // one too) as a credit in green.
                    double deduction;
                    try {
                        deduction = Double.parseDouble(HISTORY_LIST.get(position).getDeduction());
                    } catch (NumberFormatException e) {
                        deduction = 0;
                    }
                    // For example "-25.00" parses below zero and gets the debit suffix in red,
                    // while "25.00" or "abc" gets the credit suffix in green.
                    if (deduction < 0) {
                        holder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getDeduction() + AppConfig.SIGN_DR);
                        holder.deduction.setTextColor(Color.parseColor("#FFFF0000"));
                    } else {
                        holder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getDeduction() + AppConfig.SIGN_CR);
                        holder.deduction.setTextColor(Color.parseColor("#32C24D"));
                    }

                    // The amount view shows the balance after the transaction, not the deduction.
                    holder.amount.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getBalance());

                    holder.trans_status.setText(HISTORY_LIST.get(position).getStatus());

                    holder.summary.setText(HISTORY_LIST.get(position).getSummary());

                        try {
                            // The literal text "null" is shown as it is, without trying to parse
                            // it.
                            if(!HISTORY_LIST.get(position).getTimestamp().equals("null")){
                            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(HISTORY_LIST.get(position).getTimestamp());
                            // dd-MM-yyyy is the date, hh:mm aa a 12-hour time with AM/PM marker,
                            // and the newline puts the time under the date.
                            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy\nhh:mm aa");

                            holder.time.setText(dateFormat.format(date));}
                            else{
                                holder.time.setText(HISTORY_LIST.get(position).getTimestamp());
                            }
                        } catch (Exception e) {
                            // A timestamp that does not match the yyyy-MM-dd'T'HH:mm:ss pattern is
                            // shown raw, and the failure is logged.
                            holder.time.setText(HISTORY_LIST.get(position).getTimestamp());
                            FirebaseCrashlytics.getInstance().log(TAG);
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }

                    // The button text is set in every branch, so a recycled holder never keeps
                    // another row's text. It is shown for SUCCESS and PENDING rows and made
                    // INVISIBLE otherwise, which keeps its space in the layout.
                    if (HISTORY_LIST.get(position).getStatus().equals("SUCCESS")) {
                        holder.request_refund.setText(HISTORY_LIST.get(position).getIsrefundprocessed());
                        holder.request_refund.setVisibility(View.VISIBLE);
                    }
                    else if(HISTORY_LIST.get(position).getStatus().equals("PENDING")){
                        holder.request_refund.setText(HISTORY_LIST.get(position).getIsrefundprocessed());
                        holder.request_refund.setVisibility(View.VISIBLE);

                    }
                    else {
                        holder.request_refund.setText(HISTORY_LIST.get(position).getIsrefundprocessed());
                        holder.request_refund.setVisibility(View.INVISIBLE);
                    }

                    holder.share.setTag(position);
                    holder.request_refund.setTag(position);
                }
            }

            //Fire a request only when user reaches the end of list
            if (position == getItemCount() - 1) {

                // The offset is the number of rows already held, shown or filtered out, for
                // example 50 rows loaded gives offset "50" for the next page.
                String r = Integer.toString(arraylist.size());
                // Both checks must hold. Paging has to be switched on, and at least 50 rows must
                // be shown. Because getItemCount counts only the filtered rows, a search that
                // leaves fewer than 50 rows never triggers a load. ROWS_NO sets how many rows to
                // ask for.
                if (AppConfig.SHOW_DIALOG && getItemCount() >= 50) {
                    loadHistory(r, AppConfig.ROWS_NO, _d1, _d2, _mn, _status);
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
        // Counts only the rows that match the current search, not every loaded row.
        return HISTORY_LIST.size();
    }

    //  Search View
    public void filter(String searchTerm) {
        try {
            searchTerm = searchTerm.toLowerCase(Locale.getDefault());
            term = searchTerm;
            HISTORY_LIST.clear();
            if (searchTerm.length() == 0) {
                HISTORY_LIST.addAll(arraylist);
            } else {
                for (HistoryBean wp : arraylist) {
                    if (wp.getBalance().toLowerCase(Locale.getDefault()).contains(searchTerm)) {
                        HISTORY_LIST.add(wp);
                    } else if (wp.getStatus().toLowerCase(Locale.getDefault()).contains(searchTerm)) {
                        HISTORY_LIST.add(wp);
                    } else if (wp.getDeduction().toLowerCase(Locale.getDefault()).contains(searchTerm)) {
                        HISTORY_LIST.add(wp);
                    } else if (wp.getTranid().toLowerCase(Locale.getDefault()).contains(searchTerm)) {
                        HISTORY_LIST.add(wp);
                    }
                }
            }
            notifyDataSetChanged();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Requests the next page of history entries from the server.
     */
    private void loadHistory(String offset, String rows, String d1, String d2, String mn, String status) {
        try {
            // With no network, no request is sent and no dialog is shown apart from the warning,
            // so onStatus is never called for that attempt.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage("Please wait loading...");
                // The progress dialog sits at the bottom of the screen, so the rows above stay
                // visible while the page loads.
                pDialog.getWindow().setGravity(Gravity.BOTTOM);
                showDialog();

                // "ALL" goes to the server as an empty status. Only the parameter is changed and
                // _status stays "ALL", so every later page is mapped the same way.
                if(status.equals("ALL")){
                  status="";
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.OFFSET, offset);
                params.put(AppConfig.ROWS, rows);
                params.put(AppConfig.DATE1, d1);
                params.put(AppConfig.DATE2, d2);
                params.put(AppConfig.MN, mn);
                params.put(AppConfig.STATUS, status);
                params.put(AppConfig.FORMAT, AppConfig.JSON);

                // The call only starts the request; the reply comes later through onStatus on
                // _requestListener.
                HistoryListRequest.getInstance(CONTEXT).serverRequest(_requestListener, AppConfig.HISTORY_URL, params);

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
     * Sends a complaint for one transaction ID. Like loadHistory, it shows the shared progress
     * dialog and leaves the reply to onStatus.
     */
    private void onComplaint(String reqid) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.REQID, reqid);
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

    @Override
    public void onStatus(String code, String message) {
        try {
            // The dialog is closed first for every reply code, so neither a page load nor a
            // complaint leaves it showing.
            hideDialog();
            if (code.equals("HISTORY")) {
                // Constant.HISTORY holds the fetched page. It is appended only when it has at
                // least HISTORY_SIZE_COMPARE entries. A smaller page adds nothing and leaves
                // SHOW_DIALOG unchanged. The shown rows are those of the appended list that match
                // the current search.
                if (Constant.HISTORY.size() >= AppConfig.HISTORY_SIZE_COMPARE) {
                    arraylist.addAll(Constant.HISTORY);
                    AppConfig.SHOW_DIALOG = true;
                    // Reapplying the saved term adds only the matching new rows to HISTORY_LIST
                    // and redraws; with an empty term all rows are shown.
                    filter(term);
                }

            } else if (code.equals("ELSE")) {
                // With the flag cleared, reaching the last row in onBindViewHolder no longer sends
                // a page request.
                AppConfig.SHOW_DIALOG = false;
            }else if(code.equals("COMP")){
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(CONTEXT.getString(R.string.success))
                        .setContentText(message)
                        .show();

                if (_historyListener != null) {
                    // The listener gets a new, empty HistoryBean, so it learns only that a
                    // complaint went through, not which row it was for.
                    _historyListener.onHistory(new HistoryBean());
                }
            }else if(code.equals("ERROR")){
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(CONTEXT.getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                // Any reply code not handled above gets a generic server warning, and the server's
                // message is not shown.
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

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Gives the same time as onBindViewHolder but on one line, for the share text; on any parse
     * failure it logs the error and returns the input unchanged.
     */
    private String convertTime(String time) {
        String formatTime = "";
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(time);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            formatTime = dateFormat.format(date);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            formatTime = time;
            e.printStackTrace();
        }
        return formatTime;
    }
}
