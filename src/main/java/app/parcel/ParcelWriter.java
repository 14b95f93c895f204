/*
 * Writes and reads tagged fields in an android Parcel, where each field is framed by an int size
 * and an int id. startField records where a field begins and writes its header, and finishField
 * later back-patches the size. seekField walks those headers from readPosition up to endPosition
 * to find an id. createChild makes a nested stream over the same Parcel that shares the reader,
 * writer and class maps.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public class ParcelWriter extends ParcelStream
{
	public final Parcel parcel;
	public final int startPosition;
	public final int endPosition;

	/**
	 * Maps each field id to the offset of its size placeholder, which finishField reads back.
	 */
	public final SparseIntArray positions = new SparseIntArray();

	public int currentKey = -1;
	public int readPosition = 0;
	public int nextKey = -1;
	public final String prefix;

	public ParcelWriter(final Parcel parcel)
	{
		this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<>(), new ArrayMap<>(), new ArrayMap<>());
	}

	public ParcelWriter(final Parcel parcel, final int startPosition, final int endPosition, final String prefix, final ArrayMap<String, Method> readers, final ArrayMap<String, Method> writers, final ArrayMap<String, Class> classes)
	{
		super(readers, writers, classes);
		this.parcel = parcel;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
		readPosition = startPosition;
		this.prefix = prefix;
	}

	@Override
	public ParcelStream createChild()
	{
		// The child starts at the Parcel's current position and indents prefix by two spaces. It
		// ends at this stream's endPosition if nothing has been skipped yet, and at readPosition
		// otherwise.
		return new ParcelWriter(parcel, parcel.dataPosition(), readPosition == startPosition ? endPosition : readPosition, prefix + "  ", readers, writers, classes);

	}

	@Override
	public boolean seekField(int k)
	{
		// Skips over fields until the requested id is reached; ids are ordered by their string form
		while(readPosition < endPosition)
		{
			if(nextKey == k)
				return true;
			// Example: with nextKey 10 and k 9, "10" sorts before "9", so the loop keeps skipping
			// instead of stopping.
			if(String.valueOf(nextKey).compareTo(String.valueOf(k)) > 0)
				return false;
			// After the header is read, the Parcel sits at that field's payload, so a true result
			// leaves it ready to read. The size spans header plus payload, so adding it reaches
			// the next header.
			parcel.setDataPosition(readPosition);
			final int size = parcel.readInt();
			nextKey = parcel.readInt();
			readPosition += size;
		}
		return nextKey == k;
	}

	@Override
	public void finishField()
	{
		if(currentKey >= 0)
		{
			final int position = positions.get(currentKey);
			final int currentPosition = parcel.dataPosition();
			parcel.setDataPosition(position);
			// The size counts the eight header bytes too: a field started at 100 whose payload
			// ends at 120 stores 20.
			parcel.writeInt(currentPosition - position);
			parcel.setDataPosition(currentPosition);
		}
	}

	@Override
	public void startField(final int k)
	{
		// Closes the previous field, so callers only need finishField after the last one.
		finishField();
		currentKey = k;
		positions.put(k, parcel.dataPosition());
		// Placeholder for the field size, filled in by finishField
		parcel.writeInt(0);
		parcel.writeInt(k);
	}
}
