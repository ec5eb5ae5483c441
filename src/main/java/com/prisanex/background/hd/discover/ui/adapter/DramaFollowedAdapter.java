/*
 * Binds followed drama groups and keeps each row's latest-episode text current in two ways. When a
 * row is bound, it looks up the latest ShortVideoHistoryManager task off the main thread. While
 * the row is attached, it also receives DramaEvent posts from EventBus through its own
 * DramaFollowsViewHolder. Attaching a row registers its holder and adds it to a shared set;
 * detaching unregisters it and removes it. The host must call onHostDestroy to unregister any
 * holders still in the set.
 */
package com.prisanex.background.hd.discover.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.discover.model.event.DramaEvent;

import app.util.BundleUtils;
import lib.util.AsyncTaskRunner;
import app.wallpaper.util2.WallpaperUtils;
import app.data.ShortVideoHistoryManager;
import app.data.bean.PaperTask;
import app.storage.prefs.ImageLoader2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashSet;
import java.util.Locale;

public class DramaFollowedAdapter extends BaseQuickAdapter<WallPaperBean, BaseViewHolder> {
    public static final String TAG = "DramaFollowedAdapter";
    /**
     * Holds the holders currently attached and therefore registered on EventBus; being a set, a
     * repeated attach adds no duplicate.
     */
    private HashSet<DramaFollowsViewHolder> dramaFollowsViewHolders;

    private LayoutInflater inflater;
    private Context context;

    public DramaFollowedAdapter(Context context) {
        super(R.layout.item_drama_followed_anime);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        dramaFollowsViewHolders = new HashSet<>();
    }

    /**
     * Replaces default holder creation so every row is a DramaFollowsViewHolder. Inflating with
     * the parent and false gives it layout params without adding it to the parent.
     */
    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new DramaFollowsViewHolder(inflater.inflate(R.layout.item_drama_followed_anime, parent, false));
    }

    /**
     * Unregisters every holder still recorded as attached, then empties the set. Without this
     * call, those holders would stay registered on the default EventBus after the host is gone.
     */
    public void onHostDestroy() {
        if (dramaFollowsViewHolders != null) {
            for (DramaFollowsViewHolder viewHolder : dramaFollowsViewHolders) {
                if (viewHolder != null) {
                    viewHolder.detach();
                }
            }
            dramaFollowsViewHolders.clear();
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, WallPaperBean item) {
        // Clicks on iv_more are reported through the adapter's child-click listener.
        helper.addOnClickListener(R.id.iv_more);
        ImageView thumb = helper.getView(R.id.anime_thumb_iv);
        TextView title = helper.getView(2131298089);
        TextView status = helper.getView(2131298088);
        TextView episode = helper.getView(R.id.anime_episode_tv);
        title.setText(item.title);

        // bindGroup stores the group uid that onDramaChanged filters on; rebinding a recycled
        // holder replaces it.
        if (helper instanceof DramaFollowsViewHolder) {
            DramaFollowsViewHolder vh = (DramaFollowsViewHolder)helper;
            vh.bindGroup(item.uid);
        }

        status.setText(WallpaperUtils.getSerializeStatusText(item.getSerializeStatus().code, (int) item.statistics.itemTotalLong, (int) item.statistics.totalLong));
        // touches ImageLoader2 so its static state is initialized
        ImageLoader2.Holder.INSTANCE.displayWithGradient(thumb, item.group.image.url, "#efefef");
        // The episode text is not set here; queryAsync fills it once the lookup returns.
        queryAsync(episode, item);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof DramaFollowsViewHolder) {
            DramaFollowsViewHolder viewHolder = (DramaFollowsViewHolder)holder;
            viewHolder.attach();
            if (dramaFollowsViewHolders != null) {
                dramaFollowsViewHolders.add(viewHolder);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof DramaFollowsViewHolder) {
            DramaFollowsViewHolder viewHolder = (DramaFollowsViewHolder)holder;
            viewHolder.detach();
            if (dramaFollowsViewHolders != null) {
                dramaFollowsViewHolders.remove(viewHolder);
            }
        }
    }

    private void queryAsync(TextView episodeView, WallPaperBean bean) {
        // Tags the view with the bean being bound. The callback checks this tag by identity, so a
        // result that arrives after the view was rebound is dropped. For example, if the view is
        // bound to A and then to B, A's result finds tag B and does nothing.
        episodeView.setTag(R.id.anime_episode_tv, bean);
        AsyncTaskRunner.execute(new AsyncTaskRunner.TaskCallback() {
            @Override
            public Object doInBackground() throws Throwable {
                // Runs off the main thread: it finds the latest task stored under this group's uid
                // and returns its savePath as the episode label, or null when there is none.
                String parent = bean.uid;
                PaperTask task = ShortVideoHistoryManager.getInstance().findLatestByParent(parent);
                return task != null ? task.savePath : null;
            }

            @Override
            public void onResult(Object result) {
                String index = (String)result;
                // A null result means no history, and the text is left as it is.
                if (episodeView != null && index != null && episodeView.getTag(R.id.anime_episode_tv) == bean) {
                    episodeView.setText(String.format(Locale.getDefault(), BundleUtils.getString(R.string.drama_episode_text), index));
                }
            }
        });
    }


    /**
     * A row holder that is subscribed to EventBus between attach and detach. It rewrites its own
     * episode text when a DramaEvent carries its groupId.
     */
    public static class DramaFollowsViewHolder extends BaseViewHolder {
        public static final String TAG = "DramaFollowsViewHolder";
        private String groupId;
        public DramaFollowsViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The isRegistered guard makes a repeated attach a no-op, since EventBus throws when a
         * subscriber registers twice.
         */
        public void attach() {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        public void bindGroup(String uid) {
            this.groupId = uid;
        }

        /**
         * The guard lets detach run twice (from the detach callback and from onHostDestroy)
         * without effect.
         */
        public void detach() {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

        /**
         * With the default POSTING thread mode, the handler runs on the posting thread, so events
         * must be posted from the main thread for setText to be allowed.
         */
        @Subscribe
        public void onDramaChanged(DramaEvent event) {
            // TextUtils.equals treats two nulls as equal, so an unbound holder matches an event
            // whose groupId is null.
            if (TextUtils.equals(this.groupId, event.groupId)) {
                TextView episode = this.getView(R.id.anime_episode_tv);
                if (episode != null) {
                    episode.setText(String.format(Locale.getDefault(), BundleUtils.getString(R.string.drama_episode_text), event.index));
                }
            }
        }
    }
}
