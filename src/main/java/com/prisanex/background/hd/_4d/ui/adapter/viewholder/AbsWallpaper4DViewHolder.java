/*
 * Base RecyclerView holder for a 4D wallpaper item. It binds a thumbnail and two alternative
 * renderer views, keeps only one of them as the active WallpaperRenderer, and forwards the host's
 * lifecycle calls to it: onCreate, onResume, onPause, onDragging and onDestroy. Subclasses fill
 * wallpaperBean in bindData and call dismissThumb once the renderer has content, which fades the
 * thumbnail out; onCreate and onDragging show it again. When content is false the constructor
 * binds nothing, so each public method returns early before touching a view.
 */
package com.prisanex.background.hd._4d.ui.adapter.viewholder;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd._4d.widget.GlSurface4DView;
import com.prisanex.background.hd._4d.widget.Image4DEdit4DView;

import app.startup.AppConfig;
import app.startup.click.AnimatorEndListener;
import app.wallpaper.motion.WallpaperRenderer;
import app.dialog.SimpleCenteredDialog;
import app.util.BundleUtils;

public abstract class AbsWallpaper4DViewHolder<T> extends BaseViewHolder {
    private static final String TAG = "AbsWallpaper4DViewHolder";
    /**
     * False for placeholder holders. The constructor then skips binding, which leaves every view
     * field and _3DIv null, so each method checks this flag first.
     */
    public final boolean content;
    public T wallpaperBean;

    /**
     * Reset by onCreate. Subclasses set it once their layers are loaded and use it to decide
     * whether resuming should fade the thumbnail again.
     */
    public boolean thumbLoaded;
    @BindView(2131296951)
    public ImageView ivThumb;
    @BindView(2131296586)
    public GlSurface4DView glSurface4DView;
    @BindView(2131296587)
    public Image4DEdit4DView image4DEdit4DView;

    /**
     * Kept so that onDragging can cancel a fade started by dismissThumb.
     */
    private ViewPropertyAnimator viewPropertyAnimator;
    public SimpleCenteredDialog loadingDialog;
    /**
     * The renderer in use: glSurface4DView when AppConfig.canUseNoxSurface is true, otherwise
     * image4DEdit4DView. It stays null for non-content holders.
     */
    public WallpaperRenderer _3DIv;


    public BaseQuickAdapter hostAdapter;

    public AbsWallpaper4DViewHolder(View itemView, boolean content) {
        super(itemView);
        this.content = content;
        if (!content) {
            return;
        }
        // Binding must come before the renderer choice below, because both candidate views are
        // read from the bound fields.
        ButterKnife.bind(this, itemView);

        loadingDialog = new SimpleCenteredDialog(itemView.getContext());

        boolean canUseNoxSurface = AppConfig.canUseNoxSurface;
        _3DIv = canUseNoxSurface ? glSurface4DView : image4DEdit4DView;

        removeOther(canUseNoxSurface);
    }

    /**
     * Detaches the unused view from its parent so that only the chosen renderer stays in the
     * layout. A null parent means the view is already detached.
     */
    private void removeOther(boolean canUseNoxSurface) {
        if (canUseNoxSurface) {
            ViewParent parent = image4DEdit4DView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(image4DEdit4DView);
            }
        } else {
            ViewParent parent = glSurface4DView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(glSurface4DView);
            }
        }
    }


    public abstract void bindData(T wallpaperBean);


    public void dismissThumb() {
        if (!content) {
            return;
        }
        int pos = getAdapterPosition();
        if (ivThumb != null) {
            ivThumb.setAlpha(1);
            // Starts from full opacity and fades to 0 over 1000 ms. The listener makes the
            // thumbnail visible when the fade starts and GONE when it ends, so it no longer covers
            // the renderer.
            viewPropertyAnimator = ivThumb.animate().alpha(0);
            if (viewPropertyAnimator != null) {
                viewPropertyAnimator
                        .setDuration(1000)
                        .setListener(new AnimatorEndListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                ivThumb.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                ivThumb.setVisibility(View.GONE);
                            }
                        })
                        .start();
            }
        }
    }


    /**
     * 重置缩略图并创建3D的View
     */
    public void onCreate() {
        if (!content) {
            return;
        }
        if (ivThumb != null) {
            thumbLoaded = false;
            ivThumb.setAlpha(1);
            ivThumb.setVisibility(View.VISIBLE);
        }
        if (_3DIv != null) {
            _3DIv.onCreated();
        }
    }

    public void onDestroy() {
        if (!content) {
            return;
        }
        BundleUtils
                .startBuilder("onDestroy: \t_3DIv\t")
                .append(_3DIv)
                .toString();
        if (_3DIv != null) {
            _3DIv.onDestroy();
        }
    }

    public void onDragging() {
        if (!content) {
            return;
        }
        if (_3DIv == null) {
            return;
        }
        // Cancelling first stops a running fade, so the alpha and visibility set next are not
        // undone by it. The thumbnail then covers the paused renderer.
        if (viewPropertyAnimator != null) {
            viewPropertyAnimator.cancel();
        }
        ivThumb.setVisibility(View.VISIBLE);
        ivThumb.setAlpha(1);
        _3DIv.onPause();
    }

    /**
     * 暂停3D的View
     */
    public void onPause() {
        if (!content) {
            return;
        }
        if (_3DIv != null) {
            _3DIv.onPause();
        }
    }

    /**
     * 恢复3D的View
     */
    public void onResume() {
        if (!content) {
            return;
        }
        if (_3DIv != null) {
            _3DIv.onResume();
        }
    }

    /**
     * 直接恢复当前项
     */
    public void startLoad() {
        // onResume can be overridden, so a subclass override runs here as well.
        onResume();
    }


    @Override
    public BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        // Keeps its own reference to the owning adapter before passing it on to BaseViewHolder.
        this.hostAdapter = adapter;
        return super.setAdapter(adapter);
    }
}
