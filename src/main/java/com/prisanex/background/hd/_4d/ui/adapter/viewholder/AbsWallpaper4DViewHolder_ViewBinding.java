/*
 * ButterKnife binding for AbsWallpaper4DViewHolder. The constructor finds each required view in
 * source by its ID and casts it into the holder's field, and unbind clears those fields again.
 */
package com.prisanex.background.hd._4d.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prisanex.background.hd._4d.widget.GlSurface4DView;
import com.prisanex.background.hd._4d.widget.Image4DEdit4DView;

import butterknife.internal.Utils;

public class AbsWallpaper4DViewHolder_ViewBinding implements Unbinder {
    private AbsWallpaper4DViewHolder target;

    @UiThread
    public AbsWallpaper4DViewHolder_ViewBinding(AbsWallpaper4DViewHolder target, View source) {
        this.target = target;
        // findRequiredView fails when the ID is absent from source, and castView fails when the
        // view has the wrong type. A layout without either renderer view therefore cannot be
        // bound.
        target.glSurface4DView = Utils.castView(Utils.findRequiredView(source, 2131296586, "field 'glSurface4DView'"), 2131296586, "field 'glSurface4DView'", GlSurface4DView.class);
        target.image4DEdit4DView = Utils.castView(Utils.findRequiredView(source, 2131296587, "field 'image4DEdit4DView'"), 2131296587, "field 'image4DEdit4DView'", Image4DEdit4DView.class);
        target.ivThumb = Utils.castView(Utils.findRequiredView(source, 2131296951, "field 'ivThumb'"), 2131296951, "field 'ivThumb'",
                ImageView.class);
    }

    @Override
    public void unbind() {
        AbsWallpaper4DViewHolder target = this.target;
        // A second call to unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.glSurface4DView = null;
        target.image4DEdit4DView = null;
        target.ivThumb = null;
    }
}
