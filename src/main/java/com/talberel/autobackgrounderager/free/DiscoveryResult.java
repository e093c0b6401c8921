package com.talberel.autobackgrounderager.free;

import android.os.IInterface;

/**
 * Returned by CastContext.getSessionState and DiscoveryWrapper.getWrapped.
 */
public interface DiscoveryResult extends IInterface {
}
