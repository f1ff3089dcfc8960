/*
 * Builds the dealer's "more" menu from session flags, shows it in a vertical RecyclerView, and
 * opens a screen for each tapped row. onCreate creates the SessionManager that onCreateView then
 * reads, and ids 2, 8, 9, 10 and 11 are added only when their flags are exactly "true". The
 * finished list is stored in the static Constant.MORE. The adapter is given that list, and the tap
 * handler looks up the tapped position in it to get the row id. Each id selects one activity to
 * start with the same slide animation. The logout id instead updates the session and finishes the
 * host activity.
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
import com.gardavel.activity.DealerPanelActivity;
import com.gardavel.activity.DownActivity;
import com.gardavel.activity.ExpandableSocialListViewActivity;
import com.gardavel.activity.FeedbackActivity;
import com.gardavel.activity.HistoryActivity;
import com.gardavel.activity.KycActivity;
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

/**
 * Compared with MoreApiMemberFragment, this fragment adds ids 0, 3, 4, 5, 10 and 18, and every id
 * the two share opens the same screen.
 */
public class MoreDealerFragment extends Fragment {

    /**
     * Assigned in onCreate and read both while the rows are built and inside the tap handler, for
     * ids 12 and 17.
     */
    public SessionManager session;
    /**
     * Assigned only when the list is non-empty; it stays null on the fragment_account path.
     */
    public RecyclerView morelist_view;
    public MoreAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden for this screen; the fragment is already attached, so
        // getActivity() is available.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Rows appear in the order they are added here; the first MoreModel argument is the id
        // used for dispatch, not a position.
        List<MoreModel> filterList = new ArrayList<>();

        // Ids 0 and 1 are added with no condition, as are ids 3 to 5 further down.
        filterList.add(new MoreModel(0, "\uf007", AppConfig.MORE_DEALER));
        filterList.add(new MoreModel(1, "\uf1da", AppConfig.MORE_RECHARGE_HISTORY));


        // The same flag gates id 2 here and id 8 below; any value other than "true" drops both
        // rows.
        if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
            filterList.add(new MoreModel(2, "\uf1da", AppConfig.MORE_DMR_HISTORY));
        }


        filterList.add(new MoreModel(3, "\uf022", AppConfig.MORE_DOWNLINE_HISTORY));
        filterList.add(new MoreModel(4, "\uf002", AppConfig.MORE_TRANSACTION_SEARCH));
        filterList.add(new MoreModel(5, "\uf0a4", AppConfig.MORE_COMMISSION));
        filterList.add(new MoreModel(6, "\uf19c", AppConfig.MORE_BANK));
        filterList.add(new MoreModel(7, "\uf15d", AppConfig.MORE_ACCOUNT_FILLS));

        if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
            filterList.add(new MoreModel(8, "\uf15d", AppConfig.MORE_DMR_ACCOUNT_FILLS));
        }


        if (session.getAllowPaymentRequest().equals("true")) {
            filterList.add(new MoreModel(9, "\uf0b1", AppConfig.MORE_PAYMENT_REQUEST));
        }



        // Id 10 is checked against a flag of its own, separate from the one for id 9, so either
        // row can appear without the other.
        if (session.getAllowUserPaymentrequestlist().equals("true")) {
            filterList.add(new MoreModel(10, "\uf007", AppConfig.MORE_USER_PAYMENT_REQUEST));
        }

        // KYC row 11 appears only when its flag is exactly "true".
        if (session.getKycEnable().equals("true")) {
            filterList.add(new MoreModel(11, "\uf0f6", AppConfig.MORE_KYC));
        }
        filterList.add(new MoreModel(12, "\uf21b", AppConfig.MORE_PROFILE));
        filterList.add(new MoreModel(13, "\uf084", AppConfig.MORE_CHANGE_PASSWORD));

        // Id 18 sits between 13 and 14, so display order differs from id order; taps still work
        // because they are resolved by id.
        filterList.add(new MoreModel(18, "\uf0f3", AppConfig.MORE_NOTIFICATION));


        filterList.add(new MoreModel(14, "\uf0c0", AppConfig.MORE_CONTACT_US));
        filterList.add(new MoreModel(15, "\uf05a", AppConfig.MORE_ABOUT_US));
        filterList.add(new MoreModel(16, "\uf1e0", AppConfig.MORE_SHARE));

        filterList.add(new MoreModel(17, "\uf08b", AppConfig.MORE_LOGOUT));


        // Shared static state: MoreApiMemberFragment writes this same field, so the tap handler
        // below resolves positions against whichever fragment most recently built its view.
        Constant.MORE = filterList;
        View layout;
        // If no rows were added, the fragment_account layout is shown instead, and no list or tap
        // handling is set up.
        if (Constant.MORE.size() > 0) {
            layout = inflater.inflate(R.layout.tablist, container, false);
            morelist_view = layout.findViewById(R.id.more_list);

            adapter = new MoreAdapter(getActivity(), Constant.MORE);

            // Lets RecyclerView skip re-measuring itself, on the grounds that adapter changes do
            // not alter its size.
            morelist_view.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            morelist_view.setLayoutManager(mLayoutManager);
            morelist_view.setItemAnimator(new DefaultItemAnimator());
            morelist_view.setAdapter(adapter);

            // Taps arrive with their adapter position; onLongClick is empty, so a long press has
            // no effect.
            morelist_view.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), morelist_view, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {

                    // Example: with every optional flag off, the ids are 0, 1, 3, 4, 5, 6, 7, 12,
                    // 13, 18, 14, 15, 16, 17, so position 9 gives id 18 and opens
                    // NotificationsActivity. An id that no branch matches is ignored.
                    int id = Constant.MORE.get(position).getmId();
                    if (id == 1) {

                        Intent intent = new Intent(getActivity(), HistoryActivity.class);
                        startActivity(intent);
                        // Called right after startActivity because the transition applies only to
                        // the launch that just happened; every branch uses the same enter and exit
                        // animations.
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
                    } else if (id == 0) {
                        // Id 0 is tested after id 8 in this chain; each id can match only one
                        // branch, so the order of the tests does not change the result.
                        Intent intent = new Intent(getActivity(), DealerPanelActivity.class);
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
                    } else if (id == 9) {

                        Intent intent = new Intent(getActivity(), PaymentRequestActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }

                    else if (id == 10) {

                        Intent intent = new Intent(getActivity(), UserPaymentRequestActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }

                    else if (id == 11) {
                        // Passes SELECTTYPE as the string "false" and is started through the host
                        // activity rather than the fragment.
                        Intent intent = new Intent(getActivity(), KycActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, "false");
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (id == 12) {

                        // Both GST flags must be exactly "true" for ProfileActivity; otherwise
                        // MainProfileActivity opens.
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

                        // Starts no activity: it hands the logout and token constants to the
                        // session and then finishes the host activity, so no transition override
                        // is applied.
                        session.setApiToken(AppConfig.USER_LOGOUT, AppConfig.USER_TOKEN, AppConfig.USER_TOKEN);
                        getActivity().finish();
                    } else if (id == 18) {

                        // Id 18 is placed last in the chain even though its row is listed before
                        // 14; matching by id makes that placement irrelevant.
                        Intent intent = new Intent(getActivity(), NotificationsActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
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
