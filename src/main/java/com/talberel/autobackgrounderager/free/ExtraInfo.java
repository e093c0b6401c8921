/*
 * Parcelable that moves no bytes in either direction: unparcelling returns a fresh empty object
 * and parcelling writes nothing.
 */
package com.talberel.autobackgrounderager.free;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No field of it is read anywhere, so it carries none.
 */
public final class ExtraInfo implements Parcelable {

    public static final Parcelable.Creator<ExtraInfo> CREATOR = new Parcelable.Creator<ExtraInfo>() {
        @Override
        public ExtraInfo createFromParcel(Parcel parcel) {
            // Reads nothing, so the parcel position stays put; a reader that knows the field's
            // size, such as ParcelReader.readField, must step past the bytes itself.
            return new ExtraInfo();
        }

        @Override
        public ExtraInfo[] newArray(int size) {
            return new ExtraInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
