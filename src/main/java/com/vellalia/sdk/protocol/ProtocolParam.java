/*
 * Builder takes no settings, so every ProtocolParam it builds is the same empty value.
 */
package com.vellalia.sdk.protocol;

/**
 * Options of the protocol view. The dialog takes its texts from the app's strings, so there are
 * no options yet.
 */
public class ProtocolParam {

    public static class Builder {
        public ProtocolParam build() {
            return new ProtocolParam();
        }
    }
}
