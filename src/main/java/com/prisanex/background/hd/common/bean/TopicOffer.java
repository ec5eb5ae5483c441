/*
 * Promoted offer shown in topic lists, made of eight strings: code, name, icon, link, text, button
 * label, package name and platform. As a TopicListType it reports TYPE_OFFER, and as a Parcelable
 * it writes the eight strings in declaration order and rebuilds them through CREATOR in that same
 * order.
 */
package com.prisanex.background.hd.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicOffer extends TopicListType implements Parcelable {

    public String code;
    public String name;
    public String icon;
    public String linkUrl;
    public String describe;
    public String buttonDes;
    public String packageName;
    public String platform;

    /**
     * Leaves every field null; it must stay because declaring the Parcel constructor removes the
     * default one.
     */
    public TopicOffer() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(linkUrl);
        dest.writeString(describe);
        dest.writeString(buttonDes);
        dest.writeString(packageName);
        dest.writeString(platform);
    }

    /**
     * Must read exactly as writeToParcel writes; a new field has to go in at the same position in
     * both.
     */
    public TopicOffer(Parcel in) {
        code = in.readString();
        name = in.readString();
        icon = in.readString();
        linkUrl = in.readString();
        describe = in.readString();
        buttonDes = in.readString();
        packageName = in.readString();
        platform = in.readString();
    }

    public static final Creator<TopicOffer> CREATOR = new Creator<TopicOffer>() {
        @Override
        public TopicOffer createFromParcel(Parcel in) {
            return new TopicOffer(in);
        }

        @Override
        public TopicOffer[] newArray(int size) {
            return new TopicOffer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getType() {
        return TYPE_OFFER;
    }
}
