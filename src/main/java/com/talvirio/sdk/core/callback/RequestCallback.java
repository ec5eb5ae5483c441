package com.talvirio.sdk.core.callback;

import com.talvirio.sdk.core.response.ResponseEntityWrapper;

/** The answer of one request to the ad server, parsed into T. */
public interface RequestCallback<T> {
    void onSuccess(ResponseEntityWrapper<T> result);

    void onFailure(ResponseEntityWrapper<T> result);
}
