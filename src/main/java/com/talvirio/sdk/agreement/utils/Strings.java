/*
 * Regex and trimming helpers for strings.
 */
package com.talvirio.sdk.agreement.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Strings {
    /**
     * Collects capture group 1 of every match, keeping first-seen order and dropping repeats; reg
     * must define at least one group.
     */
    public static List<String> matchString(String content, String reg) {
        List<String> ret = new ArrayList();
        Matcher matcher = Pattern.compile(reg).matcher(content);
        while (matcher.find()) {
            String noRepeatURL = matcher.group(1);
            if (!ret.contains(noRepeatURL)) {
                ret.add(noRepeatURL);
            }
        }
        return ret;
    }

    /**
     * Null and empty input are returned unchanged.
     */
    public static String trim(String s) {
        if (!TextUtils.isEmpty(s)) {
            return s.trim();
        }
        return s;
    }
}
