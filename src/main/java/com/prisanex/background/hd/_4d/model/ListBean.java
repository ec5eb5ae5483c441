/*
 * Describes one comment-style entry and lets Android copy it between components through a Parcel.
 * The entry holds an author and a target user, counters, reaction and translation flags and a
 * metadata kind. writeToParcel writes the fields in a fixed sequence, and the ListBean(Parcel)
 * constructor reads them back in exactly that sequence. CREATOR calls that constructor when the
 * system rebuilds an instance. UserVoBean and MetadataBean follow the same pattern and are nested
 * with writeParcelable, so their own CREATOR objects are found when the outer entry is read.
 */
package com.prisanex.background.hd._4d.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ListBean implements Parcelable {
    public String id;
    public long time;
    public String countryCode;
    public String lanCode;
    public UserVoBean userVo;
    public int status;
    public int likeCount;
    public String groupId;
    public String comment;
    public int replyCount;
    public UserVoBean toUserVo;
    public boolean like;
    public boolean disLike;
    public String body;
    public String categoryCode;
    public String conversionTime;
    public String translatedComment;
    public boolean showTranslate;
    public int viewCount;
    public MetadataBean metadata;
    public int commentCount;

    public String title;

    /**
     * User reference made of three strings, used for both userVo and toUserVo.
     */
    public static class UserVoBean implements Parcelable {
        public String uid;
        public String name;
        public String icon;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uid);
            dest.writeString(this.name);
            dest.writeString(this.icon);
        }

        /**
         * Reads uid, name and icon in the same order writeToParcel writes them; swapping two reads
         * would quietly put one value into another field.
         */
        public UserVoBean(Parcel in) {
            this.uid = in.readString();
            this.name = in.readString();
            this.icon = in.readString();
        }

        public static final Parcelable.Creator<UserVoBean> CREATOR = new Parcelable.Creator<UserVoBean>() {
            @Override
            public UserVoBean createFromParcel(Parcel source) {
                return new UserVoBean(source);
            }

            @Override
            public UserVoBean[] newArray(int size) {
                return new UserVoBean[size];
            }
        };
    }

    /**
     * Holds a single int, kind, which is parceled as one int.
     */
    public static class MetadataBean implements Parcelable {
        public int kind;


        @Override
        public int describeContents() {
            return 0;
        }

        public MetadataBean(Parcel source) {
            kind = source.readInt();
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(kind);
        }

        public static final Creator<MetadataBean> CREATOR = new Creator<MetadataBean>() {
            @Override
            public MetadataBean createFromParcel(Parcel in) {
                return new MetadataBean(in);
            }

            @Override
            public MetadataBean[] newArray(int size) {
                return new MetadataBean[size];
            }
        };
    }

    /**
     * Leaves every field at its default: null for objects, 0 for numbers and false for flags.
     */
    public ListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the layout of the parcel, so each write here must match a read at the
     * same position in ListBean(Parcel), and a new field has to be added at the same spot in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeLong(this.time);
        dest.writeString(this.countryCode);
        dest.writeString(this.lanCode);
        // writeParcelable stores the class name before the contents and writes a null marker when
        // userVo is null, so readParcelable gives back null in that case.
        dest.writeParcelable(this.userVo, flags);
        dest.writeInt(this.status);
        dest.writeInt(this.likeCount);
        dest.writeString(this.groupId);
        dest.writeString(this.comment);
        dest.writeInt(this.replyCount);
        dest.writeParcelable(this.toUserVo, flags);
        // Booleans go out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.like ? (byte) 1 : (byte) 0);
        dest.writeByte(this.disLike ? (byte) 1 : (byte) 0);
        dest.writeString(this.body);
        dest.writeString(this.categoryCode);
        dest.writeString(this.conversionTime);
        dest.writeString(this.translatedComment);
        dest.writeByte(this.showTranslate ? (byte) 1 : (byte) 0);
        dest.writeInt(this.viewCount);
        dest.writeParcelable(this.metadata, flags);
        dest.writeInt(this.commentCount);
        dest.writeString(this.title);
    }

    public ListBean(Parcel in) {
        this.id = in.readString();
        this.time = in.readLong();
        this.countryCode = in.readString();
        this.lanCode = in.readString();
        // The class loader of UserVoBean resolves the class name stored by writeParcelable.
        this.userVo = in.readParcelable(UserVoBean.class.getClassLoader());
        this.status = in.readInt();
        this.likeCount = in.readInt();
        this.groupId = in.readString();
        this.comment = in.readString();
        this.replyCount = in.readInt();
        this.toUserVo = in.readParcelable(UserVoBean.class.getClassLoader());
        // Any nonzero byte reads as true, matching the 1/0 encoding in writeToParcel.
        this.like = in.readByte() != 0;
        this.disLike = in.readByte() != 0;
        this.body = in.readString();
        this.categoryCode = in.readString();
        this.conversionTime = in.readString();
        this.translatedComment = in.readString();
        this.showTranslate = in.readByte() != 0;
        this.viewCount = in.readInt();
        this.metadata = in.readParcelable(MetadataBean.class.getClassLoader());
        this.commentCount = in.readInt();
        this.title = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild ListBean objects and to make typed
     * arrays of them.
     */
    public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
        @Override
        public ListBean createFromParcel(Parcel source) {
            return new ListBean(source);
        }

        @Override
        public ListBean[] newArray(int size) {
            return new ListBean[size];
        }
    };
}
