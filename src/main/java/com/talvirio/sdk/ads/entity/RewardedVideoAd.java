package com.talvirio.sdk.ads.entity;

public class RewardedVideoAd extends NoxAd {
}
