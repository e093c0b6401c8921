/*
 * Proxies the three getters of a CastContext across a binder. Each getter passes its transaction
 * code (1, 2 or 3) and the descriptor its result should answer to. The shared call method writes
 * the interface token, transacts, rethrows any exception the remote recorded, and turns the
 * returned binder into an interface object. Transport failures surface as unchecked
 * RuntimeExceptions, so callers of the getters handle no RemoteException.
 */
package com.talberel.autobackgrounderager.free;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A CastContext in another process: each call is sent as a transaction over its binder.
 */
final class CastContextProxy implements CastContext {

    /**
     * Written at the head of every request; the receiving side can check it with enforceInterface
     * before reading anything else.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.cast.framework.ICastContext";

    private final IBinder remote;

    CastContextProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public DiscoveryResult getSessionState() {
        return (DiscoveryResult) call(1, "com.google.android.gms.cast.framework.IDiscoveryResult");
    }

    @Override
    public SessionManager getSessionManager() {
        return (SessionManager) call(2, "com.google.android.gms.cast.framework.ISessionManager");
    }

    @Override
    public DiscoveryManagerInterface getDiscoveryManager() {
        return (DiscoveryManagerInterface) call(3, "com.google.android.gms.cast.framework.IDiscoveryManager");
    }

    /**
     * Sends the call and returns what the reply's binder holds under resultDescriptor, or null
     * for a null binder.
     */
    private IInterface call(int code, String resultDescriptor) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Flags 0 makes this a two-way call that waits for the reply parcel.
            remote.transact(code, data, reply, 0);
            // Must come before reading the result: the reply starts with the exception header, and
            // this rethrows whatever the remote wrote there.
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            if (binder == null) {
                return null;
            }
            // queryLocalInterface gives the object attached to this binder under resultDescriptor,
            // or null when none is attached.
            return binder.queryLocalInterface(resultDescriptor);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            // Runs on success and on failure alike, so both pooled parcels go back after every
            // call.
            reply.recycle();
            data.recycle();
        }
    }
}
