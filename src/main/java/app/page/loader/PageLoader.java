/*
 * Single-method strategy for loading a page of wallpapers from parameters into a callback.
 */
package app.page.loader;

import app.data.loader.DataLoader;

import java.util.Map;

/**
 * Page load strategy.
 */
public interface PageLoader {

  void load(Map<String, Object> params, DataLoader.Callback callback);
}
