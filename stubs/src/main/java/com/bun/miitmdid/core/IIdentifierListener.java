// Stand-in for the outside device-id SDK com.bun.miitmdid (IIdentifierListener): told whether an id is supported.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
