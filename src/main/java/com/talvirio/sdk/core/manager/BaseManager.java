package com.talvirio.sdk.core.manager;

public class BaseManager {
}
