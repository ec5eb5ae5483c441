package com.talvirio.sdk.request.task;

public class BaseRequestTask {
}
