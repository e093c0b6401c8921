package com.talberel.autobackgrounderager.free;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelHelper {

    private ParcelHelper() {
    }

    /**
     * A parcelable argument of a binder call is preceded by an int: 0 means null.
     */
    static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }
}
