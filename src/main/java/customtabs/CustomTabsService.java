/*
 * Defines the Binder contract for a Custom Tabs service and the client-side code that calls it.
 * asInterface returns the local object when the binder lives in this process; otherwise it wraps
 * the binder in a proxy. Each proxy method fills a data parcel with the interface token, the
 * callback binder and its arguments. It then sends the parcel under a fixed transaction code,
 * rethrows any exception the remote side reported and decodes the int reply. Nullable Parcelables
 * and lists are framed by the helpers with presence or count ints, so the receiver can tell null
 * from empty.
 */
package customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface CustomTabsService extends IInterface
{
    /**
     * The dotted name produced here is the token each proxy call writes first; a service checking
     * a different name rejects the call.
     */
    String DESCRIPTOR = "android$support$customtabs$ICustomTabsService".replace('$', '.');

    boolean mayLaunchUrl(CustomTabsCallback callback, Uri uri, Bundle extras, List extrasList) throws RemoteException;
    
    boolean prefetchUrl(CustomTabsCallback callback, Uri uri) throws RemoteException;
    
    boolean registerCallback(CustomTabsCallback callback) throws RemoteException;
    
    boolean requestPostMessageChannel(CustomTabsCallback callback, Bundle extras) throws RemoteException;
    
    int sendPostMessage(CustomTabsCallback callback, String message, Bundle extras) throws RemoteException;
    
    boolean validateRelationship(CustomTabsCallback callback, Uri uri, Bundle extras) throws RemoteException;
    
    boolean warmup(long flags) throws RemoteException;
    
    abstract class CustomTabsServiceStub extends Binder implements CustomTabsService
    {
        /**
         * A null binder gives null. A binder that lives in this process and was registered under
         * the descriptor is returned as is, so calls skip parceling. Any other binder is wrapped
         * in a new proxy.
         */
        public static CustomTabsService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && queryLocalInterface instanceof CustomTabsService) {
                return (CustomTabsService)queryLocalInterface;
            }
            return new CustomTabsServiceProxy(binder);
        }
        
        /**
         * Client-side implementation that turns each method call into one synchronous transaction
         * on the held binder.
         */
        private static class CustomTabsServiceProxy implements CustomTabsService
        {
            private IBinder remote;
            
            CustomTabsServiceProxy(final IBinder remote) {
                this.remote = remote;
            }
            
            @Override
            public IBinder asBinder() {
                return this.remote;
            }
            
            @Override
            public boolean mayLaunchUrl(final CustomTabsCallback customTabsCallback, final Uri uri, final Bundle bundle, final List list) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    // The token must be the first value in the parcel, because the receiver checks
                    // it before it reads any arguments.
                    data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
                    // Sends the callback as a live binder reference rather than a copy, so the
                    // service can later call back into it.
                    data.writeStrongInterface(customTabsCallback);
                    ServiceParcelUtils.writeParcelable(data, uri, 0);
                    ServiceParcelUtils.writeParcelable(data, bundle, 0);
                    ServiceParcelUtils.writeList(data, list, 0);
                    // Flag 0 makes this a blocking two-way call, so the reply is filled when
                    // transact returns.
                    this.remote.transact(4, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply before the result
                    // is read; if none was written, the read position moves on to the result int.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    // The finally block returns both pooled parcels on every path, including when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public boolean prefetchUrl(final CustomTabsCallback customTabsCallback, final Uri uri) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
                    data.writeStrongInterface(customTabsCallback);
                    ServiceParcelUtils.writeParcelable(data, uri, 0);
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public boolean registerCallback(final CustomTabsCallback customTabsCallback) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
                    data.writeStrongInterface(customTabsCallback);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public boolean requestPostMessageChannel(final CustomTabsCallback customTabsCallback, final Bundle bundle) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
                    data.writeStrongInterface(customTabsCallback);
                    ServiceParcelUtils.writeParcelable(data, bundle, 0);
                    this.remote.transact(10, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public int sendPostMessage(final CustomTabsCallback customTabsCallback, final String message, final Bundle bundle) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
                    data.writeStrongInterface(customTabsCallback);
                    data.writeString(message);
                    ServiceParcelUtils.writeParcelable(data, bundle, 0);
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public boolean validateRelationship(final CustomTabsCallback customTabsCallback, final Uri uri, final Bundle bundle) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
                    data.writeStrongInterface(customTabsCallback);
                    ServiceParcelUtils.writeParcelable(data, uri, 0);
                    ServiceParcelUtils.writeParcelable(data, bundle, 0);
                    this.remote.transact(11, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public boolean warmup(final long flags) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
                    data.writeLong(flags);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
    
    abstract class ServiceParcelUtils
    {
        /**
         * A null list is written as -1 alone. Otherwise the size comes first and then each element
         * with its own presence marker. For example, a list holding a Uri and then null becomes 2,
         * 1, the Uri's data, 0. Each element is cast to Parcelable, so any other type throws
         * ClassCastException.
         */
        private static void writeList(final Parcel parcel, final List list, final int flags) {
            if (list == null) {
                parcel.writeInt(-1);
            }
            else {
                final int size = list.size();
                parcel.writeInt(size);
                for (int i = 0; i < size; ++i) {
                    writeParcelable(parcel, (Parcelable)list.get(i), flags);
                }
            }
        }

        private static void writeParcelable(final Parcel parcel, final Parcelable parcelable, final int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
            }
            else {
                parcel.writeInt(0);
            }
        }
    }
    
}
