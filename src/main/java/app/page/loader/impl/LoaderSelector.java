/*
 * Chooses a page loader by numeric type at construction: 301 selects the first-page loader and 302
 * the next-page loader.
 */
package app.page.loader.impl;

import app.data.loader.DataLoader;
import app.page.loader.PageLoader;

import java.util.Map;

public class LoaderSelector implements PageLoader {
  public int type;
  public PageLoader delegate;

  public LoaderSelector(int type) {
    this.type = type;
    switch (type) {
      case 301:
        delegate = new FirstPageLoader();
        break;
      case 302:
        delegate = new NextPageLoader();
        break;
    }
  }

  @Override
  public void load(Map<String, Object> params, DataLoader.Callback callback) {
    // Any other type leaves delegate null, and load then does nothing and never calls the
    // callback.
    if (delegate != null) {
      delegate.load(params, callback);
    }
  }
}
