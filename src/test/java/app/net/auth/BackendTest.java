package app.net.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import app.backup.sync.LoginManager;
import app.data.UserManager;
import app.data.bean.UserInfo;
import app.data.loader.DataLoader;
import app.network.login.LoginTokenClient;
import app.page.loader.impl.LoaderSelector;
import app.startup.AppConfig;
import backend.BackendServer;
import com.prisanex.background.hd.testing.Idle;
import network.api.ResultCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Buffer;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Response;

/** The backend client against the backend stand-in (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        assertEquals("no reply in time", true, Idle.waitFor(done));
    }

    private static List<String> page(int type, String flagId, Map<String, String> next) throws InterruptedException {
        List<String> uids = new ArrayList<>();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        Map<String, Object> params = new HashMap<>();
        params.put("flagId", flagId);
        new LoaderSelector(type).load(params, new DataLoader.Callback() {
            @Override
            public void onLoaded(List<WallPaperBean> data, Map<String, String> nextPageParam) {
                for (WallPaperBean bean : data) uids.add(bean.uid);
                next.putAll(nextPageParam);
                done.set(true);
            }

            @Override
            public void onFailure() {
                done.set(true);
            }
        });
        await(done::get);
        return uids;
    }

    private static UserInfo signedIn(String openId) {
        JsonObject tokens = BackendServer.get().signIn(openId, "Ann");
        UserInfo user = new UserInfo();
        user.setOpenId(openId);
        user.unionId = openId;
        user.setAccessToken(tokens.get("access_token").getAsString());
        user.setRefreshToken(tokens.get("refresh_token").getAsString());
        user.current = true;
        AppConfig.userInfo = user;
        BaseApiRequest.retryCount = 0;
        return user;
    }

    @Test
    public void homeFeedComesBackPageByPage() throws InterruptedException {
        Map<String, String> next = new HashMap<>();
        List<String> first = page(301, "", next);
        assertEquals(10, first.size());
        assertEquals("w1", first.get(0));
        List<String> second = page(302, next.get("flagId"), next);
        assertEquals("w11", second.get(0));
        List<String> third = page(302, next.get("flagId"), next);
        assertEquals(5, third.size());
        assertEquals("end", next.get("flagId"));
        assertEquals(0, page(302, "end", next).size()); // past the end no request is made
    }

    @Test
    public void tokenRefreshThroughLoginManagerStoresTheNewToken() throws InterruptedException {
        UserInfo user = signedIn("u-refresh");
        String oldToken = user.accessToken;
        AtomicReference<Boolean> replayed = new AtomicReference<>(false);
        new LoginNetHelper().refreshToken(() -> replayed.set(true), null, null);
        await(replayed::get);

        assertNotEquals(oldToken, AppConfig.userInfo.accessToken);
        String stored = AppConfig.userInfo.accessToken;
        await(() -> UserManager.getInstance().findByUnionId("u-refresh") != null
                && stored.equals(UserManager.getInstance().findByUnionId("u-refresh").accessToken));
        assertEquals(stored, LoginManager.InstanceHolder.instance.getCurrentUser().accessToken);
    }

    /** The signed-in user's token goes stale; asks for the collection list and waits for its reply. */
    private static DataListResponse collectListWithAStaleToken() throws InterruptedException {
        AppConfig.userInfo.setAccessToken("stale");
        AtomicReference<DataListResponse> reply = new AtomicReference<>();
        new LoginNetHelper().requestCollectList("", 0, new ResultCallback<DataListResponse>() {
            @Override
            public void onSuccess(Call<DataListResponse> call, Response<DataListResponse> response) {
                reply.set(response.body());
            }

            @Override
            public void onFailure(Call<DataListResponse> call, Throwable t) {
            }
        });
        await(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestSentAgain() throws InterruptedException {
        signedIn("u-stale");
        assertEquals(0, collectListWithAStaleToken().code);
        assertNotEquals("stale", AppConfig.userInfo.accessToken);
    }

    @Test
    public void expiredTokenIsStillRefreshedAfterTwoEarlierRefreshes() throws InterruptedException {
        signedIn("u-thrice");
        for (int i = 0; i < 3; i++) {
            assertEquals(0, collectListWithAStaleToken().code);
        }
    }

    /** The refresh that a stale token asks for cannot reach the backend: the request's callback hears of it. */
    @Test
    public void failedTokenRefreshReachesTheRequestsCallback() throws InterruptedException {
        signedIn("u-offline");
        AppConfig.userInfo.setAccessToken("stale");
        AtomicReference<Throwable> failure = new AtomicReference<>();
        new LoginNetHelper().requestCollectList("", 0, new ResultCallback<DataListResponse>() {
            @Override
            public void onSuccess(Call<DataListResponse> call, Response<DataListResponse> response) {
            }

            @Override
            public void onFailure(Call<DataListResponse> call, Throwable t) {
                failure.set(t);
            }
        });
        // The request is already built for the backend; the refresh after its reply finds none.
        System.setProperty("backend.url", "http://127.0.0.1:1/");
        try {
            await(() -> failure.get() != null);
        } finally {
            BackendServer.start();
        }
        assertTrue(failure.get() instanceof java.io.IOException);
    }

    /** Every body of buildParams names the app's version code, the manifest's 114. */
    @Test
    public void requestBodyCarriesTheVersionCode() throws Exception {
        Buffer body = new Buffer();
        new LoginNetHelper().buildParams(new HashMap<>(), false).writeTo(body);
        assertEquals("114", new JSONObject(body.readUtf8()).getString("versionCode"));
    }

    /** The backend's and the sign-in's clients send a URL as built: an escaped '&' or '/' and a '+' stay as they are. */
    @Test
    public void clientsSendTheUrlAsBuilt() throws Exception {
        HttpUrl url = HttpUrl.get(BackendServer.start() + "img/a+b%2Fc.png?q=x%26y");
        for (OkHttpClient client : new OkHttpClient[]{network.api.ApiClient.getInstance().okHttpClient,
                (OkHttpClient) new app.net2.ApiClient().retrofit.callFactory()}) {
            AtomicReference<HttpUrl> sent = new AtomicReference<>();
            client.newBuilder().addInterceptor(chain -> {
                sent.set(chain.request().url());
                return chain.proceed(chain.request());
            }).build().newCall(new Request.Builder().url(url).build()).execute().close();
            assertEquals(url, sent.get());
        }
    }

    @Test
    public void unknownRefreshTokenAsksForANewSignIn() {
        assertEquals(10404, new LoginTokenClient().refreshTokenSync("no-such-token").getCode());
    }
}
