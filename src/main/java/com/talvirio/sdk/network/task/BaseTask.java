package com.talvirio.sdk.network.task;

public class BaseTask {
}
