/*
 * Tests the cast binder classes in one process. A recording controller stub receives hand-built
 * request parcels through transact. CastContext.Stub.asInterface is checked on null, local and
 * remote binders. DiscoveryWrapper is checked on success and on RemoteException. In-process
 * Binder.transact calls onTransact directly and rewinds both parcels, so a test writes a request,
 * transacts and reads the reply back on the same thread.
 */
package com.talberel.autobackgrounderager.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CastBinderTest {

    private static final String CONTROLLER = "com.google.android.gms.cast.framework.ICastConnectionController";
    private static final String CONTEXT = "com.google.android.gms.cast.framework.ICastContext";

    /**
     * Records each call with its arguments as a string, so one list assertion checks both dispatch
     * and order.
     */
    private static class RecordingController extends CastConnectionControllerStub {
        final List<String> calls = new ArrayList<>();
        int state;

        @Override
        public int getState() {
            calls.add("getState");
            return state;
        }

        @Override
        public void setState(int state) {
            calls.add("setState " + state);
            this.state = state;
        }

        @Override
        public void removeSession(String sessionId) {
            calls.add("remove " + sessionId);
        }

        @Override
        public void startSession(String sessionId, SessionOptions sessionOptions) {
            // Records only whether options arrived, because the options object carries no data to
            // compare.
            calls.add("start " + sessionId + " " + (sessionOptions != null));
        }

        @Override
        public void joinSession(String sessionId, String value) {
            calls.add("join " + sessionId + " " + value);
        }
    }

    /**
     * Returns a fixed result or throws a fixed failure, letting one class drive both paths of
     * DiscoveryWrapper.
     */
    private static class FixedDiscovery implements DiscoveryManagerInterface {
        final DiscoveryResult result;
        final RemoteException failure;

        FixedDiscovery(DiscoveryResult result, RemoteException failure) {
            this.result = result;
            this.failure = failure;
        }

        @Override
        public DiscoveryResult getWrappedThis() throws RemoteException {
            if (failure != null) {
                throw failure;
            }
            return result;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Compared by identity with assertSame, so any object returned through a path must be this
     * very instance.
     */
    private static final DiscoveryResult RESULT = new DiscoveryResult() {
        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    /** Sends strings and ints as the call's arguments; returns the reply read from its start. */
    private static Parcel send(IBinder binder, int code, boolean handled, Object... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        for (Object arg : args) {
            if (arg instanceof String) {
                data.writeString((String) arg);
            } else {
                // Any argument that is not a String must be an Integer; anything else fails this
                // cast.
                data.writeInt((Integer) arg);
            }
        }
        Parcel reply = Parcel.obtain();
        // Checks transact's return value: true when the stub handled the code, false when it did
        // not.
        assertEquals(handled, binder.transact(code, data, reply, 0));
        // Only the request is recycled here; the caller reads the reply it gets back.
        data.recycle();
        return reply;
    }

    /**
     * A binder whose queryLocalInterface returns owner for descriptor, which makes it look like an
     * in-process service.
     */
    private static Binder holding(IInterface owner, String descriptor) {
        Binder binder = new Binder();
        binder.attachInterface(owner, descriptor);
        return binder;
    }

    @Test
    public void transactionsOneToFiveReachTheControllerMethods() throws RemoteException {
        RecordingController controller = new RecordingController();
        send(controller, 1, true, "s1", "value").readException();
        // The int 1 is the non-null marker read before the options, so they are built and the call
        // records true; the 0 that follows records false.
        send(controller, 2, true, "s2", 1).readException();
        send(controller, 2, true, "s3", 0).readException();
        send(controller, 3, true, "s4").readException();
        send(controller, 4, true, 7).readException();
        // getState writes its int after the no-exception header, so readException then readInt
        // yields the 7 stored by the previous call.
        Parcel reply = send(controller, 5, true);
        reply.readException();
        assertEquals(7, reply.readInt());
        assertEquals(Arrays.asList("join s1 value", "start s2 true", "start s3 false", "remove s4", "setState 7", "getState"),
                controller.calls);

        // Code 6 lies past the five controller calls, so transact reports it unhandled; the final
        // size check shows nothing was recorded for it.
        send(controller, 6, false);
        // INTERFACE_TRANSACTION is a system code that Binder answers with its attached descriptor
        // string.
        assertEquals(CONTROLLER, send(controller, IBinder.INTERFACE_TRANSACTION, true).readString());
        assertSame(controller, controller.queryLocalInterface(CONTROLLER));
        assertEquals(6, controller.calls.size());
    }

    @Test
    public void asInterfaceGivesNullTheLocalObjectOrAProxy() {
        assertNull(CastContext.Stub.asInterface(null));
        CastContext local = new CastContextProxy(new Binder());
        // A binder holding a local CastContext under the right descriptor yields that object
        // itself, not a proxy.
        assertSame(local, CastContext.Stub.asInterface(holding(local, CONTEXT)));

        SessionManager manager = new SessionManager() {
            @Override
            public IBinder asBinder() {
                return null;
            }
        };
        FixedDiscovery discovery = new FixedDiscovery(null, null);
        final Map<Integer, IBinder> answers = new HashMap<>();
        answers.put(1, holding(RESULT, "com.google.android.gms.cast.framework.IDiscoveryResult"));
        answers.put(2, holding(manager, "com.google.android.gms.cast.framework.ISessionManager"));
        answers.put(3, holding(discovery, "com.google.android.gms.cast.framework.IDiscoveryManager"));
        // Has no attached interface, so asInterface must wrap it in a proxy; onTransact checks the
        // token and answers each code with the binder mapped to it.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(CONTEXT);
                reply.writeNoException();
                // An unmapped code writes a null binder, which the proxy turns into a null result.
                reply.writeStrongBinder(answers.get(code));
                return true;
            }
        };

        CastContext proxy = CastContext.Stub.asInterface(remote);
        assertSame(remote, proxy.asBinder());
        // Identity holds because each answer binder is in-process, so the proxy's
        // queryLocalInterface returns the attached object.
        assertSame(RESULT, proxy.getSessionState());
        assertSame(manager, proxy.getSessionManager());
        assertSame(discovery, proxy.getDiscoveryManager());
        answers.clear();
        // With the map emptied, the reply carries a null binder, and the getter returns null
        // instead of throwing.
        assertNull(proxy.getSessionManager());
    }

    @Test
    public void discoveryWrapperReturnsTheResultOrLogsAndGivesNull() {
        assertSame(RESULT, new DiscoveryWrapper(new FixedDiscovery(RESULT, null)).getWrapped());
        // On success nothing is logged under the wrapper's tag.
        assertTrue(ShadowLog.getLogsForTag("DiscoveryManager").isEmpty());

        RemoteException failure = new RemoteException("gone");
        // On failure the wrapper returns null and logs exactly one error carrying the same
        // exception object.
        assertNull(new DiscoveryWrapper(new FixedDiscovery(RESULT, failure)).getWrapped());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DiscoveryManager");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("Unable to call getWrappedThis on DiscoveryManagerInterface.", logs.get(0).msg);
        assertSame(failure, logs.get(0).throwable);
    }
}
