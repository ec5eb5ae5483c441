package app.ads.network;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

/** The one HTTP client of the ad log collector; answers are handed to the main thread. */
public class HttpClient {
    public static HttpClient instance;

    public final OkHttpClient client = new OkHttpClient();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
}
