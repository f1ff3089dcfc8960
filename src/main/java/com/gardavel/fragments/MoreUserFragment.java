/*
 * Shows the "more" menu returned by DummyContent.getMoreList() and turns a tap into a screen
 * change or a logout. The list is stored in the shared Constant.MORE field and bound to a
 * RecyclerView through MoreAdapter. Taps are dispatched by row position 0 to 10, not by any id in
 * the model, so each branch depends on the exact order of that list. The SessionManager created in
 * onCreate supplies the GST flags and the logout call used in the click handler.
 */
package com.gardavel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavel.R;
import com.gardavel.activity.AboutUsActivity;
import com.gardavel.activity.BankDetailsActivity;
import com.gardavel.activity.ChangePasswordActivity;
import com.gardavel.activity.ContactUsActivity;
import com.gardavel.activity.ExpandableSocialListViewActivity;
import com.gardavel.activity.FeedbackActivity;
import com.gardavel.activity.HistoryActivity;
import com.gardavel.activity.KycActivity;
import com.gardavel.activity.MainProfileActivity;
import com.gardavel.activity.ProfileActivity;
import com.gardavel.activity.TransactionActivity;
import com.gardavel.adapter.MoreAdapter;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.listener.RecyclerTouchListener;
import com.gardavel.utils.Constant;
import com.gardavel.utils.DummyContent;

public class MoreUserFragment extends Fragment {
    public SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the window gains focus; getActivity() is valid here
        // because onCreate runs after attachment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Read later by the profile branch and the logout branch of the click handler.
        session = new SessionManager(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = null;
        // Replaces any list another fragment stored in Constant.MORE, so from here on that shared
        // field holds this list.
        Constant.MORE = DummyContent.getMoreList();
        if (Constant.MORE.size() > 0) {
            rootView = inflater.inflate(R.layout.tablist, container, false);
            RecyclerView agentist_view = (RecyclerView) rootView.findViewById(R.id.more_list);
            // The adapter receives the same list object that Constant.MORE now points to.
            agentist_view.setAdapter(new MoreAdapter(getActivity(), Constant.MORE));
            agentist_view.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), agentist_view, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    // Dispatch is by position, so adding or reordering entries in getMoreList()
                    // changes which screen each row opens; a tap at position 11 or above matches
                    // no branch and does nothing.
                    if(position==0){
                        //recharge history
                        Intent toy = new Intent(getActivity(), HistoryActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(position==1) {
                        //transaction history
                        Intent toy = new Intent(getActivity(), TransactionActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(position==2) {
                        //downline commission
                        Intent toy = new Intent(getActivity(), ExpandableSocialListViewActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(position==3)  {
                        //bank details
                        Intent toy = new Intent(getActivity(), BankDetailsActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(position==4){
                        // kyc
                        Intent toy = new Intent(getActivity(), KycActivity.class);
                        // KYC is opened with SELECTTYPE set to the string "false" and is started
                        // through the host activity.
                        toy.putExtra(AppConfig.SELECTTYPE, "false");
                        getActivity().startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(position==5){
                        // Both GST settings must be "true" to open ProfileActivity; otherwise
                        // MainProfileActivity opens.
                        if (session.getPrefSettingsCheckgst().equals("true") && session.getPrefSettingsForcegst().equals("true")) {
                            Intent toy = new Intent(getActivity(), ProfileActivity.class);
                            startActivity(toy);
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else {
                            Intent toy = new Intent(getActivity(), MainProfileActivity.class);
                            startActivity(toy);
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                    }else if(position==6){
                        //change password
                        Intent toy = new Intent(getActivity(), ChangePasswordActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(position==7){
                        //contact us
                        Intent toy = new Intent(getActivity(), ContactUsActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(position==8){
                        //about us
                        Intent toy = new Intent(getActivity(), AboutUsActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(position==9) {
                        //share us
                        Intent toy = new Intent(getActivity(), FeedbackActivity.class);
                        startActivity(toy);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(position==10){
                        //logout
                        session.setApiToken(AppConfig.USER_LOGOUT, AppConfig.USER_TOKEN, AppConfig.USER_TOKEN);
                        getActivity().finish();
                    }
                }

                // Long presses are ignored.
                @Override
                public void onLongClick(View view, int position) {

                }
            }));

        } else {
            // Used only when getMoreList() returns an empty list; no click handling is attached in
            // that case.
            rootView = inflater.inflate(R.layout.fragment_account, container, false);
        }

        return rootView;
    }

}
