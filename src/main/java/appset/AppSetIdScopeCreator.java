/*
 * Rebuilds a zzc from a SafeParcel-encoded Parcel holding a string field and an int field, and
 * allocates typed zzc arrays for Parcelable.Creator.
 */
package appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppSetIdScopeCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // The loop keeps field ids 1 and 2 and hands every other id to skipUnknownField. A repeated id overwrites
        // the earlier value.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A field missing from the parcel leaves the string null and the int 0, and zzc receives
        // those defaults.
        String stringValue = null;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                stringValue = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                intValue = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the end offset from the object header;
        // SafeParcelReader throws if a field read past it.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzc(stringValue, intValue);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzc[i];
    }
}
