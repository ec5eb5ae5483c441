/*
 * Panel that shows a paid wallpaper's coin price and the user's live coin balance, and hands taps
 * to an unlock click handler. setPurchaseDetail must run after inflation, because it writes to the
 * text views and format strings looked up in onFinishInflate. The balance stays current through a
 * CoinManager listener added on attach and removed on detach. A purchase result reaches the view
 * through a weakly held callback, which on success notifies the registered listener and shows a
 * loading dialog.
 */
package com.prisanex.background.hd.credit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.wallpaper.purchase.ui.UnlockClickListener;
import app.wallpaper.purchase.ui.PanelDismissListener;
import app.data.CoinManager;
import app.data.BaseDbManager;
import app.dialog.LoadingSpinnerDialog;
import app.wallpaper.util2.WallpaperUtils;

import java.lang.ref.WeakReference;

/**
 * 购买付费壁纸
 */
public class PurchaseView extends RelativeLayout {
    public String priceFormat;
    public String balanceFormat;
    public TextView priceView;
    public TextView balanceView;

    public int price = 100;
    public PurchaseSuccessListener purchaseSuccessListener;
    public WallPaperBean wallpaper;

    /**
     * Result callback that holds the view only weakly, so a pending purchase does not keep a
     * detached view in memory. If the view has already been collected, the result is dropped.
     */
    public static class WeakPurchaseResultListener implements BaseDbManager.ResultCallback {

        public final WeakReference<PurchaseView> viewRef;

        public WeakPurchaseResultListener(PurchaseView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onResult(boolean isSuccess, String result) {
            PurchaseView view = viewRef.get();
            if (view != null) {
                PurchaseView.handlePurchaseResult(view, isSuccess);
            }
        }
    }

    /**
     * Failure does nothing here. On success the listener is told first, then a loading dialog is
     * shown and its dismissal is handed to a PanelDismissListener built for this view.
     */
    public static void handlePurchaseResult(PurchaseView view, boolean isSuccess) {
        if (isSuccess) {
            if (view.purchaseSuccessListener != null) {
                view.purchaseSuccessListener.purchaseSuccess();
            }
            LoadingSpinnerDialog dialog = new LoadingSpinnerDialog(view.getContext());
            dialog.show();
            dialog.setOnDismissListener(new PanelDismissListener(view));
        }
    }

    public boolean isLocked(WallPaperBean wallpaper) {
        return !WallpaperUtils.isWallpaperLocked(wallpaper);
    }

    // 金币余额监听
    public CoinManager.CoinChangeListener balanceListener = new CoinManager.CoinChangeListener() {
        @Override
        public void onChange(long currentCoins) {
            // Runs on each balance change while the view is attached. The count is passed to the
            // resource format as a String argument.
            balanceView.setText(String.format(balanceFormat, "" + currentCoins));
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        CoinManager.getInstance().addListener(balanceListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoinManager.getInstance().listeners.remove(balanceListener);
    }

    public PurchaseView(@NonNull Context context) {
        super(context);
    }

    public PurchaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PurchaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        priceView = findViewById(R.id.price);
        balanceView = findViewById(R.id.balance);
        priceFormat = getResources().getString(R.string.purchase_price);
        balanceFormat = getResources().getString(R.string.purchase_balance);
    }

    public void setOnPurchaseSuccessListener(PurchaseSuccessListener listener) {
        this.purchaseSuccessListener = listener;
    }

    public void setPurchaseDetail(WallPaperBean wallpaper) {
        this.wallpaper = wallpaper;
        // A null wallpaper, or one with no price information, hides the panel, and so does
        // isLocked returning false.
        if (wallpaper != null && wallpaper.price != null) {
            if (!isLocked(wallpaper)) {
                setVisibility(GONE);
                return;
            }
            setVisibility(VISIBLE);
            // Kept in a field because the posted runnable reads price when it runs, not when it is
            // posted. A second call before it runs shows the newer price.
            price = wallpaper.price.unitPrice;
            priceView.post(new Runnable() {
                @Override
                public void run() {
                    priceView.setText(String.format(priceFormat, String.valueOf(price)));
                }
            });

            // 初始化余额
            long coins = CoinManager.getInstance().getCoins();
            balanceView.setText(String.format(balanceFormat, "" + coins));

            // 购买按钮
            setOnClickListener(new UnlockClickListener(this));
        } else {
            setVisibility(GONE);
        }
    }

    public interface PurchaseSuccessListener {
        void purchaseSuccess();

        void showPanel(boolean show, boolean animate);

        Context getContext();
    }
}
