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
    public void updateCursors(String pageMaxCursor, String pageMinCursor) {
        this.params.clear();
        if (TextUtils.isEmpty(this.maxCursor) || (!TextUtils.isEmpty(pageMaxCursor) && (this.maxCursor.length() < pageMaxCursor.length() || (this.maxCursor.length() == pageMaxCursor.length() && this.maxCursor.compareTo(pageMaxCursor) < 0)))) {
            this.maxCursor = pageMaxCursor;
        }
        if (TextUtils.isEmpty(this.minCursor) || (!TextUtils.isEmpty(pageMinCursor) && (this.minCursor.length() > pageMinCursor.length() || (this.minCursor.length() == pageMinCursor.length() && this.minCursor.compareTo(pageMinCursor) > 0)))) {
            this.minCursor = pageMinCursor;
        }
        // params always hold this page's pair, not the tracked extremes.
        this.params.put("maxCursor", pageMaxCursor);
        this.params.put("minCursor", pageMinCursor);
    }

    @Override
    public void release() {
        if (this.request != null) {
            this.request.cancelAll();
        }
    }
}
