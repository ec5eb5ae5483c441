package com.talvirio.sdk.core.request;

public class BaseRequest {
}
