/*
 * Binder interface for a context object that hands out session state, a session manager and a
 * discovery manager. Its nested Stub only converts binders, and its onTransact throws
 * NoSuchMethodError for any code.
 */
package com.talberel.autobackgrounderager.free;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface CastContext extends IInterface {

    abstract class Stub extends BaseBinderStub implements CastContext {
        /**
         * A null binder gives null, and a local object of this type is returned as it is. Any
         * other binder is wrapped in a CastContextProxy, so calls go across the binder.
         */
        public static CastContext asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.cast.framework.ICastContext");
            if (queryLocalInterface instanceof CastContext) {
                return (CastContext) queryLocalInterface;
            }
            return new CastContextProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) {
            throw new NoSuchMethodError();
        }
    }

    DiscoveryResult getSessionState();

    SessionManager getSessionManager();

    DiscoveryManagerInterface getDiscoveryManager();

}
