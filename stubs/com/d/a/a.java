// Stand-in for the about-page library the app calls as com.d.a.a: it collects the app name, author, year, version
// and the about text (read from a raw resource) and shows them in a text view added at the end of the activity's
// layout (activity_about's root view group). Each setter returns this and refreshes the text.
package com.d.a;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class a {
    private final Activity activity;
    private String appName = "";
    private String author = "";
    private String year = "";
    private String version = "";
    private String text = "";
    private TextView view;

    public a(Activity activity) {
        this.activity = activity;
    }

    // App name
    public a c(int appNameRes) {
        appName = activity.getString(appNameRes);
        return show();
    }

    // Author
    public a a(String author) {
        this.author = author;
        return show();
    }

    // Copyright year
    public a b(int year) {
        this.year = "\u00a9 " + year;
        return show();
    }

    // Version
    public a a(boolean debug, int versionCode, String versionName) {
        version = "Version " + versionName + " (" + versionCode + ")" + (debug ? " debug" : "");
        return show();
    }

    // About text
    public a a(int rawRes) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(activity.getResources().openRawResource(rawRes), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) sb.append(line).append('\n');
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        text = sb.toString().trim();
        return show();
    }

    private a show() {
        if (view == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            ViewGroup root = (ViewGroup) content.getChildAt(0);
            ScrollView scroll = new ScrollView(activity);
            view = new TextView(activity);
            view.setPadding(32, 32, 32, 32);
            scroll.addView(view);
            root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        view.setText(appName + "\n" + author + " " + year + "\n" + version + "\n\n" + text);
        return this;
    }
}
