/*
 * Builds the menu list for a "more" tab and sends taps on it to other screens. onCreate creates
 * the SessionManager that onCreateView then reads to decide which optional rows appear.
 * onCreateView fills a list of MoreModel rows, each with a numeric id, a glyph string and a label.
 * It stores that list in the shared static Constant.MORE and binds it to a vertical RecyclerView
 * through MoreAdapter. A RecyclerTouchListener turns a tap into that row's id, and an if-chain on
 * the id starts the matching activity with a custom transition or, for logout, stores logout token
 * values and finishes the host activity.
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
import com.gardavel.activity.ExpandableSocialListViewActivity;
import com.gardavel.activity.FeedbackActivity;
import com.gardavel.activity.HistoryActivity;
import com.gardavel.activity.KycActivity;
import com.gardavel.activity.MainProfileActivity;
import com.gardavel.activity.NotificationsActivity;
import com.gardavel.activity.PaymentRequestActivity;
import com.gardavel.activity.ProfileActivity;
import com.gardavel.activity.TransactionActivity;
import com.gardavel.adapter.MoreAdapter;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.listener.RecyclerTouchListener;
import com.gardavel.model.MoreModel;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends Fragment {

    public RecyclerView morelist_view;
    public MoreAdapter adapter;
    /**
     * Set in onCreate, which the fragment lifecycle runs before onCreateView. It is read there for
     * the feature flags, and again at tap time for the profile choice and for logout.
     */
    public SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden for the host window. This goes through getActivity(), so
        // it relies on the fragment already being attached, which is true by the time onCreate
        // runs.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Row ids belong to a destination and do not match list positions. Optional rows are
        // skipped when their flag is off, and notifications (id 15) is inserted between change
        // password (10) and contact us (11). The tap handler dispatches on the id rather than the
        // position, so hiding a row never changes where the other rows lead.
        List<MoreModel> more = new ArrayList<>();
        more.add(new MoreModel(0, "\uf1da", AppConfig.MORE_RECHARGE_HISTORY));
        // Each flag is a string and counts as on only when it equals "true" exactly; any other
        // value, such as "false" or "TRUE", leaves the row out. This same flag also gates the DMR
        // account fills row a few lines below.
        if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
            more.add(new MoreModel(1, "\uf1da", AppConfig.MORE_DMR_HISTORY));
        }
        more.add(new MoreModel(2,"\uf002", AppConfig.MORE_TRANSACTION_SEARCH));
        more.add(new MoreModel(3, "\uf0a4", AppConfig.MORE_COMMISSION));
        more.add(new MoreModel(4, "\uf19c", AppConfig.MORE_BANK));
        if (session.getAllowPaymentRequest().equals("true")) {
            more.add(new MoreModel(5, "\uf0b1", AppConfig.MORE_PAYMENT_REQUEST));
        }
        more.add(new MoreModel(6, "\uf15d", AppConfig.MORE_ACCOUNT_FILLS));
        if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
            more.add(new MoreModel(7, "\uf15d", AppConfig.MORE_DMR_ACCOUNT_FILLS));
        }
        if (session.getKycEnable().equals("true")) {
            more.add(new MoreModel(8, "\uf0f6", AppConfig.MORE_KYC));
        }
        more.add(new MoreModel(9,"\uf21b", AppConfig.MORE_PROFILE));
        more.add(new MoreModel(10, "\uf084", AppConfig.MORE_CHANGE_PASSWORD));
        more.add(new MoreModel(15, "\uf0f3", AppConfig.MORE_NOTIFICATION));
        more.add(new MoreModel(11, "\uf0c0", AppConfig.MORE_CONTACT_US));
        more.add(new MoreModel(12, "\uf05a", AppConfig.MORE_ABOUT_US));
        more.add(new MoreModel(13, "\uf1e0", AppConfig.MORE_SHARE));
        more.add(new MoreModel(14, "\uf08b", AppConfig.MORE_LOGOUT));
        // Publishes the list in a static field that the tap handler reads back at tap time instead
        // of using the local variable. The field is overwritten every time a view is created here,
        // and MoreMDealerFragment assigns the same field.
        Constant.MORE = more;
        View rootView;
        if (Constant.MORE.size() > 0) {
            rootView = inflater.inflate(R.layout.tablist, container, false);
            morelist_view = (RecyclerView) rootView.findViewById(R.id.more_list);
            adapter = new MoreAdapter(getActivity(), Constant.MORE);
            // Tells the RecyclerView that changes in adapter content do not change its own size,
            // so it can skip a full relayout when items change.
            morelist_view.setHasFixedSize(true);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            morelist_view.setLayoutManager(linearLayoutManager);
            morelist_view.setItemAnimator(new DefaultItemAnimator());
            morelist_view.setAdapter(adapter);
            // RecyclerTouchListener reports taps and long presses by adapter position, and the
            // handler below maps that position back to a row through Constant.MORE.
            morelist_view.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), morelist_view, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {

                    //If more is clicked
                    int id = Constant.MORE.get(position).getmId();

                    // Worked example: with DMR balance, payment request and KYC all off, the list
                    // holds ids 0, 2, 3, 4, 6, 9, 10, 15, 11, 12, 13, 14. A tap at position 1
                    // yields id 2 and opens TransactionActivity, and a tap at position 7 yields id
                    // 15 and opens NotificationsActivity.
                    if (id == 0) {
                        Intent intent = new Intent(getActivity(), HistoryActivity.class);
                        startActivity(intent);
                        // Each navigation branch calls this right after startActivity so the new
                        // screen enters with the abc_anim_android_rl and abc_anim pair instead of
                        // the default transition. The override only applies to the activity start
                        // that came just before it.
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 1) {
                        Intent intent = new Intent(getActivity(), DMRHistoryActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 2) {
                        Intent intent = new Intent(getActivity(), TransactionActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 3) {
                        Intent intent = new Intent(getActivity(), ExpandableSocialListViewActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 4) {
                        Intent intent = new Intent(getActivity(), BankDetailsActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 5) {
                        Intent intent = new Intent(getActivity(), PaymentRequestActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 6) {
                        Intent intent = new Intent(getActivity(), AccountFillsActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 7) {
                        Intent intent = new Intent(getActivity(), DMRAccountFillsActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 8) {
                        Intent intent = new Intent(getActivity(), KycActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 9) {
                        // Both GST settings must equal "true" to open ProfileActivity; if either
                        // holds any other value, MainProfileActivity opens instead.
                        if (session.getPrefSettingsCheckgst().equals("true") && session.getPrefSettingsForcegst().equals("true")) {
                            Intent intent = new Intent(getActivity(), ProfileActivity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else {
                            Intent intent = new Intent(getActivity(), MainProfileActivity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                    } else if (id == 10) {
                        Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 11) {
                        Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 12) {
                        Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 13) {
                        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 14) {
                        // Logout passes the AppConfig logout and token constants to setApiToken
                        // and then finishes the host activity. No new screen is started and no
                        // transition is overridden, so Android returns to whatever activity sits
                        // below in the back stack, if any.
                        session.setApiToken(AppConfig.USER_LOGOUT, AppConfig.USER_TOKEN, AppConfig.USER_TOKEN);
                        getActivity().finish();
                    } else if (id == 15) {
                        Intent intent = new Intent(getActivity(), NotificationsActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }

                }

                // Long presses are delivered but ignored, so they never navigate.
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
