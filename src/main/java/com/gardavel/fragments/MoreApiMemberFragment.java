/*
 * Builds the list of rows for the "more" screen from session flags, shows it in a vertical
 * RecyclerView, and opens a screen when a row is tapped. onCreate creates the SessionManager, and
 * onCreateView reads the flags from it each time the view is built. The list is published through
 * the static Constant.MORE. The adapter is given that same list, and the tap handler reads it
 * again at tap time. A tap is resolved to the row's numeric id, not to its position, and the
 * logout row finishes the host activity instead of opening a screen.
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
import com.gardavel.activity.FeedbackActivity;
import com.gardavel.activity.HistoryActivity;
import com.gardavel.activity.KycActivity;
import com.gardavel.activity.MainProfileActivity;
import com.gardavel.activity.PaymentRequestActivity;
import com.gardavel.activity.ProfileActivity;
import com.gardavel.adapter.MoreAdapter;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.listener.RecyclerTouchListener;
import com.gardavel.model.MoreModel;
import com.gardavel.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * This row set leaves out ids 0, 3, 4, 5, 10 and 18, which MoreDealerFragment adds; every id
 * present here opens the same screen in both fragments.
 */
public class MoreApiMemberFragment extends Fragment {

    /**
     * Assigned in onCreate and read while the rows are built and again inside the tap handler, for
     * the profile and logout rows.
     */
    public SessionManager session;
    /**
     * Assigned only on the non-empty path; it stays null when the fragment_account layout is
     * shown.
     */
    public RecyclerView morelist_view;
    public MoreAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hides the soft keyboard while this screen is shown; getActivity() is usable here because
        // a fragment is attached before onCreate runs.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Insertion order is display order; the first MoreModel argument is the id the tap handler
        // switches on, so ids need not be contiguous.
        List<MoreModel> filterList = new ArrayList<>();


        filterList.add(new MoreModel(1, "\uf1da", AppConfig.MORE_RECHARGE_HISTORY));


        // Ids 2 and 8 are both gated by this one flag; only the exact string "true" adds them, and
        // any other value leaves out both.
        if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
            filterList.add(new MoreModel(2, "\uf1da", AppConfig.MORE_DMR_HISTORY));
        }

        filterList.add(new MoreModel(6, "\uf19c", AppConfig.MORE_BANK));
        filterList.add(new MoreModel(7, "\uf15d", AppConfig.MORE_ACCOUNT_FILLS));

        if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
            filterList.add(new MoreModel(8, "\uf15d", AppConfig.MORE_DMR_ACCOUNT_FILLS));
        }

        // Ids 9 and 11 each depend on their own session flag and follow the same exact-"true"
        // rule.
        if (session.getAllowPaymentRequest().equals("true")) {
            filterList.add(new MoreModel(9, "\uf0b1", AppConfig.MORE_PAYMENT_REQUEST));
        }

        if (session.getKycEnable().equals("true")) {
            filterList.add(new MoreModel(11, "\uf0f6", AppConfig.MORE_KYC));
        }
        filterList.add(new MoreModel(12, "\uf21b", AppConfig.MORE_PROFILE));
        filterList.add(new MoreModel(13, "\uf084", AppConfig.MORE_CHANGE_PASSWORD));


        filterList.add(new MoreModel(14, "\uf0c0", AppConfig.MORE_CONTACT_US));
        filterList.add(new MoreModel(15, "\uf05a", AppConfig.MORE_ABOUT_US));
        filterList.add(new MoreModel(16, "\uf1e0", AppConfig.MORE_SHARE));

        filterList.add(new MoreModel(17, "\uf08b", AppConfig.MORE_LOGOUT));


        // The tap handler reads Constant.MORE when a tap happens, not this local list, so a tap
        // resolves against whichever list was stored here last.
        Constant.MORE = filterList;
        View layout;
        // When no rows were added, the fragment_account layout is shown instead, with no list and
        // no tap handler.
        if (Constant.MORE.size() > 0) {
            layout = inflater.inflate(R.layout.tablist, container, false);
            morelist_view = layout.findViewById(R.id.more_list);

            adapter = new MoreAdapter(getActivity(), Constant.MORE);

            // Tells RecyclerView that adapter changes do not change its own size, so it can skip
            // re-measuring itself.
            morelist_view.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            morelist_view.setLayoutManager(mLayoutManager);
            morelist_view.setItemAnimator(new DefaultItemAnimator());
            morelist_view.setAdapter(adapter);

            // RecyclerTouchListener reports a tap together with its adapter position; long presses
            // go to onLongClick, which does nothing.
            morelist_view.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), morelist_view, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {

                    // Example: with the DMR, payment request and KYC flags all off, the ids are 1,
                    // 6, 7, 12, 13, 14, 15, 16, 17, so a tap at position 3 gives id 12 and opens a
                    // profile screen. An id that has no branch below does nothing.
                    int id = Constant.MORE.get(position).getmId();
                    if (id == 1) {

                        Intent intent = new Intent(getActivity(), HistoryActivity.class);
                        startActivity(intent);
                        // overridePendingTransition only takes effect when called right after
                        // startActivity, so it follows each launch; every branch uses the same
                        // pair of animations.
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 2) {

                        Intent intent = new Intent(getActivity(), DMRHistoryActivity.class);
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
                    }

                    else if (id == 9) {

                        Intent intent = new Intent(getActivity(), PaymentRequestActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }

                    else if (id == 11) {
                        // KYC gets SELECTTYPE set to the string "false" and is started through the
                        // host activity instead of the fragment.
                        Intent intent = new Intent(getActivity(), KycActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, "false");
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 12) {

                        // ProfileActivity opens only when both GST flags are exactly "true"; if
                        // either flag has any other value, MainProfileActivity opens.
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

                        // Opens no screen: it passes the logout and token constants to the session
                        // and then finishes the host activity.
                        session.setApiToken(AppConfig.USER_LOGOUT, AppConfig.USER_TOKEN, AppConfig.USER_TOKEN);
                        getActivity().finish();
                    }

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));


        } else {
            layout = inflater.inflate(R.layout.fragment_account, container, false);

            return layout;
        }

        return layout;
    }
}
