/*
 * Suggestion reply with string code and message; data holds a version and a list of suggestions,
 * each with language, code, name, region and kind.
 */
package com.prisanex.background.hd.common.bean;

import java.util.List;

public class SearchSuggestResponse {

    public Data data;
    public String code;
    public String msg;

    public class Data {
        public String version;
        public List<Suggestion> list;

    }

    public class Suggestion {
        public String language;
        public String code;
        public String name;
        public String region;
        public String kind;
    }
}
