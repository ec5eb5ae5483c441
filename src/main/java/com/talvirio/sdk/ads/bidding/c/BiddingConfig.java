package com.talvirio.sdk.ads.bidding.c;

public class BiddingConfig {
}
