package com.talvirio.sdk.ads.rta;

public class RTAManager {
}
