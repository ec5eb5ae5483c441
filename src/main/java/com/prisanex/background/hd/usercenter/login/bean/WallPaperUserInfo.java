/*
 * Holder for one user's profile, membership and purchase state: names, uid, avatar, two level and
 * expiry pairs, a sync flag, points, the SKU and purchase token, and a sign-in day count. Every
 * field is private and is read or written only through its getter and setter. No setter checks or
 * converts the value it receives.
 */
package com.prisanex.background.hd.usercenter.login.bean;

public class WallPaperUserInfo {
    private String userName;
    private String nickName;
    private String uid;
    /**
     * Until a setter runs, fields keep Java defaults (null, 0, false), so a fresh instance reads
     * as level 0 with expiry time 0.
     */
    private int vipLevel;
    private int vipLevelOneTime;
    private long expiresTime;
    private String avatar;
    private long expiresTimeOneTime;
    private boolean sync;
    private long points;
    /**
     * sku and purchaseToken are stored exactly as given, and nothing in this class ties them to
     * the level or expiry fields.
     */
    private String sku;
    private String purchaseToken;
    private int signInDays;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getExpiresTimeOneTime() {
        return expiresTimeOneTime;
    }

    public void setExpiresTimeOneTime(long expiresTimeOneTime) {
        this.expiresTimeOneTime = expiresTimeOneTime;
    }

    public int getVipLevelOneTime() {
        return vipLevelOneTime;
    }

    public void setVipLevelOneTime(int vipLevelOneTime) {
        this.vipLevelOneTime = vipLevelOneTime;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getSignInDays() {
        return signInDays;
    }

    public void setSignInDays(int signInDays) {
        this.signInDays = signInDays;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /**
     * Only part of the state is printed; vipLevelOneTime, expiresTimeOneTime, purchaseToken and
     * signInDays are left out of the string. For example, an instance with only uid set prints
     * userName='null', vipLevel=0, sync=false and points=0.
     */
    @Override
    public String toString() {
        return "WallPaperUserInfo{" +
                "userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", uid='" + uid + '\'' +
                ", vipLevel=" + vipLevel +
                ", expiresTime=" + expiresTime +
                ", avatar='" + avatar + '\'' +
                ", sync=" + sync +
                ", points=" + points +
                ", sku='" + sku + '\'' +
                '}';
    }
}
