/*
 * Short video category code and display name that Android components can pass as a Parcelable;
 * writeToParcel writes category then categoryName, and the Parcel constructor, reached through
 * CREATOR, reads them back in that order.
 */
package com.prisanex.background.hd.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortVideoCategoryBean implements Parcelable {

    /**
     * Category code
     */
    public String category;

    /**
     * Category name for display
     */
    public String categoryName;

    /**
     * Reads must follow the write order in writeToParcel; swapping them would put the name in
     * category and the code in categoryName.
     */
    public ShortVideoCategoryBean(Parcel in) {
        this.category = in.readString();
        this.categoryName = in.readString();
    }

    public static final Creator<ShortVideoCategoryBean> CREATOR = new Creator<ShortVideoCategoryBean>() {
        @Override
        public ShortVideoCategoryBean createFromParcel(Parcel in) {
            return new ShortVideoCategoryBean(in);
        }

        @Override
        public ShortVideoCategoryBean[] newArray(int size) {
            return new ShortVideoCategoryBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        dest.writeString(this.categoryName);
    }
}
