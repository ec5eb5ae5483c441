package com.talvirio.sdk.ads.rewarded;

public class RewardedContext {
}
