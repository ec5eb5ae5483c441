/*
 * Builds hashed storage keys by joining a suffix, an id and, except in userKey, a fixed tag with
 * underscores, then hashing their platform-default bytes. Also makes random ids and merges two
 * min/max ranges.
 */
package app.ui.util;

import android.text.TextUtils;
import android.util.Pair;

import permission.overlay.HashUtils;

import java.util.UUID;

public class UserDataKeys {
    public static String musicKey(String id, String suffex){
        // Example: id "42" and suffix "a" give "a_42_user_collection_v2" before hashing; swapping
        // the two arguments changes the key.
        String key = String.format("%s_%s_%s", suffex, id, "user_collection_v2");
        return HashUtils.hash(key.getBytes());
    }

    public static String randomId() {
        // Yields the 32 hex digits of a random UUID with its hyphens removed.
        return UUID.randomUUID().toString().replaceAll(" ", "").replaceAll("[-]", "");
    }

    public static String videoKey(String id, String suffex) {
        String key = String.format("%s_%s_%s", suffex, id, "user_download_v2");
        return HashUtils.hash(key.getBytes());
    }

    public static String userKey(String userId, String suffix) {
        return HashUtils.hash(String.format("%s_%s", suffix, userId).getBytes());
    }

    public static String vipKey(String id, String suffex) {
        String key = String.format("%s_%s_%s", suffex, id, "user_purchase_v2");
        return HashUtils.hash(key.getBytes());
    }

    // keeps the larger of the two minimums and the smaller of the two maximums;
    // a string counts as smaller when it is shorter, or of equal length and compares lower
    public static Pair<String, String> pickMinMax(String min, String max, String he_min, String he_max) {
        boolean be_left;
        // An empty own bound yields to the other side, even if that side is empty too.
        if (TextUtils.isEmpty(min)) {
            be_left = true;
        } else {
            if (TextUtils.isEmpty(he_min)) {
                be_left = false;
            } else {
                // Example: min "99" and he_min "100": "99" is shorter, so min becomes "100". For
                // digit strings without leading zeros this matches numeric order.
                be_left = min.length() < he_min.length()
                        || (min.length() == he_min.length() && min.compareTo(he_min) < 0);
            }
        }
        min = be_left ? he_min : min;

        boolean be_right;
        if (TextUtils.isEmpty(max)) {
            be_right = true;
        } else {
            if (TextUtils.isEmpty(he_max)) {
                be_right = false;
            } else {
                be_right = max.length() > he_max.length()
                        || (max.length() == he_max.length() && max.compareTo(he_max) > 0);
            }
        }
        max = be_right ? he_max : max;

        return Pair.create(min, max);
    }
}
