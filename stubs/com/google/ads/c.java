package com.google.ads;

/**
 * Stand-in for the ad library's request (its shortened name kept): it is never sent, so the test
 * devices it is given go nowhere.
 */
public class c {
    /** The emulator's test-device name. */
    public static final String a = "TEST_EMULATOR";

    /** Adds a test device. */
    public void b(String device) {
    }
}
