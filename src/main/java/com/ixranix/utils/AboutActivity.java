/*
 * Shows an about page. It passes the app name, a fixed name and year, the DEBUG, VERSION_CODE and
 * VERSION_NAME values read by reflection from a BuildConfig class, and a raw text resource to the
 * chained calls of com.d.a.a.
 */
package com.ixranix.utils;

import android.content.Context;
import android.os.Bundle;

import com.ixranix.base.BaseActivity;

public class AboutActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_about);
		initialize();
	
		boolean debug = (Boolean)readBuildConfig(getApplicationContext(), "DEBUG");
		int versionCode = (Integer)readBuildConfig(getApplicationContext(), "VERSION_CODE");
		String versionName = (String)readBuildConfig(getApplicationContext(), "VERSION_NAME");
	
		com.d.a.a aboutPage = new com.d.a.a(this);
		aboutPage
			.c(R.string.app_name)
	        .a("Brightfield Apps")
		    .b(2016)
		    .a(debug, versionCode, versionName)
		    .a(R.raw.about_text);
    }
	
    //Lee un campo de la clase BuildConfig del paquete indicado en internal_package
    private static Object readBuildConfig(Context context, String field)
    {
  	  try
  	  {
	      // The class name is the internal_package string plus ".BuildConfig", so reading follows
	      // whichever package that resource names. get(null) is enough because the fields are
	      // static.
	      Class<?> buildconfig  =
		        Class.forName(context.getResources().getString(R.string.internal_package) + ".BuildConfig");
	      return buildconfig.getField(field).get(null);
  	  }
  	  catch (ClassNotFoundException e)
  	  {
		  e.printStackTrace();
  	  }
  	  catch (NoSuchFieldException e)
  	  {
		  e.printStackTrace();
  	  }
  	  catch (IllegalAccessException e)
  	  {
		  e.printStackTrace();
  	  }
  	  // Reached only when one of the three caught exceptions occurred.
  	  return null;
    }
}
