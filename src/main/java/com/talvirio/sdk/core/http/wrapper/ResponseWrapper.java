package com.talvirio.sdk.core.http.wrapper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvirio.sdk.entity.KSResponseEntity;

/** The body the ad server answered, parsed on demand into the type the task names. */
public class ResponseWrapper<T> {
    private final String body;

    public ResponseWrapper(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    /** Null when the body isn't the JSON of that type. */
    public KSResponseEntity<T> parse(TypeToken<KSResponseEntity<T>> type) {
        try {
            return new Gson().fromJson(body, type.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
