/*
 * Holds one flat record of 48 public fields that callers read and write directly, with no
 * behaviour beyond construction. It can be built empty, where the field initialisers supply
 * defaults, or through the all-arguments constructor, which overwrites every field including those
 * defaults. It implements Serializable and carries a Gson annotation, so the same object can pass
 * through both Java serialization and Gson.
 */
package app.data.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AppConfig implements Serializable {
    /**
     * Pinned so the stream version does not change when fields are added or reordered; a stream
     * written under a different value fails to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 1211111111212L;

    /**
     * Leaves every field at its initialiser: isEnabled true, cycleIntervalMillis 10800000, the
     * other flags false, other numbers 0, and references null.
     */
    public AppConfig() {
    }

    /**
     * Boxed Long rather than long, so it can hold null, unlike every other numeric field here.
     */
    public Long localId;

    public long createTime;

    public long updateTime;

    public long syncTime;

    public String name;

    public String path;

    public long fileSize;

    public long expireTime;

    public int width;

    public int height;

    public long lastPlayTime;

    public long playDuration;

    public String url;

    public String thumbUrl;

    public String md5;

    public boolean isHidden = false;

    public boolean isLocked = false;

    public int type;

    public int status;

    public int retryCount = 0;

    public String extra;

    public boolean isSelected = false;

    public String tag;

    public boolean isEnabled = true;

    public int priority = 0;

    public String source;

    public String coverUrl;

    public String author;

    public String category;

    /**
     * 默认 10800000 毫秒
     */
    public long cycleIntervalMillis = 10800000;

    public String region;

    public String language;

    public String device;

    public String channel;

    public String version;

    public String remark;

    public String extraJson;

    public String reference;

    public String code;

    public boolean isDeleted;

    public int orderIndex;

    public int pageSize;

    @Expose(deserialize = false, serialize = false)
    public String sessionKey;

    public String token;

    public String secret;

    public boolean isVip;

    public String referrer;

    public int level;

    /**
     * Assigns each of the 48 arguments to the same-named field, so no initialiser default survives
     * and callers must pass values such as isEnabled themselves. Many arguments share a type, so
     * swapping two of them still compiles.
     */
    public AppConfig(Long localId, long createTime, long updateTime, long syncTime, String name, String path, long fileSize, long expireTime, int width, int height, long lastPlayTime, long playDuration, String url, String thumbUrl, String md5, boolean isHidden, boolean isLocked, int type, int status, int retryCount, String extra, boolean isSelected, String tag, boolean isEnabled, int priority, String source, String coverUrl, String author, String category, long cycleIntervalMillis, String region, String language, String device, String channel, String version, String remark, String extraJson, String reference, String code, boolean isDeleted, int orderIndex, int pageSize, String sessionKey, String token, String secret, boolean isVip, String referrer, int level) {
        this.localId = localId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.syncTime = syncTime;
        this.name = name;
        this.path = path;
        this.fileSize = fileSize;
        this.expireTime = expireTime;
        this.width = width;
        this.height = height;
        this.lastPlayTime = lastPlayTime;
        this.playDuration = playDuration;
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.md5 = md5;
        this.isHidden = isHidden;
        this.isLocked = isLocked;
        this.type = type;
        this.status = status;
        this.retryCount = retryCount;
        this.extra = extra;
        this.isSelected = isSelected;
        this.tag = tag;
        this.isEnabled = isEnabled;
        this.priority = priority;
        this.source = source;
        this.coverUrl = coverUrl;
        this.author = author;
        this.category = category;
        // 10800000 ms is 3 hours (10800000 / 3600000), but that default applies only to the empty
        // constructor; here the caller's value replaces it.
        this.cycleIntervalMillis = cycleIntervalMillis;
        this.region = region;
        this.language = language;
        this.device = device;
        this.channel = channel;
        this.version = version;
        this.remark = remark;
        this.extraJson = extraJson;
        this.reference = reference;
        this.code = code;
        this.isDeleted = isDeleted;
        this.orderIndex = orderIndex;
        this.pageSize = pageSize;
        this.sessionKey = sessionKey;
        this.token = token;
        this.secret = secret;
        this.isVip = isVip;
        this.referrer = referrer;
        this.level = level;
    }
}
