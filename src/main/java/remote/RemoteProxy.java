/*
 * Client side of a Binder interface. Each method obtains a request parcel and a reply parcel,
 * writes RemoteService.DESCRIPTOR and then its arguments, and calls transact with a fixed code (2,
 * 3 or 4) and flags 0, which blocks until the reply arrives. readException rethrows any exception
 * the service reported before the reply int is read, and a non-zero int means true. Both parcels
 * are recycled in finally, on success and on failure. binder must be set before any call is made.
 */
package remote;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import callback.CallbackInterface;
import parcel.ParcelWriter;

// Binder proxy that marshals calls to the remote service.
public final class RemoteProxy implements RemoteService {

    public IBinder binder;

    @Override
    public IBinder asBinder() {
        return binder;
    }

    public boolean unregisterCallback(CallbackInterface callback) throws RemoteException {
        Parcel outputParcel = Parcel.obtain();
        Parcel inputParcel = Parcel.obtain();
        try {
            outputParcel.writeInterfaceToken(RemoteService.DESCRIPTOR);
            // The callback goes over as a strong binder, so the service side gets a reference it
            // can call back through.
            outputParcel.writeStrongInterface(callback);
            binder.transact(3, outputParcel, inputParcel, 0);
            inputParcel.readException();
            return inputParcel.readInt() != 0;
        } finally {
            inputParcel.recycle();
            outputParcel.recycle();
        }
    }

    public boolean isActive() throws RemoteException {
        Parcel outputParcel = Parcel.obtain();
        Parcel inputParcel = Parcel.obtain();
        try {
            outputParcel.writeInterfaceToken(RemoteService.DESCRIPTOR);
            // After the token, the request carries a single long with the value 0.
            outputParcel.writeLong(0L);
            binder.transact(2, outputParcel, inputParcel, 0);
            inputParcel.readException();
            return inputParcel.readInt() != 0;
        } finally {
            inputParcel.recycle();
            outputParcel.recycle();
        }
    }

    public boolean notifyWithData(CallbackInterface callback, Uri uri, Bundle extras, List recipients) throws RemoteException {
        Parcel outputParcel = Parcel.obtain();
        Parcel inputParcel = Parcel.obtain();
        boolean success = false;
        try {
            outputParcel.writeInterfaceToken(RemoteService.DESCRIPTOR);
            outputParcel.writeStrongInterface(callback);

            ParcelWriter.writeTypedObject(outputParcel, uri);
            ParcelWriter.writeTypedObject(outputParcel, extras);
            // A null list is written as length -1
            if (recipients == null) {
                outputParcel.writeInt(-1);
            } else {
                // Each element is cast to Parcelable, so a list holding anything else fails with
                // ClassCastException before any transaction.
                int size = recipients.size();
                outputParcel.writeInt(size);
                for (int index = 0; index < size; ++index) {
                    ParcelWriter.writeTypedObject(outputParcel, (Parcelable) recipients.get(index));
                }
            }

            // The order of writes (callback, uri, extras, then the counted list) must match the
            // order in which the service reads them.
            binder.transact(4, outputParcel, inputParcel, 0);
            inputParcel.readException();
            if (inputParcel.readInt() != 0) {
                success = true;
            }
            return success;
        } finally {
            inputParcel.recycle();
            outputParcel.recycle();
        }
    }
}
