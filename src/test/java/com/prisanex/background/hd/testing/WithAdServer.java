package com.prisanex.background.hd.testing;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import adserver.AdServer;
import backend.BackendServer;

/** For a test class whose application starts the ad SDK against the ad server stand-in. */
public abstract class WithAdServer {

    /** Before the application starts the SDK, which then asks the ad server for its placements. */
    @BeforeClass
    public static void servers() {
        AdServer.start();
        BackendServer.start();
    }

    /** Later tests' applications start the SDK without an ad server, as before this class. */
    @AfterClass
    public static void noAdServer() {
        System.clearProperty("talvirio.ad.server");
    }
}
