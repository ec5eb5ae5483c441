package com.talvirio.sdk.ads.bidding.d;

public class ThirdDataCache {
}
