/*
 * Builds the dealer variant of the "more" menu and sends taps on its rows to other screens.
 * onCreate must run before onCreateView because it creates the SessionManager whose string flags
 * decide which optional rows appear: separate DMR balance, payment request, user payment request
 * list and KYC. The finished list goes into the shared static Constant.MORE and is shown in a
 * vertical RecyclerView through MoreAdapter. A RecyclerTouchListener turns each tap into the
 * tapped row's id. An if-chain on that id starts the matching activity with a custom transition
 * or, on logout, stores logout token values and finishes the host activity.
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
import com.gardavel.activity.MDealerPanelActivity;
import com.gardavel.activity.MainProfileActivity;
import com.gardavel.activity.NotificationsActivity;
import com.gardavel.activity.PaymentRequestActivity;
import com.gardavel.activity.ProfileActivity;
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

public class MoreMDealerFragment extends Fragment {

    public RecyclerView morelist_view;
    public MoreAdapter adapter;
    /**
     * Created in onCreate and read later both while building the list and inside the tap handler,
     * for the GST profile choice and for logout.
     */
    public SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hides the soft keyboard for the host window. This reaches through getActivity(), which
        // is attached by the time onCreate runs.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Ids here run from 0 to 18 and are fixed per destination, not per position. Rows 2, 8, 9,
        // 10 and 11 appear only when their flags are on, and notifications (id 18) is placed
        // between change password (13) and contact us (14). Dispatch reads the id, so hidden rows
        // never shift the targets of the rows that remain.
        List<MoreModel> more = new ArrayList<>();
        more.add(new MoreModel(0, "\uf007", AppConfig.MORE_MDEALER));
        more.add(new MoreModel(1, "\uf1da", AppConfig.MORE_RECHARGE_HISTORY));
        // A flag counts as on only when its string equals "true" exactly. This one flag controls
        // two rows: DMR history (id 2) and DMR account fills (id 8).
        if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
            more.add(new MoreModel(2, "\uf1da", AppConfig.MORE_DMR_HISTORY));
        }
        more.add(new MoreModel(3, "\uf022", AppConfig.MORE_DOWNLINE_HISTORY));
        more.add(new MoreModel(4, "\uf002", AppConfig.MORE_TRANSACTION_SEARCH));
        more.add(new MoreModel(5, "\uf0a4", AppConfig.MORE_COMMISSION));
        more.add(new MoreModel(6, "\uf19c", AppConfig.MORE_BANK));
        more.add(new MoreModel(7, "\uf15d", AppConfig.MORE_ACCOUNT_FILLS));
        if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
            more.add(new MoreModel(8, "\uf15d", AppConfig.MORE_DMR_ACCOUNT_FILLS));
        }
        if (session.getAllowPaymentRequest().equals("true")) {
            more.add(new MoreModel(9, "\uf0b1", AppConfig.MORE_PAYMENT_REQUEST));
        }
        // This flag is checked separately from getAllowPaymentRequest, so the payment request row
        // (id 9) and the user payment request row (id 10) can each be shown or hidden on its own.
        if(session.getAllowUserPaymentrequestlist().equals("true")){
            more.add(new MoreModel(10, "\uf007", AppConfig.MORE_USER_PAYMENT_REQUEST));
        }
        if (session.getKycEnable().equals("true")) {
            more.add(new MoreModel(11, "\uf0f6", AppConfig.MORE_KYC));
        }
        more.add(new MoreModel(12, "\uf21b", AppConfig.MORE_PROFILE));
        more.add(new MoreModel(13, "\uf084", AppConfig.MORE_CHANGE_PASSWORD));
        more.add(new MoreModel(18, "\uf0f3", AppConfig.MORE_NOTIFICATION));
        more.add(new MoreModel(14, "\uf0c0", AppConfig.MORE_CONTACT_US));
        more.add(new MoreModel(15, "\uf05a", AppConfig.MORE_ABOUT_US));
        more.add(new MoreModel(16, "\uf1e0", AppConfig.MORE_SHARE));
        more.add(new MoreModel(17, "\uf08b", AppConfig.MORE_LOGOUT));
        // Stores the list in the same static field that MoreFragment writes. The tap handler reads
        // this field when a tap happens, so it dispatches against whichever list was assigned most
        // recently.
        Constant.MORE = more;
        View rootView;
        if (Constant.MORE.size() > 0) {
            rootView = inflater.inflate(R.layout.tablist, container, false);
            morelist_view = (RecyclerView) rootView.findViewById(R.id.more_list);
            adapter = new MoreAdapter(getActivity(), Constant.MORE);
            // Declares that adapter changes never resize the RecyclerView itself, which lets it
            // avoid a full relayout when items change.
            morelist_view.setHasFixedSize(true);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            morelist_view.setLayoutManager(linearLayoutManager);
            morelist_view.setItemAnimator(new DefaultItemAnimator());
            morelist_view.setAdapter(adapter);
            // The listener hands over the tapped adapter position. The handler looks that position
            // up in Constant.MORE to get the row's id.
            morelist_view.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), morelist_view, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    int id = Constant.MORE.get(position).getmId();
                    // Worked example: with every optional flag off, the list holds ids 0, 1, 3, 4,
                    // 5, 6, 7, 12, 13, 18, 14, 15, 16, 17. A tap at position 2 yields id 3 and
                    // opens DownActivity, and a tap at position 9 yields id 18 and opens
                    // NotificationsActivity.
                    if (id == 0) {
                        Intent intent = new Intent(getActivity(), MDealerPanelActivity.class);
                        startActivity(intent);
                        // Every navigation branch applies the abc_anim_android_rl and abc_anim
                        // transition right after starting its activity, since the override only
                        // affects the start that came just before it.
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 1) {
                        Intent intent = new Intent(getActivity(), HistoryActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 2) {
                        Intent intent = new Intent(getActivity(), DMRHistoryActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 3) {
                        Intent intent = new Intent(getActivity(), DownActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 4) {
                        Intent intent = new Intent(getActivity(), TransactionActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 5) {
                        Intent intent = new Intent(getActivity(), ExpandableSocialListViewActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 6) {
                        Intent intent = new Intent(getActivity(), BankDetailsActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 7) {
                        Intent intent = new Intent(getActivity(), AccountFillsActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 8) {
                        Intent intent = new Intent(getActivity(), DMRAccountFillsActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 9) {
                        Intent intent = new Intent(getActivity(), PaymentRequestActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }else if(id == 10){
                        Intent intent = new Intent(getActivity(), UserPaymentRequestActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 11) {
                        Intent intent = new Intent(getActivity(), KycActivity.class);
                        // The KYC branch adds the SELECTTYPE extra set to "false" and starts the
                        // activity through the host activity rather than the fragment.
                        // MoreFragment opens KycActivity without this extra.
                        intent.putExtra(AppConfig.SELECTTYPE, "false");
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 12) {
                        // ProfileActivity opens only when both GST settings equal "true"; if
                        // either holds any other value, the tap goes to MainProfileActivity.
                        if (session.getPrefSettingsCheckgst().equals("true") && session.getPrefSettingsForcegst().equals("true")) {
                            Intent intent = new Intent(getActivity(), ProfileActivity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else {
                            Intent intent = new Intent(getActivity(), MainProfileActivity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }

                    } else if (id == 13) {
                        Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 14) {
                        Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 15) {
                        Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 16) {
                        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 17) {
                        // Logout hands the AppConfig logout and token constants to setApiToken,
                        // then finishes the host activity without starting any screen. Android
                        // then shows whatever activity lies beneath it in the back stack, if one
                        // exists.
                        session.setApiToken(AppConfig.USER_LOGOUT, AppConfig.USER_TOKEN, AppConfig.USER_TOKEN);
                        getActivity().finish();
                    } else if (id == 18) {
                        Intent intent = new Intent(getActivity(), NotificationsActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }

                }

                // Long presses reach this callback but do nothing.
                @Override
                public void onLongClick(View view, int position) {
                }
            }));
        } else {
            return inflater.inflate(R.layout.fragment_account, container, false);
        }
        return rootView;
    }
}
