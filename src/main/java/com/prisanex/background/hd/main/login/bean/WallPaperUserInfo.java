/*
 * Plain mutable holder for one user's profile values: identity strings (uid, userName, nickName,
 * avatar), a sku string, a coins count, an expiresTime value, a vipLevel and a sync flag. Every
 * field is public and also has a getter and setter, with isSync as the boolean getter. No method
 * checks or converts a value, so unset fields keep Java defaults: null, 0 or false.
 */
package com.prisanex.background.hd.main.login.bean;

public class WallPaperUserInfo {

    public String avatar;
    /**
     * Held as long, so counts beyond the int range still fit.
     */
    public long coins;
    /**
     * Raw long with no unit applied anywhere here; 0 when never set.
     */
    public long expiresTime;
    public String nickName;
    public String sku;
    public boolean sync;
    public String uid;
    public String userName;
    public int vipLevel;

    public String getAvatar() {
        return avatar;
    }

    public long getCoins() {
        return coins;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSku() {
        return sku;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public boolean isSync() {
        return sync;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCoins(long coins) {
        this.coins = coins;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
