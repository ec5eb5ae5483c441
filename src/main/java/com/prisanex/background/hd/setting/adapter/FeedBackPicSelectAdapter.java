/*
 * Shows up to MAX_PICS chosen feedback pictures, followed by an add tile while fewer than MAX_PICS
 * are chosen. getItemCount and getItemViewType together decide which positions are pictures and
 * which is the add tile. onBindViewHolder loads pictures with Glide and shows the delete icon only
 * on them. Taps on the add tile and on delete icons are only reported through the two listeners;
 * the list is changed only by addData and upData.
 */
package com.prisanex.background.hd.setting.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;

import app.startup.click.ClickDebounceListener;

import java.util.ArrayList;
import java.util.List;

public class FeedBackPicSelectAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * At this count the add tile disappears. addData can still store more Uris, but only the first
     * MAX_PICS are shown.
     */
    public static final int MAX_PICS = 3;
    private List<Uri> picUri = new ArrayList<>();
    private final LayoutInflater inFlater;

    private static final int TYPE_PIC = 1;
    private static final int TYPE_PIC_SELECTOR = 2;

    public FeedBackPicSelectAdapter(Context context) {
        inFlater = LayoutInflater.from(context);
    }

    /**
     * Puts back an empty list when picUri is null, before any write.
     */
    private void checkDataWillNull() {
        if (picUri == null)
            picUri = new ArrayList<>();
    }

    public void addData(Uri uri) {
        if (uri == null)
            return;
        checkDataWillNull();
        picUri.add(uri);
        notifyDataSetChanged();
    }

    /**
     * Adds all the given Uris without a size check; getItemCount caps what is shown.
     */
    public void addData(List<Uri> uris) {
        if (uris == null)
            return;
        checkDataWillNull();
        picUri.addAll(uris);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents; a null list leaves the adapter empty.
     */
    public void upData(List<Uri> uris) {
        checkDataWillNull();
        picUri.clear();
        if (uris != null) {
            picUri.addAll(uris);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (picUri != null) {
            // Example: 0 pictures give 1 item (the add tile), 2 give 3, and 3 or more give 3 with
            // no add tile.
            return picUri.size() < MAX_PICS ? picUri.size() + 1 : MAX_PICS;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position at picUri.size() is the add tile and every earlier one is a picture.
        // Example: with 2 pictures, position 2 is the add tile.
        boolean showSelector = picUri == null && position == 0;
        if (!showSelector)
            showSelector = picUri != null && position >= picUri.size();
        return showSelector ? TYPE_PIC_SELECTOR : TYPE_PIC;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        ImageView pic = holder.getView(R.id.feedback_pic);
        ImageView deleteIcon = holder.getView(R.id.feedback_img_delete);
        final int itemViewType = getItemViewType(position);
        deleteIcon.setVisibility( itemViewType == TYPE_PIC ? View.VISIBLE : View.GONE);
        deleteIcon.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View view) {
                // position is captured at bind time; the bounds check skips taps that point past
                // the current list.
                if (deleteClickListener != null && position < picUri.size())
                    deleteClickListener.onDeleteClick(position, picUri.get(position));
            }
        });
        pic.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View view) {
                // Only the add tile reports a tap; taps on a picture do nothing.
                if (selectorPicClickListener != null && itemViewType == TYPE_PIC_SELECTOR)
                    selectorPicClickListener.onPicSelected();
            }
        });
        if (itemViewType == TYPE_PIC) {
            Uri uri = picUri.get(position);
            // Loaded with asBitmap, so an animated image shows as a single still frame.
            com.bumptech.glide.Glide.with(pic.getContext()).asBitmap().load(uri).into(pic);
        } else {
            pic.setImageResource(R.drawable.feedback_add);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inFlater.inflate(R.layout.feedback_pic_item, parent, false);
        return new BaseViewHolder(view);
    }

    public interface OnPicSelectedListener {
        void onPicSelected();
    }

    private OnPicSelectedListener selectorPicClickListener;
    public void setSelectorPicClickListener(OnPicSelectedListener listener) {
        selectorPicClickListener = listener;
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int pos, Uri uri);
    }

    private OnDeleteClickListener deleteClickListener;
    public void setDeleteClickListener(OnDeleteClickListener listener) {
        deleteClickListener = listener;
    }

}
