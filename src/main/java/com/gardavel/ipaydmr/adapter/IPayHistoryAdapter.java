/*
 * Binds each IPayGetHistory entry to one list_ipayhistory row. It puts the rupee sign before the
 * amount and replaces the "T" separator in the timestamp with a space.
 */
package com.gardavel.ipaydmr.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavel.R;
import com.gardavel.config.AppConfig;
import com.gardavel.ipaydmr.model.IPayGetHistory;

import java.util.List;

/** Rows of an IPay remitter's transfers. */
public class IPayHistoryAdapter extends RecyclerView.Adapter<IPayHistoryAdapter.MyViewHolder> {

    /**
     * Stored as given, not copied, so the row count follows this list object's current size.
     */
    public List<IPayGetHistory> LIST;

    public IPayHistoryAdapter(List<IPayGetHistory> listItems) {
        LIST = listItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_ipayhistory, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final IPayGetHistory bean = LIST.get(position);
        holder.tranid.setText(bean.getTranid());
        holder.acname.setText(bean.getName());
        holder.acno.setText(bean.getAccount());
        // Plain string concatenation: the amount appears exactly as the server sent it, with no
        // number formatting.
        holder.amount.setText(AppConfig.RUPEE_SIGN + bean.getAmount());
        holder.status.setText(bean.getStatus());
        // Every "T" becomes a space, so a date-time written with "T" between date and time shows
        // with a space there.
        holder.timestamp.setText(bean.getTimestamp().replace("T", " "));
    }

    @Override
    public int getItemCount() {
        return LIST.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tranid, acname, acno, amount, status, timestamp;

        public MyViewHolder(View view) {
            super(view);
            tranid = view.findViewById(R.id.tranid);
            acname = view.findViewById(R.id.acname);
            acno = view.findViewById(R.id.acno);
            amount = view.findViewById(R.id.amount);
            status = view.findViewById(R.id.status);
            timestamp = view.findViewById(R.id.timestamp);
        }
    }
}
