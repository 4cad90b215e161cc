/*
 * Turns an object into a byte array with standard Java serialization. It rejects anything not
 * implementing Serializable before any stream is created.
 */
package com.selnetix.serialization;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer {

	public static byte[] serialize(Object object) throws IOException
	{
		// Only the top-level object is checked here; a non-serializable field still makes
		// writeObject throw NotSerializableException.
		if ((object instanceof Serializable) == false)
			throw new NotSerializableException();
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutput oos = null;
		
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			return baos.toByteArray();
		} finally {
			baos.close();

			if (oos != null)
				oos.close();
		}
	}
}
