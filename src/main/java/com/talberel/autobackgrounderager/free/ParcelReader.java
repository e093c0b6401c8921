package com.talberel.autobackgrounderager.free;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * Reads the id-tagged layout: each field starts with an int header whose low 16 bits are the
 * field id and whose high 16 bits are the field's byte size, or 0xFFFF with the size in the
 * next int.
 */
final class ParcelReader {

    private ParcelReader() {
    }

    private static int readSize(Parcel parcel, int header) {
        if ((header & 0xFFFF0000) == 0xFFFF0000) {
            return parcel.readInt();
        }
        return (header >> 16) & 0xFFFF;
    }

    /**
     * Reads the object's own header and returns the position where its data ends, failing when
     * that end lies before the object's data or past the parcel's data.
     */
    static int readObjectHeader(Parcel parcel) {
        int header = parcel.readInt();
        int size = readSize(parcel, header);
        int end = parcel.dataPosition() + size;
        if (end < parcel.dataPosition() || end > parcel.dataSize()) {
            throw new BadParcelableException("Object end " + end + " lies outside the parcel's data");
        }
        return end;
    }

    /** Reads one field's value and moves on to the end its header declares. */
    private static <T> T readField(Parcel parcel, int header, Function<Parcel, T> read) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        T value = read.apply(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    static String readString(Parcel parcel, int header) {
        return readField(parcel, header, Parcel::readString);
    }

    static ArrayList<String> readStringList(Parcel parcel, int header) {
        return readField(parcel, header, Parcel::createStringArrayList);
    }

    static <T> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return readField(parcel, header, creator::createFromParcel);
    }

    static boolean readBoolean(Parcel parcel, int header) {
        return readField(parcel, header, p -> p.readInt() != 0);
    }

    static double readDouble(Parcel parcel, int header) {
        return readField(parcel, header, Parcel::readDouble);
    }

    static void skipField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Parcel position " + parcel.dataPosition() + " is not at the object end " + end);
        }
    }
}
