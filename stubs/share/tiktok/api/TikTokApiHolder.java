// Stand-in for the TikTok Open SDK's API entry (an outside sign-in/share SDK, not rebuilt here):
// the app installs its client configuration here; null means TikTok is not set up.
package share.tiktok.api;

import share.tiktok.config.TikTokClientConfig;

public class TikTokApiHolder {
    public static TikTokClientConfig clientConfig;
}
