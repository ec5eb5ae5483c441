package com.talvirio.sdk.ads.bidding.dsp;

public class DspBiddingCache {
}
