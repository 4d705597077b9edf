/*
 * Helpers for the legacy android.hardware.Camera API: counting cameras, choosing preview and
 * picture sizes, opening a camera with its display rotation set, and checking whether a camera
 * faces the front. The two size pickers share the same three-pass search over the supported sizes.
 * getCameraInstance calls the private setCameraDisplayOrientation on whichever camera it opened.
 * Each step is logged to Crashlytics.
 */
package com.ixranix.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.crashlytics.android.Crashlytics;

public class CameraUtils
{
	/**
	 * Returns true only when more than one camera is reported. A count of 0 or 1 gives false, and
	 * so does any exception while counting, which is also sent to Crashlytics.
	 */
	public static boolean hasMultipleCameras()
	{
		Crashlytics.log(Log.DEBUG, "CameraUtils", "variasCamaras");

		int numberOfCameras = 0;

		try
		{
			numberOfCameras = android.hardware.Camera.getNumberOfCameras();

			if (numberOfCameras > 1)
			{
				Crashlytics.log(Log.DEBUG, "CameraUtils", "variasCamaras: true");
				return true;
			}
		}
		catch (Exception e)
		{
			Crashlytics.log(Log.DEBUG, "CameraUtils", "variasCamaras: exception: " + e.getMessage());
			Crashlytics.logException(e);
		}

		Crashlytics.log(Log.DEBUG, "CameraUtils", "variasCamaras: false");
		return false;
	}

	/**
	 * Makes three passes over the supported preview sizes. First it looks for the smallest-area
	 * size at least width by height with the same ratio. Then it takes the first same-ratio size
	 * of any size. Then it takes the smallest-area size at least width by height. It returns null
	 * when none matches. Ratios are integer width*100/height, truncated before Math.round, so
	 * 1280x720 and 1920x1080 both give 177 while 1600x1200 gives 133. For a 1280x720 request with
	 * those three sizes, pass one picks 1280x720. On equal areas the earlier size is kept, because
	 * the comparison is strict.
	 */
	public static Camera.Size getBestPreviewSize(int width, int height, Camera.Parameters parameters)
	{
		Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPreviewSize");

		Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPreviewSize: width: " + width);
		Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPreviewSize: height: " + height);

		Camera.Size result = null;

		for (Camera.Size size : parameters.getSupportedPreviewSizes())
		{
			if (size.width >= width && size.height >= height)
			{
				int ratio1 = Math.round(size.width * 100 / size.height);
				// A height of 0 makes this integer division throw ArithmeticException, which this
				// method does not catch.
				int ratio2 = Math.round(width * 100 / height);

				if (ratio1 == ratio2)
				{
					if (result == null)
						result = size;
					else if ((size.width * size.height) < (result.width * result.height))
						result = size;
				}
			}
		}
		
		//No encontrado mejor tamaño, al menos probamos con el mismo ratio.
		if (result == null)
		{
			for (Camera.Size size : parameters.getSupportedPreviewSizes())
			{
				int ratio1 = Math.round(size.width * 100 / size.height);
				int ratio2 = Math.round(width * 100 / height);

				if (ratio1 == ratio2)
				{
					result = size;
					break;
				}
			}
		}
		
		//Todavía sin encontrar, al menos buscar algo que sea mayor que el tamaño pedido.
		if (result == null)
		{
			for (Camera.Size size : parameters.getSupportedPreviewSizes())
			{
				if (size.width >= width && size.height >= height)
				{
					if (result == null)
						result = size;
					else if ((size.width * size.height) < (result.width * result.height))
						result = size;
				}
			}
		}
		
		if (result != null)
		{
			Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPreviewSize: result.width: " + result.width);
			Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPreviewSize: result.height: " + result.height);
		}
		return result;
	}

	/**
	 * Runs the same three-pass search as getBestPreviewSize over the supported picture sizes, but
	 * inside a try. Any exception, including division by a zero height, is logged, and the method
	 * returns whatever result was set before it, possibly null.
	 */
	public static Camera.Size getBestPictureSize(int width, int height, Camera.Parameters parameters)
	{
		Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPictureSize");

		Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPictureSize: width: " + width);
		Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPictureSize: height: " + height);

		Camera.Size result = null;
		
		try
		{
			for (Camera.Size size : parameters.getSupportedPictureSizes())
			{
				if (size.width >= width && size.height >= height)
				{
					int ratio1 = Math.round(size.width * 100 / size.height);
					int ratio2 = Math.round(width * 100 / height);
	
					if (ratio1 == ratio2)
					{
						if (result == null)
							result = size;
						else if ((size.width * size.height) < (result.width * result.height))
							result = size;
					}
				}
			}
			
			//No encontrado mejor tamaño, al menos probamos con el mismo ratio.
			if (result == null)
			{
				for (Camera.Size size : parameters.getSupportedPictureSizes())
				{
					int ratio1 = Math.round(size.width * 100 / size.height);
					int ratio2 = Math.round(width * 100 / height);
	
					if (ratio1 == ratio2)
					{
						result = size;
						break;
					}
				}
			}
			
			//Todavía sin encontrar, al menos buscar algo que sea mayor que el tamaño pedido.
			if (result == null)
			{
				for (Camera.Size size : parameters.getSupportedPictureSizes())
				{
					if (size.width >= width && size.height >= height)
					{
						if (result == null)
							result = size;
						else if ((size.width * size.height) < (result.width * result.height))
							result = size;
					}
				}
			}
		}
		catch (Exception e)
		{
			Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPictureSize: exception: " + e.getMessage());
			Crashlytics.logException(e);
		}

		if (result != null)
		{
			Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPictureSize: result.width: " + result.width);
			Crashlytics.log(Log.DEBUG, "CameraUtils", "getBestPictureSize: result.height: " + result.height);
		}
		return result;
	}

	/**
	 * Converts a Surface rotation constant to degrees, with unknown values staying 0, and combines
	 * it with the sensor orientation. For a back camera the result is (orientation - degrees +
	 * 360) % 360, so sensor 90 at ROTATION_90 gives 0. For a front camera it is (orientation +
	 * degrees) % 360, then mirrored with (360 - r) % 360, so sensor 270 at ROTATION_0 gives 270
	 * and then 90.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	private static void setCameraDisplayOrientation(int initialRotation, int cameraId, Camera camera)
	{
		Crashlytics.log(Log.DEBUG, "CameraUtils", "setCameraDisplayOrientation");

		Camera.CameraInfo info = new Camera.CameraInfo();
		
		android.hardware.Camera.getCameraInfo(cameraId, info);
		
		int degrees = 0;
	
		switch (initialRotation)
		{
			case Surface.ROTATION_0: degrees = 0; break;
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
		}
	
		int rotation;

		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
		{
			rotation = (info.orientation + degrees) % 360;
			rotation = (360 - rotation) % 360;  // compensate the mirror
		}
		else
			rotation = (info.orientation - degrees + 360) % 360;

		Crashlytics.log(Log.DEBUG, "CameraUtils", "setCameraDisplayOrientation: rotation: " + rotation);

		//Set the rotation of the preview screen, this is not affecting the way the picture is stored
		camera.setDisplayOrientation(rotation);
	}

	/**
	 * Opens camera camId. If that throws RuntimeException, the default camera from Camera.open()
	 * is used instead and its rotation is set as camera 0. orientation is a Surface rotation
	 * constant passed on to setCameraDisplayOrientation. An exception from the fallback open is
	 * not caught and reaches the caller.
	 */
	public static Camera getCameraInstance(int camId, int orientation)
	{
		Crashlytics.log(Log.DEBUG, "CameraUtils", "getCameraInstance");
		Crashlytics.log(Log.DEBUG, "CameraUtils", "getCameraInstance: camId: " + camId);

		Camera camera = null;
		
		// Get an instance of the Camera object.
		try {
			camera = Camera.open(camId);
		} catch (RuntimeException e) {
			// busy or unavailable: the default camera is tried below
			Crashlytics.log(Log.DEBUG, "CameraUtils", "getCameraInstance: exception: " + e.getMessage());
		}

		if (camera != null)
			setCameraDisplayOrientation(orientation, camId, camera);
		else
		{
			camera = Camera.open();

			if (camera != null)
				setCameraDisplayOrientation(orientation, 0, camera);
		}

		if (camera == null)
		{
			Crashlytics.log(Log.DEBUG, "CameraUtils", "getCameraInstance: camera is null");
		}

		return camera;
	}

	/**
	 * Fills a CameraInfo for camId and reports whether its facing is CAMERA_FACING_FRONT.
	 */
	@SuppressLint("NewApi")
	public static boolean isCameraFront(int camId)
	{
		Crashlytics.log(Log.DEBUG, "CameraUtils", "isCameraFront");

		boolean front = false;

		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(camId, info);

		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
			front = true;

		Crashlytics.log(Log.DEBUG, "CameraUtils", "isCameraFront: " + front);

		return front;
	}
}
