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
        Bundle channel;

        public Bundle areNotificationsEnabled(Bundle b) { return with("enabled", b.getString("channel")); }
        public Bundle getNotificationChannel(Bundle b) { return with("channel", b.getString("name")); }
        public Bundle getSmallIconBitmap() { return with("bitmap", "icon"); }
        public int getSmallIconId() { return 42; }
        public Bundle getSmallIconInfo() { return null; }
        public Bundle sendExtraCallback(String name, Bundle args, IBinder callback) { return with(name, args.getString("x") + (callback != null)); }
        public void setNotificationsChannel(Bundle b) { channel = b; }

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
            data.writeInt(1);
            arg.writeToParcel(data, 0);
        }
        return transact(code, data);
    }

    private Parcel transact(int code, Parcel data) throws RemoteException {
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
        assertEquals("news", readBundle(call(2, Service.with("channel", "news"))).getString("enabled"));
        assertEquals("alerts", readBundle(call(6, Service.with("name", "alerts"))).getString("channel"));

        call(3, Service.with("id", "7"));
        assertEquals("7", service.channel.getString("id"));

        assertEquals(42, call(4, null).readInt());
        assertEquals("icon", readBundle(call(5, null)).getString("bitmap"));
        assertNull(readBundle(call(7, null)));

        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(TrustedWebService.DESCRIPTOR);
        data.writeString("cmd");
        data.writeInt(1);
        Service.with("x", "y").writeToParcel(data, 0);
        data.writeStrongBinder(new Binder());
        assertEquals("ytrue", readBundle(transact(9, data)).getString("cmd"));

        Parcel reply = Parcel.obtain();
        assertTrue(service.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
        reply.setDataPosition(0);
        assertEquals(TrustedWebService.DESCRIPTOR, reply.readString());
        data = Parcel.obtain();
        data.writeInterfaceToken(TrustedWebService.DESCRIPTOR);
        data.setDataPosition(0);
        assertFalse(service.transact(8, data, Parcel.obtain(), 0));
    }

    @Test
    public void callbackAsInterfaceWrapsARemoteBinder() {
        assertNull(TrustedWebCallback.Stub.asInterface(null));
        Binder remote = new Binder();
        assertSame(remote, TrustedWebCallback.Stub.asInterface(remote).asBinder());
    }
}
