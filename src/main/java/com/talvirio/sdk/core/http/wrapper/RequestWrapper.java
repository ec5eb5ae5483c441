package com.talvirio.sdk.core.http.wrapper;

public class RequestWrapper {
}
