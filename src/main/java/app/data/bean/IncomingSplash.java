/*
 * Plain data holder with a primitive long localId, text fields, two flags and an int type. One
 * constructor fills every field, and toString prints all of them.
 */
package app.data.bean;

public class IncomingSplash {
    /**
     * A primitive long, so a new instance starts at 0 rather than null.
     */
    public long localId;
    public String number;
    public String nickName;
    public String avatarPath;
    public String userId;
    // 数据 ID
    public String dataId;
    /**
     * Kept as a String, so any ordering by it is textual: "9" sorts after "10".
     */
    public String modifyTime;
    public String path;
    public String audioPath;
    public boolean setVideoOnly;
    public boolean defaultSplash;
    public int type;

    public String thumbNail;

    public IncomingSplash() {
    }

    public IncomingSplash(long localId, String number, String nickName, String avatarPath, String userId, String dataId, String modifyTime, String path, String audioPath, boolean setVideoOnly, boolean defaultSplash, int type, String thumbNail) {
        this.localId = localId;
        this.number = number;
        this.nickName = nickName;
        this.avatarPath = avatarPath;
        this.userId = userId;
        this.dataId = dataId;
        this.modifyTime = modifyTime;
        this.path = path;
        this.audioPath = audioPath;
        this.setVideoOnly = setVideoOnly;
        this.defaultSplash = defaultSplash;
        this.type = type;
        this.thumbNail = thumbNail;
    }

    @Override
    public String toString() {
        // Includes every field, number, nickName and paths among them, so logging the object
        // prints all of that data.
        return "IncomingSplash{" +
                "id=" + localId +
                ", number='" + number + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatarPath='" + avatarPath + '\'' +
                ", userId='" + userId + '\'' +
                ", dataId='" + dataId + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                ", path='" + path + '\'' +
                ", audioPath='" + audioPath + '\'' +
                ", setVideoOnly=" + setVideoOnly +
                ", defaultSplash=" + defaultSplash +
                ", type=" + type +
                ", thumbNail='" + thumbNail + '\'' +
                '}';
    }
}
