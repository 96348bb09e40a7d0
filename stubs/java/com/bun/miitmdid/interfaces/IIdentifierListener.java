// Stand-in for the device-id (OAID) service's listener, which no registry serves.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
