package com.talvirio.sdk.setting.api;

public class ApiUrls {
}
