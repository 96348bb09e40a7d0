/*
 * LeyoInfoVerify calls at most one of these per showProtocolView call.
 */
package com.vellalia.sdk.callback;

public interface LeyoProtocolCallback {
    void onAccept();

    void onReject();
}
