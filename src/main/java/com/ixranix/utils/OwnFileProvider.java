/*
 * Subclass of the androidx FileProvider that adds no members of its own.
 */
package com.ixranix.utils;

import androidx.core.content.FileProvider;

public class OwnFileProvider extends FileProvider
{
}
