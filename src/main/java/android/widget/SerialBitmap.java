/*
 * Makes a Bitmap serializable by storing it as PNG bytes. writeObject compresses the bitmap and
 * writes the raw bytes straight to the stream, and readObject reads them back and decodes them
 * into a new bitmap.
 */
package android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SerialBitmap implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	public Bitmap bitmap;

	public SerialBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	private void writeObject(java.io.ObjectOutputStream out) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 0 /* ignored for PNG */, bos);
		byte[] bytes = bos.toByteArray();
		out.write(bytes, 0, bytes.length);
	}

	private void readObject(java.io.ObjectInputStream in) throws IOException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Reads until the stream returns -1, so the PNG bytes are taken to run to the end of the
		// object's data.
		for (int b; (b = in.read()) != -1;){
			bos.write(b);
		}
		byte[] bytes = bos.toByteArray();
		
		// The result is whatever decodeByteArray returns for these bytes.
		bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
