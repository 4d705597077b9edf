/*
 * Converts Serializable objects to Base64 text and back, and stores such text in files in the
 * app's private storage. serialize and writeFile pair with readFile and deserialize, so text
 * written to a file and read back can be passed straight to deserialize. All four methods log and
 * swallow failures. serialize and deserialize return null, and readFile returns an empty or
 * partial string.
 */
package com.ixranix.utils;

import android.content.Context;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;

public class SerializeObject {
	
	/**
	 * Java serialization produces the bytes, which are then Base64-encoded with DEFAULT flags;
	 * DEFAULT inserts line breaks into the text.
	 */
	public static String serialize(Serializable object) {
	    ByteArrayOutputStream bo = new ByteArrayOutputStream();
	    try {
	        ObjectOutput b = new ObjectOutputStream(bo);
	        b.writeObject(object);
            byte[] bytes = bo.toByteArray();
            bo.close();
            
            ByteArrayOutputStream b64= new ByteArrayOutputStream();
            Base64OutputStream o64 = new Base64OutputStream(b64, android.util.Base64.DEFAULT);
                o64.write(bytes);
                // Closing the Base64 stream flushes the final partial group and its padding, so
                // reading b64 before this close would lose the tail.
                o64.close();
            b64.close();

            // The Base64 alphabet is ASCII, so the platform default charset maps these bytes to
            // the same characters.
            return new String(b64.toByteArray());
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return null;
	}

	/**
	 * Any failure, including a null buffer, an empty string, bad Base64 or an unknown class, is
	 * caught and yields null. The caller casts the result to the expected type.
	 */
	public static Object deserialize(String buffer) {
		   try {

	            ObjectInput in = new ObjectInputStream(new Base64InputStream(new ByteArrayInputStream(buffer.getBytes()),android.util.Base64.DEFAULT));
	            return in.readObject();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    return null;
	}

    public static void writeFile(Context context, String sBuffer, String filename) {
        OutputStreamWriter outputStreamWriter = null;
        FileOutputStream fOut = null;

        try {

            // MODE_PRIVATE replaces any existing content of the file instead of appending to it.
            fOut = context.openFileOutput(filename, Context.MODE_PRIVATE);
            outputStreamWriter = new OutputStreamWriter(fOut);

            outputStreamWriter.write(sBuffer);
            outputStreamWriter.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStreamWriter != null) {
                    outputStreamWriter.close();
                }
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole file as one string. readLine strips line terminators, so the lines are
     * joined with nothing between them, which Base64 decoding does not need.
     */
    public static String readFile(Context context, String sFileName) {
        StringBuilder buf = new StringBuilder();

        try {
            InputStream fis = context.openFileInput(sFileName);

            if (fis != null)
            {
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);
                String sQueryLine;

                while ((sQueryLine = bufferedReader.readLine()) != null) {
                    buf.append(sQueryLine);
                }

                fis.close();
            }
        } catch (FileNotFoundException e) {
            Log.e("SerializeObject", "FileNot Found in ReadSettings filename = " + sFileName);
            // If the file is not found, create it empty
            try {
                // A missing file is created empty, so the next read finds it and returns an empty
                // string without reaching this branch.
                context.openFileOutput( sFileName, Context.MODE_PRIVATE ).close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (IOException e) {
            Log.e("SerializeObject", "IO Error in ReadSettings filename = " + sFileName);
        }

        return buf.toString();
    }
}
