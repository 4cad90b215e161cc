/*
 * Checks that ObjectSerializer.serialize writes standard Java serialization, which
 * ObjectInputStream reads back to an equal list. It also checks that null and a plain Object both
 * fail with NotSerializableException.
 */
package com.selnetix.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class ObjectSerializerTest
{
    @Test
    public void serializedBytesReadBackToAnEqualObject() throws Exception
    {
        ArrayList<String> paths = new ArrayList<String>(Arrays.asList("/a.jpg", "/b.mp4"));
        byte[] bytes = ObjectSerializer.serialize(paths);
        assertEquals(paths, new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject());
    }

    @Test
    public void nullAndNonSerializableObjectsAreRefused() throws Exception
    {
        // null must also raise NotSerializableException. fail() throws an AssertionError, which
        // the catch below does not swallow.
        for (Object object : new Object[]{null, new Object()})
        {
            try
            {
                ObjectSerializer.serialize(object);
                fail();
            }
            catch (NotSerializableException expected)
            {
            }
        }
    }
}
