package com.prisanex.background.hd.discover;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.data.bean.UserInfo;
import app.startup.AppConfig;
import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** What the discover, comment and notice tests share: a signed-in user, waiting, asking the stand-in. */
public final class DiscoverTesting {

    private DiscoverTesting() {
    }

    /** Signs openId in at the backend stand-in and makes it the app's user. */
    public static UserInfo signedIn(String openId) {
        BackendServer.start();
        JsonObject tokens = BackendServer.get().signIn(openId, openId);
        UserInfo user = new UserInfo();
        user.openId = openId;
        user.uid = openId;
        user.userId = openId;
        user.unionId = openId;
        user.accessToken = tokens.get("access_token").getAsString();
        user.token = user.accessToken;
        user.setRefreshToken(tokens.get("refresh_token").getAsString());
        user.current = true;
        AppConfig.userInfo = user;
        return user;
    }

    /**
     * Lets Robolectric's MediaPlayer play the stand-in's episode videos (a1e1 ... a3e3, one minute each), on Wi-Fi,
     * where episodes start by themselves (Robolectric's default network is mobile data).
     */
    public static void videosPlayable() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String base = BackendServer.start();
        for (int drama = 1; drama <= 3; drama++) {
            for (int episode = 1; episode <= 3; episode++) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "video/a" + drama + "e" + episode + ".mp4"),
                        new ShadowMediaPlayer.MediaInfo(60_000, 0));
            }
        }
    }

    /** Posts a JSON body to the stand-in as user (null: no user) and returns the reply. */
    public static JsonObject post(String path, UserInfo user, String json) throws Exception {
        JsonObject body = JsonParser.parseString(json).getAsJsonObject();
        if (user != null) {
            body.addProperty("accessToken", user.accessToken);
        }
        Request request = new Request.Builder().url(BackendServer.start() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
