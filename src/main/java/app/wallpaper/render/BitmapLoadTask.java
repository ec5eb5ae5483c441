/*
 * Loads every layer of a wallpaper model into a bitmap in the background, then hands the results
 * to the wallpaper engine. loadBitmaps walks the paths in order and builds one LayerBitmap per
 * path, choosing the source by the path's form: a digits-only path is drawn from a drawable
 * resource, an http path goes through ImageLoader2, and any other path goes through
 * AppContext.getBitmap. onPostExecute receives that list and stores it, with the model, on the
 * engine before calling the renderer's loadLayers. The list keeps one entry per input path even
 * when a bitmap fails to load, so layer indices stay aligned with the paths.
 */
package app.wallpaper.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.prisanex.background.hd._4d.model.Wallpaper4DModel;
import com.prisanex.background.hd._4d.wallpaper.Wallpaper4DService2;

import app.base.AppContext;
import app.storage.prefs.ImageLoader2;
import lib.util.AsyncTaskRunner;
import app.wallpaper.motion.Wallpaper4DRenderer.LayerBitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BitmapLoadTask extends AsyncTaskRunner.TaskCallback {

    public final List<String> paths;

    public final Wallpaper4DService2.WallpaperEngine holder;

    public final Wallpaper4DModel model;

    public BitmapLoadTask(Wallpaper4DService2 service, List<String> paths, Wallpaper4DService2.WallpaperEngine holder, Wallpaper4DModel model) {
        super();
        this.paths = paths;
        this.holder = holder;
        this.model = model;
    }

    /**
     * Returns an ArrayList of LayerBitmap in path order; an empty path list gives an empty list,
     * and a layer whose source yields nothing keeps a null bitmap.
     */
    @Override
    public Object loadBitmaps() throws Throwable {
        ArrayList<LayerBitmap> bitmaps = new ArrayList<>();
        Iterator<String> iterator = paths.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return bitmaps;
            }

            String path = iterator.next();
            LayerBitmap layer = new LayerBitmap();

            Bitmap drawn = null;
            // a digits-only path is a drawable resource id
            if (TextUtils.isDigitsOnly(path)) {
                int resId = Integer.parseInt(path);
                Drawable drawable = ContextCompat.getDrawable(AppContext.getApp(), resId);
                if (drawable != null) {
                    int width = drawable.getIntrinsicWidth();
                    int height = drawable.getIntrinsicHeight();
                    Canvas canvas = new Canvas();
                    // Bitmap.createBitmap throws for a zero or negative size, which a drawable
                    // with no intrinsic size (reporting -1) produces; that exception leaves
                    // loadBitmaps.
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(bitmap);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    drawable.draw(canvas);
                    drawn = bitmap;
                }

                layer.bitmap = drawn;
                // Resource-backed layers get an empty path rather than the id string.
                layer.path = "";
            } else if (path.startsWith("http")) {
                layer.bitmap = ImageLoader2.InstanceHolder.instance.loadBitmap(path, true);
                layer.path = ImageLoader2.InstanceHolder.instance.resolvePath(path);
            } else if (path.startsWith("data/")) {
                layer.bitmap = AppContext.getBitmap(path);
                layer.path = path;
            } else {
                layer.bitmap = AppContext.getBitmap(path);
                layer.path = path;
            }

            // width and height are left untouched when no bitmap loaded.
            if (layer.bitmap != null) {
                layer.width = layer.bitmap.getWidth();
                layer.height = layer.bitmap.getHeight();
            }

            bitmaps.add(layer);
        }

    }

    @Override
    public void onPostExecute(Object result) {
        // The result is the ArrayList built by loadBitmaps, so the raw cast holds.
        List layers = (List) result;
        holder.model = model;
        holder.layers = layers;
        holder.renderer.loadLayers(model, layers);
    }

}
