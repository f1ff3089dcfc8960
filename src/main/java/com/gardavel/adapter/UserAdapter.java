/*
 * Lists downline users as list_user rows with username, name, main balance and, when the session
 * enables it, a separate DMR balance. Each holder listens on two views. A tap on list_add_reverse
 * opens CreditandDebitActivity with the user's username, and a tap on call_to_user opens the
 * dialer with the user's mobile number. The visibility of the DMR balance and of the add/reverse
 * control is read from SessionManager on every bind.
 */
package com.gardavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardavel.R;
import com.gardavel.activity.CreditandDebitActivity;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.model.UserBean;

import java.util.List;

/** Downline users with their balances; a row calls the user or opens credit/debit for that user. */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.MyViewHolder> {

    public static final String TAG = "UserAdapter";
    public final Context CONTEXT;
    public List<UserBean> USER_LIST;
    /**
     * Created once from the context and read on each bind for the two feature flags.
     */
    public SessionManager session;

    public UserAdapter(Context context, List<UserBean> userList) {
        this.CONTEXT = context;
        this.USER_LIST = userList;
        session = new SessionManager(CONTEXT);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView username, name, balance, dmrbalance;
        public View add_reverse;

        public MyViewHolder(View view) {
            super(view);
            username = view.findViewById(R.id.list_username);
            name = view.findViewById(R.id.list_name);
            balance = view.findViewById(R.id.list_balance);
            dmrbalance = view.findViewById(R.id.list_dmrbalance);
            add_reverse = view.findViewById(R.id.list_add_reverse);
            // Both views share this holder as their listener; onClick tells them apart by view id.
            add_reverse.setOnClickListener(this);
            view.findViewById(R.id.call_to_user).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                UserBean user = USER_LIST.get(getAdapterPosition());
                // Only list_add_reverse opens credit/debit; every other id, here call_to_user,
                // dials.
                if (v.getId() == R.id.list_add_reverse) {
                    Intent intent = new Intent(CONTEXT, CreditandDebitActivity.class);
                    // The opened activity receives the username under the AppConfig.USERNAME key.
                    intent.putExtra(AppConfig.USERNAME, user.getUsername());
                    CONTEXT.startActivity(intent);
                } else {
                    // ACTION_DIAL only fills in the dialer and does not place the call.
                    CONTEXT.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + user.getMobile())));
                }
            } catch (Exception e) {
                // Any failure, such as no dialer app or a holder that is no longer bound, is
                // recorded and printed without telling the user.
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_user, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        UserBean user = USER_LIST.get(position);
        holder.username.setText(user.getUsername());
        holder.name.setText(user.getName());
        // The text is the MAIN label, then the rupee sign, then the balance; the DMR line follows
        // the same pattern.
        holder.balance.setText(AppConfig.MAIN + AppConfig.RUPEE_SIGN + user.getBalance());
        holder.dmrbalance.setText(AppConfig.DMR + AppConfig.RUPEE_SIGN + user.getDmrbalance());
        // Both flags are compared with the string "true", and any other value hides the view. They
        // are set on every bind because holders are recycled.
        holder.dmrbalance.setVisibility(session.getPrefEnableSeparatedmrbalance().equals("true") ? View.VISIBLE : View.GONE);
        holder.add_reverse.setVisibility(session.getAllowAdd().equals("true") ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return USER_LIST.size();
    }
}
