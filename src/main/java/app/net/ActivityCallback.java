package app.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An OkHttp callback for a screen: the JSON body is read into cls, and onResult or onError runs on
 * the main thread, only while the activity is still alive.
 */
public abstract class ActivityCallback<T> implements Callback {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final WeakReference<Activity> activityRef;
    private final Class<T> cls;

    public ActivityCallback(Activity activity, Class<T> cls) {
        this.activityRef = new WeakReference<>(activity);
        this.cls = cls;
    }

    public abstract void onResult(T result);

    public abstract void onError(BaseNetModel baseNetModel, Call call, Exception e);

    @Override
    public void onFailure(Call call, IOException e) {
        deliver(() -> onError(null, call, e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (ResponseBody body = response.body()) {
            String json = body == null ? "" : body.string();
            if (!response.isSuccessful()) {
                BaseNetModel model = new Gson().fromJson(json, BaseNetModel.class);
                deliver(() -> onError(model, call, new IOException("HTTP " + response.code())));
                return;
            }
            T result = new Gson().fromJson(json, cls);
            deliver(() -> onResult(result));
        } catch (Exception e) {
            deliver(() -> onError(null, call, e));
        }
    }

    private void deliver(Runnable runnable) {
        MAIN.post(() -> {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                runnable.run();
            }
        });
    }
}
