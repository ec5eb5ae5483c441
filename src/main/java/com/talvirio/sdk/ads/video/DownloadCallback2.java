package com.talvirio.sdk.ads.video;

public class DownloadCallback2 {
}
