/*
 * Recycler adapter offering three output size styles, original, FB and Twitter, each with an icon
 * and a title string. The item list is built once in the constructor with the original style
 * selected. A click marks only that row as selected and forwards its position and item to the
 * fragment reached through the listener, and binding reflects the selected flag on the container
 * and title views.
 */
package com.prisanex.background.hd.module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AppContext;
import app.ui.detail.EditSizeListener;

import java.util.ArrayList;
import java.util.List;

public class EditSizeAdapter extends RecyclerView.Adapter<EditSizeAdapter.ViewHolder> {

    public static final int STYLE_ORIGINAL = 0;
    public static final int STYLE_FB = 1;
    public static final int STYLE_TWITTER = 2;
    private final LayoutInflater inflater;

    private final Context context;
    private OnSizeClickListener itemClickListener;
    private List<SizeItem> mDatarList;

    /**
     * The three arrays are parallel: index i gives the style constant, icon resource and title
     * resource of item i, so they must keep the same length and order.
     */
    private int[] sizeArray = new int[]{STYLE_ORIGINAL, STYLE_FB, STYLE_TWITTER};
    private int[] iconResArray = new int[]{2131231092, 2131231089, 2131231093};
    private int[] sizeNameArray = new int[]{2131821132, 2131821131, 2131821133};

    public EditSizeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        mDatarList = new ArrayList<>();
        mDatarList.clear();
        for (int i = 0; i < sizeArray.length; i++) {
            SizeItem item = new SizeItem();
            item.sizeStyle = sizeArray[i];
            // Only STYLE_ORIGINAL starts selected, so item 0 is the default choice.
            item.selected = sizeArray[i] == STYLE_ORIGINAL;
            item.iconRes = iconResArray[i];
            item.title =  AppContext.getApp().getResources().getString(sizeNameArray[i]);
            mDatarList.add(item);
        }
    }

    /**
     * Sets selected on the item at position and clears it on every other item, so at most one item
     * is selected; a position outside the list clears them all.
     */
    private void unSelectOther(int position) {
        if (mDatarList == null) {
            return;
        }
        for (int i = 0; i < mDatarList.size(); i++) {
            SizeItem item = mDatarList.get(i);
            if (i == position) {
                item.selected = true;
            } else {
                item.selected = false;
            }
        }
    }

    /**
     * Selection changes in the data only and no notify call is made here, so rows show the new
     * selection when next bound. The listener must be an EditSizeListener, since it is cast to
     * reach its fragment.
     */
    public void onSizeItemClick(int position, SizeItem item, View v) {
        unSelectOther(position);
        if (itemClickListener != null) {
            ((EditSizeListener) itemClickListener).fragment.onSizeSelected(position, item);
        }
    }

    @Nullable
    public SizeItem getDataByPos(int pos){
        // Returns null for a position at or past the end of the list.
        if(mDatarList != null && pos < mDatarList.size()){
            return mDatarList.get(pos);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mDatarList != null ? mDatarList.size() : 0;
    }

    public void setItemClickListener(OnSizeClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SizeItem item = mDatarList.get(position);
        holder.mFlSizeStyle.setSelected(item.selected);
        holder.mivSizeStyle.setImageResource(item.iconRes);
        holder.mTvStyleName.setSelected(item.selected);
        // An empty title leaves the text view unchanged, so a reused holder keeps the previous
        // row's text.
        if(!TextUtils.isEmpty(item.title)){
            holder.mTvStyleName.setText(item.title);
        }
        // The click uses the position captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            onSizeItemClick(position, item, v);
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(2131493100, parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout mFlSizeStyle;
        private TextView mTvStyleName;
        private ImageView mivSizeStyle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mFlSizeStyle = itemView.findViewById(2131296652);
            mivSizeStyle = itemView.findViewById(2131296866);
            mTvStyleName = itemView.findViewById(2131298183);
        }
    }


    public interface OnSizeClickListener {
    }

    public static class SizeItem {
        public String title;
        @DrawableRes
        public int iconRes;
        public int sizeStyle;
        public boolean selected;
    }
}
