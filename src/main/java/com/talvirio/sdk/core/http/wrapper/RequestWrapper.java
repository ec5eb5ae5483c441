package com.talvirio.sdk.core.http.wrapper;

/** What a task sends: the request entity it turns into the body. */
public class RequestWrapper<T> {
    private final T request;

    public RequestWrapper(T request) {
        this.request = request;
    }

    public T getRequest() {
        return request;
    }
}
