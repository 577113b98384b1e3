// Stand-in for the NFC tag SDK's com.draratro.nfc.NfcTagDetector (SDK not served): turns a detected tag into the
// class of tag that a detector knows.
package com.draratro.nfc;

public abstract class NfcTagDetector {

    /**
     * Returns the tag as this detector's class, or null when the tag is not one of them.
     */
    protected abstract NfcTag detect(NfcTag tag);

    protected abstract Class getTagClass();

    /**
     * Whether this detector still may try a tag on which the given detector failed.
     */
    protected boolean isDetectableAfterFailed(NfcTag tag, NfcTagDetector failedDetector) {
        return true;
    }

    /**
     * Tells the manager's listener that a tag of a known kind was found.
     */
    protected void callTagDetected(NfcTag tag) {
        NfcTagManager manager = tag.getManager();
        if (manager != null) {
            manager.notifyTagDetected(tag);
        }
    }
}
