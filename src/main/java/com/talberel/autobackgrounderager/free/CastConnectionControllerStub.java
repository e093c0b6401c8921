/*
 * Server-side binder stub that turns incoming transactions into calls on the
 * CastConnectionController methods, which a subclass implements. Arguments are read from data in
 * parameter order. Codes 1 to 4 call a void method and reply with no exception, code 5 also writes
 * the state, and unknown codes return false.
 */
package com.talberel.autobackgrounderager.free;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class CastConnectionControllerStub extends BaseBinderStub implements CastConnectionController {
    public CastConnectionControllerStub() {
        attachInterface(this, "com.google.android.gms.cast.framework.ICastConnectionController");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The base class gets the first chance at every code; when it handles one, nothing below
        // runs.
        if (handleBaseTransaction(code, data, reply, flags)) {
            return true;
        }
        if (code == 1) {
            joinSession(data.readString(), data.readString());
        } else if (code == 2) {
            startSession(data.readString(), ParcelHelper.readParcelable(data, SessionOptions.CREATOR));
        } else if (code == 3) {
            removeSession(data.readString());
        } else if (code == 4) {
            setState(data.readInt());
        } else if (code != 5) {
            return false;
        } else {
            int state = getState();
            reply.writeNoException();
            reply.writeInt(state);
            return true;
        }
        reply.writeNoException();
        return true;
    }
}
