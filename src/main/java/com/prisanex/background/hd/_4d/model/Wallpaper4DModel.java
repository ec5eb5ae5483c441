/*
 * Gson maps a layered wallpaper description onto these fields through @SerializedName keys: an id,
 * a type, a breath duration, the list of Layer entries, a string-to-string url map, a version and
 * a density. Each Layer gives one image's pic, offset string, rotation sensitivity, bitmap size,
 * width scale, location type and x/y translation, plus localUri and resId fields.
 */
package com.prisanex.background.hd._4d.model;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class Wallpaper4DModel {

    @SerializedName("uid")
    public String uid; //作品id
    @SerializedName("type")
    public int type;
    @SerializedName("breathDuration")
    public long breathDuration;
    @SerializedName("layers")
    public List<Layer> layers;
    /**
     * Keys and values are both strings, and Gson fills a HashMap from the JSON object.
     */
    @SerializedName("urls")
    public HashMap<String,String> urls;
    @SerializedName("version")
    public int version;
    @SerializedName("density")
    public float density;

    /**
     * Joins the fields into one readable line; layers prints through List.toString, which calls
     * Layer.toString on each element.
     */
    @Override
    public String toString() {
        return "Wallpaper4DModel{" +
                "uid='" + uid + '\'' +
                ", type=" + type +
                ", breathDuration=" + breathDuration +
                ", layers=" + layers +
                ", urls=" + urls +
                ", version=" + version +
                '}';
    }

    public static class Layer {
        @SerializedName("layerType")
        public int layerType;
        @SerializedName("pic")
        public String pic;
        @SerializedName("offset")
        public String offset;
        @SerializedName("rotateSensitivity")
        public float rotateSensitivity; //原件的旋转参数调整
        @SerializedName("bitmapWidth")
        public int bitmapWidth; //原件的位图的宽
        @SerializedName("bitmapHeight")
        public int bitmapHeight; //原件的位图的高
        @SerializedName("widthScale")
        public float widthScale; //原件的位图的缩放比例
        @SerializedName("locationType")
        public int locationType;
        @SerializedName("translateXDP")
        public int translateXDP; //位图的平移X坐标
        @SerializedName("translateYDP")
        public int translateYDP; //位图的平移Y坐标

        public Uri localUri;

        public int resId;

        @Override
        public String toString() {
            return "Layer{" +
                    "layerType=" + layerType +
                    ", pic='" + pic + '\'' +
                    ", offset='" + offset + '\'' +
                    ", rotateSensitivity=" + rotateSensitivity +
                    ", bitmapWidth=" + bitmapWidth +
                    ", bitmapHeight=" + bitmapHeight +
                    ", widthScale=" + widthScale +
                    ", locationType=" + locationType +
                    ", translateXDP=" + translateXDP +
                    ", translateYDP=" + translateYDP +
                    ", localUri=" + localUri +
                    ", resId=" + resId +
                    '}';
        }
    }
}
