package com.talvirio.sdk.ads.listener;

public interface NoxMediaListener {
}
