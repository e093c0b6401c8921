package com.talberel.autobackgrounderager.free;

import android.os.IInterface;

/**
 * Returned by CastContext.getSessionManager.
 */
public interface SessionManager extends IInterface {
}
