/*
 * Binds each NotificationBean of the caller's list into an item_msg row showing its message and a
 * readable timestamp. The list is held by reference, so the row count and contents follow whatever
 * the caller keeps in it.
 */
package com.gardavel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavel.R;
import com.gardavel.model.NotificationBean;

import java.util.List;

/** Shows the notifications of the caller's list: message and time. */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    public List<NotificationBean> NOTIFICATION_LIST;

    public NotificationAdapter(List<NotificationBean> list) {
        this.NOTIFICATION_LIST = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_msg, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.message.setText(NOTIFICATION_LIST.get(position).getMessage());
        // Every 'T' becomes a space, so an ISO-style timestamp reads as a date followed by a time.
        // A timestamp with no T is shown unchanged.
        holder.time.setText(NOTIFICATION_LIST.get(position).getTimestamp().replace('T', ' '));
    }

    @Override
    public int getItemCount() {
        return NOTIFICATION_LIST.size();
    }

    /**
     * Looks up both text views once per inflated row, so binding only has to set text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView message, time;

        public MyViewHolder(View view) {
            super(view);
            message = (TextView) view.findViewById(R.id.text_msg);
            time = (TextView) view.findViewById(R.id.text_time);
        }
    }
}
