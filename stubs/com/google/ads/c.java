package com.google.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad library's request (its shortened name kept): it holds the test devices and
 * is never sent.
 */
public class c {
    /** The emulator's test-device name. */
    public static final String a = "TEST_EMULATOR";

    final List<String> testDevices = new ArrayList<String>();

    /** Adds a test device. */
    public void b(String device) {
        testDevices.add(device);
    }
}
