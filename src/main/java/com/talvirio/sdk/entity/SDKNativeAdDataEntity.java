package com.talvirio.sdk.entity;

public class SDKNativeAdDataEntity {
}
