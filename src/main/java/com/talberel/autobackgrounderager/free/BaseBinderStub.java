package com.talberel.autobackgrounderager.free;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the binder stubs: the stub is its own interface object, so attachInterface and
 * queryLocalInterface give the subclass back in-process.
 */
public abstract class BaseBinderStub extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * System codes above IBinder.LAST_CALL_TRANSACTION go to Binder's own onTransact. Call codes
     * return false, so the subclass dispatches them.
     */
    protected boolean handleBaseTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        return false;
    }
}
