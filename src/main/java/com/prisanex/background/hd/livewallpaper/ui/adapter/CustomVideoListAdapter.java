/*
 * Shows a user's wallpapers in a RecyclerView with one extra "select" entry at adapter position 0,
 * so data index i is drawn at adapter position i + 1. The list holds nothing, not even the select
 * entry, while it has no wallpapers. Wallpaper rows load a thumbnail and a colour background. A
 * tap reports the data index to OnItemClickListener, and a long-press menu offers removal through
 * RemoveItemClickListener, which receives this adapter, the bean and the holder. The select entry
 * calls OnSelectListener. removeFromDb updates the list at once and then deletes the matching
 * history record off the calling thread.
 */
package com.prisanex.background.hd.livewallpaper.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.ui.BaseViewHolder;
import com.prisanex.background.hd.data.table.HistoryWallPaperDao;

import app.wallpaper.util2.WallpaperUtils;
import lib.util.AsyncTaskRunner;
import app.storage.prefs.ImageLoader2;
import app.data.HistoryManager;
import app.data.bean.DataRecord;
import app.livewallpaper.menu.RemoveItemClickListener;
import app.startup.click.ClickDebounceListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class CustomVideoListAdapter extends RecyclerView.Adapter<BaseViewHolder>
{
    public static final String TAG = "CustomVideoListAdapter";
    /**
     * TYPE_SELECT is used only for adapter position 0, and TYPE_NORMAL for every wallpaper row
     * after it.
     */
    public static final int TYPE_SELECT = 1;
    public static final int TYPE_NORMAL = 0;
    /**
     * The live backing list, also returned by getData; a change made through it shows on screen
     * only after one of the notify calls.
     */
    public List<WallPaperBean> wallPaperBeans;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private OnSelectListener selectListener;

    public CustomVideoListAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
        wallPaperBeans = new ArrayList<>();
    }

    /**
     * pos is a data index. The insertion is announced at adapter position pos + 1 to skip the
     * select entry, so pos 0 becomes adapter position 1. The first wallpaper brings the select
     * entry with it, raising the count from 0 to 2, so the whole set is refreshed instead.
     */
    public void addData(int pos, WallPaperBean wallPaperBean)
    {
        wallPaperBeans.add(pos, wallPaperBean);
        if (wallPaperBeans.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(pos + 1);
        }
    }

    public List<WallPaperBean> getData()
    {
        return wallPaperBeans;
    }

    /**
     * position is an adapter position, so position 3 removes data index 2. When the last wallpaper
     * goes, the count falls from 2 to 0 because the select entry goes with it, so the whole set is
     * refreshed. Otherwise the rows after the removed one are rebound, so the positions their
     * click listeners captured move down by one.
     */
    private void remove(int position)
    {
        wallPaperBeans.remove(position - 1);
        if (getItemCount() == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    /**
     * position is an adapter position and is passed to remove unchanged. The on-screen list
     * changes on the calling thread before the database work starts.
     */
    public final void removeFromDb(final WallPaperBean wallPaperBean, int position) {
        remove(position);
        AsyncTaskRunner.execute(new AsyncTaskRunner.TaskCallback<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                // delete the matching history record
                HistoryManager historyManager = HistoryManager.getInstance();
                Long localDBId = wallPaperBean.localDBId;
                QueryBuilder queryBuilder = historyManager.newQuery(false);
                WhereCondition condition = HistoryWallPaperDao.Properties.Id.eq(localDBId);
                queryBuilder.where(condition);
                // The history record is looked up by the bean's localDBId, which is matched
                // against the Id column.
                List list = queryBuilder.list();
                // Only the first match is deleted. When nothing matches, the database is left as
                // it is.
                if (list.size() > 0) {
                    historyManager.dao.delete((DataRecord) list.get(0));
                }
                return null;
            }

            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });

    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View inflate;
        // viewType comes from getItemViewType, so only position 0 inflates the select_video
        // layout.
        if (viewType == TYPE_NORMAL) {
            inflate = inflater.inflate(R.layout.my_video_item, parent, false);
        } else {
            inflate = inflater.inflate(R.layout.select_video, parent, false);
        }

        return new BaseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, final int position)
    {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_NORMAL) {
            // The adapter position is shifted back past the select entry to reach the data index.
            final WallPaperBean bean = wallPaperBeans.get(position - 1);
            View selectView = holder.getView(R.id.select_image);
            // This list never shows the selection marker, so it is hidden on every bind.
            selectView.setVisibility(View.INVISIBLE);
            ImageView imageView = (ImageView) holder.getView(R.id.wallpaper_photo);
            // The litimg url is tried first, then the local path. A path with a content scheme is
            // parsed as a Uri, and any other path is loaded as a plain string.
            if (!TextUtils.isEmpty(bean.wallpaper.litimg.url)) {
                ImageLoader2.Holder.INSTANCE.displayImage(imageView, bean.wallpaper.litimg.url);
            } else if (!TextUtils.isEmpty(bean.path)) {
                if (bean.path.startsWith("content")) {
                    ImageLoader2.Holder.INSTANCE.displayImage(imageView, Uri.parse(bean.path));
                } else {
                    ImageLoader2.Holder.INSTANCE.displayImage(imageView, bean.path);
                }
            }
            // The colour background sits behind the image; without an rgb value the default
            // drawable is used.
            if (!TextUtils.isEmpty(bean.wallpaper.image.rgb))
            {
                imageView.setBackground(WallpaperUtils.createColorDrawable(bean.wallpaper.image.rgb));
            } else {
                imageView.setBackground(WallpaperUtils.createDefaultDrawable());
            }

            holder.itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                    // The menu item id is the holder's adapter position when the menu opens, not
                    // the position it was bound at.
                    final MenuItem menuItem = contextMenu.add(0, holder.getAdapterPosition(), 0, R.string.remove);
                    menuItem.setOnMenuItemClickListener(new RemoveItemClickListener(CustomVideoListAdapter.this, bean, holder));
                }
            });

            holder.itemView.setOnClickListener(new ClickDebounceListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (itemClickListener != null) {
                        // The listener receives the data index, so adapter position 1 reports 0.
                        itemClickListener.onClick(position - 1);
                    }
                }
            });
        } else if (viewType == TYPE_SELECT) {
            holder.itemView.setOnClickListener(new ClickDebounceListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (selectListener != null) {
                        selectListener.onSelect();
                    }
                }
            });
        }
    }

    /**
     * An empty or null list gives 0, which hides the select entry too; three wallpapers give 4
     * items.
     */
    @Override
    public int getItemCount() {
        // one extra item for the select entry at position 0
        return (wallPaperBeans != null && wallPaperBeans.size() > 0) ? wallPaperBeans.size() + 1 : 0;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int pos);
    }

    /**
     * The given elements are copied into the adapter's own list, so later changes to lists do not
     * reach the adapter.
     */
    public void setNewData(List<WallPaperBean> lists) {
        wallPaperBeans.clear();
        wallPaperBeans.addAll(lists);
        notifyDataSetChanged();
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnSelectListener {
        void onSelect();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only position 0 is the select entry.
        if (position == 0)
            return TYPE_SELECT;
        else
            return TYPE_NORMAL;
    }
}
