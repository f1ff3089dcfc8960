/*
 * Binds each SPBeneficiaryBean to one list_spbenef row, showing its name, account number, bank and
 * IFSC as given, without formatting.
 */
package com.gardavel.spdmr.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavel.R;
import com.gardavel.spdmr.model.SPBeneficiaryBean;

import java.util.List;

/** Rows of an SP customer's beneficiaries. */
public class SPBeneficiaryAdapter extends RecyclerView.Adapter<SPBeneficiaryAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied: the row count always follows the caller's list, but changes
     * show only after the adapter is notified.
     */
    public List<SPBeneficiaryBean> LIST;

    public SPBeneficiaryAdapter(List<SPBeneficiaryBean> listItems) {
        LIST = listItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_spbenef, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Position comes from RecyclerView and indexes LIST directly, so it stays valid only while
        // getItemCount matches the list.
        final SPBeneficiaryBean bean = LIST.get(position);
        holder.name.setText(bean.getName());
        holder.acno.setText(bean.getAccount());
        holder.bankname.setText(bean.getBank());
        holder.ifsc.setText(bean.getIfsc());
    }

    @Override
    public int getItemCount() {
        return LIST.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder and reused as rows scroll, instead of on every bind.
         */
        public TextView name, acno, bankname, ifsc;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            acno = view.findViewById(R.id.acno);
            bankname = view.findViewById(R.id.bankname);
            ifsc = view.findViewById(R.id.ifsc);
        }
    }
}
