package com.talvirio.sdk.request;

/** The outcome of one ad unit's load in the waterfall. */
public interface RequestCallback {
    void onSuccess();

    void onFailure();
}
