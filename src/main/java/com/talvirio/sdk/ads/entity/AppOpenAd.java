package com.talvirio.sdk.ads.entity;

public class AppOpenAd extends NoxAd {
}
