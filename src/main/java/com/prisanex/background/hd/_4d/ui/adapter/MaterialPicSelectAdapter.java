/*
 * Adapter for a strip of material slots, at most three, or two when sceneType is 3. The list's
 * items come first, followed by one add slot while the list is below the cap. Slot 0 is a fixed
 * first entry with its own title and no delete button; later slots can be selected or deleted, and
 * the add slot is used to pick a new picture. Selection lives in each item's material.isSelect
 * flag: clicks and setSelectByPos update the flags, notify the owner through
 * SelectorPicClickListener and rebind. enterPreviewOrEditMode hides selection frames, both for
 * later binds and for holders already on screen.
 */
package com.prisanex.background.hd._4d.ui.adapter;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.Material;

import app.startup.click.ClickDebounceListener;
import app.storage.prefs.ImageLoader2;
import app.base.AppContext;

import java.util.ArrayList;
import java.util.List;

public class MaterialPicSelectAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final String TAG = "MaterialPicSelectAdapter";

    public static final int MAX_PICS = 3;
    public static final int MAX_PICS_FRAME = 2;
    /**
     * Slot cap used by getItemCount; set once in the constructor from sceneType.
     */
    private int maxCount = MAX_PICS;

    private List<Material.MaterialBean> materialList = new ArrayList<>();
    private final LayoutInflater inFlater;

    private static final int TYPE_PIC = 1;
    private static final int TYPE_PIC_SELECTOR = 2;

    private final int sceneType;

    /**
     * When true, onBindViewHolder draws no selection frame.
     */
    private boolean preview;

    public MaterialPicSelectAdapter(Context context, int sceneType) {
        this.sceneType = sceneType;
        if (sceneType == 3) {
            maxCount = MAX_PICS_FRAME;
        }
        inFlater = LayoutInflater.from(context);
    }

    private SelectorPicClickListener selectorPicClickListener;

    private DeleteClickListener deleteClickListener;

    /**
     * Held only while attached, so enterPreviewOrEditMode can reach live holders.
     */
    private RecyclerView recyclerView;

    private void checkDataWillNull() {
        if (this.materialList == null) {
            materialList = new ArrayList<>();
        }
    }

    /**
     * //改变list 中list 中第一个元素
     */
    public void changeFirst(Material.MaterialBean bean) {
        // Replaces item 0 when the list is non-empty; otherwise the bean is inserted as the only
        // item.
        if (materialList.size() > 0) {
            materialList.remove(0);
        }
        materialList.add(0, bean);
        notifyDataSetChanged();
    }

    public void addData(List<Material.MaterialBean> newData) {
        if (newData == null) {
            return;
        }
        checkDataWillNull();
        materialList.addAll(newData);
        notifyDataSetChanged();
    }

    public void addData(Material.MaterialBean newData) {
        if (newData == null) {
            return;
        }
        checkDataWillNull();
        materialList.add(newData);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place; a null list just empties it.
     */
    public void upData(List<Material.MaterialBean> newData) {
        checkDataWillNull();
        materialList.clear();
        if (newData != null) {
            materialList.addAll(newData);
        }
        notifyDataSetChanged();
    }

    public List<Material.MaterialBean> getData() {
        return this.materialList;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public void setSelectorPicClickListener(SelectorPicClickListener selectorPicClickListener) {
        this.selectorPicClickListener = selectorPicClickListener;
    }

    public void setDeleteClickListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    /** Drops the item at position; an index outside the list is ignored. */
    public void removeItemByPosition(int position) {
        if (position >= 0 && position < materialList.size()) {
            materialList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        this.materialList.clear();
        notifyDataSetChanged();
    }

    public void setSelectByPos(int index) {
        // For any index inside the list getItemViewType returns TYPE_PIC, so the listener receives
        // false together with the item.
        if (index < materialList.size()) {
            for (Material.MaterialBean bean : materialList) {
                Material.MaterialContent content = bean.material;
                if (content != null) {
                    content.isSelect = false;
                }
            }
            Material.MaterialContent content = materialList.get(index).material;
            if (content != null) {
                content.isSelect = true;
            }
            // Flags are cleared on every item before the target is set, so at most the item at
            // index stays flagged.
            notifyDataSetChanged();
            int itemViewType = getItemViewType(index);
            selectorPicClickListener.
                    onSelectorPicClick(itemViewType == TYPE_PIC_SELECTOR,
                            index, itemViewType == TYPE_PIC_SELECTOR ? null :
                                    materialList.get(index));
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inFlater.inflate(R.layout.item_select_editpic, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The add slot is any position at or past the list's end; with an empty list, position 0
        // is the add slot.
        if (materialList == null && position == 0) {
            return TYPE_PIC;
        }
        if (materialList != null && position >= materialList.size()) {
            return TYPE_PIC_SELECTOR;
        }
        return TYPE_PIC;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        ImageView imageView = holder.getView(R.id.iv_image);
        ImageView deleteView = holder.getView(R.id.iv_delete);
        TextView textView = holder.getView(R.id.tv_time_title);
        holder.setGone(R.id.tv_start, position == 0);

        AppContext context = ((AppContext) null);

        Application application = context.getApp();

        // Slot 0 gets the sceneType_title string; later slots format their own position into
        // time_title_format, so position 2 passes 2.
        textView.setText(position == 0 ?
                application.getResources().getString(R.string.sceneType_title) :
                String.format(application.getString(R.string.time_title_format), position));

        final int itemType = getItemViewType(position);

        // Slot 0 and the add slot never show a frame; other slots show it when selected and not in
        // preview.
        if (position > 0 && position < materialList.size()) {
            Material.MaterialContent selectContent = materialList.get(position).material;
            holder.getView(R.id.select_frame).setSelected(selectContent != null && selectContent.isSelect && !preview);
        } else {
            holder.getView(R.id.select_frame).setSelected(false);
        }

        //背景 删除按钮
        deleteView.setVisibility(itemType == TYPE_PIC && position != 0 ? View.VISIBLE : View.GONE);
        //不是选择按钮的情况下删除item 列表
        deleteView.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                //删除背景无反应
                if (position == 0) {
                    return;
                }
                if (deleteClickListener != null && position < materialList.size()) {
                    deleteClickListener.onDelete(position, materialList.get(position));
                    materialList.remove(position);
                    notifyDataSetChanged();
                }
            }
        });

        //3张图选择
        imageView.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                // For a picture slot past 0, the selection moves to it before the listener runs,
                // while the add slot leaves the flags as they are. Slot 0 always reports true as
                // isSelector and leaves the selection unchanged.
                if (selectorPicClickListener != null) {
                    if (position > 0) {
                        if (itemType != TYPE_PIC_SELECTOR) {
                            for (Material.MaterialBean bean : materialList) {
                                Material.MaterialContent content = bean.material;
                                if (content != null) {
                                    content.isSelect = false;
                                }
                            }
                            if (materialList.get(position).material != null) {
                                materialList.get(position).material.isSelect = true;
                            }
                        }
                        selectorPicClickListener.
                                onSelectorPicClick(itemType == TYPE_PIC_SELECTOR, position,
                                        itemType == TYPE_PIC_SELECTOR ? null : materialList.get(position));
                        notifyDataSetChanged();
                    } else if (position == 0) {
                        selectorPicClickListener.
                                onSelectorPicClick(true, position,
                                        itemType == TYPE_PIC_SELECTOR ? null : materialList.get(position));
                    }
                }
            }
        });

        // A non-zero materialType shows no image; type 0 loads either the local image or the
        // thumbnail URL.
        if (itemType == TYPE_PIC) {
            Material.MaterialBean materialBean = materialList.get(position);
            if (materialBean.materialType != 0) {
                imageView.setImageBitmap(null);
            } else {
                Material.MaterialContent material = materialBean.material;
                if (material != null) {
                    String cacheDirectory = ImageLoader2.cacheDirectory;
                    ImageLoader2 imageLoader = ImageLoader2.Holder.INSTANCE;
                    Object location= material.isLocalData ? material.localImage : material.litimg.url;
                    imageLoader.displayImage(imageView,location );
                }
            }
        } else {
            // The add slot shows the add icon.
            imageView.setImageResource(R.drawable.ic_add_post2);
        }

    }

    /**
     * Returns the first slot whose material is flagged as selected, or -1.
     */
    public int getSelectIndex() {
        if (materialList != null) {
            for (int i = 0; i < materialList.size(); i++) {
                if (materialList.get(i).material != null && materialList.get(i).material.isSelect) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * @param enable true for preview mode, false for edit mode
     */
    public void enterPreviewOrEditMode(boolean enable) {
        preview = enable;
        // The preview flag is stored before this check, so an unattached list still applies it on
        // its next bind.
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        // Updates frames on holders already laid out instead of rebinding.
        // findViewHolderForAdapterPosition returns null for positions not laid out, and the
        // instanceof checks skip those. With three or more items slots 1 and 2 are updated; with
        // exactly two, only slot 1.
        if (materialList.size() >= MAX_PICS) {
            RecyclerView.ViewHolder szTime = recyclerView.findViewHolderForAdapterPosition(2);
            RecyclerView.ViewHolder scbTime = recyclerView.findViewHolderForAdapterPosition(1);
            if (scbTime instanceof BaseViewHolder &&
                    szTime instanceof BaseViewHolder) {
                boolean scbSelected = materialList.get(1).material != null && materialList.get(1).material.isSelect;
                boolean szSelected = materialList.get(2).material != null && materialList.get(2).material.isSelect;
                ((BaseViewHolder) scbTime).getView(R.id.select_frame).setSelected(scbSelected && !enable);
                ((BaseViewHolder) szTime).getView(R.id.select_frame).setSelected(szSelected && !enable);
            }
        } else if (materialList.size() == MAX_PICS_FRAME) {
            boolean scbSelected = materialList.get(1).material != null && materialList.get(1).material.isSelect;
            RecyclerView.ViewHolder scbTime = recyclerView.findViewHolderForAdapterPosition(1);
            if (scbTime instanceof BaseViewHolder) {
                ((BaseViewHolder) scbTime).getView(R.id.select_frame).setSelected(scbSelected && !enable);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is the list size plus one trailing add slot, capped at maxCount. With maxCount
        // 3, sizes 0, 1 and 2 give 1, 2 and 3 slots, and a size of 3 or more gives 3 slots with no
        // add slot.
        return materialList != null ?
                materialList.size() >= maxCount ? maxCount : 1 + materialList.size() : 1;
    }

    /**
     * isSelector is true for the add slot and for slot 0; bean is null when the clicked slot is
     * the add slot.
     */
    public interface SelectorPicClickListener {
        /**
         * @param isSelector   是选择按钮
         * @param positionItem pos
         */
        void onSelectorPicClick(boolean isSelector, int
                positionItem, Material.MaterialBean bean);
    }

    /**
     * Called before the item is removed, with the position captured at bind time.
     */
    public interface DeleteClickListener {
        void onDelete(int position, Material.MaterialBean bean);
    }

}
