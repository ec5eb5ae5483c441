package app.wallpaper.common.core.loader.base;

import java.util.List;
import java.util.Map;

/**
 * Loads the next page of a 4D preview list from the paging keys the list was opened with.
 */
public abstract class Wallpaper4DLoader<T> {

    public boolean released;

    public abstract void load(Map<String, ?> params, LoadCallback<T> callback);

    /** Drops the results of requests still running. */
    public void release() {
        released = true;
    }

    public interface LoadCallback<T> {
        void onLoadFail();

        /** params holds the paging key of the page after this one. */
        void onLoadSuccess(List<T> data, Map<String, String> params);
    }
}
