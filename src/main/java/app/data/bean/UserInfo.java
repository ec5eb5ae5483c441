package app.data.bean;

/**
 * The signed-in (or local guest) user; one row of USERS. Callers read the same value under several
 * names (token, userToken, loginToken for accessToken; userId, uid, accountId for openId; ...):
 * those copies are refreshed from the stored fields by the constructor and the setters, so set a
 * value through its setter.
 */
public class UserInfo {
    /** Row key; 0 until the user is saved (UserManager.saveUser). */
    public long localId;
    public long rowId;
    public String openId;
    public String unionId;
    public String accessToken;
    public String refreshToken;
    public long tokenRefreshTime;
    public String tokenType;
    public String nickName;
    public String gender;
    public String avatar;
    public long expiredTimes;
    public boolean isFirstLogin;
    public int level;
    public String sku;
    public String purchaseToken;
    public long vipExpiredTime;
    public int animationLevel;
    public long animationVipExpiredTime;
    public long points;
    public long luckyCoinsCount;
    public boolean current;

    // Copies under the names callers read.
    public String token;
    public String userToken;
    public String loginToken;
    public String userId;
    public String uid;
    public String accountId;
    public String nickname;
    public String userName;
    public String avatarUrl;
    public int vipLevel;
    public int vipLevelOneTime;
    public long expireTime;
    public long expiresTime;
    public long expiresTimeOneTime;
    public long vipExpireTime;
    public long vipExpiresTime;
    public long premiumExpiresTime;
    public long animationExpiresTime;
    public long luckyCoins;
    public long diamonds;
    public long loginTime;
    public long refreshTime;
    public boolean loggedIn;
    public boolean sync;
    /** Set at sign-in: the user's local data is still to be uploaded. */
    public boolean needUpload;
    public String serverId;
    public long coins;
    public int loginType;
    public String scope;
    /** A signed-in user with a token. */
    public boolean valid;

    public UserInfo() {
    }

    public UserInfo(long localId, long rowId, String openId, String unionId, String accessToken, String refreshToken,
                    long tokenRefreshTime, String tokenType, String nickName, String gender, String avatar,
                    long expiredTimes, boolean isFirstLogin, int level, String sku, String purchaseToken,
                    long vipExpiredTime, int animationLevel, long animationVipExpiredTime, long points,
                    long luckyCoinsCount, boolean current) {
        this.localId = localId;
        this.rowId = rowId;
        this.openId = openId;
        this.unionId = unionId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.tokenRefreshTime = tokenRefreshTime;
        this.tokenType = tokenType;
        this.nickName = nickName;
        this.gender = gender;
        this.avatar = avatar;
        this.expiredTimes = expiredTimes;
        this.isFirstLogin = isFirstLogin;
        this.level = level;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.vipExpiredTime = vipExpiredTime;
        this.animationLevel = animationLevel;
        this.animationVipExpiredTime = animationVipExpiredTime;
        this.points = points;
        this.luckyCoinsCount = luckyCoinsCount;
        this.current = current;
        link();
    }

    /** Refreshes the copies from the stored fields. */
    private void link() {
        token = userToken = loginToken = accessToken;
        userId = uid = accountId = openId;
        nickname = userName = nickName;
        avatarUrl = avatar;
        vipLevel = level;
        expireTime = expiresTime = vipExpireTime = vipExpiresTime = premiumExpiresTime = vipExpiredTime;
        animationExpiresTime = animationVipExpiredTime;
        luckyCoins = diamonds = luckyCoinsCount;
        refreshTime = tokenRefreshTime;
        loggedIn = valid = accessToken != null && !accessToken.isEmpty();
        coins = luckyCoinsCount;
    }

    public String getId() {
        return openId;
    }

    public String getToken() {
        return accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        link();
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
        link();
    }

    public void setUserId(String userId) {
        setOpenId(userId);
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setTokenTime(long time) {
        this.tokenRefreshTime = time;
        link();
    }

    /** Seconds the access token lasts; kept as the time it runs out. */
    public void setExpiresIn(long seconds) {
        this.expiredTimes = System.currentTimeMillis() + seconds * 1000L;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        link();
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        link();
    }

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public void setCoins(long coins) {
        this.luckyCoinsCount = coins;
        link();
    }

    public int getVipLevel() {
        return level;
    }

    public void setVipLevel(int level) {
        this.level = level;
        link();
    }

    public int getVipLevelOneTime() {
        return animationLevel;
    }

    public void setVipLevelOneTime(int level) {
        this.animationLevel = level;
        this.vipLevelOneTime = level;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public long getExpiresTime() {
        return vipExpiredTime;
    }

    public void setExpiresTime(long time) {
        this.vipExpiredTime = time;
        link();
    }

    public long getExpiresTimeOneTime() {
        return animationVipExpiredTime;
    }

    public void setExpiresTimeOneTime(long time) {
        this.animationVipExpiredTime = time;
        this.expiresTimeOneTime = time;
        link();
    }

    public boolean isSync() {
        return sync;
    }
}
