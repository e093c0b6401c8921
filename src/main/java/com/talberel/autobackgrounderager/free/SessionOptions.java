/*
 * Empty Parcelable: writeToParcel adds no bytes, and createFromParcel builds a new object without
 * consuming any.
 */
package com.talberel.autobackgrounderager.free;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No field of it is read anywhere, so it carries none.
 */
public final class SessionOptions implements Parcelable {

    public static final Parcelable.Creator<SessionOptions> CREATOR = new Parcelable.Creator<SessionOptions>() {
        @Override
        public SessionOptions createFromParcel(Parcel parcel) {
            // With ParcelHelper.readParcelable, only the leading int decides between null and this
            // new instance, because nothing after it is read.
            return new SessionOptions();
        }

        @Override
        public SessionOptions[] newArray(int size) {
            return new SessionOptions[size];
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
