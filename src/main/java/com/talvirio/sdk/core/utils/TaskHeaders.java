package com.talvirio.sdk.core.utils;

public class TaskHeaders {
}
