/*
 * Shows a promoted-app offer card. newInstance inflates the card, and the constructor lets
 * ButterKnife's generated binder fill the annotated fields and route install-button clicks to
 * onClick. bind stores the offer and fills the icon, title, description, button text and store
 * badge. onClick opens the offer's link through StoreNavigator, using its packageName as the
 * fallback. A click does nothing until bind has stored an offer.
 */
package com.prisanex.background.hd.main.adapter.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.TopicOffer;

import app.base.AppContext;
import app.util.BundleUtils;
import app.storage.prefs.ImageLoader2;
import app.storage.prefs.StoreNavigator;

public class TopicOfferHolder extends RecyclerView.ViewHolder {
    @BindView(2131296906)
    public ImageView mIvOfferIcon;

    @BindView(2131298177)
    public TextView mTvOfferTitle;

    @BindView(2131298175)
    public TextView mTvOfferDesc;

    @BindView(2131296605)
    public View mFlBtnInstall;

    @BindView(2131298016)
    public TextView mTvBtnInstall;

    private TopicOffer offer;

    /**
     * Inflates against the parent for layout params but does not attach, since RecyclerView
     * attaches holder views itself.
     */
    public static TopicOfferHolder newInstance(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_offer_layout,
                parent,
                false);
        return new TopicOfferHolder(view);
    }

    private TopicOfferHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * A non-null item that is not a TopicOffer fails the cast with a ClassCastException. A null
     * item passes the cast and is ignored by bind.
     */
    public void bind(Object item) {
        bind((TopicOffer) item);
    }

    @OnClick({2131296605})
    public void onClick(View v) {
        if (offer == null) {
            return;
        }
        StoreNavigator.openUrlWithFallback(AppContext.getApplication(), offer.linkUrl, offer.packageName, null);
    }

    public void bind(TopicOffer item) {
        // A null offer leaves the previous offer and the views unchanged.
        if (item == null) {
            return;
        }
        this.offer = item;
        // The default icon is set first, so a reused card never keeps the previous offer's image
        // when this offer has no icon URL.
        mIvOfferIcon.setImageResource(R.drawable.topic_ad_default_icon);
        // An empty name, description or button text keeps whatever text the view already shows.
        if (!TextUtils.isEmpty(item.name)) {
            mTvOfferTitle.setText(item.name);
        }

        if (!TextUtils.isEmpty(item.describe)) {
            mTvOfferDesc.setText(item.describe);
        }

        if (!TextUtils.isEmpty(item.buttonDes)) {
            mTvBtnInstall.setText(item.buttonDes);
        }

        if (!TextUtils.isEmpty(item.icon)) {
            ImageLoader2.Holder.INSTANCE.displayResizedNoCache(mIvOfferIcon, item.icon, 8);
        }

        // The padding is applied on every bind, whichever badge is then set.
        int padding = (int) BundleUtils.getDimension(R.dimen.personal_home_page_txt_icon_padding);
        mTvBtnInstall.setCompoundDrawablePadding(padding);
        // The store badge appears only when the platform equals "googleplay". Otherwise the
        // drawables are cleared so a reused card loses the old badge. setBounds is needed because
        // setCompoundDrawables draws with the drawable's own bounds.
        if (TextUtils.equals(item.platform, "googleplay")) {
            Drawable drawable = AppContext.getApplication().getResources().getDrawable(R.drawable.ic_google_play);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvBtnInstall.setCompoundDrawables(drawable, null, null, null);
        } else {
            mTvBtnInstall.setCompoundDrawables(null, null, null, null);
        }

    }
}
