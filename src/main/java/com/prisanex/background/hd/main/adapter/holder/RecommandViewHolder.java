/*
 * Binds one wallpaper thumbnail inside a list that may mix WallPaperBean entries with other items.
 * A tap opens the detail screen with only the wallpapers. setPersonal, setPositionString and
 * setTopicOffer store values that the click handler reads when the tap happens, so they must be
 * set before the user taps. The click handler rebuilds a wallpaper-only list and remaps the tapped
 * index into it. It then notifies the optional listener, records the index in params, starts the
 * detail activity through WallpaperUtils, and logs an analytics event chosen by the hosting
 * activity.
 */
package com.prisanex.background.hd.main.adapter.holder;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.TopicOffer;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.main.adapter.PicDetailAdapter;
import com.prisanex.background.hd.module.DetailWallPaperActivity;

import app.storage.prefs.AnalyticsEvents;
import app.wallpaper.util2.WallpaperUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommandViewHolder extends RecyclerView.ViewHolder {
    /**
     * ivPurchase stays null when the item view is itself an ImageView, and binding then skips the
     * purchase badge.
     */
    public ImageView imageView, ivPurchase;

    public boolean isPersonal;
    private TopicOffer topicOffer;
    /**
     * While this stays empty, a click logs no analytics event.
     */
    private String positionString = "";

    public RecommandViewHolder(@NonNull View itemView) {
        super(itemView);
        if (itemView instanceof ImageView) {
            imageView = (ImageView) itemView;
        } else {
            imageView = itemView.findViewById(R.id.iv_recommend);
            ivPurchase = itemView.findViewById(R.id.iv_purchase);
        }
    }

    /**
     * Same binding, with no extra click listener.
     */
    public void bindData(int position, List items, HashMap<String, Object> params) {
        bindData(position, items, params, null);
    }

    /**
     * Casts the view's context to an Activity and clears its Glide request only while that
     * activity is neither destroyed nor finishing.
     */
    public void recycleImageView() {
        if (imageView != null) {
            if (imageView.getContext() != null) {
                Activity activity = (Activity) imageView.getContext();
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    WallpaperUtils.getGlideRequestManager(imageView.getContext()).clear(imageView);
                }
            }
        }
    }

    public void setPersonal(boolean personal) {
        isPersonal = personal;
    }

    public void setPositionString(String positionString) {
        this.positionString = positionString;
    }

    public void setTopicOffer(TopicOffer topicOffer) {
        this.topicOffer = topicOffer;
    }

    public void bindData(int position, List items, HashMap<String, Object> params, final PicDetailAdapter.OnItemClickListener listener) {
        // An out-of-range position binds nothing and leaves any earlier click listener in place.
        if (items != null && items.size() > position) {
            Object item = items.get(position);
            if (item instanceof WallPaperBean) {
                WallPaperBean wallPaperBean = (WallPaperBean) item;
                WallpaperUtils.loadBeanImage(imageView, wallPaperBean);
                if (ivPurchase != null) {
                    // The badge shows only for a price coded "wallpaper_price_not_free" with a
                    // unitPrice above 0. Any other price, or no price, hides it.
                    if (wallPaperBean != null && wallPaperBean.price != null
                            && TextUtils.equals(wallPaperBean.price.code, "wallpaper_price_not_free")
                            && wallPaperBean.price.unitPrice > 0) {
                        ivPurchase.setVisibility(View.VISIBLE);
                    } else if (ivPurchase.getVisibility() != View.GONE) {
                        ivPurchase.setVisibility(View.GONE);
                    }
                }
            }

            // The listener is attached even when the item at position is not a WallPaperBean.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<WallPaperBean> potionItems = new ArrayList<>();
                    // Shift the clicked index so it points into the wallpaper-only list
                    int potion = position;
                    // Example: with items [W, X, W, W] and position 2, X at index 1 is at or
                    // before the position, so potion becomes 1, and potionItems [W0, W2, W3] at
                    // index 1 is the tapped wallpaper. Non-wallpaper entries after the position
                    // leave it unchanged.
                    for (int i = 0; i < items.size(); i++) {
                        final Object element = items.get(i);
                        if (element instanceof WallPaperBean) {
                            WallPaperBean wallPaperBean = (WallPaperBean) element;
                            potionItems.add(wallPaperBean);
                        } else {
                            if (i <= position) {
                                potion--;
                            }
                        }
                    }
                    if (listener != null) {
                        // The listener receives the tapped wallpaper before the detail screen is
                        // launched.
                        listener.onItemClick(potionItems.get(potion));
                    }
                    Activity activity = (Activity) itemView.getContext();
                    if (activity != null && !activity.isFinishing()) {
                        // The caller's params map is changed in place, so it carries the
                        // wallpaper-only index into startDetailActivity.
                        params.put("key_wallPaper_postion", potion);
                        if (activity instanceof DetailWallPaperActivity) {
                            // When tapped from a detail screen, that screen is finished before the
                            // new one starts, so detail screens do not pile up.
                            activity.finish();
                        }
                        // True only when the host is MainActivity. It is passed to
                        // startDetailActivity and also decides which analytics event is logged.
                        boolean isfrom = activity instanceof MainActivity;

                        WallpaperUtils.startDetailActivity(activity, params, potionItems, isPersonal, topicOffer, isfrom);
                        // A click logs at most one event. From the home screen it logs the slot
                        // string and the wallpaper uid. From a detail screen it logs the slot
                        // string under "uid" and the tapped wallpaper's uid under "positionuid".
                        if (isfrom && !TextUtils.isEmpty(positionString)) {
                            WallPaperBean bean = potionItems.get(potion);
                            Bundle bundle = new Bundle();
                            bundle.putString("position", positionString);
                            bundle.putString("code", bean.uid);
                            AnalyticsEvents.Holder.INSTANCE.logFirebaseEvent("click_home_slot_item", bundle);
                        } else if (activity instanceof DetailWallPaperActivity && !TextUtils.isEmpty(positionString)) {
                            WallPaperBean bean = potionItems.get(potion);
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", positionString);
                            bundle.putString("positionuid", bean.uid);
                            AnalyticsEvents.Holder.INSTANCE.logFirebaseEvent("click_wallpaper_related_list_item", bundle);
                        }
                    }
                }
            });
        }
    }
}
