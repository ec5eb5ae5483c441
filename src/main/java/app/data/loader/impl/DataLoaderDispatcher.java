/*
 * Wraps one concrete loader chosen by an integer type code and forwards load and release to it, so
 * callers page every list the same way.
 */
package app.data.loader.impl;

import app.data.loader.DataLoader;

import java.util.Map;

public class DataLoaderDispatcher implements DataLoader {
    public DataLoader loader;
    public int type;

    public DataLoaderDispatcher(int type) {
        this.type = type;
        // Codes 10, 11, 12, 14, 15 and 16 pick a loader. Any other code, such as 13, leaves loader
        // null, so load then never answers the callback and release does nothing.
        switch (type) {
            case 10: {
                loader = new SearchLoader();
                break;
            }
            case 11: {
                loader = new SearchBodyLoader();
                break;
            }
            case 16: {
                loader = new RecommendListLoader();
                break;
            }
            case 14: {
                loader = new FlagListLoader();
                break;
            }
            case 15: {
                loader = new MainListLoader();
                break;
            }
            case 12: {
                loader = new EmptyLoader();
                break;
            }
        }
    }

    @Override
    public void load(Map<String, Object> params, Callback callback) {
        if (loader != null) {
            loader.load(params, callback);
        }
    }

    @Override
    public void release() {
        if (loader != null) {
            loader.release();
        }
    }
}
