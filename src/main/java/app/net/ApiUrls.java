package app.net;

/**
 * The backend's hosts and the endpoints the app calls. Every host goes through {@link #host}, so
 * the system property "backend.url" (set by the backend stand-in, stubs/backend) points the whole
 * app at one server on this machine; without it the hosts the code names are used.
 */
public class ApiUrls {
    public static boolean debug = false;

    public static final String AUTH_HOST = host("https://auth.example/");
    public static final String FEED_HOST = host("https://feed.example/");

    // Endpoints the screens hand to the feed calls under "key_wallPaper_url".
    public static String recommendUrl = FEED_HOST + "api/wallpaper/feed";
    public static String similarUrl = FEED_HOST + "api/wallpaper/similar";
    public static String wallpaperUrl = FEED_HOST + "api/wallpaper/feed";
    public static String recommendTimerUrl = FEED_HOST + "api/wallpaper/lucky";
    public static String DYNAMIC_LIST = FEED_HOST + "api/live/list";
    public static String bannerUrl = FEED_HOST + "api/banner/list";

    // Paths under the hosts, one per endpoint (LoginNetHelper and the Retrofit services).
    public static final String TOKEN = "oauth/token";
    public static final String LOGIN_THIRD = "login/third";
    public static final String USER_INFO = "api/user_info";
    public static final String NICKNAME = "api/user/nickname";
    public static final String LOGOUT = "api/logout";
    public static final String DESTROY = "api/destroy";
    public static final String WALLPAPER_LIST = "api/wallpaper/list";
    public static final String RECOMMEND_LIST = "api/wallpaper/recommend";
    public static final String SEARCH = "api/wallpaper/search";
    public static final String CATEGORY_WALLPAPERS = "api/wallpaper/category";
    public static final String CATEGORY_LIST = "api/category/list";
    public static final String LIVE_LIST = "api/live/list";
    public static final String WALLPAPER_FEED = "api/wallpaper/feed";
    public static final String LIVE_FEED = "api/live/feed";
    public static final String FEED_4D = "api/4d/feed";
    public static final String ANIME_FEED = "api/anime/feed";
    public static final String DETAIL = "api/wallpaper/detail";
    public static final String MATERIALS = "api/4d/materials";
    public static final String LIST_4D = "api/4d/list";
    public static final String ANIME_LIST = "api/anime/list";
    public static final String ANIME_CHANNEL = "api/anime/channel";
    public static final String LIKE = "api/like";
    public static final String COLLECT = "api/collect";
    public static final String COLLECT_LIST = "api/collect/list";
    public static final String STATUS = "api/status";
    public static final String UNLOCK = "api/unlock";
    public static final String UNLOCK_LIST = "api/unlock/list";
    public static final String COINS_QUERY = "api/coins/query";
    public static final String COINS_SAVE = "api/coins/save";
    public static final String TASK_REWARD = "api/task/reward";
    public static final String SIGN_IN = "api/signin";
    public static final String SIGN_IN_STATUS = "api/signin/status";
    public static final String COMMENT_LIST = "api/comment/list";
    public static final String COMMENT_PUBLISH = "api/comment/publish";
    public static final String COMMENT_LIKE = "api/comment/like";
    public static final String FEEDBACK = "api/feedback";
    public static final String IP_LOCATION = "api/ip";
    public static final String PARSE = "api/parse";
    public static final String BACKUP_UPLOAD = "api/backup/upload";
    public static final String BACKUP_LIST = "api/backup/list";
    public static final String NOTICE_SYSTEM = "api/notice/system";
    public static final String NOTICE_COMMENT = "api/notice/comment";
    public static final String NOTICE_LIKE = "api/notice/like";
    public static final String NOTICE_COUNT = "api/notice/count";
    public static final String REGISTER_TOKEN = "api/register_token";
    public static final String AVATAR = "api/user/avatar";
    public static final String TASK_LIST = "api/task/list";
    public static final String COINS_TRANSACTIONS = "api/coins/transactions";
    public static final String SEARCH_SUGGEST = "api/wallpaper/search/suggest";
    public static final String PUBLISH = "api/publish";
    public static final String PUBLISH_LIST = "api/publish/list";
    public static final String UNPUBLISHED_COUNT = "api/publish/pending";
    public static final String OSS_TOKEN = "api/oss/token";
    public static final String REPORT = "api/report";
    public static final String VOTE = "api/vote";
    public static final String TOPIC_COUNT = "api/wish/topic/count";
    public static final String ANIME_HISTORY = "api/anime/history";
    public static final String ANIME_VOTE_LIST = "api/anime/vote/list";
    public static final String ANIME_FOLLOW_AVATARS = "api/anime/follow/avatars";
    public static final String DRAMA_FOLLOW = "api/anime/follow";
    public static final String FOLLOWED_DRAMAS = "api/anime/followed";
    public static final String PURCHASE_VERIFY = "api/purchase/verify";

    /** The stand-in's URL when "backend.url" is set, else {@code defaultHost}. */
    public static String host(String defaultHost) {
        String url = System.getProperty("backend.url");
        return url == null || url.isEmpty() ? defaultHost : (url.endsWith("/") ? url : url + "/");
    }
}
