/*
 * Shows three guide pages, each built from a step string resource, a description string resource
 * and an image resource taken from the same index of three parallel arrays. Images load through
 * the app's image request manager, which is skipped when the view's hosting activity is finishing
 * or destroyed.
 */
package com.prisanex.background.hd.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.adapter.holder.TiktokGuideHolder;

import app.wallpaper.util2.WallpaperUtils;
import app.storage.image.BitmapRequestBuilder;
import app.storage.image.ImageRequestManager;

public class ImportGuideAdapter extends RecyclerView.Adapter<TiktokGuideHolder> {
    /**
     * Parallel arrays of resource ids; each needs at least three entries, because getItemCount is
     * fixed at 3 and binding indexes them directly.
     */
    private int[] steps, descs;
    private int[] imageRes;


    public ImportGuideAdapter(int[] steps, int[] descs, int[] imageRes) {
        this.steps = steps;
        this.descs = descs;
        this.imageRes = imageRes;
    }

    @Override
    public void onBindViewHolder(@NonNull TiktokGuideHolder holder, int position) {
        holder.tvStep.setText(steps[position]);
        holder.tvDesc.setText(descs[position]);
        // Text is set before the activity check, so a closing activity still gets its text but
        // starts no image request.
        Activity activity = getActivityFromView(holder.itemView);
        if ((activity != null && (activity.isDestroyed() || activity.isFinishing()))) {
            return;
        }
        ImageRequestManager requestManager = WallpaperUtils.getGlideRequestManager(holder.itemView.getContext());
        Integer resId = imageRes[position];
        ((BitmapRequestBuilder) requestManager.asBitmap().load(resId)).into(holder.ivGuide);
    }

    private Activity getActivityFromView(View view) {
        if (null != view) {
            Context context = view.getContext();
            // Unwraps ContextWrapper layers until an Activity turns up. For an application context
            // it returns null, and the image then loads without the lifecycle check.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    @NonNull
    @Override
    public TiktokGuideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TiktokGuideHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_import_guide, parent, false));
    }

    @Override
    public int getItemCount() {
        // Fixed at three pages regardless of the array lengths.
        return 3;
    }
}
