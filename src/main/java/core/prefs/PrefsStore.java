package core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.AppContext;

/** A SharedPreferences file of the app: the default one, or one by name. */
public class PrefsStore {
    public final SharedPreferences sharedPreferences;

    private PrefsStore(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public static PrefsStore getDefault() {
        Context context = AppContext.getApp();
        return getNamed(context.getPackageName() + "_preferences");
    }

    public static PrefsStore getNamed(String name) {
        return new PrefsStore(AppContext.getApp().getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
