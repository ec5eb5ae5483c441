package app.data.loader.impl;

import android.text.TextUtils;

import app.data.loader.DataLoader;
import e.a0.a.a.k.repository.WallpaperRepository;

import java.util.HashMap;

public abstract class BaseCursorLoader implements DataLoader {
    public WallpaperRepository request = new WallpaperRepository();
    public String minCursor;
    public String maxCursor;
    public HashMap<String, String> params = new HashMap();

    /**
     * maxCursor is replaced when it is empty, or when the new value is longer, or as long and sorts higher.
     * minCursor is replaced when it is empty, or when the new value is shorter, or as long and sorts lower. An
     * empty stored value is replaced even by null.
     */
    public void updateCursors(String maxCursor2, String minCursor2) {
        this.params.clear();
        if (TextUtils.isEmpty(this.maxCursor) || (!TextUtils.isEmpty(maxCursor2) && (this.maxCursor.length() < maxCursor2.length() || (this.maxCursor.length() == maxCursor2.length() && this.maxCursor.compareTo(maxCursor2) < 0)))) {
            this.maxCursor = maxCursor2;
        }
        if (TextUtils.isEmpty(this.minCursor) || (!TextUtils.isEmpty(minCursor2) && (this.minCursor.length() > minCursor2.length() || (this.minCursor.length() == minCursor2.length() && this.minCursor.compareTo(minCursor2) > 0)))) {
            this.minCursor = minCursor2;
        }
        // params always hold this page's pair, not the tracked extremes.
        this.params.put("maxCursor", maxCursor2);
        this.params.put("minCursor", minCursor2);
    }

    @Override
    public void release() {
        if (this.request != null) {
            this.request.cancelAll();
        }
    }
}
