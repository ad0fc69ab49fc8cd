/*
 * Defines a Binder service for notification and icon requests, and the server-side Stub that
 * dispatches incoming transactions to it. onTransact checks the interface token for user call
 * codes and reads each call's arguments from the data parcel in a fixed order. It then calls the
 * matching abstract method and writes a no-exception header and the result to the reply. Optional
 * Bundles travel through Parcels as an int presence flag followed by the body, so both sides must
 * use the same encoding.
 */
package app.trusted.web;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface TrustedWebService extends IInterface {
    String DESCRIPTOR = "android$support$customtabs$trusted$ITrustedWebActivityService".replace('$', '.');

    Bundle notifyNotificationWithChannel(Bundle bundle);

    Bundle areNotificationsEnabled(Bundle bundle);

    Bundle getActiveNotifications();

    int getSmallIconId();

    Bundle getSmallIconBitmap();

    Bundle extraCommand(String commandName, Bundle args, IBinder callback);

    void cancelNotification(Bundle bundle);

    /**
     * Writes 1 and then the object's body for a non-null value, or just 0 for null, so the reader
     * knows whether a body follows.
     */
    public static class Parcels {
        private static <T extends Parcelable> void writeParcelable(Parcel dest, T value, int flags) {
            if (value != null) {
                dest.writeInt(1);
                value.writeToParcel(dest, flags);
            } else {
                dest.writeInt(0);
            }

        }

        /**
         * Reads the flag written by writeParcelable: any non-zero value means a body follows and
         * is built by the creator, and zero yields null.
         */
        private static <T> T readParcelable(Parcel src, Parcelable.Creator<T> creator) {
            return src.readInt() != 0 ? creator.createFromParcel(src) : null;
        }
    }

    public static abstract class Stub extends Binder implements TrustedWebService {
        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes in the user call range carry the interface token. System codes, such as
            // the descriptor query below, skip the check.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                // enforceInterface rejects the call when the token the caller wrote does not equal
                // DESCRIPTOR, so only callers of this interface reach the methods.
                data.enforceInterface(TrustedWebService.DESCRIPTOR);
            }

            Bundle result;
            Bundle argument;
            switch (code) {
                // Answers the framework's descriptor query; this code is outside the user call
                // range, so no token was read above.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(TrustedWebService.DESCRIPTOR);
                    return true;
                case 2:
                    argument = Parcels.readParcelable(data, Bundle.CREATOR);
                    argument = this.notifyNotificationWithChannel(argument);
                    // The no-exception header goes before the result because the caller reads the
                    // header first; writing it later would misalign every read after it.
                    reply.writeNoException();
                    Parcels.writeParcelable(reply, argument, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case 3:
                    argument = Parcels.readParcelable(data, Bundle.CREATOR);
                    this.cancelNotification(argument);
                    reply.writeNoException();
                    return true;
                case 4:
                    int iconId = this.getSmallIconId();
                    reply.writeNoException();
                    reply.writeInt(iconId);
                    return true;
                case 5:
                    Bundle notifications = this.getActiveNotifications();
                    reply.writeNoException();
                    Parcels.writeParcelable(reply, notifications, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case 6:
                    result = Parcels.readParcelable(data, Bundle.CREATOR);
                    result = this.areNotificationsEnabled(result);
                    reply.writeNoException();
                    Parcels.writeParcelable(reply, result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case 7:
                    result = this.getSmallIconBitmap();
                    reply.writeNoException();
                    Parcels.writeParcelable(reply, result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case 9:
                    // Arguments are read as a string, a flagged Bundle, then a binder, which must
                    // match the order in which the caller wrote them.
                    String commandName = data.readString();
                    result = Parcels.readParcelable(data, Bundle.CREATOR);
                    IBinder callback = data.readStrongBinder();
                    result = this.extraCommand(commandName, result, callback);
                    reply.writeNoException();
                    Parcels.writeParcelable(reply, result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                default:
                    // Codes with no case here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly instead of a proxy.
            this.attachInterface(this, TrustedWebService.DESCRIPTOR);
        }
    }
}
