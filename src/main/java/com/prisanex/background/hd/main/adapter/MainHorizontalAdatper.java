/*
 * Shows one MainItem's list of WallPaperBean entries as a horizontal row. The cell layout comes
 * from the MainItem's single type value, so every position in one adapter shares one view type.
 * Types 2, 4, 6 and 7 reuse the item_recommend layout and are bound by RecommandViewHolder. Type 5
 * builds a cover card in code: a large image with a title overlay above a strip of three square
 * thumbnails, bound by CoverHolder. When a holder is recycled its image loads are cleared, and for
 * cover cards only while the hosting Activity is neither finishing nor destroyed.
 */
package com.prisanex.background.hd.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.adapter.holder.RecommandViewHolder;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import app.storage.image.ImageRequestManager;
import app.startup.click2.HorizontalItemClickListener;
import app.startup.click2.HorizontalItemTapListener;
import app.util.BundleUtils;
import app.wallpaper.util2.WallpaperUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MainHorizontalAdatper extends BaseLuckyRecycleViewAdapter {

    /**
     * Passed unchanged to every RecommandViewHolder.bindData call.
     */
    private HashMap<String, Object> hashMap;
    private MainItem mainItem;
    /**
     * Builds the type 5 views and is cast to Activity in onViewRecycled, so cover cards need an
     * Activity here.
     */
    private Context context;

    public MainHorizontalAdatper(Context context, MainItem mainItem, HashMap<String, Object> hashMap) {
        this.context = context;
        this.mainItem = mainItem;
        this.hashMap = hashMap;

        // Seeds the cursor manager inherited from BaseLuckyRecycleViewAdapter with this item's max
        // and min cursor before any binding happens.
        mCursorMgr.update(mainItem.maxCursor, mainItem.minCursor);
    }

    @Override
    public int getItemCount() {
        // One cell per entry of itemInfos; the same list is indexed by position in
        // onBindViewHolder.
        return mainItem.itemInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type ignores position, so every cell in this adapter gets the same holder kind and
        // the same size.
        return mainItem.type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecommandViewHolder receives the item's position string before bindData, together with
        // the whole list and the cell's index; CoverHolder picks its own entry from the list.
        if (holder instanceof RecommandViewHolder) {
            ((RecommandViewHolder) holder).setPositionString(mainItem.position);
            ((RecommandViewHolder) holder).bindData(position,mainItem.itemInfos,hashMap);

        }else if(holder instanceof CoverHolder){
            ((CoverHolder) holder).bind(mainItem.itemInfos,position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only types 2, 4, 5, 6 and 7 produce a holder; any other type leaves viewHolder null.
        switch (viewType) {
            case 6:
            case 7:
            {
                RecommandViewHolder viewHolder1 = null;
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
                viewHolder1 = new RecommandViewHolder(view1);
                viewHolder = viewHolder1;
            }
            break;
            case 4:{

                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
                // Type 4 replaces the inflated layout params with a fixed cell of 163 x 289 dp.
                view1.setLayoutParams(new ViewGroup.LayoutParams((int) WallpaperUtils.dpToPx(163),(int) WallpaperUtils.dpToPx(289)));
                viewHolder = new RecommandViewHolder(view1);
            }
            break;
            case 2:{
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
                // Type 2 uses a smaller fixed cell of 106 x 188 dp.
                view1.setLayoutParams(new ViewGroup.LayoutParams((int) WallpaperUtils.dpToPx(106),(int) WallpaperUtils.dpToPx(188)));
                viewHolder = new RecommandViewHolder(view1);
            }

            break;
            case 5: {
                LinearLayout container = new LinearLayout(context);
                container.setOrientation(LinearLayout.VERTICAL);

                FrameLayout picFrameLayout = new FrameLayout(context);
                // The cover frame and its image get the same size, 296 dp wide minus one pixel and
                // 189 dp tall, so the image fills the frame exactly.
                picFrameLayout.setLayoutParams(new LinearLayout.LayoutParams((int) WallpaperUtils.dpToPx(296) - 1, (int) WallpaperUtils.dpToPx(189)));
                ImageView imageView = new ImageView(context);
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int) WallpaperUtils.dpToPx(296) - 1, (int) WallpaperUtils.dpToPx(189));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // These ids let CoverHolder find the cover image, title and thumbnail strip with
                // findViewById.
                imageView.setId(R.id.themebgimg);
                picFrameLayout.addView(imageView,params1);

                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_main_cover_title,picFrameLayout,false);
                textView.setId(R.id.theme_title);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.setMarginStart((int) WallpaperUtils.dpToPx(12));
                params2.bottomMargin = (int)WallpaperUtils.dpToPx(12);
                // The title sits in the bottom corner of the cover, 12 dp in from the start edge
                // and 12 dp up from the bottom.
                params2.gravity = Gravity.LEFT|Gravity.BOTTOM;
                picFrameLayout.addView(textView,params2);

                container.addView(picFrameLayout);

                LinearLayout picListLayout = new LinearLayout(context);
                picListLayout.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(picListLayout,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                picListLayout.setId(R.id.linear_list_image);

                int count = 3;
                // The cast applies before the division. For example, 296 dp at density 3.0 is 888
                // px, which gives 296 px squares, so three thumbnails span the cover width.
                int size = (int) WallpaperUtils.dpToPx(296)/count;
                for (int i = 0; i < count; i++) {
                    ImageView imageView1 = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size,size);
                    imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    picListLayout.addView(imageView1,params);
                }


                viewHolder = new CoverHolder(container);
            }
            break;
        }
        return viewHolder;
    }


    /**
     * Holds the cover card built for type 5 and fills it from one WallPaperBean: the first image
     * goes on the cover and the next three go on the thumbnails.
     */
    public class CoverHolder extends RecyclerView.ViewHolder{
        public ImageView coverImage = null;
        public LinearLayout thumbContainer = null;
        public TextView titleView;
        public final boolean rightToLeft;

        public CoverHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.themebgimg);
            thumbContainer = itemView.findViewById(R.id.linear_list_image);
            titleView = itemView.findViewById(R.id.theme_title);
            // If the layout direction is horizontal-left-to-right,
            // it is false, otherwise it is true.
            int layoutDirectionFromLocale = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
            rightToLeft = (layoutDirectionFromLocale == View.LAYOUT_DIRECTION_RTL);
        }

        /**
         * The two constants hold BOTTOM_LEFT and BOTTOM_RIGHT whatever their names say; they round
         * the outer bottom corners of the thumbnail strip under a cover with rounded TOP corners.
         */
        public void bind(List<WallPaperBean> itemInfos,int position){
            final RoundedCornersTransformation.CornerType topLeft = RoundedCornersTransformation.CornerType.BOTTOM_LEFT;
            final RoundedCornersTransformation.CornerType topRight = RoundedCornersTransformation.CornerType.BOTTOM_RIGHT;

            WallPaperBean bean = itemInfos.get(position);
            // An empty wallpaperList skips the cover load; the title and click listener are still
            // set.
            if(!bean.wallpaperList.isEmpty()){
                WallpaperUtils.loadWallpaperImage(coverImage, bean.wallpaperList.get(0), RoundedCornersTransformation.CornerType.TOP);
            }
            // The title text is built by BundleUtils.withPrefix with "#", with the bean title
            // appended.
            titleView.setText(BundleUtils.withPrefix("#").append(bean.title).toString());
            coverImage.setOnClickListener(new HorizontalItemClickListener(this,bean));
            for (int i = 0; i < thumbContainer.getChildCount(); i++) {
                // Thumbnail i shows wallpaperList entry i + 1, so the loop stops once that index
                // runs out. For example, a list of 3 images fills thumbnails 0 and 1 and stops
                // before thumbnail 2.
                if(i + 1 < bean.wallpaperList.size()) {

                }else{
                    break;
                }
                ImageView img = (ImageView) thumbContainer.getChildAt(i);
                RoundedCornersTransformation.CornerType corner = RoundedCornersTransformation.CornerType.ALL;
                // Child 0 gets BOTTOM_LEFT in left-to-right locales and BOTTOM_RIGHT in
                // right-to-left ones, and child 2 gets the other; the middle child keeps ALL.
                if(i == 0){
                    corner  = rightToLeft?topRight:topLeft;
                }else if(i == 2){
                    corner  = rightToLeft?topLeft:topRight;
                }
                WallpaperUtils.loadWallpaperImage(img,  bean.wallpaperList.get(i+1), corner);
                // Each thumbnail gets its own tap listener built from this holder and the same
                // bean as the cover's click listener.
                img.setOnClickListener(new HorizontalItemTapListener(this,bean));
            }
        }
    }

    /**
     * Clears image requests so a recycled cell does not keep loading into views that are about to
     * show another entry.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if(holder instanceof  RecommandViewHolder){
            ((RecommandViewHolder) holder).recycleImageView();
        }else if(holder instanceof CoverHolder){
            if (context != null) {
                // Glide refuses to build a request manager for a destroyed Activity, so clearing
                // is skipped when the Activity is finishing or destroyed; a context that is not an
                // Activity fails at this cast.
                Activity activity = (Activity) context;
                if(!activity.isFinishing() && !activity.isDestroyed()){
                    if(((CoverHolder) holder).coverImage!=null){
                        ((ImageRequestManager) Glide.get(activity).getRequestManagerRetriever().get(activity)).clear(((CoverHolder) holder).coverImage);
                    }
                    if(((CoverHolder) holder).thumbContainer!=null){
                        // Every child of the strip is cleared, including thumbnails that bind
                        // never loaded.
                        for (int i = 0; i < ((CoverHolder) holder).thumbContainer.getChildCount(); i++) {
                            ImageView img = (ImageView) ((CoverHolder) holder).thumbContainer.getChildAt(i);
                            if(img!=null){
                                ((ImageRequestManager) Glide.get(activity).getRequestManagerRetriever().get(activity)).clear(img);
                            }
                        }
                    }
                }
            }
        }
    }
}
