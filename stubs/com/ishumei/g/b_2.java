// Stand-in for the Shumei anti-fraud SDK's device-id getter (obfuscated com.ishumei.g.b_2 in the release build;
// not served). A service: the device id is a random id made once per process.
package com.ishumei.g;

import java.util.UUID;

public class b_2 {
    private static String deviceId;

    public static synchronized String a() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return deviceId;
    }
}
