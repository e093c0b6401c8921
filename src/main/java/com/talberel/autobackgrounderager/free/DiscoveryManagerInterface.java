/*
 * Binder interface with one call that yields a DiscoveryResult or throws RemoteException.
 */
package com.talberel.autobackgrounderager.free;

import android.os.IInterface;
import android.os.RemoteException;

public interface DiscoveryManagerInterface extends IInterface {
    DiscoveryResult getWrappedThis() throws RemoteException;
}
