/*
 * Binds TransactionBean rows into whichever layout the caller passes. Each row shows the provider
 * name (or the summary when the name is empty), the amount, mn, the status coloured from
 * AppConfig, the transaction id and a reformatted time. The static time() is also used by
 * StatementAdapter.
 */
package com.gardavel.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavel.R;
import com.gardavel.config.AppConfig;
import com.gardavel.model.TransactionBean;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/** Rows of a transaction search (list_transaction) or of a downline user's transactions (list_down). */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.MyViewHolder> {

    public List<TransactionBean> TRANSACTION_LIST;
    /**
     * The layout inflated for every row must define all six ids the holder looks up.
     */
    public int LAYOUT;

    public TransactionAdapter(List<TransactionBean> list, int layout) {
        TRANSACTION_LIST = list;
        LAYOUT = layout;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView provider, amt, mn, status, transid, time;

        public MyViewHolder(View view) {
            super(view);
            provider = view.findViewById(R.id.list_provider);
            amt = view.findViewById(R.id.list_amt);
            mn = view.findViewById(R.id.list_mn);
            status = view.findViewById(R.id.list_status);
            transid = view.findViewById(R.id.list_transid);
            time = view.findViewById(R.id.list_time);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(LAYOUT, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TransactionBean bean = TRANSACTION_LIST.get(position);
        // An empty provider name falls back to the summary.
        holder.provider.setText(bean.getProvidername().isEmpty() ? bean.getSummary() : bean.getProvidername());
        holder.amt.setText(AppConfig.RUPEE_SIGN + bean.getAmt());
        holder.mn.setText(bean.getMn());
        holder.status.setText(bean.getStatus());
        // A status equal to SUCCESS_TEXT gets SUCCESS, one equal to FAILED_TEXT gets FAILED, and
        // anything else gets PENDING. The three colour values are passed to parseColor as they
        // are.
        holder.status.setTextColor(Color.parseColor(bean.getStatus().equals(AppConfig.SUCCESS_TEXT) ? AppConfig.SUCCESS
                : bean.getStatus().equals(AppConfig.FAILED_TEXT) ? AppConfig.FAILED : AppConfig.PENDING));
        holder.transid.setText(bean.getTranid());
        holder.time.setText(time(bean.getTimestamp()));
    }

    @Override
    public int getItemCount() {
        return TRANSACTION_LIST.size();
    }

    /** yyyy-MM-dd'T'HH:mm:ss as dd-MM-yyyy hh:mm aa; any other text unchanged. */
    public static String time(String timestamp) {
        try {
            // Parses the 24-hour form and prints day-month-year on a 12-hour clock, so 13:05:00
            // becomes 01:05 PM. Locale.US keeps the AM/PM markers the same on every device.
            // Because parse reads only a leading match, text after the seconds is ignored rather
            // than rejected.
            return new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(timestamp));
        } catch (Exception e) {
            // Any failure, including text that does not fit the pattern, returns the input as
            // given.
            return timestamp;
        }
    }
}
