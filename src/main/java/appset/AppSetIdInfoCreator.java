/*
 * Rebuilds a zza from a SafeParcel-encoded Parcel by reading its two string fields, and allocates
 * typed zza arrays for Parcelable.Creator.
 */
package appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zza;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppSetIdInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // The loop keeps field ids 1 and 2 and hands every other id to skipUnknownField. A repeated id overwrites
        // the earlier value.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A field missing from the parcel leaves its value null, and zza receives that null.
        String firstValue = null;
        String secondValue = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                firstValue = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                secondValue = SafeParcelReader.createString(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the end offset from the object header;
        // SafeParcelReader throws if a field read past it.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order follows the field ids: id 1 first, id 2 second.
        return new zza(firstValue, secondValue);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zza[i];
    }
}
