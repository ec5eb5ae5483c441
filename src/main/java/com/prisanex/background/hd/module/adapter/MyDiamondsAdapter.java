/*
 * Builds a two-row list for a credits screen: position 0 is a seven-day sign-in strip and position
 * 1 is a column of diamond packs for sale. getItemViewType maps each position to SIGN_IN or PRICE,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder rebuilds that row's child
 * views from scratch. The signedIn and signedDays fields are read only at bind time, so a change
 * to them shows up only once the row is bound again. The pack list comes from
 * AppConfig.rcfPriceBean when it has entries, else from a built-in list, and each shown price
 * prefers the local price from BillingManager.
 */
package com.prisanex.background.hd.module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.billing.BillingManager;
import com.prisanex.background.hd.common.bean.PriceBean;
import com.prisanex.background.hd.common.bean.RcfPriceBean;
import app.wallpaper.util2.WallpaperUtils;
import app.startup.AppConfig;
import com.prisanex.background.hd.module.credit.PriceClickListener;
import com.prisanex.background.hd.module.credit.SignInClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyDiamondsAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final LayoutInflater inflater;
    public Callback callback;
    /**
     * When true, the sign-in button is disabled and drawn in its selected state.
     */
    public boolean signedIn;
    /**
     * Number of leading days drawn as signed: 0 marks none, and any value of 7 or more marks all
     * seven.
     */
    public int signedDays;

    public MyDiamondsAdapter(Context context, boolean signedIn, int signedDays) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.signedIn = signedIn;
        this.signedDays = signedDays;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SignInViewHolder) {
            SignInViewHolder signInViewHolder = (SignInViewHolder) holder;
            signInViewHolder.signInButton.setEnabled(!signedIn);
            signInViewHolder.signInButton.setSelected(signedIn);
            // A recycled holder still holds the day views from its last bind, so they are cleared
            // first; without this each rebind would append another seven days.
            signInViewHolder.dayContainer.removeAllViews();
            for (int i = 0; i < 7; i++) {
                View dayView = inflater.inflate(R.layout.item_sign_in_day, signInViewHolder.dayContainer, false);
                TextView day = dayView.findViewById(R.id.tv_day);
                ImageView dayPoint = dayView.findViewById(R.id.iv_point);
                FrameLayout checkMark = dayView.findViewById(R.id.fl_check_mark);
                TextView severalFold = dayView.findViewById(R.id.tv_several_fold);

                View bgView = dayView.findViewById(R.id.view_bg);
                // The label counts from one, so i = 0..6 becomes days 1..7 through the format
                // string.
                day.setText(String.format(context.getResources().getString(R.string.my_credit_day), i + 1));
                // With signedDays = 3, days 1 to 3 (i = 0, 1, 2) get the selected state and a
                // check mark, and days 4 to 7 do not. INVISIBLE keeps the check mark's space so
                // every day cell keeps the same size.
                if (i < signedDays) {
                    // 已签到
                    bgView.setSelected(true);
                    day.setSelected(true);
                    dayPoint.setSelected(true);
                    checkMark.setVisibility(View.VISIBLE);
                } else {
                    bgView.setSelected(false);
                    day.setSelected(false);
                    dayPoint.setSelected(false);
                    checkMark.setVisibility(View.INVISIBLE);
                }
                // Only days 3 and 7 carry a multiplier badge, showing "x3" and "x7". INVISIBLE on
                // the other days keeps the cells aligned.
                if (i == 2 || i == 6) {
                    severalFold.setText("x" + (i + 1));
                    severalFold.setVisibility(View.VISIBLE);
                } else {
                    severalFold.setVisibility(View.INVISIBLE);
                }
                signInViewHolder.dayContainer.addView(dayView);
                // A spacer goes only between days, so seven days get six 8dp gaps and there is
                // none after the last day.
                if (i < 6) {
                    Space space = new Space(context);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(((int) (WallpaperUtils.dpToPx(8.0F))), ViewGroup.LayoutParams.MATCH_PARENT);
                    signInViewHolder.dayContainer.addView(space, layoutParams);
                }
            }
            // A fresh listener wraps the current holder on every bind.
            signInViewHolder.signInButton.setOnClickListener(new SignInClickListener(signInViewHolder));
        } else if (holder instanceof PriceViewHolder) {
            PriceViewHolder priceViewHolder = (PriceViewHolder) holder;
            // Cleared for the same reason as the day strip, so rebinding does not stack duplicate
            // packs.
            priceViewHolder.priceContainer.removeAllViews();
            List<PriceBean> priceList = new ArrayList<>();
            RcfPriceBean rcfPriceBean = AppConfig.rcfPriceBean;
            // The remote list is used only when it is non-null and non-empty. In every other case
            // the four built-in packs below are shown.
            if (rcfPriceBean != null && rcfPriceBean.priceList != null && !rcfPriceBean.priceList.isEmpty()) {
                priceList.addAll(AppConfig.rcfPriceBean.priceList);
            } else {
                priceList.add(new PriceBean(500, "0.99", 0, 0,"noxluckywallpaper_0.99"));
                priceList.add(new PriceBean(2900, "3.99", 1, 900,"noxluckywallpaper_3.99"));
                priceList.add(new PriceBean(6650, "6.99", 0, 3150,"noxluckywallpaper_6.99"));
                priceList.add(new PriceBean(11750, "9.99", 2, 6750,"noxluckywallpaper_9.99"));
            }
            // Both badge texts are looked up once, before the loop, instead of once per pack.
            String priceSuggestedText = context.getResources().getString(R.string.price_sugges_ted);
            String bestPrice = context.getResources().getString(R.string.best_price);
            for (int i = 0; i < priceList.size(); i++) {
                PriceBean priceBean = priceList.get(i);
                // Null entries are skipped, so a list with nulls shows fewer rows than its size.
                if (priceBean == null) {
                    continue;
                }
                View priceView = inflater.inflate(R.layout.item_price, priceViewHolder.priceContainer, false);
                TextView tvDiamondsCount = priceView.findViewById(R.id.tv_point_count);
                TextView suggested = priceView.findViewById(R.id.tv_suggested);
                TextView extra = priceView.findViewById(R.id.tv_extra);
                TextView price = priceView.findViewById(R.id.tv_price);
                tvDiamondsCount.setText("x" + priceBean.pointCount);

                // BillingManager's local price wins when it is non-empty. TextUtils.isEmpty also
                // treats null as empty, so a missing price falls back to "$" plus the bean's
                // price, for example "$0.99".
                String localPriceStr = BillingManager.getInstance().getLocalPrice(priceBean.skuId);
                if (!TextUtils.isEmpty(localPriceStr)) {
                    price.setText(localPriceStr);
                } else {
                    price.setText("$" + priceBean.price);
                }
                // Only the price text is clickable. The listener carries both the holder and the
                // pack it belongs to.
                price.setOnClickListener(new PriceClickListener(priceViewHolder, priceBean));
                // A nonzero disCountOff is shown through the extra_diamonds format string. When it
                // is zero, GONE removes the line so the row collapses.
                if (priceBean.disCountOff != 0) {
                    String extraStr = String.format(context.getResources().getString(R.string.extra_diamonds), priceBean.disCountOff);
                    extra.setVisibility(View.VISIBLE);
                    extra.setText(extraStr);
                } else {
                    extra.setVisibility(View.GONE);
                }

                // suggestedType 0 hides the badge, 1 shows the suggested text, and any other value
                // shows the best-price text.
                if (priceBean.suggestedType == 0) {
                    suggested.setVisibility(View.GONE);
                } else {
                    suggested.setVisibility(View.VISIBLE);
                    suggested.setText(priceBean.suggestedType == 1 ? priceSuggestedText : bestPrice);
                }
                priceViewHolder.priceContainer.addView(priceView);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // getItemCount is 2, so positions stay at 0 and 1, and getItemViewType only hands SIGN_IN
        // or PRICE to this switch.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            // 签到
            case SIGN_IN:
                View signView = inflater.inflate(R.layout.item_mycredit_signin, viewGroup, false);
                viewHolder = new SignInViewHolder(signView);
                break;

            // 价格
            case PRICE:
                View priceView = inflater.inflate(R.layout.item_mycredit_price, viewGroup, false);
                viewHolder = new PriceViewHolder(priceView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return SIGN_IN;

            case 1:
                return PRICE;
            default:
                return -1;
        }
    }

    @Override
    public int getItemCount() {
        // The list is fixed at two rows, one sign-in and one price, whatever the data holds.
        return 2;
    }

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder. They only need
     * to be distinct from each other.
     */
    static final int SIGN_IN = 10001;
    static final int PRICE = 10002;

    public class SignInViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the seven day views and their spacers, which onBindViewHolder adds on each bind.
         */
        public final LinearLayout dayContainer;
        public final TextView signInButton;

        SignInViewHolder(View itemView) {
            super(itemView);
            dayContainer = itemView.findViewById(R.id.ll_sign_in_day);
            signInButton = itemView.findViewById(R.id.tv_sign_in);
        }

    }

    public class PriceViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds one inflated item_price view per pack, which onBindViewHolder adds on each bind.
         */
        public final LinearLayout priceContainer;

        PriceViewHolder(View itemView) {
            super(itemView);
            priceContainer = itemView.findViewById(R.id.ll_price);
        }

    }

    public interface Callback {

    }

}
