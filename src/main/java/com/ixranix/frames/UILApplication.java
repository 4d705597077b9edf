package com.ixranix.frames;

import android.content.Context;

import com.c.a.a.a.b.c;
import com.c.a.b.a.g;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.ixranix.base.BaseApplication;

public class UILApplication extends BaseApplication
{
	@Override
    public void onCreate()
    {
        super.onCreate();
        initImageLoader(getApplicationContext());
    }

    public static void initImageLoader(Context context)
    {
        e_2 config = new e_2.a(context)
            .b(Thread.NORM_PRIORITY - 2)
            .a()
            .a(new c())
			.c(50 * 1024 * 1024)
            .a(g.LIFO)
		    .a(1)
            .b();

        d_2.a().a(config);
    }
}
