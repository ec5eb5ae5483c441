/*
 * Fills a GridPicLinearLayout whose first child is a fixed entry with a countdown text and whose
 * next three children show up to three WallPaperBeans. Binding runs once per holder. The layout is
 * weakly registered with the shared LuckyTimer as a listener. Taps on the first cell go to a
 * LuckyClickListener, and taps on item images go to a CategoryClickListener.
 */
package com.prisanex.background.hd.main.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.ui.GridPicLinearLayout;

import app.wallpaper.util2.WallpaperUtils;
import e.a0.a.a.c.presenter.CategoryClickListener;
import e.a0.a.a.c.presenter.LuckyClickListener;
import app.startup.LuckyTimer;

import java.lang.ref.WeakReference;
import java.util.List;

public class DIYViewHolder
        extends RecyclerView.ViewHolder {

    /**
     * Set on the first bind even when itemInfos is empty, so a later bind that does carry data
     * changes nothing.
     */
    private boolean hasStart = false;

    private GridPicLinearLayout gridPicLinearLayout;

    public DIYViewHolder(@NonNull View itemView) {
        super(itemView);
        gridPicLinearLayout = itemView.findViewById(R.id.gridpic_contnainer);
    }

    public void bindData(MainItem mainItem) {
        if (hasStart) {
            return;
        }
        hasStart = true;
        List<WallPaperBean> itemInfos = mainItem.itemInfos;
        if (itemInfos != null && !itemInfos.isEmpty()) {
            gridPicLinearLayout.setVisibility(View.VISIBLE);
            // the first cell is a fixed entry, the next three show the items
            ViewGroup firstItem = (ViewGroup) gridPicLinearLayout.getChildAt(0);
            // Hard-coded resource ids pick views inside each cell. The first cell's badge is
            // hidden, and its text view becomes the layout's countdownText.
            firstItem.findViewById(2131297606).setVisibility(View.INVISIBLE);
            ImageView firstImage = (ImageView) firstItem.getChildAt(0);
            gridPicLinearLayout.countdownText = (TextView) firstItem.findViewById(2131297607);
            firstImage.setImageResource(2131231003);
            gridPicLinearLayout.countdownText.setText(2131820887);

            // register the layout once, checking the first live listener
            LuckyTimer luckyTimer = LuckyTimer.Holder.INSTANCE;
            List<WeakReference<LuckyTimer.TimerListener>> listeners = luckyTimer.listeners;
            boolean registered = false;
            // registered reflects only the first reference whose target is still alive, with
            // cleared references before it skipped. If that target is any GridPicLinearLayout,
            // this layout is not added and the timer is not started again.
            if (listeners != null && !listeners.isEmpty()) {
                for (WeakReference<LuckyTimer.TimerListener> reference : luckyTimer.listeners) {
                    if (reference != null && reference.get() != null) {
                        registered = reference.get() instanceof GridPicLinearLayout;
                        break;
                    }
                }
            }
            if (!registered) {
                // The weak reference lets the timer hold the layout without keeping it alive.
                // start is called each time a layout is added.
                LuckyTimer.Holder.INSTANCE.listeners.add(new WeakReference<>(gridPicLinearLayout));
                LuckyTimer.Holder.INSTANCE.start();
            }
            firstItem.setOnClickListener(new LuckyClickListener(gridPicLinearLayout));

            // Children 1 to 3 are the item cells. If itemInfos has 2 entries, cells 1 and 2 are
            // filled and cell 3's image goes GONE, while its title and flag keep whatever they
            // showed before.
            for (int index = 0; index < 3; index++) {
                int childIndex = index + 1;
                ImageView imageView = (ImageView) ((ViewGroup) gridPicLinearLayout.getChildAt(childIndex)).getChildAt(0);
                // The color filter is applied to every cell image, whether or not the cell has
                // data.
                imageView.setColorFilter(gridPicLinearLayout.getContext().getResources().getColor(2131099716));
                TextView titleView = (TextView) gridPicLinearLayout.getChildAt(childIndex).findViewById(2131297607);
                ImageView seniorFlag = (ImageView) gridPicLinearLayout.getChildAt(childIndex).findViewById(2131297606);
                if (index < itemInfos.size()) {
                    imageView.setVisibility(View.VISIBLE);
                    WallPaperBean bean = itemInfos.get(index);
                    titleView.setText(bean.title);
                    // Only a subPosition of "senior_channel" shows the flag; any other value,
                    // including null, hides it.
                    if ("senior_channel".equals(bean.subPosition)) {
                        seniorFlag.setVisibility(View.VISIBLE);
                    } else {
                        seniorFlag.setVisibility(View.INVISIBLE);
                    }
                    WallpaperUtils.loadThumbnail(imageView, bean);
                    // The listener gets the whole list plus the index, not just the single bean.
                    imageView.setOnClickListener(new CategoryClickListener(gridPicLinearLayout, itemInfos, index));
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        } else {
            gridPicLinearLayout.setVisibility(View.GONE);
        }
    }

    public GridPicLinearLayout getCurrentGridPicLinearLayout() {
        return gridPicLinearLayout;
    }
}
