package com.talvirio.sdk.core.response;

public class ResponseEntityWrapper {
}
