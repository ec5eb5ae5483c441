package com.talvirio.sdk.core.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/** The headers every request of the SDK's own ads carries: which SDK asks. */
public class TaskHeaders {
    private static TaskHeaders instance;
    private final Map<String, String> headers = new LinkedHashMap<>();

    private TaskHeaders() {
        headers.put("X-Sdk-Name", "noxmobi");
        headers.put("X-Sdk-Version", "1.3.0");
    }

    public static synchronized TaskHeaders getInstance() {
        if (instance == null) {
            instance = new TaskHeaders();
        }
        return instance;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
