/*
 * Abstract base for a stream that works through a parcel field by field by numeric id. It holds
 * three name-keyed maps of reflective reader methods, writer methods and classes as passed in.
 * Child streams and field positioning are left to subclasses.
 */
package app.parcel;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public abstract class ParcelStream
{
	public final ArrayMap<String, Method> readers;
	public final ArrayMap<String, Method> writers;
	public final ArrayMap<String, Class> classes;

	public ParcelStream(final ArrayMap<String, Method> readers, final ArrayMap<String, Method> writers, final ArrayMap<String, Class> classes)
	{
		this.readers = readers;
		this.writers = writers;
		this.classes = classes;
	}

	public abstract ParcelStream createChild();

	public abstract boolean seekField(int k);

	public abstract void finishField();

	public abstract void startField(int k);
}
