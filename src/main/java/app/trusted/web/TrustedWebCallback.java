/*
 * Defines a Binder interface identified by a descriptor string, with a Stub whose asInterface
 * turns an IBinder into a callback object. A local object registered under the same descriptor is
 * returned as is, and a remote one is wrapped in a Proxy that only exposes the binder.
 */
package app.trusted.web;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface for the trusted web activity callback.
 */
public interface TrustedWebCallback extends IInterface {
    /**
     * Dollar signs become dots, giving the dotted descriptor that queryLocalInterface matches
     * against.
     */
    String DESCRIPTOR = "android$support$customtabs$trusted$ITrustedWebActivityCallback".replace('$', '.');

    public static abstract class Stub extends Binder implements TrustedWebCallback {
        public static TrustedWebCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(TrustedWebCallback.DESCRIPTOR);
            if (iInterface instanceof TrustedWebCallback) {
                return (TrustedWebCallback) iInterface;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements TrustedWebCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }
        }

    }
}
