/*
 * Binder interface for a remote controller that reads or sets an integer state and starts, joins
 * or removes sessions by id.
 */
package com.talberel.autobackgrounderager.free;

import android.os.IInterface;

public interface CastConnectionController extends IInterface {
    int getState();

    void setState(int state);

    void removeSession(String sessionId);

    void startSession(String sessionId, SessionOptions sessionOptions);

    void joinSession(String sessionId, String value);
}
