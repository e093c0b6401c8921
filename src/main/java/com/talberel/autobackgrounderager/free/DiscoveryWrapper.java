/*
 * Wraps a DiscoveryManagerInterface so callers get its getWrappedThis result directly. A
 * RemoteException is logged with the method and interface name and turned into a null return, so
 * callers must expect null.
 */
package com.talberel.autobackgrounderager.free;

import android.os.RemoteException;

public final class DiscoveryWrapper {

    private static final CastLogger logger = new CastLogger("DiscoveryManager");

    private final DiscoveryManagerInterface wrapped;

    DiscoveryWrapper(DiscoveryManagerInterface wrapped) {
        this.wrapped = wrapped;
    }

    public final DiscoveryResult getWrapped() {
        try {
            return wrapped.getWrappedThis();
        } catch (RemoteException e) {
            logger.error(e, "Unable to call %s on %s.", "getWrappedThis", DiscoveryManagerInterface.class.getSimpleName());
            return null;
        }
    }
}
