/*
 * Shows the vendor's "More" menu as a vertical list and opens a different screen for each tapped
 * row. The rows come from DummyContent.getMoreVendorList(), which is also stored in the shared
 * Constant.MORE field. A touch listener maps each row's position to a target activity, so the
 * position numbers must stay in step with the order of that list. A SessionManager created in
 * onCreate feeds the GST-based profile choice and the token reset on the last row. If the list is
 * empty, a plain account layout is shown instead and no handlers are attached.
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
import com.gardavel.activity.VendorPanelActivity;
import com.gardavel.adapter.MoreAdapter;
import com.gardavel.appsession.SessionManager;
import com.gardavel.config.AppConfig;
import com.gardavel.listener.RecyclerTouchListener;
import com.gardavel.utils.Constant;
import com.gardavel.utils.DummyContent;

public class MoreVendorFragment extends Fragment {

    /**
     * Adapter and list view are only assigned when the menu list is non-empty, so they stay null
     * on the fallback layout.
     */
    public MoreAdapter adapter;
    public RecyclerView morelist_view;
    /**
     * Built in onCreate, before onCreateView, so the click handler can always read session
     * preferences.
     */
    public SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden while this menu is on screen, since nothing here takes
        // text input.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v;

        // Overwrites the shared Constant.MORE each time the view is built, so anything else
        // reading that field sees this vendor list afterwards.
        Constant.MORE = DummyContent.getMoreVendorList();
        // With an empty list the else branch inflates fragment_account, so no RecyclerView or
        // click listener is set up.
        if (Constant.MORE.size() > 0) {
            v = inflater.inflate(R.layout.tablist, container, false);
            morelist_view = v.findViewById(R.id.more_list);
            adapter = new MoreAdapter(getActivity(), Constant.MORE);
            // Fixed size is allowed because the menu content does not change while it is shown.
            morelist_view.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            morelist_view.setLayoutManager(layoutManager);
            morelist_view.setItemAnimator(new DefaultItemAnimator());
            morelist_view.setAdapter(adapter);
            // Rows are told apart only by adapter position; inserting or reordering items in the
            // vendor list shifts every branch below onto a different screen.
            morelist_view.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), morelist_view, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {

                    // Each branch starts its screen and then applies the same right-to-left enter
                    // animation, which must follow startActivity to affect that transition.
                    if (position == 0) {
                        startActivity(new Intent(getActivity(), VendorPanelActivity.class));
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (position == 1) {
                        startActivity(new Intent(getActivity(), HistoryActivity.class));
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (position == 2) {
                        startActivity(new Intent(getActivity(), TransactionActivity.class));
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (position == 3) {
                        startActivity(new Intent(getActivity(), ExpandableSocialListViewActivity.class));
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (position == 4) {
                        startActivity(new Intent(getActivity(), BankDetailsActivity.class));
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else if (position == 5) {

                    } else if (position == 6) {
                        Intent intent = new Intent(getActivity(), KycActivity.class);
                        // Sends "false" as a string under AppConfig.SELECTTYPE, not as a boolean
                        // extra, so KycActivity has to read it as a string.
                        intent.putExtra(AppConfig.SELECTTYPE,"false");
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                    } else if (position == 7) {
                        // ProfileActivity opens only when both GST settings are the exact string
                        // "true"; for example checkgst "true" with forcegst "false" falls through
                        // to MainProfileActivity.
                        if (session.getPrefSettingsCheckgst().equals("true") && session.getPrefSettingsForcegst().equals("true")) {
                            startActivity(new Intent(getActivity(), ProfileActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else {
                            startActivity(new Intent(getActivity(), MainProfileActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }

                    } else if (position == 8) {
                        startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                    } else if (position == 9) {
                        startActivity(new Intent(getActivity(), ContactUsActivity.class));
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                    } else if (position == 10) {
                        startActivity(new Intent(getActivity(), AboutUsActivity.class));
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                    } else if (position == 11) {
                        startActivity(new Intent(getActivity(), FeedbackActivity.class));
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                    } else if (position == 12) {
                        // Writes AppConfig.USER_LOGOUT and AppConfig.USER_TOKEN into the session
                        // token slots, then finishes the host activity so the user leaves the
                        // vendor screens.
                        session.setApiToken(AppConfig.USER_LOGOUT, AppConfig.USER_TOKEN, AppConfig.USER_TOKEN);
                        getActivity().finish();
                    }
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));

        } else {
            v = inflater.inflate(R.layout.fragment_account, container, false);

        }
        return v;
    }

}
