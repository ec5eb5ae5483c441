package com.talvirio.sdk.core.util;

public class RequestConfigs {
}
