package com.talvirio.sdk.ads.entity;

public class InterstitialAd extends NoxAd {
}
