/*
 * Lists WallPaperBean entries as rows inflated from item_topic, each showing a title and a
 * Glide-loaded thumbnail. Clicks go to a HistoryTopicClickListener built from the holder, the bean
 * and the position. Binding does nothing when the context is null, when the hosting
 * TopicHistoryActivity reports it is not alive, or when the position lies past the list's end; in
 * those cases a recycled holder keeps the contents of an earlier item.
 */
package com.prisanex.background.hd.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.module.TopicHistoryActivity;

import app.ui.GlideImageLoader;
import app.startup.click2.HistoryTopicClickListener;
import app.ui.util.AppUtils;

import java.util.List;

public class TopicHistoryAdapter extends RecyclerView.Adapter {

    public Context context;
    private List<WallPaperBean> list;
    private LayoutInflater inflater;

    public TopicHistoryAdapter(Context context, List<WallPaperBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
        if (context == null) {
            return;
        }
        // The context must be a TopicHistoryActivity; any other non-null context makes this cast
        // throw a ClassCastException.
        if (!((TopicHistoryActivity) context).isAlive()) {
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        if (position > list.size() - 1) {
            return;
        }
        final WallPaperBean wallPaperBean = list.get(position);
        topicViewHolder.title.setText(wallPaperBean.title);
        String url = wallPaperBean.thumbnail;
        // A placeholder color is derived from the thumbnail URL and handed to the loader as its
        // default color.
        String defaultColor = AppUtils.extractRgbColor(url);
        new GlideImageLoader().load(context, url, topicViewHolder.thumbnail, defaultColor);
        // The listener is replaced on every bind so that it carries the current bean and position.
        topicViewHolder.itemView.setOnClickListener(
                new HistoryTopicClickListener(
                        topicViewHolder,
                        wallPaperBean,
                        position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopicViewHolder(inflater.inflate(R.layout.item_topic, parent, false));
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        /** The adapter this holder belongs to; its click listeners reach the adapter through it. */
        public final TopicHistoryAdapter adapter = TopicHistoryAdapter.this;

        public ImageView thumbnail;
        public TextView title;

        public TopicViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_thumb);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
