package com.talvirio.sdk.export;

public class AiadMessage {
}
