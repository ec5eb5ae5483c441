package com.talvirio.sdk.core.network.data;

public class RequestParams {
}
