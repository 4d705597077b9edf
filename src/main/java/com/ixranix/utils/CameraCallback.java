package com.ixranix.utils;

public interface CameraCallback
{
	public void onOrientationChanged(int orientation);

	public void onPreviewReady();
}
