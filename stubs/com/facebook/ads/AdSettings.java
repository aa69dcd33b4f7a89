// Stand-in for the Audience Network SDK: not the network's code, only what this app calls.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {

    private static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String deviceIdHash) {
        // Only stored here, and nothing reads the set; the SDK serves test ads to listed devices.
        testDevices.add(deviceIdHash);
    }
}
