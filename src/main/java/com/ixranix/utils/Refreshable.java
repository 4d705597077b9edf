/*
 * Declares one no-argument void refresh method for implementers.
 */
package com.ixranix.utils;

public interface Refreshable
{
	    public void refresh();
}
