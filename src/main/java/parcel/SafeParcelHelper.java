/*
 * Rebuilds SafeParcelable objects from raw parcel bytes, either directly or from a byte-array
 * extra of an Intent, using the given Parcelable.Creator.
 */
package parcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import com.google.android.gms.common.internal.Preconditions;

public abstract class SafeParcelHelper {

  public static SafeParcelable unmarshall(byte[] bytes, Parcelable.Creator creator) {
    Preconditions.checkNotNull(creator);
    Parcel parcel = Parcel.obtain();
    parcel.unmarshall(bytes, 0, bytes.length);
    // Unmarshalling leaves the position at the end, so it is reset to 0 before the creator reads.
    parcel.setDataPosition(0);
    SafeParcelable result = (SafeParcelable) creator.createFromParcel(parcel);
    parcel.recycle();
    return result;
  }

  public static SafeParcelable fromIntent(Intent intent, String key, Parcelable.Creator creator) {
    byte[] value = intent.getByteArrayExtra(key);
    // A missing extra yields null rather than an exception.
    if (value == null) {
      return null;
    }
    return SafeParcelHelper.unmarshall(value, creator);
  }
}
