/*
 * Recycler adapter listing ten image filter styles, each with a preview of one small thumbnail run
 * through that style. The constructor shrinks the given bitmap into that thumbnail and builds the
 * option list. Binding picks a filter for the row's style id, and doFilter either shows a cached
 * preview, renders it synchronously with GPUImage for mosaic and noir, or computes it on an RxJava
 * computation thread and posts it back on the main thread. Previews are cached by position, and
 * clicking an unselected row moves the single selection to it and passes its filter to the
 * fragment behind the listener.
 */
package com.prisanex.background.hd.module.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AppContext;
import com.blankj.utilcode.util.ImageUtils;
import app.ui.detail.FilterOptionListener;
import com.prisanex.background.hd.module.ImageFilter.BitmapFilterTask;
import com.prisanex.background.hd.module.ImageFilter.ContrastBrightnessFilter;
import com.prisanex.background.hd.module.ImageFilter.GammaFilter;
import com.prisanex.background.hd.module.ImageFilter.GaussianBlurFilter;
import com.prisanex.background.hd.module.ImageFilter.GpuFilter;
import com.prisanex.background.hd.module.ImageFilter.MosaicFilter;
import com.prisanex.background.hd.module.ImageFilter.SinCityFilter;
import com.prisanex.background.hd.module.ImageFilter.OilPaintFilter;
import com.prisanex.background.hd.module.ImageFilter.NoirFilter;
import com.prisanex.background.hd.module.ImageFilter.SpotlightFilter;
import com.prisanex.background.hd.module.ImageFilter.NatureFilter;
import com.prisanex.background.hd.module.ImageFilter.WhiteFilter;
import com.prisanex.background.hd.module.ImageFilter.OriginalFilter;
import com.prisanex.background.hd.module.ImageFilter.ParamStyleFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FiltersOptionsAdapter extends RecyclerView.Adapter<FiltersOptionsAdapter.OptionsViewHolder> {

    private List<OptionItem> datas;
    /**
     * Style ids paired by index with styleName; -1000 maps to OriginalFilter and starts selected,
     * the others map to filters in getFilterByStyle.
     */
    private int[] lutStyles = {-1000, 10002, 10001, 10003, 10009, 10004, 10005, 10006, 10007, 10008};
    private String[] styleName = {
            AppContext.getApp().getString(2131821039),
            AppContext.getApp().getString(2131820692),
            AppContext.getApp().getString(2131820774),
            AppContext.getApp().getString(2131821471),
            AppContext.getApp().getString(2131821032),
            AppContext.getApp().getString(2131821130),
            AppContext.getApp().getString(2131820775),
            AppContext.getApp().getString(2131821157),
            AppContext.getApp().getString(2131820928),
            AppContext.getApp().getString(2131820932)};
    private OnOptionClickListener itemClickListener;
    private LayoutInflater inflater;
    /**
     * Downsampled, recompressed copy of the constructor bitmap that every preview is rendered
     * from; null when no bitmap was given or decoding produced none, in which case no row is
     * bound.
     */
    private Bitmap original;

    /**
     * Preview bitmaps keyed by adapter position; each entry counts as one unit, so the capacity is
     * a number of previews.
     */
    private final LruCache<Integer, Bitmap> integerBitmapLruCache;

    private Context context;
    /**
     * Created on the first GPU render and reused for later rows, with its filter swapped each
     * time.
     */
    private jp.co.cyberagent.android.gpuimage.GPUImage gpuImage;

    public FiltersOptionsAdapter(Context ctx, Bitmap bitmap) {
        context = ctx;
        if (bitmap != null) {
            BitmapFactory.Options options = null;
            Bitmap photo = null;
            // Downsample the source before building the preview thumbnail
            if (bitmap.getWidth() != 0 && bitmap.getHeight() != 0)
            {
                options = new BitmapFactory.Options();
                // inSampleSize 4 decodes a quarter of each dimension, e.g. a 1080x1920 source
                // becomes 270x480, one sixteenth of the pixels.
                options.inSampleSize = 4;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap is encoded to JPEG at full quality only so it can be decoded again
                // with the sample size applied.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] datas = baos.toByteArray();
                photo = BitmapFactory.decodeByteArray(datas, 0, datas.length, options);
            }
            // The reduced image is compressed again at quality 50 and decoded, and that result
            // becomes the thumbnail.
            byte[] datas = ImageUtils.compressByQuality(photo, 50);
            Bitmap bitSmall = null;
            if (datas != null && datas.length != 0) {
                bitSmall = BitmapFactory.decodeByteArray(datas, 0, datas.length);
            }
            original = bitSmall;
        }
        inflater = LayoutInflater.from(ctx);



        // Starts with room for 9 previews; getItemCount resizes it to the number of items, which
        // is 10 for the list built here.
        integerBitmapLruCache = new LruCache<Integer, Bitmap>(9);
        initDatas();
    }

    private void initDatas() {
        // One item per lutStyles entry with the label at the same index; only the -1000 entry
        // starts selected.
        datas = new ArrayList<>();
        for (int i = 0; i < lutStyles.length; i++) {
            int style = lutStyles[i];
            String label = styleName[i];
            OptionItem item = new OptionItem();
            item.selected = style == -1000 ? true : false;
            item.styleId = style;
            item.label = label;
            datas.add(item);
        }
    }

    /**
     * Emits exactly one bitmap and then completes: the thumbnail itself for OriginalFilter,
     * otherwise the filter applied to the thumbnail's image data and converted back to a bitmap.
     * It runs on the subscribing thread, here the computation scheduler.
     */
    public void produceFilteredBitmap(GpuFilter filter, io.reactivex.FlowableEmitter emitter) {
        if(filter instanceof OriginalFilter){
            emitter.onNext(original);
        }else{
            BitmapFilterTask bitmapFilterTask = new BitmapFilterTask(original);
            Bitmap bitmap = filter.apply(bitmapFilterTask.imageData).getResult().toBitmap();
            emitter.onNext(bitmap);
        }
        emitter.onComplete();
    }

    private void doFilter(@NonNull OptionsViewHolder holder, GpuFilter filter, int currentIndex) {
        // A cached preview for this position is shown directly; the same branch is taken when
        // there is no thumbnail.
        if(integerBitmapLruCache.get(currentIndex)!=null || original==null){
            Bitmap bitmap = integerBitmapLruCache.get(currentIndex);
            holder.mIvPreview.setImageBitmap(bitmap);
        }else{
            // These styles are rendered on the GPU, all others on a background thread
            if (filter instanceof MosaicFilter || filter instanceof NoirFilter) {
                if (null == gpuImage) {
                    gpuImage = new jp.co.cyberagent.android.gpuimage.GPUImage(context);
                }
                if (filter instanceof MosaicFilter) {
                    GPUImagePixelationFilter pixellationFilter = new GPUImagePixelationFilter();
                    pixellationFilter.setPixel(10.0f);
                    gpuImage.setFilter(pixellationFilter);
                } else if (filter instanceof NoirFilter) {
                    jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter gpuImageRuantoonFilter = new jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter();
                    gpuImage.setFilter(gpuImageRuantoonFilter);
                } else if (filter instanceof GaussianBlurFilter) {
                    jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter blurFilter = new jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter();
                    blurFilter.setBlurSize(0.5F);
                    gpuImage.setFilter(blurFilter);
                }

                // The GPU path runs on the thread doing the bind, so the bitmap is ready before
                // the tag check below.
                gpuImage.setImage(original);
                gpuImage.requestRender();
                Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(original);
                // The view's tag holds the position it was last bound to; the preview is set only
                // if it still matches, while the cache is filled either way.
                if((Integer)holder.mIvPreview.getTag(2131296593) == currentIndex){
                    holder.mIvPreview.setImageBitmap(bitmap);
                }

                integerBitmapLruCache.put(currentIndex, bitmap);
            }else{
                io.reactivex.FlowableOnSubscribe bitmapObservable = emitter ->{
                    produceFilteredBitmap(filter,emitter);
                };

                // LATEST backpressure keeps only the newest value, and with a single emission it
                // simply delivers that bitmap. Work runs on the computation scheduler and the
                // result is observed on the main thread, where views may be touched.
                io.reactivex.Flowable.create(bitmapObservable, io.reactivex.BackpressureStrategy.LATEST)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.subscribers.DisposableSubscriber(){
                            @Override
                            public void onNext(Object result) {
                                Bitmap bitmap = (Bitmap) result;
                                // By the time the result arrives the holder may be bound to
                                // another row, so the tag check keeps a late preview off the wrong
                                // row.
                                if ((Integer)holder.mIvPreview.getTag(2131296593) == currentIndex) {
                                    holder.mIvPreview.setImageBitmap(bitmap);
                                }

                                integerBitmapLruCache.put(currentIndex, bitmap);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    /**
     * Maps a style id to a fresh filter instance; ids with no case fall through to a
     * ParamStyleFilter carrying the id as its param. For example 10008 yields a MosaicFilter with
     * param 2, which doFilter renders on the GPU, while 10004 yields a SinCityFilter rendered on
     * the computation thread.
     */
    private GpuFilter getFilterByStyle(int style) {
        GpuFilter filter;
        switch (style) {
            case -1000:
                filter = new OriginalFilter();
                break;
            case 10002:
                filter = new ContrastBrightnessFilter();
                break;
            case 10001:
                filter = new GammaFilter();
                break;
            case 10003:
                filter = new WhiteFilter();
                break;
            case 10008:
                MosaicFilter mosaicFilter = new MosaicFilter();
                filter = mosaicFilter;
                mosaicFilter.param = 2;
                break;
            case 10004:
                filter = new SinCityFilter();
                break;
            case 10005:
                filter = new GaussianBlurFilter();
                break;
            case 10007:
                filter = new NoirFilter();
                break;
            case 10006:
                filter = new SpotlightFilter();
                break;
            case 10010:
                filter = new NatureFilter();
                break;
            case 10009:
                filter = new OilPaintFilter();
                break;
            default:
                ParamStyleFilter styleFilter = new ParamStyleFilter();
                styleFilter.param = style;
                filter = styleFilter;
                break;
        }
        return filter;
    }

    public void onOptionClick(OptionsViewHolder holder, int style, int position, GpuFilter filter, OptionItem item, View view) {
        // Nothing happens without a listener or when the clicked row is already shown as selected.
        // The listener must be a FilterOptionListener, as it is cast to reach its fragment.
        if (itemClickListener != null && !holder.mIvSelect.isSelected()) {
            int oldIndex = -1, newIndex = -1;
            // One pass records the previously selected index and selects only rows whose styleId
            // equals the clicked style; e.g. moving from Original at 0 to the row at 3 gives
            // oldIndex 0 and newIndex 3, and just those two rows are rebound.
            for (int i = 0; i < getItemCount(); i++) {
                OptionItem temp = datas.get(i);
                if (temp.selected) {
                    oldIndex = i;
                }
                temp.selected = temp.styleId == style ? true : false;
                if (temp.selected) {
                    newIndex = i;
                }
            }
            notifyItemChanged(oldIndex);
            notifyItemChanged(newIndex);
            ((FilterOptionListener) itemClickListener).fragment.onFilterSelected(position, filter, item);
        }
    }

    public OptionItem getItem(int pos){
        // Returns null for a position at or past the end of the list.
        if(datas != null && datas.size() > pos){
            return datas.get(pos);
        }else{
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // Each call resizes the preview cache to the item count so every row's preview fits, or to
        // 1 when there is no list.
        if(datas!=null){
            integerBitmapLruCache.resize(datas.size());
        }else{
            integerBitmapLruCache.resize(1);
        }
        return datas != null ? datas.size() : 0;
    }

    public int getStyleId(int position) {
        // Reads lutStyles directly, so position must be within its ten entries.
        return lutStyles[position];
    }

    public void setItemClickListener(FiltersOptionsAdapter.OnOptionClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull OptionsViewHolder holder, int position) {
        // Without a thumbnail the row is left as inflated, with no label, preview or click
        // handling.
        if (original == null) {
            return;
        }
        OptionItem item = datas.get(position);
        int style = item.styleId;
        holder.mTvOptionName.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
        holder.mTvOptionName.setText(item.label);
        holder.mIvSelect.setSelected(item.selected);
        GpuFilter filter = getFilterByStyle(style);
        // The position tag is set before rendering so doFilter's checks can tell whether this
        // holder still shows this row, and the placeholder image covers the row until its preview
        // is set.
        holder.mIvPreview.setTag(2131296593, position);
        holder.mIvPreview.setImageResource(2131231539);
        doFilter(holder, filter, position);
        // The click handler captures this bind's filter instance and position.
        holder.itemView.setOnClickListener(v -> {
            onOptionClick(holder, style, position, filter, item, v);
        });
    }

    @NonNull
    @Override
    public OptionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(2131493099, parent, false);
        return new FiltersOptionsAdapter.OptionsViewHolder(itemView);
    }

    public static class OptionsViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvPreview;
        private TextView mTvOptionName;
        private ImageView mIvSelect;

        public OptionsViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvPreview = itemView.findViewById(2131296917);
            mTvOptionName = itemView.findViewById(2131298183);
            // Auto-sizing is switched off so the fixed 9sp size set during binding holds.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(mTvOptionName,TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
            mIvSelect = itemView.findViewById(2131296936);
        }
    }


    public interface OnOptionClickListener {
    }

    public static class OptionItem {
        public String label;
        public boolean selected;
        public int styleId;

    }

}
