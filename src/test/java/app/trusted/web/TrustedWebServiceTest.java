/*
 * Checks how TrustedWebService.Stub marshals each transaction, under Robolectric. A local Service
 * subclass echoes its arguments into the Bundle it returns, and the helpers write the interface
 * token and an optional Bundle into a Parcel, run transact on the stub, then read the reply. That
 * makes the decoding of every transaction code visible in the value that comes back. A second test
 * checks TrustedWebCallback.Stub.asInterface with null and with a plain Binder.
 */
package app.trusted.web;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrustedWebServiceTest {
    /** A service that echoes what it is given, so each call's arguments show in its result. */
    static class Service extends TrustedWebService.Stub {
        /**
         * cancelNotification returns nothing, so its argument is stored here for the test to
         * inspect.
         */
        Bundle cancelled;

        public Bundle notifyNotificationWithChannel(Bundle b) { return with("notified", b.getString("channel")); }
        public Bundle areNotificationsEnabled(Bundle b) { return with("enabled", b.getString("channel")); }
        public Bundle getActiveNotifications() { return with("notifications", "active"); }
        public int getSmallIconId() { return 42; }
        public Bundle getSmallIconBitmap() { return null; }
        /**
         * Returns args' "x" joined with whether a callback arrived; "ytrue" proves that all three
         * arguments were unmarshalled.
         */
        public Bundle extraCommand(String commandName, Bundle args, IBinder callback) { return with(commandName, args.getString("x") + (callback != null)); }
        public void cancelNotification(Bundle b) { cancelled = b; }

        static Bundle with(String key, String value) {
            Bundle b = new Bundle();
            b.putString(key, value);
            return b;
        }
    }

    private final Service service = new Service();

    private Parcel call(int code, Bundle arg) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(TrustedWebService.DESCRIPTOR);
        if (arg != null) {
            // The 1 is the non-null marker that readBundle checks; a null argument writes nothing,
            // as needed by codes that take no argument.
            data.writeInt(1);
            arg.writeToParcel(data, 0);
        }
        return transact(code, data);
    }

    private Parcel transact(int code, Parcel data) throws RemoteException {
        // Both parcels are rewound so the stub reads from the start of the data and the test reads
        // the reply from its start; readException consumes the exception header and rethrows any
        // exception the stub wrote.
        data.setDataPosition(0);
        Parcel reply = Parcel.obtain();
        assertTrue(service.transact(code, data, reply, 0));
        reply.setDataPosition(0);
        reply.readException();
        return reply;
    }

    private static Bundle readBundle(Parcel reply) {
        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
    }

    @Test
    public void eachCodeReadsItsArgumentsCallsTheServiceAndWritesItsResult() throws RemoteException {
        assertEquals("news", readBundle(call(2, Service.with("channel", "news"))).getString("notified"));
        assertEquals("alerts", readBundle(call(6, Service.with("channel", "alerts"))).getString("enabled"));

        call(3, Service.with("id", "7"));
        assertEquals("7", service.cancelled.getString("id"));

        // Code 4 replies with a bare int, not a Bundle.
        assertEquals(42, call(4, null).readInt());
        assertEquals("active", readBundle(call(5, null)).getString("notifications"));
        // A null Bundle is written as a 0 marker, so readBundle returns null.
        assertNull(readBundle(call(7, null)));

        // Code 9 is built by hand because it takes a string, a Bundle and a binder, in that order.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(TrustedWebService.DESCRIPTOR);
        data.writeString("cmd");
        data.writeInt(1);
        Service.with("x", "y").writeToParcel(data, 0);
        data.writeStrongBinder(new Binder());
        assertEquals("ytrue", readBundle(transact(9, data)).getString("cmd"));

        Parcel reply = Parcel.obtain();
        // INTERFACE_TRANSACTION answers with the descriptor and needs no token in the data.
        assertTrue(service.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
        reply.setDataPosition(0);
        assertEquals(TrustedWebService.DESCRIPTOR, reply.readString());
        data = Parcel.obtain();
        data.writeInterfaceToken(TrustedWebService.DESCRIPTOR);
        data.setDataPosition(0);
        // Code 8 returns false, so the stub does not handle it.
        assertFalse(service.transact(8, data, Parcel.obtain(), 0));
    }

    @Test
    public void callbackAsInterfaceWrapsARemoteBinder() {
        assertNull(TrustedWebCallback.Stub.asInterface(null));
        Binder remote = new Binder();
        // Wrapping a remote Binder keeps that exact binder behind asBinder().
        assertSame(remote, TrustedWebCallback.Stub.asInterface(remote).asBinder());
    }
}
