package com.talvirio.sdk.internal.utils;

import java.security.MessageDigest;

/** Ids for requests and ads, and file keys for urls: the MD5 of the text in hex. */
public class RequestIdGenerator {
    public static String generate(String seed) {
        return toKey(seed + Math.random());
    }

    public static String toKey(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }
}
