package com.talvirio.sdk.ads.callback;

public class AdLoadCallback {
}
