/*
 * Shows a folder path as a row of clickable crumbs for DownloadPathActivity. Each crumb except the
 * last gets a trailing " > " and a secondary colour; the last is plain and uses the main text
 * colour. Tapping a crumb whose path differs from the current path asks the activity to rebuild
 * the crumbs for that path. The path is then passed to the listener's onItemClick, with the
 * internal storage label replaced by rootPath.
 */
package com.prisanex.background.hd.setting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.setting.activity.DownloadPathActivity;

import java.util.ArrayList;

public class BreadCrumsAdapter extends RecyclerView.Adapter<BreadCrumsAdapter.BreadCrumbViewHolder> {
    private Context context;
    private ArrayList<BreadCrumb> mList;
    private OnItemClickListener mListener;
    /**
     * Set by the owner and compared on each tap, so tapping the crumb already shown does nothing.
     */
    private String currentPath;

    public BreadCrumsAdapter(Context context, ArrayList<BreadCrumb> list) {
        this.context = context;
        mList = list;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    @Override
    public int getItemCount() {
        // A null list shows no crumbs.
        return mList == null ? 0 : mList.size();
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BreadCrumbViewHolder holder, int position) {
        BreadCrumb crumb = mList.get(position);
        // Example: crumbs A, B, C show as "A > ", "B > " and "C".
        String name = position == getItemCount() - 1 ? crumb.name : crumb.name + " > ";
        holder.textView.setText(name);
        holder.textView.setTextColor(context.getResources().getColor(position == getItemCount() - 1 ? R.color.text_main_info_color : R.color.text_item_delete_color));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The listener is cast to DownloadPathActivity.BreadCrumbClickListener to
                    // reach its activity; the current path is read from that activity's
                    // breadCrumsAdapter, not from this instance.
                    DownloadPathActivity.BreadCrumbClickListener listener = (DownloadPathActivity.BreadCrumbClickListener) mListener;
                    if (crumb != null && !TextUtils.isEmpty(crumb.path)
                            && !TextUtils.equals(listener.activity.breadCrumsAdapter.getCurrentPath(), crumb.path)) {
                        // The crumbs are rebuilt for the tapped path before onItemClick runs.
                        listener.activity.updataBreadCrums(crumb.path);
                        DownloadPathActivity activity = listener.activity;
                        // Crumb paths hold rootPath itself; a path that still holds the localized
                        // internal storage label gets rootPath back before the folder is loaded.
                        listener.onItemClick(crumb.path.replace(activity.getResources().getString(R.string.internal_storage),
                                listener.activity.rootPath));
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public BreadCrumbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BreadCrumbViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bread_crums_item, parent, false));
    }

    /**
     * Pairs a folder path with the text shown for it. Note that the constructor takes the path
     * first and the name second.
     */
    public static class BreadCrumb {
        public String name;
        public String path;

        public BreadCrumb(String path, String name) {
            this.path = path;
            this.name = name;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String path);
    }

    public class BreadCrumbViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public BreadCrumbViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv);
        }
    }
}
