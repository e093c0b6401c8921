/*
 * Builds parcels by hand in the field layout that CastInfoCreator reads and checks what it
 * produces. In that layout a header int carries the field id in its low 16 bits and the size
 * either in its high 16 bits or in the next int. begin and end bracket a field whose size is known
 * only after its data is written: begin leaves a zero size and end goes back and fills it in. The
 * first test shuffles the field order and adds an unknown id. The second gives the outer object a
 * wrong size and expects BadParcelableException within a time limit.
 */
package com.talberel.autobackgrounderager.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.BadParcelableException;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CastInfoCreatorTest {

    /** Writes a header with the size in the next int; returns where the field's data starts. */
    private static int begin(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        // This size is a placeholder that end overwrites, so every begin needs a matching end on
        // the position it returns.
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void end(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // The size int sits in the 4 bytes just before start, so this rewinds there, stores the
        // data's byte count and returns to the end; a field whose data runs from 16 to 40 gets 24
        // written at 12.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** A field whose size sits in the header's high 16 bits. */
    private static void writeInt(Parcel parcel, int id, int value) {
        // The shifted 4 fills the high half and the id the low half, so id 8 gives the header
        // 0x00040008.
        parcel.writeInt(4 << 16 | id);
        parcel.writeInt(value);
    }

    @Test
    public void rebuildsCastInfoFromShuffledFieldsSkippingUnknownOnes() {
        Parcel parcel = Parcel.obtain();
        // The outer object is itself a sized field: every field below lies inside it, and
        // end(parcel, object) closes it last.
        int object = begin(parcel, 20293);
        // Field 9 declares 8 bytes in its header and holds the only double written, which is
        // checked as doubleValue.
        parcel.writeInt(8 << 16 | 9);
        parcel.writeDouble(2.5);
        int field = begin(parcel, 3);
        parcel.writeStringList(Arrays.asList("a", "b"));
        end(parcel, field);
        writeInt(parcel, 8, 1);
        // A bare header for id 7 with zero in its high half, so this field carries no data bytes.
        parcel.writeInt(7);
        // Id 42 is unknown to the creator, and the fields after it must still parse, so the
        // creator has to skip it by its stored size.
        field = begin(parcel, 42);
        parcel.writeString("unknown field");
        end(parcel, field);
        writeInt(parcel, 4, 2);
        field = begin(parcel, 2);
        parcel.writeString("device");
        end(parcel, field);
        writeInt(parcel, 6, 0);
        parcel.writeInt(5);
        end(parcel, object);
        // The creator has to start reading at the object header.
        parcel.setDataPosition(0);

        CastInfo info = (CastInfo) new CastInfoCreator().createFromParcel(parcel);
        assertEquals("device", info.stringValue);
        assertEquals(Arrays.asList("a", "b"), info.stringList);
        assertTrue(info.firstFlag);
        assertNotNull(info.sessionOptions);
        assertFalse(info.secondFlag);
        assertNotNull(info.extraInfo);
        assertTrue(info.thirdFlag);
        assertEquals(2.5, info.doubleValue, 0.0);
        assertTrue(new CastInfoCreator().newArray(2) instanceof CastInfo[]);
    }

    /** Each parcel is read on its own thread, so a parse that never returns fails the test. */
    @Test
    public void failsWhenTheObjectEndIsWrong() {
        Parcel tooShort = Parcel.obtain();
        // The object claims 4 bytes, but the field inside it takes 8, so the field runs past the
        // object's end.
        tooShort.writeInt(4 << 16 | 20293);
        writeInt(tooShort, 4, 1);
        Parcel pastTheData = Parcel.obtain();
        pastTheData.writeInt(0xFFFF0000 | 20293);
        // The object claims 64 bytes where only 12 follow: the 8-byte field and a bare header.
        pastTheData.writeInt(64);
        writeInt(pastTheData, 4, 1);
        pastTheData.writeInt(7);
        for (Parcel parcel : new Parcel[] {tooShort, pastTheData}) {
            parcel.setDataPosition(0);
            FutureTask<Object> read = new FutureTask<>(() -> new CastInfoCreator().createFromParcel(parcel));
            Thread thread = new Thread(read);
            // A daemon thread cannot keep the JVM alive if a parse hangs.
            thread.setDaemon(true);
            thread.start();
            // After 10 seconds get throws TimeoutException rather than ExecutionException, so a
            // hung parse fails assertThrows.
            ExecutionException failure = assertThrows(ExecutionException.class, () -> read.get(10, TimeUnit.SECONDS));
            assertTrue(failure.getCause() instanceof BadParcelableException);
        }
    }
}
