/*
 * Holds the views of a downloadable wallpaper card and drives its control row. setProgress shows
 * progress and hides the row at 100, and setStatusTextResource shows a status text with the
 * progress view made invisible. The two showDownloaded overloads decide whether the downloaded
 * label appears and which text it uses. bindDownloadInfo treats missing info as finished.
 */
package com.prisanex.background.hd.main.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.lucyBanner.view.ProgressView;

import app.data.bean.AppConfig;
import app.data.bean.PaperDownloadInfo;

public class DynamicHolder extends RecyclerView.ViewHolder {
    public LinearLayout llContainer;
    public ImageView ivBg;
    public ImageView ivPurcharse;
    public ProgressView pv;
    public TextView tvStatus;
    public TextView tvDownloaded;
    public ImageView moreButton;

    public DynamicHolder(@NonNull View itemView) {
        super(itemView);
        ivBg = itemView.findViewById(R.id.iv_bg);
        tvStatus = itemView.findViewById(R.id.tv_download_status);
        pv = itemView.findViewById(R.id.pv);
        llContainer = itemView.findViewById(R.id.ll_control_container);
        ivPurcharse = itemView.findViewById(R.id.iv_purchase);
        tvDownloaded = itemView.findViewById(R.id.tv_already_downloaded);
        moreButton = itemView.findViewById(R.id.iv_more);
    }

    public void setProgress(int progress){
        pv.setProgress(progress);
        // The status shows a percentage, so 42 reads "42%". Only exactly 100 hides the row; any
        // other value, including one above 100, keeps it shown.
        tvStatus.setText(progress + "%");
        if(progress == 100){
            //隐藏进度条
            if(llContainer.getVisibility() != View.GONE){
                llContainer.setVisibility(View.GONE);
            }
        } else{
            if(llContainer.getVisibility() != View.VISIBLE){
                llContainer.setVisibility(View.VISIBLE);
            }
            if(pv.getVisibility() != View.VISIBLE){
                pv.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setStatusTextResource(@StringRes int resource){
        if(llContainer.getVisibility() != View.VISIBLE){
            llContainer.setVisibility(View.VISIBLE);
        }
        if(tvStatus.getVisibility() != View.VISIBLE){
            tvStatus.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the progress view's space in the row while the status
        // text shows.
        if(pv.getVisibility() != View.INVISIBLE){
            pv.setVisibility(View.INVISIBLE);
        }
        tvStatus.setText(resource);
    }

    public void showDownloaded(AppConfig appConfig) {
        boolean isNeedEvent = false;
        if(appConfig != null) {
            // width 2 with pageSize 0, 1 or 4 shows the downloaded label, and pageSize 2 with any
            // width shows the lock-screen label. For example, width 1 with pageSize 0, or a null
            // config, hides the label.
            if(appConfig.width == 2 && (appConfig.pageSize == 0 || appConfig.pageSize == 4 || appConfig.pageSize == 1)){
                isNeedEvent = true;
            } else if(appConfig.pageSize == 2){
                isNeedEvent = true;
            }
        }
        if(isNeedEvent){
            // pageSize 2 chooses the lock-screen text even when width is 2, since that pair never
            // reaches the first branch's pageSize list.
            if(appConfig != null && appConfig.pageSize == 2){
                tvDownloaded.setText(R.string.fl_flag_lock_screen);
            } else{
                tvDownloaded.setText(R.string.fl_flag_downloaded);
            }
            if(tvDownloaded.getVisibility() != View.VISIBLE){
                tvDownloaded.setVisibility(View.VISIBLE);
            }
        } else{
            if(tvDownloaded.getVisibility() != View.GONE){
                tvDownloaded.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A plain switch for the downloaded label that ignores the config rules above.
     */
    public void showDownloaded(boolean isShow){
        if(isShow){
            tvDownloaded.setText(R.string.fl_flag_downloaded);
            if(tvDownloaded.getVisibility() != View.VISIBLE){
                tvDownloaded.setVisibility(View.VISIBLE);
            }
        } else{
            if(tvDownloaded.getVisibility() != View.GONE){
                tvDownloaded.setVisibility(View.GONE);
            }
        }
    }

    /** A download's progress on the card; none, or a finished one, hides the progress row. */
    public void bindDownloadInfo(PaperDownloadInfo info) {
        setProgress(info == null ? 100 : info.progress);
    }
}
