/*
 * Lists payment requests from downline users as list_request rows, showing name with uid, amount,
 * mode, bank, remark, a coloured status and the time. PENDING requests show accept and reject
 * buttons. A tap passes the request id and "ACCEPTED" or "REJECTED" to the owning activity's
 * updateStatus. The adapter itself never changes the list or the row.
 */
package com.gardavel.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavel.R;
import com.gardavel.activity.UserPaymentRequestActivity;
import com.gardavel.config.AppConfig;
import com.gardavel.model.UserRequestBean;

import java.util.List;

/** The downline's payment requests; a pending one shows accept and reject, handled by the activity. */
public class UserRequestAdapter extends RecyclerView.Adapter<UserRequestAdapter.MyViewHolder> {

    /**
     * Typed as the concrete activity because updateStatus is called on it directly.
     */
    public final UserPaymentRequestActivity activity;
    public List<UserRequestBean> REQUEST_LIST;

    public UserRequestAdapter(UserPaymentRequestActivity activity, List<UserRequestBean> requestList) {
        this.activity = activity;
        this.REQUEST_LIST = requestList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView reqid, name, amount, mode, bank, remark, status, time;
        public View accept, reject;

        public MyViewHolder(View view) {
            super(view);
            reqid = view.findViewById(R.id.list_reqid);
            name = view.findViewById(R.id.list_name);
            amount = view.findViewById(R.id.list_amt);
            mode = view.findViewById(R.id.mode);
            bank = view.findViewById(R.id.bank);
            remark = view.findViewById(R.id.Remark);
            status = view.findViewById(R.id.list_status);
            time = view.findViewById(R.id.list_time);
            accept = view.findViewById(R.id.accept);
            reject = view.findViewById(R.id.reject);
            // Both buttons share one listener; onClick picks the new status from the id of the
            // tapped view.
            accept.setOnClickListener(this);
            reject.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The accept view gives ACCEPTED and any other view gives REJECTED. The position is
            // read at tap time, so the id belongs to the row currently bound.
            activity.updateStatus(REQUEST_LIST.get(getAdapterPosition()).getId(), v.getId() == R.id.accept ? "ACCEPTED" : "REJECTED");
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_request, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        UserRequestBean request = REQUEST_LIST.get(position);
        holder.reqid.setText("#" + request.getId());
        // The row reads as name followed by the uid in brackets.
        holder.name.setText(request.getName() + " (" + request.getUid() + ")");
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
        // Computed once for both buttons and set on every bind, so a recycled holder that last
        // showed a pending row loses the buttons when its new row is not pending.
        int actions = request.getStatus().equals("PENDING") ? View.VISIBLE : View.GONE;
        holder.accept.setVisibility(actions);
        holder.reject.setVisibility(actions);
    }

    @Override
    public int getItemCount() {
        return REQUEST_LIST.size();
    }
}
