package com.ralrilor.videoplayerlib;

public final class R$layout {
}
