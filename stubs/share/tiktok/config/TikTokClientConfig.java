// Stand-in for the TikTok Open SDK's client configuration (an outside sign-in/share SDK, not rebuilt
// here): it holds the client key the app was given.
package share.tiktok.config;

public class TikTokClientConfig {
    public final String clientKey;

    public TikTokClientConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
