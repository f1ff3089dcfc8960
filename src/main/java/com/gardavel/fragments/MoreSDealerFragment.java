/*
 * Builds the "more" menu for the SDealer screen and turns a tap on a row into a screen change or a
 * logout. onCreateView puts together MoreModel entries, some only when a session flag reads
 * "true". It stores the list in the shared Constant.MORE field and binds it to a RecyclerView
 * through MoreAdapter. A RecyclerTouchListener then looks up the tapped row's id in Constant.MORE
 * and starts the activity for that id. The SessionManager created in onCreate is read both while
 * building the list and inside the click handler, so onCreate must run before onCreateView.
 */
package com.gardavel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavel.R;
import com.gardavel.activity.AboutUsActivity;
import com.gardavel.activity.AccountFillsActivity;
import com.gardavel.activity.BankDetailsActivity;
import com.gardavel.activity.ChangePasswordActivity;
import com.gardavel.activity.ContactUsActivity;
import com.gardavel.activity.DMRAccountFillsActivity;
import com.gardavel.activity.DMRHistoryActivity;
import com.gardavel.activity.DownActivity;
import com.gardavel.activity.ExpandableSocialListViewActivity;
import com.gardavel.activity.FeedbackActivity;
import com.gardavel.activity.HistoryActivity;
import com.gardavel.activity.KycActivity;
import com.gardavel.activity.MainProfileActivity;
import com.gardavel.activity.NotificationsActivity;
import com.gardavel.activity.PaymentRequestActivity;
import com.gardavel.activity.ProfileActivity;
import com.gardavel.activity.SDealerPanelActivity;
import com.gardavel.activity.TransactionActivity;
import com.gardavel.activity.UserPaymentRequestActivity;
import com.gardavel.adapter.MoreAdapter;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.listener.RecyclerTouchListener;
import com.gardavel.model.MoreModel;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class MoreSDealerFragment extends Fragment {
    /**
     * Holds the feature flags and token storage; it is assigned in onCreate and used until the
     * view is gone.
     */
    public SessionManager session;
    public RecyclerView morelist_view;
    public MoreAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden whenever this window gains focus; getActivity() is usable
        // here because onCreate runs after the fragment is attached.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Stays null only until one of the two inflate branches below assigns it.
        View rootView = null;
        // Each MoreModel pairs a fixed id with an icon string and a label; the click dispatch
        // below uses the id, not the list position, so ids need not be contiguous or in order.
        List<MoreModel> list = new ArrayList<>();
        list.add(new MoreModel(0, "\uf007", AppConfig.MORE_SDEALER));
        list.add(new MoreModel(1, "\uf1da", AppConfig.MORE_RECHARGE_HISTORY));

        // DMR history is added only when the flag is exactly "true"; without it every later row
        // moves up one place, e.g. downline history goes from position 3 to position 2, which is
        // why clicks are dispatched by getmId().
        if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
            list.add(new MoreModel(2, "\uf1da", AppConfig.MORE_DMR_HISTORY));
        }
        list.add(new MoreModel(3, "\uf022", AppConfig.MORE_DOWNLINE_HISTORY));
        list.add(new MoreModel(4, "\uf002", AppConfig.MORE_TRANSACTION_SEARCH));
        list.add(new MoreModel(5, "\uf0a4", AppConfig.MORE_COMMISSION));
        list.add(new MoreModel(6, "\uf19c", AppConfig.MORE_BANK));
        list.add(new MoreModel(7, "\uf15d", AppConfig.MORE_ACCOUNT_FILLS));
        // The same flag gates DMR account fills, so the two DMR rows appear or disappear together.
        if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
            list.add(new MoreModel(8, "\uf15d", AppConfig.MORE_DMR_ACCOUNT_FILLS));
        }

        // Payment request, user payment request and KYC rows each depend on their own session flag
        // being exactly "true".
        if(session.getAllowPaymentRequest().equals("true")){
            list.add(new MoreModel(9, "\uf0b1", AppConfig.MORE_PAYMENT_REQUEST));
        }
        if(session.getAllowUserPaymentrequestlist().equals("true")){
            list.add(new MoreModel(10, "\uf007", AppConfig.MORE_USER_PAYMENT_REQUEST));
        }
        if(session.getKycEnable().equals("true")) {
            list.add(new MoreModel(11, "\uf0f6", AppConfig.MORE_KYC));
        }
        list.add(new MoreModel(12, "\uf21b", AppConfig.MORE_PROFILE));
        list.add(new MoreModel(13, "\uf084", AppConfig.MORE_CHANGE_PASSWORD));
        // Notifications has id 18 but sits between change password (13) and contact us (14), so
        // its position and id never match.
        list.add(new MoreModel(18, "\uf0f3", AppConfig.MORE_NOTIFICATION));
        list.add(new MoreModel(14, "\uf0c0", AppConfig.MORE_CONTACT_US));
        list.add(new MoreModel(15, "\uf05a", AppConfig.MORE_ABOUT_US));
        list.add(new MoreModel(16, "\uf1e0", AppConfig.MORE_SHARE));
        list.add(new MoreModel(17, "\uf08b", AppConfig.MORE_LOGOUT));

        // Publishes the list in a static field that other fragments also assign; the click handler
        // reads this field at click time, not the local list, so the lookup uses whichever list
        // was stored there last.
        Constant.MORE=list;
        // A non-empty list gets the RecyclerView layout; an empty one falls to the
        // fragment_account layout below.
        if (Constant.MORE.size() > 0) {
            rootView = inflater.inflate(R.layout.tablist, container, false);
            morelist_view = (RecyclerView) rootView.findViewById(R.id.more_list);
            adapter = new MoreAdapter(getActivity(), Constant.MORE);
            // Tells the RecyclerView that adapter content changes do not change its own size, so
            // it can skip a full relayout on updates.
            morelist_view.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            morelist_view.setLayoutManager(layoutManager);
            morelist_view.setItemAnimator(new DefaultItemAnimator());
            morelist_view.setAdapter(adapter);
            // RecyclerTouchListener reports taps and long presses with the adapter position of the
            // touched row.
            morelist_view.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), morelist_view, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    // Turns the position into the row's id; for example, with DMR off and payment
                    // requests on, position 7 yields id 9.
                    int mId=Constant.MORE.get(position).getmId();
                    if(mId==0){
                        //my sdealer
                        Intent toy = new Intent(getActivity(), SDealerPanelActivity.class);
                        startActivity(toy);
                        // Every navigation branch calls overridePendingTransition right after
                        // startActivity, which is when the slide animation pair takes effect.
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(mId==1){
                        //recharge history
                        Intent toy = new Intent(getActivity(), HistoryActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(mId==2){
                        //recharge dmr History
                        Intent toy = new Intent(getActivity(), DMRHistoryActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(mId==3) {
                        //down line history
                        Intent toy = new Intent(getActivity(), DownActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(mId==4) {
                        //transaction history
                        Intent toy = new Intent(getActivity(), TransactionActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(mId==5) {
                        //downline commission
                        Intent toy = new Intent(getActivity(), ExpandableSocialListViewActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(mId==6)  {
                        //bank details
                        Intent toy = new Intent(getActivity(), BankDetailsActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(mId==7)  {
                        //account fills
                        Intent toy = new Intent(getActivity(), AccountFillsActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(mId==8)  {
                        //dmr account fills
                        Intent toy = new Intent(getActivity(), DMRAccountFillsActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(mId==9){
                        Intent toy = new Intent(getActivity(), PaymentRequestActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(mId==10){
                        Intent toy = new Intent(getActivity(), UserPaymentRequestActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(mId==11){
                        // kyc
                        Intent toy = new Intent(getActivity(), KycActivity.class);
                        // KYC gets SELECTTYPE set to the string "false" and is started through the
                        // host activity rather than the fragment.
                        toy.putExtra(AppConfig.SELECTTYPE, "false");
                        getActivity().startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(mId==12){
                        // The GST profile screen opens only when both GST settings are "true"; any
                        // other combination opens MainProfileActivity.
                        if (session.getPrefSettingsCheckgst().equals("true") && session.getPrefSettingsForcegst().equals("true")) {
                            Intent toy = new Intent(getActivity(), ProfileActivity.class);
                            startActivity(toy);
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else {
                            Intent toy = new Intent(getActivity(), MainProfileActivity.class);
                            startActivity(toy);
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                    }else if(mId==13){
                        //change password
                        Intent toy = new Intent(getActivity(), ChangePasswordActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(mId==14){
                        //contact us
                        Intent toy = new Intent(getActivity(), ContactUsActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(mId==15){
                        //about us
                        Intent toy = new Intent(getActivity(), AboutUsActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(mId==16) {
                        //share us
                        Intent toy = new Intent(getActivity(), FeedbackActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(mId==17){
                        //logout
                        session.setApiToken(AppConfig.USER_LOGOUT, AppConfig.USER_TOKEN, AppConfig.USER_TOKEN);
                        getActivity().finish();
                    }else if(mId==18){
                        //notifications
                        Intent toy = new Intent(getActivity(), NotificationsActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }
                }

                // Long presses are ignored.
                @Override
                public void onLongClick(View view, int position) {

                }
            }));

        } else {
            // Reached only for an empty list; no RecyclerView or click handling is set up in this
            // case.
            rootView = inflater.inflate(R.layout.fragment_account, container, false);
        }

        return rootView;
    }

}
