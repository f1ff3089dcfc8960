/*
 * Binds wallet statement entries into list_account rows. Each row splits the TransactionBean's
 * signed deduction into a credit column or a debit column, shows the balance after the entry and
 * formats the time with TransactionAdapter.time.
 */
package com.gardavel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavel.R;
import com.gardavel.config.AppConfig;
import com.gardavel.model.TransactionBean;

import java.util.List;

/** Rows of a wallet statement (list_account): a credit or a debit and the balance after it. */
public class StatementAdapter extends RecyclerView.Adapter<StatementAdapter.MyViewHolder> {

    public List<TransactionBean> STATEMENT_LIST;

    public StatementAdapter(List<TransactionBean> list) {
        STATEMENT_LIST = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, time, cr, dr, balance;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.list_name);
            time = view.findViewById(R.id.list_time);
            cr = view.findViewById(R.id.cr);
            dr = view.findViewById(R.id.dr);
            balance = view.findViewById(R.id.list_balance);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_account, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TransactionBean bean = STATEMENT_LIST.get(position);
        // A leading minus marks a debit; anything else, an empty string included, counts as a
        // credit.
        boolean debit = bean.getDeduction().startsWith("-");
        holder.name.setText(bean.getSummary());
        // Uses the same parser as the transaction rows; text it cannot parse is shown as it is.
        holder.time.setText(TransactionAdapter.time(bean.getTimestamp()));
        // Exactly one of the two columns gets text and the other is blanked. For example, "50"
        // shows the rupee sign, 50 and SIGN_CR under cr.
        holder.cr.setText(debit ? "" : AppConfig.RUPEE_SIGN + bean.getDeduction() + AppConfig.SIGN_CR);
        // substring(1) drops the minus, so "-50" shows the rupee sign, 50 and SIGN_DR under dr.
        holder.dr.setText(debit ? AppConfig.RUPEE_SIGN + bean.getDeduction().substring(1) + AppConfig.SIGN_DR : "");
        holder.balance.setText(AppConfig.ACCOUNT_BAL + bean.getBalance());
    }

    @Override
    public int getItemCount() {
        return STATEMENT_LIST.size();
    }
}
