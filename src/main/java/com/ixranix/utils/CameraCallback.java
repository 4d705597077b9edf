/*
 * Two callbacks: one takes an int module code, the other takes no argument.
 */
package com.ixranix.utils;

public interface CameraCallback
{
	public void onModuleInstalled(int moduleCode);

	public void onModuleNotInstalled();
}
