/*
 * Callback pair reporting a request's failure, or its response with body text.
 */
package com.talvirio.sdk.agreement.network;

import okhttp3.Request;
import okhttp3.Response;

public interface RequestCallback {
    void onFailed(Request request, Exception e);
    void onSuccess(Response response, String resultStr);
}
