package com.talvirio.sdk.ads.entity;

public class AudioAd extends NoxAd {
}
