/*
 * Feeds a RecyclerView with side-menu rows built from SlideItem objects, using one layout for the
 * account entry and another for every other entry. getItemViewType and onCreateViewHolder agree on
 * view type 0 for the account row and 1 for the rest, and onBindViewHolder fills each holder and
 * wires its clicks. Ordinary rows share selectedPosition, which drives the indicator and the
 * background highlight. A click moves that highlight and then, through settingCallback, reaches
 * the hosting SlideSettingFragment to log an analytics event and open a page, fragment or
 * activity, so settingCallback must be set before clicks can route anywhere.
 */
package com.prisanex.background.hd.setting.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.setting.activity.PlayListActivity;
import com.prisanex.background.hd.setting.fragment.favourite.FavouriteFragment;
import com.prisanex.background.hd.setting.fragment.history.HistoryFragment;
import com.prisanex.background.hd.setting.fragment.personalized.PersonalizedFragment;
import com.prisanex.background.hd.setting.activity.AboutActivity;
import com.prisanex.background.hd.setting.activity.SettingActivity;
import com.prisanex.background.hd.setting.activity.TestAddCreditActivity;
import com.prisanex.background.hd.setting.adapter.holder.SlideSettingAccountHolder;
import com.prisanex.background.hd.setting.adapter.holder.SlideSettingHolder;
import com.prisanex.background.hd.setting.fragment.SlideSettingFragment;

import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.StoreNavigator;
import app.storage.prefs.ImageLoader2;
import app.data.bean.UserInfo;
import app.wallpaper.base.core.setting.listener.AccountClickListener;
import app.wallpaper.base.core.setting.listener.SubscriptionClickListener;
import app.wallpaper.base.core.setting.bean.SlideItem;
import app.wallpaper.base.core.setting.callback.SlideSettingFragmentCallback;

import java.util.ArrayList;

public class SlideSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor keeps the caller's list reference, and positions index straight into it, so
     * later changes to that list show up here once the adapter is notified.
     */
    public ArrayList<SlideItem> items;
    /**
     * Adapter position of the highlighted row; -1 means no row is selected, which is the state
     * until the first selection.
     */
    public int selectedPosition = -1;
    /**
     * Read only from row clicks, where it is cast to SlideSettingFragmentCallback, so an object of
     * any other type would fail the cast; while it is null, clicks only move the highlight.
     */
    public SlideSettingCallback settingCallback;
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int currentSelected, int settingMenuId);
    }

    /**
     * Has no methods; it only gives settingCallback a type, and the click handler needs the object
     * behind it to be a SlideSettingFragmentCallback.
     */
    public interface SlideSettingCallback {

    }

    public SlideSettingAdapter(ArrayList<SlideItem> items) {
        this.items = items;
    }

    /**
     * Returns null instead of throwing when position is past the end, e.g. with five items,
     * position 5 gives null.
     */
    @Nullable
    public SlideItem getItem(int position) {
        if (items.size() > position) {
            return items.get(position);
        }

        return null;
    }

    /**
     * Moves the highlight and rebinds both the new and the previous row so their indicator and
     * background redraw; with the selection at 1, calling it with 3 rebinds rows 3 and 1, and
     * calling it again with 3 returns early without any rebind.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return;
        }

        int oldPosition = selectedPosition;

        this.selectedPosition = position;

        notifyItemChanged(selectedPosition);
        notifyItemChanged(oldPosition);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Menu id 121 is the account entry, shown with its own layout
        return items.get(position).menuId == 121 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SlideItem settingMenu = items.get(position);

        if (holder instanceof SlideSettingHolder) {

            final SlideSettingHolder settingHolder = (SlideSettingHolder) holder;
            settingHolder.titleView.setText(settingMenu.title);

            // A row shows as selected only if its item is selectable and it sits at
            // selectedPosition; a non-selectable item never gets the indicator, even when its
            // position matches.
            boolean selected = settingMenu.selectable && position == selectedPosition;
            settingHolder.indicatorView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            // The background is only touched for selectable items, so non-selectable rows keep
            // whatever background the view already has.
            if (settingMenu.selectable) {
                holder.itemView.setBackgroundColor(selected ?
                        holder.itemView.getContext().getResources().getColor(R.color.f2f2f4)
                        : Color.TRANSPARENT);
            }

            // The listener captures position from this bind; it first moves the highlight to the
            // clicked row with the same steps as setSelectedPosition, then dispatches on the
            // item's menuId.
            holder.itemView.setOnClickListener(v -> {
                if (settingMenu.selectable && position != selectedPosition) {
                    int oldPosition = selectedPosition;

                    selectedPosition = position;

                    notifyItemChanged(selectedPosition);
                    notifyItemChanged(oldPosition);
                }

                // Without a callback, the click only updates the highlight.
                if (settingCallback != null) {
                    SlideSettingFragmentCallback callback =
                            ((SlideSettingFragmentCallback) settingCallback);
                    // selectedIndex gets the clicked position first; the cases that switch pages
                    // below then overwrite it with a fixed index.
                    SlideSettingFragment fragment = callback.fragment;
                    fragment.selectedIndex = position;

                    switch (settingMenu.menuId) {
                        // Only when the host is a MainActivity: hides its overlay, closes the
                        // start drawer if it is open and shows the home page. The index and
                        // highlight are then pinned to 1 whichever row was clicked, and
                        // setSelectedPosition returns early if row 1 is already highlighted.
                        case 111: {
                            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_sidebar_home");
                            if (fragment.getActivity() instanceof MainActivity) {
                                MainActivity activity = (MainActivity) fragment.getActivity();
                                if (activity.overlayView.getVisibility() != View.GONE) {
                                    activity.overlayView.setVisibility(View.GONE);
                                }
                                DrawerLayout drawerLayout = activity.drawerLayout;
                                if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
                                    activity.drawerLayout.closeDrawer(Gravity.START);
                                }
                                activity.showHomePage();
                            }
                            fragment.selectedIndex = 1;
                            fragment.adapter.setSelectedPosition(1);
                            break;
                        }
                        // This case and the other fragment cases swap a new fragment into
                        // MainActivity, then pin the index and highlight to a fixed row: 2 here, 3
                        // and 4 in the later ones.
                        case 113: {
                            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_sidebar_history");
                            if (fragment.getActivity() instanceof MainActivity) {
                                HistoryFragment historyFragment = new HistoryFragment();
                                ((MainActivity) fragment.getActivity()).showFragment(historyFragment);
                            }
                            fragment.selectedIndex = 2;
                            fragment.adapter.setSelectedPosition(2);
                            break;
                        }
                        case 114: {
                            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_sidebar_favourites");
                            if (fragment.getActivity() instanceof MainActivity) {
                                FavouriteFragment favouriteFragment = new FavouriteFragment();
                                ((MainActivity) fragment.getActivity()).showFragment(favouriteFragment);
                            }
                            fragment.selectedIndex = 3;
                            fragment.adapter.setSelectedPosition(3);
                            break;
                        }
                        // Cases that open an activity or the store leave selectedIndex at the
                        // clicked position and do not call setSelectedPosition.
                        case 115:
                            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_sidebar_settings");
                            fragment.getActivity().startActivity(new Intent(fragment.getActivity(), SettingActivity.class));
                            break;
                        case 116:
                            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_sidebar_rate_us");
                            // Opens the store listing for this app's own package name.
                            StoreNavigator.openPlayStore(fragment.getActivity(), fragment.getActivity().getPackageName());
                            break;
                        case 117:
                            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_sidebar_about_us");
                            fragment.getActivity().startActivity(new Intent(fragment.getActivity(), AboutActivity.class));
                            break;
                        case 118:
                            // The user-state refresh runs right after the activity is started, not
                            // when it returns, and is called with both flags false.
                            fragment.getActivity().startActivity(new Intent(fragment.getActivity(), TestAddCreditActivity.class));
                            if (fragment.getActivity() instanceof MainActivity) {
                                ((MainActivity) fragment.getActivity()).refreshUserState(false, false);
                            }
                            break;
                        case 119: {
                            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_sidebar_personalized");
                            if (fragment.getActivity() instanceof MainActivity) {
                                PersonalizedFragment personalizedFragment = new PersonalizedFragment();
                                MainActivity activity = (MainActivity) fragment.getActivity();
                                String tag = PersonalizedFragment.TAG;
                                activity.showFragment(personalizedFragment);
                            }
                            fragment.selectedIndex = 4;
                            fragment.adapter.setSelectedPosition(4);
                            break;
                        }
                        case 120:
                            PlayListActivity.launch(fragment.getActivity());
                            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_sidebar_play_list");
                            break;
                        // Unknown menu ids keep only the highlight change and the selectedIndex
                        // update made above.
                        default:
                            break;
                    }
                }
            });

        }else if (holder instanceof SlideSettingAccountHolder) {
            SlideSettingAccountHolder settingHolder = (SlideSettingAccountHolder)holder;

            // Click handlers are rebuilt on every bind with this adapter, the current position and
            // the item, so a recycled holder never keeps the previous row's listeners.
            settingHolder.accountView.setOnClickListener(new AccountClickListener(this, position, settingMenu));
            settingHolder.subscriptionView.setOnClickListener(new SubscriptionClickListener(this, position, settingMenu));

            // With no user, the row shows the login text and level 0, which updateLevel renders as
            // the upgrade prompt with empty expiry text.
            if (settingMenu.user != null) {
                UserInfo userInfo = settingMenu.user;

                // An empty nickname or avatar URL leaves that view as it is.
                if (!TextUtils.isEmpty(userInfo.nickName)) {
                    settingHolder.nickNameView.setText(userInfo.nickName);
                }

                if (!TextUtils.isEmpty(userInfo.avatarUrl)) {
                    // Loads the avatar URL through the app's image loader, passing the default
                    // avatar resource in both drawable slots.
                    ImageLoader2.Holder.INSTANCE.display(
                            settingHolder.avatarView,
                            userInfo.avatarUrl,
                            true,
                            true,
                            0,
                            0,
                            R.drawable.icon_avatar_default,
                            R.drawable.icon_avatar_default);
                }

                settingHolder.updateLevel(userInfo.level, userInfo.expiresTime);
            }
            else {
                settingHolder.nickNameView.setText(Utils.getApp().getResources().getString(R.string.login));

                settingHolder.updateLevel(0, 0);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 0 from getItemViewType gets the account layout; any other value falls back to
        // the plain menu row.
        if (viewType == 0) {
            return new SlideSettingAccountHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide_account,
                    parent, false));
        }else {
            return new SlideSettingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide_setting, parent,
                    false));
        }
    }
}
