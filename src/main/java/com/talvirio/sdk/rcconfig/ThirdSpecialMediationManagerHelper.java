package com.talvirio.sdk.rcconfig;

public class ThirdSpecialMediationManagerHelper {
}
