/*
 * Rebuilds a CastInfo from a parcel made of an object header followed by tagged fields. Each field
 * id from 2 to 9 fills one local and unknown ids are skipped. A field that never appears keeps its
 * null, false or 0.0 default when the constructor is called.
 */
package com.talberel.autobackgrounderager.free;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class CastInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        String stringValue = null;
        ArrayList<String> stringList = null;
        SessionOptions sessionOptions = null;
        ExtraInfo extraInfo = null;
        double doubleValue = 0.0d;
        boolean firstFlag = false;
        boolean secondFlag = false;
        boolean thirdFlag = false;
        // Reads up to the end position returned by readObjectHeader, so fields may come in any
        // order. A repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only the low 16 bits of the header pick the field, but the whole header is passed to
            // each ParcelReader call.
            switch (0xFFFF & header) {
                case 2:
                    stringValue = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    stringList = ParcelReader.readStringList(parcel, header);
                    break;
                case 4:
                    firstFlag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    sessionOptions = ParcelReader.readParcelable(parcel, header, SessionOptions.CREATOR);
                    break;
                case 6:
                    secondFlag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    extraInfo = ParcelReader.readParcelable(parcel, header, ExtraInfo.CREATOR);
                    break;
                case 8:
                    thirdFlag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    doubleValue = ParcelReader.readDouble(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Checked after the loop against the same end position that bounded it.
        ParcelReader.ensureAtEnd(parcel, end);
        return new CastInfo(stringValue, stringList, firstFlag, sessionOptions, secondFlag, extraInfo, thirdFlag, doubleValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CastInfo[size];
    }
}
