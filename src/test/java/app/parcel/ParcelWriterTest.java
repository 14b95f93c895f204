/*
 * Checks that fields written with ParcelWriter under numeric ids can be found again with
 * seekField. It writes id 1, id 10 holding a child stream with field 4, and id 2, then rewinds the
 * parcel. A fresh ParcelWriter on the rewound parcel reads the values back.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelWriterTest {
    @Test
    public void fieldsAreFoundAgainByIdInStringOrder() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter writer = new ParcelWriter(parcel);
        writer.startField(1);
        parcel.writeInt(11);
        writer.startField(10);
        ParcelStream child = writer.createChild();
        child.startField(4);
        parcel.writeString("nested");
        child.finishField();
        writer.startField(2);
        parcel.writeString("two");
        writer.finishField();

        parcel.setDataPosition(0);
        ParcelWriter reader = new ParcelWriter(parcel);
        assertTrue(reader.seekField(1));
        assertEquals(11, parcel.readInt());
        assertTrue(reader.seekField(10));
        ParcelStream nested = reader.createChild();
        // In the nested stream the absent id 3 is reported missing before id 4 is found.
        assertFalse(nested.seekField(3));
        assertTrue(nested.seekField(4));
        assertEquals("nested", parcel.readString());
        assertTrue(reader.seekField(2));
        assertEquals("two", parcel.readString());
        // After field 2 has been read, the absent id 3 is not found.
        assertFalse(reader.seekField(3));

        parcel.setDataPosition(0);
        reader = new ParcelWriter(parcel);
        // On a second rewind, a failed seek for the absent id 9 still leaves field 2 findable
        // afterwards.
        assertFalse(reader.seekField(9));
        assertTrue(reader.seekField(2));
        assertEquals("two", parcel.readString());
        parcel.recycle();
    }
}
