/*
 * Lists folders in the download path picker, one row per FolderInfo showing its name and a
 * localized count label followed by the count in parentheses. updata replaces the whole list and
 * rebinds every row. A row tap passes that FolderInfo and its position to the activity of the
 * listener, which is cast to FolderItemClickListener.
 */
package com.prisanex.background.hd.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.setting.bean.FolderInfo;

import app.setting.listener.FolderItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DownloadPathAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FolderInfo> list = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;

    public DownloadPathAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions past the end, or holding a null entry, are not bound.
        if (list != null && position < list.size()) {
            if (list.get(position) != null) {
                FolderInfo info = list.get(position);
                FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
                folderViewHolder.nameView.setText(info.fName);
                String total = context.getResources().getString(R.string.folder_item_count);
                StringBuilder builder = new StringBuilder(total);
                // Example: with fTotal 12 the count text is the label followed by "(12)".
                builder.append("(").append(info.fTotal).append(")");
                folderViewHolder.countView.setText(builder.toString());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the value captured at bind time, not re-read when the tap
                        // happens.
                        if (onItemClickListener != null) {
                            ((FolderItemClickListener) onItemClickListener).activity.onFolderClick(info, position);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.folder_item, parent, false);
        return new FolderViewHolder(view);
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView countView;
        public TextView nameView;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.folder_name);
            countView = itemView.findViewById(R.id.folder_item_count);
            ImageView imageView = itemView.findViewById(R.id.fIcon);
        }
    }

    private OnFolderClickListener onItemClickListener;
    public void setOnItemClickListener(OnFolderClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the entries are copied into
     * the adapter's own list, so later changes to the caller's list do not show until updata is
     * called again.
     */
    public void updata(List<FolderInfo> data) {
        if (data == null)
            return;
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
        list.addAll(data);
        notifyDataSetChanged();
    }

    public interface OnFolderClickListener {

    }
}
