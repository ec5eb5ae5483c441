package com.talvirio.sdk.core.proxy;

import com.talvirio.sdk.common.context.BaseContext;

import java.util.HashMap;
import java.util.Map;

/** Holds the SDK's contexts by name; the default one is the MainContext set at start. */
public class ContextProxy {
    private static final Map<String, BaseContext> contexts = new HashMap<>();
    private static BaseContext defaultContext;

    public static synchronized BaseContext getDefaultContext() {
        return defaultContext;
    }

    public static synchronized void setDefaultContext(BaseContext context) {
        defaultContext = context;
    }

    public static synchronized BaseContext getNoxContext(String name) {
        return contexts.get(name);
    }

    public static synchronized void putNoxContext(String name, BaseContext context) {
        contexts.put(name, context);
    }
}
