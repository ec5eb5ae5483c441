package com.talvirio.sdk.ads.bidding.dsp;

public class DspBidResult {
}
