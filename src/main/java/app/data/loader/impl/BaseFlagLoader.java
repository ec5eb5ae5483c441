/*
 * Base for loaders paged by a flagId string. load answers a flagId of "end" with an empty page
 * whose params hold "end" again, and hands any other string to the subclass's fetch. release calls
 * cancelAll on the shared helper.
 */
package app.data.loader.impl;

import android.text.TextUtils;

import app.data.loader.DataLoader;
import app.net.auth.LoginNetHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseFlagLoader implements DataLoader {
    public HashMap<String, String> params = new HashMap<>();
    public LoginNetHelper request = new LoginNetHelper();

    public abstract void fetch(Map<String, Object> map, Callback callback);

    @Override
    public void load(Map<String, Object> map, Callback callback) {
        Object flagValue = map.get("flagId");
        // A missing or non-String flagId does nothing at all, so the callback is never called.
        if (flagValue instanceof String) {
            String flagId = (String) flagValue;
            if (TextUtils.equals(flagId, "end")) {
                this.params.clear();
                this.params.put("flagId", flagId);
                callback.onLoaded(new ArrayList<>(), this.params);
                return;
            }
            fetch(map, callback);
        }
    }

    @Override
    public void release() {
        if (this.request != null) {
            this.request.cancelAll();
        }
    }
}
