// Stand-in for the NFC tag SDK's com.draratro.nfc.DeviceInfo (SDK not served): identity of a device behind a tag.
package com.draratro.nfc;

public interface DeviceInfo {
    String getDeviceId();

    String getDeviceName();
}
