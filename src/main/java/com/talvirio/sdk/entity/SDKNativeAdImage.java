package com.talvirio.sdk.entity;

public class SDKNativeAdImage {
}
