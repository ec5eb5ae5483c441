/*
 * Bottom sheet of share and post actions for a wallpaper. The constructor pins the window to the
 * bottom at full width and shows the report and republish rows, with their spacers, only when the
 * matching flags are set; the not-interested row stays hidden. Share rows check for the target app
 * and hand a channel code and this dialog to shareListener, leaving dismissal to it. The report
 * and republish rows forward the click to the host adapter's child click listener through the
 * holder taken from the stored callback, then dismiss.
 */
package com.prisanex.background.hd._4d.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.ui.adapter.viewholder.Wallpaper4DViewHolder;

import app.base.AppContext;
import app.ui.dialog.SafeDialog;
import app.ui.holder.listeners.ShareDialogCallback;
import app.ui.holder.listeners.ShareDialogListener;
import app.ui.comment.Share4DialogLayoutListener;

public class Share4Dialog extends SafeDialog {

    @BindView(R.id.ll_share_instagram)
    public LinearLayout mShareIns;
    @BindView(R.id.ll_share_facebook)
    public LinearLayout mShareFB;
    @BindView(R.id.ll_share_tiktok)
    public LinearLayout mShareTiktok;
    @BindView(R.id.ll_share_album)
    public LinearLayout mShareAlbum;
    @BindView(R.id.llNotInterested)
    public LinearLayout mllNotInterested;
    @BindView(R.id.llCancel)
    public LinearLayout mLlCancel;
    @BindView(R.id.llReport)
    public LinearLayout mLlReport;
    @BindView(R.id.ll_share_system)
    public LinearLayout mShareSystem;

    @BindView(R.id.ivCancel)
    public ImageView mIvRePublish;
    @BindView(R.id.tvCancel)
    public TextView mTvRepublish;

    @BindView(R.id.spaceSeparate)
    public Space spaceSeparate;
    @BindView(R.id.spaceFirstOne)
    public Space spaceSecondOne;
    @BindView(R.id.spaceSecondTwo)
    public Space spaceSecondTwo;
    @BindView(R.id.spaceSecondThree)
    public Space spaceSecondThree;
    @BindView(R.id.spaceSecondFour)
    public Space spaceSecondFour;

    /**
     * Copied from the constructor arguments; republished sets the selected state and the label of
     * the republish row.
     */
    public boolean showReport;
    public boolean showCancel;
    public boolean republished;

    public ShareActionListener shareListener;

    /**
     * Marker types; onClick casts them to ShareDialogListener and ShareDialogCallback to reach the
     * wallpaper holder, so any other implementation throws a ClassCastException.
     */
    public SystemShareCallback systemShareCallback;
    public AlbumShareCallback albumShareCallback;

    public Share4Dialog(@NonNull Context context, boolean show_report, boolean show_rePublish, boolean rePublished) {
        super(context, R.style.Wallpaper4DDialog);
        showReport = show_report;
        showCancel = show_rePublish;
        republished = rePublished;
        Window window = getWindow();
        WindowManager manger = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // Full width with zero horizontal margin and content height, anchored to the bottom edge.
        if (window != null && getWindow() != null && manger != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.horizontalMargin = 0;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(layoutParams);
        }
        // Every view below is used without a null check, so the bindings must already exist when
        // the constructor body runs.
        mllNotInterested.setVisibility(View.GONE);
        mllNotInterested.setEnabled(false);
        spaceSecondTwo.setVisibility(View.GONE);
        mLlReport.setVisibility(showReport ? View.VISIBLE : View.GONE);
        mLlReport.setEnabled(showReport);
        spaceSecondThree.setVisibility(showReport ? View.VISIBLE : View.GONE);
        mLlCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        mLlCancel.setEnabled(showCancel);
        spaceSecondFour.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // The republish icon and label follow republished only when that row is shown.
        if (showCancel) {
            mIvRePublish.setSelected(republished);
            mTvRepublish.setText(republished ? R.string.share_dialog_rePublished : R.string.share_dialog_rePublish);
        }
    }

    @Override
    public void initView() {

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share4_4b_op, null);
        ButterKnife.bind(this, contentView);
        // The listener gets the dialog and is called on every global layout pass of the inflated
        // tree until it is removed.
        spaceSeparate.getViewTreeObserver().addOnGlobalLayoutListener(new Share4DialogLayoutListener(this));

        setContentView(contentView);
    }

    public interface ShareActionListener{
        void onAction(int actionType, Dialog dialog);
    }

    public interface SystemShareCallback{}

    public interface AlbumShareCallback{}

    // the numbers passed to the share handler are its channel codes
    @OnClick({R.id.ll_share_instagram, R.id.ll_share_facebook, R.id.ll_share_tiktok, R.id.ll_share_album,
            R.id.ll_share_system, R.id.llReport, R.id.llCancel, R.id.tv_share_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_instagram:
                // When the app is missing, an install toast is shown instead of calling the
                // listener.
                if (AppContext.isPackageInstalled("com.instagram.android")) {
                    if (shareListener != null) {
                        // The dialog is passed along and not dismissed here, so the listener
                        // decides when to close it.
                        shareListener.onAction(60002, this);
                    }
                } else {
                    ToastUtils.showShort(R.string.need_install_ins);
                }
                break;
            case R.id.ll_share_facebook:
                if (AppContext.isPackageInstalled("com.facebook.katana")) {
                    if (shareListener != null) {
                        shareListener.onAction(60001, this);
                    }
                } else {
                    ToastUtils.showShort(R.string.need_install_facebook);
                }
                break;
            case R.id.ll_share_tiktok:
                // Any one of the three packages is enough to offer this share.
                if (AppContext.isPackageInstalled("com.ss.android.ugc.aweme") ||
                        AppContext.isPackageInstalled("com.ss.android.ugc.trill")
                        || AppContext.isPackageInstalled("com.ss.android.ugc.aweme.lite")) {
                    if (shareListener != null) {
                        shareListener.onAction(60006, this);
                    }
                } else {
                    ToastUtils.showShort(R.string.need_install_tiktok);
                }
                break;
            // Album and system shares need no installed app.
            case R.id.ll_share_album:
                if (shareListener != null) {
                    shareListener.onAction(60007, this);
                }
                break;
            case R.id.ll_share_system:
                if (shareListener != null) {
                    shareListener.onAction(60005, this);
                }
                break;
            case R.id.llReport:
                if (systemShareCallback != null) {
                    // The clicked row itself is forwarded so the host listener can tell report
                    // from republish by its id; the position is the holder's current adapter
                    // position, which RecyclerView reports as -1 when the holder is no longer
                    // bound.
                    Wallpaper4DViewHolder holder = ((ShareDialogListener) systemShareCallback).holder;
                    BaseQuickAdapter hostAdapter = holder.hostAdapter;
                    if (hostAdapter != null && hostAdapter.getOnItemChildClickListener() != null) {
                        holder.hostAdapter.getOnItemChildClickListener()
                                .onItemChildClick(holder.hostAdapter, v, holder.getAdapterPosition());
                    }
                }
                // Dismisses even when no callback was set.
                dismiss();
                break;
            case R.id.llCancel:
                if (albumShareCallback != null) {
                    Wallpaper4DViewHolder holder = ((ShareDialogCallback) albumShareCallback).holder;
                    BaseQuickAdapter hostAdapter = holder.hostAdapter;
                    if (hostAdapter != null && hostAdapter.getOnItemChildClickListener() != null) {
                        holder.hostAdapter.getOnItemChildClickListener()
                                .onItemChildClick(holder.hostAdapter, v, holder.getAdapterPosition());
                    }
                }
                dismiss();
                break;
            // The plain cancel text only closes the dialog.
            case R.id.tv_share_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
