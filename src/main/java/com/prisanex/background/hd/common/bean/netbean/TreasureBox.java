/*
 * Models a nested response tree, TreasureBox to TreasureBoxData to TreasureBoxListBean to
 * ItemInfos to Wallpaper to ImageBean, and makes each level Parcelable so the whole tree can be
 * written to and rebuilt from a Parcel. Each class's Parcel constructor reads its fields in
 * exactly the order its writeToParcel writes them, and nested objects are written with
 * writeParcelable or writeTypedList and read back through the matching class loader or CREATOR.
 * Each toString concatenates its own fields and calls its children's toString, so printing the
 * root prints the entire tree.
 */
package com.prisanex.background.hd.common.bean.netbean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 功能:宝盒网络请求数据Entity
 */

public class TreasureBox extends BaseNetModel implements Parcelable {

    /**
     * May be null: writeParcelable writes a null marker for it, and readParcelable then returns
     * null.
     */
    public TreasureBoxData data;

    /**
     * Reads code, msg and data in the same order writeToParcel writes them; reordering either side
     * shifts every later read and corrupts the object.
     */
    public TreasureBox(Parcel source) {
        this.code = source.readInt();
        this.msg = source.readString();
        // The TreasureBoxData class loader is passed so readParcelable can locate that nested
        // class's CREATOR.
        this.data = source.readParcelable(TreasureBoxData.class.getClassLoader());
    }

    /**
     * Leaf of the tree, with no nested Parcelable; its Parcel layout is string, int, int, string,
     * string, double.
     */
    public static class ImageBean implements Parcelable {
        public String url;
        public int height;
        public int width;
        public String rgb;
        public String size;
        /**
         * Stored as received; nothing in this class derives it from width and height.
         */
        public double imageRatio;

        /**
         * Height is read before width because writeToParcel writes them in that order; swapping
         * one side would silently swap the dimensions.
         */
        public ImageBean(Parcel in) {
            url = in.readString();
            height = in.readInt();
            width = in.readInt();
            rgb = in.readString();
            size = in.readString();
            imageRatio = in.readDouble();
        }

        @NonNull
        @Override
        public String toString() {
            // Strings are wrapped in single quotes and numbers are left bare, so url "a.jpg",
            // height 1080, width 1920 gives "ImageBean{url='a.jpg', height=1080, width=1920, ...";
            // a null string prints as 'null'.
            return "ImageBean{" +
                    "url='" + url + '\'' +
                    ", height=" + height +
                    ", width=" + width +
                    ", rgb='" + rgb + '\'' +
                    ", size='" + size + '\'' +
                    ", imageRatio=" + imageRatio +
                    '}';
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.height);
            dest.writeInt(this.width);
            dest.writeString(this.rgb);
            dest.writeString(this.size);
            dest.writeDouble(this.imageRatio);
        }

        @Override
        public int describeContents() {
            // Zero means the parcelled contents hold no special objects such as file descriptors.
            return 0;
        }

        /**
         * Parcel readers and createTypedArrayList find this static field to rebuild instances;
         * newArray returns an array of nulls of the requested size.
         */
        public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
            @Override
            public ImageBean createFromParcel(Parcel in) {
                return new ImageBean(in);
            }

            @Override
            public ImageBean[] newArray(int size) {
                return new ImageBean[size];
            }
        };
    }

    /**
     * Holds one ImageBean plus title strings, a download count kept as a string, and three string
     * lists.
     */
    public static class Wallpaper implements Parcelable {
        public ImageBean image;
        public String subTitle;
        public String title;
        public String downloadCnt;
        public List<String> tags;
        public List<String> category;
        public List<String> price;

        /**
         * The image comes first to match writeToParcel; createStringArrayList returns null for a
         * list written as null, so tags, category and price may each be null.
         */
        public Wallpaper(Parcel in) {
            image = in.readParcelable(ImageBean.class.getClassLoader());
            subTitle = in.readString();
            title = in.readString();
            downloadCnt = in.readString();
            tags = in.createStringArrayList();
            category = in.createStringArrayList();
            price = in.createStringArrayList();
        }

        @NonNull
        @Override
        public String toString() {
            return "Wallpaper{" +
                    "image=" + image +
                    ", subTitle='" + subTitle + '\'' +
                    ", title='" + title + '\'' +
                    ", downloadCnt='" + downloadCnt + '\'' +
                    ", tags=" + tags +
                    ", category=" + category +
                    ", price=" + price +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The flags are handed on to the nested ImageBean's writeToParcel.
            dest.writeParcelable(this.image, flags);
            dest.writeString(this.subTitle);
            dest.writeString(this.title);
            dest.writeString(this.downloadCnt);
            dest.writeStringList(this.tags);
            dest.writeStringList(this.category);
            dest.writeStringList(this.price);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Wallpaper> CREATOR = new Creator<Wallpaper>() {
            @Override
            public Wallpaper createFromParcel(Parcel in) {
                return new Wallpaper(in);
            }

            @Override
            public Wallpaper[] newArray(int size) {
                return new Wallpaper[size];
            }
        };
    }

    /**
     * One entry in a list, with four string fields followed by a nested Wallpaper, which is
     * written and read last.
     */
    public static class ItemInfos implements Parcelable {
        public String uid;
        public String title;
        public String pubDate;
        public String kind;
        public Wallpaper wallpaper;

        /**
         * The wallpaper is read through the Wallpaper class loader so its CREATOR resolves; the
         * four strings must keep the order uid, title, pubDate, kind.
         */
        public ItemInfos(Parcel in) {
            uid = in.readString();
            title = in.readString();
            pubDate = in.readString();
            kind = in.readString();
            wallpaper = in.readParcelable(Wallpaper.class.getClassLoader());
        }

        @NonNull
        @Override
        public String toString() {
            return "ItemInfos{" +
                    "uid='" + uid + '\'' +
                    ", title='" + title + '\'' +
                    ", pubDate='" + pubDate + '\'' +
                    ", kind='" + kind + '\'' +
                    ", wallpaper=" + wallpaper +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uid);
            dest.writeString(this.title);
            dest.writeString(this.pubDate);
            dest.writeString(this.kind);
            dest.writeParcelable(this.wallpaper, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ItemInfos> CREATOR = new Creator<ItemInfos>() {
            @Override
            public ItemInfos createFromParcel(Parcel in) {
                return new ItemInfos(in);
            }

            @Override
            public ItemInfos[] newArray(int size) {
                return new ItemInfos[size];
            }
        };
    }

    /**
     * Wraps a list of ItemInfos entries and is the element type of TreasureBoxData.list.
     */
    public static class TreasureBoxListBean implements Parcelable {
        public List<ItemInfos> itemInfos;

        public TreasureBoxListBean(Parcel in) {
            // Pairs with writeTypedList: the element count is read first, then each element is
            // rebuilt by ItemInfos.CREATOR, and a list written as null comes back null.
            itemInfos = in.createTypedArrayList(ItemInfos.CREATOR);
        }

        @NonNull
        @Override
        public String toString() {
            return "TreasureBoxListBean{" +
                    "itemInfos=" + itemInfos +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the count and then each element, with a marker that lets null elements be
            // restored as null.
            dest.writeTypedList(this.itemInfos);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TreasureBoxListBean> CREATOR = new Creator<TreasureBoxListBean>() {
            @Override
            public TreasureBoxListBean createFromParcel(Parcel in) {
                return new TreasureBoxListBean(in);
            }

            @Override
            public TreasureBoxListBean[] newArray(int size) {
                return new TreasureBoxListBean[size];
            }
        };
    }

    /**
     * Top-level payload of the response, held in TreasureBox.data.
     */
    public static class TreasureBoxData implements Parcelable {
        public List<TreasureBoxListBean> list;

        public TreasureBoxData(Parcel in) {
            // Each element is rebuilt with TreasureBoxListBean.CREATOR, which in turn rebuilds its
            // ItemInfos, so one call restores the entire list subtree.
            list = in.createTypedArrayList(TreasureBoxListBean.CREATOR);
        }

        @NonNull
        @Override
        public String toString() {
            return "TreasureBoxData{" +
                    "list=" + list +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.list);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TreasureBoxData> CREATOR = new Creator<TreasureBoxData>() {
            @Override
            public TreasureBoxData createFromParcel(Parcel in) {
                return new TreasureBoxData(in);
            }

            @Override
            public TreasureBoxData[] newArray(int size) {
                return new TreasureBoxData[size];
            }
        };
    }
    @NonNull
    @Override
    public String toString() {
        // Prints the whole tree through the nested toString calls, for example
        // "TreasureBox{code=0, msg='ok', data=TreasureBoxData{list=[...]}}", and shows data=null
        // when data is null.
        return "TreasureBox{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order code, msg, data must match the Parcel constructor; data is written with the
        // same flags passed on down the tree.
        dest.writeInt(this.code);
        dest.writeString(this.msg);
        dest.writeParcelable(this.data, flags);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are placed in the Parcel at any level.
        return 0;
    }

    /**
     * Entry point used by Parcel readers to rebuild a TreasureBox, which then rebuilds the nested
     * levels through their own CREATORs.
     */
    public static final Creator<TreasureBox> CREATOR = new Creator<TreasureBox>() {
        @Override
        public TreasureBox createFromParcel(Parcel in) {
            return new TreasureBox(in);
        }

        @Override
        public TreasureBox[] newArray(int size) {
            return new TreasureBox[size];
        }
    };
}
