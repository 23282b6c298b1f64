// Stand-in for the outside device-id SDK com.bun.miitmdid (IdSupplier): the holder of the device's ids.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();
}
