package com.talvirio.sdk.setting.config;

public class AdUrls {
}
