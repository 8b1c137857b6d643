/*
 * Defines the Binder callback contract that a Custom Tabs client receives events on, plus a stub
 * that turns incoming transactions into calls on that contract. The sender writes an interface
 * token and then the arguments in a fixed order. onTransact checks the token for ordinary codes,
 * picks a case by transaction code, reads the arguments back in the same order and calls the
 * matching abstract method. Nullable Parcelable arguments travel behind an int presence marker,
 * which the two helpers write and read. Subclasses supply the callback bodies.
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

public interface CustomTabsCallback extends IInterface
{
    /**
     * Replacing '$' with '.' gives the dotted interface name, and the stub checks incoming tokens
     * against it, so both ends must use the same string.
     */
    String DESCRIPTOR = "android$support$customtabs$ICustomTabsCallback".replace('$', '.');

    Bundle callExtraCommand(String commandName, Bundle args);

    void onActivityResized(int n, int n2, int n3, int n4, int n5, Bundle extras);

    void onBundleReceived(Bundle extras);

    void onCustomCallback(String name, Bundle extras);
    
    void onExtraEvent(String name, Bundle extras);
    
    void onMessageChannelReady(Bundle extras);
    
    void onMessageReceived(Bundle extras);
    
    void onNavigationEvent(int n, Bundle extras);
    
    void onPostMessageResult(int n, int n2, Bundle extras);
    
    void onRelationshipValidationResult(int n, Uri uri, boolean result, Bundle extras);
    
    void onWarmupStateChanged(Bundle extras);
    
    abstract class CallbackParcelUtils
    {
        /**
         * Mirrors writeParcelable: a nonzero marker means the object follows and the creator
         * rebuilds it, and a zero marker yields null without consuming more data.
         */
        private static Object readParcelable(final Parcel parcel, final Parcelable.Creator creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * Writes 1 and then the object, or a single 0 for null, so the reader can tell a missing
         * argument from a present one.
         */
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
    
    /**
     * Binder-side base class; the constructor registers this object under the descriptor, so a
     * local lookup of the descriptor returns it directly instead of a proxy.
     */
    abstract class CustomTabsCallbackStub extends Binder implements CustomTabsCallback
    {
        public CustomTabsCallbackStub() {
            this.attachInterface(this, CustomTabsCallback.DESCRIPTOR);
        }
        
        @Override
        public IBinder asBinder() {
            return this;
        }
        
        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            final String descriptor = CustomTabsCallback.DESCRIPTOR;
            // Only codes in the ordinary call range must carry the matching interface token, and
            // enforceInterface throws when the token differs; the special code below is exempt.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(descriptor);
            }
            // For this code the stub writes the descriptor into the reply without reading any
            // arguments.
            if (code == 1598968902) {
                reply.writeString(descriptor);
                return true;
            }
            // In each case the reads follow the order the sender wrote the values in; reordering
            // them would shift every later field, so the sender and this switch must change
            // together.
            switch (code) {
                default: {
                    // Codes with no case here fall through to Binder's default handling, which
                    // decides the return value.
                    return super.onTransact(code, data, reply, flags);
                }
                case 12: {
                    this.onWarmupStateChanged((Bundle)CallbackParcelUtils.readParcelable(data, Bundle.CREATOR));
                    return true;
                }
                case 11: {
                    this.onMessageChannelReady((Bundle)CallbackParcelUtils.readParcelable(data, Bundle.CREATOR));
                    return true;
                }
                case 10: {
                    this.onActivityResized(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), (Bundle)CallbackParcelUtils.readParcelable(data, Bundle.CREATOR));
                    return true;
                }
                case 9: {
                    this.onMessageReceived((Bundle)CallbackParcelUtils.readParcelable(data, Bundle.CREATOR));
                    return true;
                }
                case 8: {
                    this.onPostMessageResult(data.readInt(), data.readInt(), (Bundle)CallbackParcelUtils.readParcelable(data, Bundle.CREATOR));
                    return true;
                }
                case 7: {
                    // Case 7 is the only case that returns data: it writes a no-exception header,
                    // then the result Bundle behind its presence marker, using flag value 1.
                    final String commandName = data.readString();
                    final Bundle args = (Bundle)CallbackParcelUtils.readParcelable(data, Bundle.CREATOR);
                    final Bundle result = this.callExtraCommand(commandName, args);
                    reply.writeNoException();
                    CallbackParcelUtils.writeParcelable(reply, result, 1);
                    return true;
                }
                case 6: {
                    // The boolean travels as an int, and any nonzero value reads as true.
                    this.onRelationshipValidationResult(data.readInt(), (Uri)CallbackParcelUtils.readParcelable(data, Uri.CREATOR), data.readInt() != 0, (Bundle)CallbackParcelUtils.readParcelable(data, Bundle.CREATOR));
                    return true;
                }
                case 5: {
                    // Cases 5 and 4 write a no-exception header to the reply; the other one-way
                    // style cases leave the reply empty.
                    this.onCustomCallback(data.readString(), (Bundle)CallbackParcelUtils.readParcelable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    this.onBundleReceived((Bundle)CallbackParcelUtils.readParcelable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    this.onExtraEvent(data.readString(), (Bundle)CallbackParcelUtils.readParcelable(data, Bundle.CREATOR));
                    return true;
                }
                case 2: {
                    this.onNavigationEvent(data.readInt(), (Bundle)CallbackParcelUtils.readParcelable(data, Bundle.CREATOR));
                    return true;
                }
            }
        }
    }
    
}
