/*
 * Binds each RBLBeneficiaryBean of the given list to a row that shows its name, account, bank and
 * IFSC. A tap sends that beneficiary's fields to RBLTransferActivity as intent extras under
 * AppConfig keys. The list is held by reference, so getItemCount reads the owner's current size.
 */
package com.gardavel.rbldmr.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavel.R;
import com.gardavel.config.AppConfig;
import com.gardavel.rbldmr.activity.RBLTransferActivity;
import com.gardavel.rbldmr.model.RBLBeneficiaryBean;

import java.util.List;

/** Rows of an RBL sender's beneficiaries; a tap opens the transfer to that beneficiary in place of the list. */
public class RBLBeneficiaryAdapter extends RecyclerView.Adapter<RBLBeneficiaryAdapter.MyViewHolder> {

    public List<RBLBeneficiaryBean> LIST;
    /**
     * Must be an Activity, since the click handler casts it in order to call finish.
     */
    public final Context CONTEXT;

    public RBLBeneficiaryAdapter(Context context, List<RBLBeneficiaryBean> listItems) {
        CONTEXT = context;
        LIST = listItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_rblbenef, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final RBLBeneficiaryBean bean = LIST.get(position);
        holder.name.setText(bean.getName());
        holder.acno.setText(bean.getAccount());
        holder.bankname.setText(bean.getBank());
        holder.ifsc.setText(bean.getIfsc());
        // The listener is set again on every bind, so a recycled row opens the beneficiary it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CONTEXT, RBLTransferActivity.class);
                // bencode and orgackno are not displayed in the row but go with the intent; the
                // other extras repeat what the row shows.
                intent.putExtra(AppConfig.RBL_INTENT_BENCODE, bean.getBencode());
                intent.putExtra(AppConfig.RBL_INTENT_ORGACNO, bean.getOrgackno());
                intent.putExtra(AppConfig.RBL_INTENT_BANK, bean.getBank());
                intent.putExtra(AppConfig.RBL_INTENT_NAME, bean.getName());
                intent.putExtra(AppConfig.RBL_INTENT_NO, bean.getAccount());
                intent.putExtra(AppConfig.RBL_INTENT_IFSC, bean.getIfsc());
                CONTEXT.startActivity(intent);
                // The transfer screen's back opens a new list screen, so this one closes.
                ((Activity) CONTEXT).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return LIST.size();
    }

    /**
     * Looks up the four TextViews once per inflated row, so binding only sets text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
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
