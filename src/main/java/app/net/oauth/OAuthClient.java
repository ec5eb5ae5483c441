/*
 * Exchanges an authorization code for tokens through OAuthApi and reports the reply to a
 * ResultListener through ResponseCallback. The first construction lazily creates the shared
 * ApiClient.
 */
package app.net.oauth;

import app.net2.ApiClient;
import app.net2.CallHolder;
import app.net2.ResponseCallback;
import app.net2.ResultListener;

import okhttp3.FormBody;

import retrofit2.Call;

public class OAuthClient  extends CallHolder {
    public OAuthApi api;

    public OAuthClient() {
        super();
        // Double-checked locking: the volatile field makes the unlocked read see a fully built
        // client, and the second check stops two threads from both building one.
        if (ApiClient.instance == null) {
            synchronized (ApiClient.class) {
                if (ApiClient.instance == null) {
                    ApiClient.instance = new ApiClient();
                }
            }
        }
        this.api = ApiClient.instance.retrofit.create(OAuthApi.class);
    }

    public void requestAccessToken( String clientId, String clientSecret, String code, ResultListener<String> listener) {
        // The body is form-encoded with the authorization_code grant, and FormBody percent-encodes
        // each value.
        FormBody.Builder formBody = (new FormBody.Builder()).add("client_id", clientId).add("client_secret", clientSecret).add("grant_type", "authorization_code").add("code", code);
        Call<String> call = this.api.exchangeToken(formBody.build());
        // The call is recorded in the inherited calls list before it is enqueued.
        this.calls.add(call);
        call.enqueue(new ResponseCallback(this, listener));
    }
}
