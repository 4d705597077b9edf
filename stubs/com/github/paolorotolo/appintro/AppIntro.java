// Stand-in for AppIntro's AppIntro activity: shows the added slides one at a time above a Skip button and a
// Next button that turns into Done on the last slide (content descriptions "skip", "next", "done").
// It calls onSlideChanged(old, new) on each change, onSkipPressed(current) on Skip and onDonePressed(current) on Done.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class AppIntro extends AppCompatActivity {
    // One id for the process, so slides restored after a recreation find their container and are replaced
    private static final int CONTAINER_ID = View.generateViewId();

    private final List<Fragment> slides = new ArrayList<>();
    private int current = 0;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        layout.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(this);
        Button skipButton = new Button(this);
        skipButton.setText("Skip");
        skipButton.setContentDescription("skip");
        skipButton.setOnClickListener(v -> onSkipPressed(slides.get(current)));
        bar.addView(skipButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        nextButton = new Button(this);
        nextButton.setOnClickListener(v -> next());
        bar.addView(nextButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        layout.addView(bar);

        setContentView(layout);
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        if (slides.size() == 1) show(0);
        updateNextButton();
    }

    private void next() {
        if (current == slides.size() - 1) {
            onDonePressed(slides.get(current));
        } else {
            Fragment old = slides.get(current);
            show(current + 1);
            onSlideChanged(old, slides.get(current));
        }
    }

    private void show(int index) {
        current = index;
        getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, slides.get(index)).commitNow();
        updateNextButton();
    }

    private void updateNextButton() {
        boolean last = current == slides.size() - 1;
        nextButton.setText(last ? "Done" : "Next");
        nextButton.setContentDescription(last ? "done" : "next");
    }

    public void onSkipPressed(Fragment currentFragment) {}

    public void onDonePressed(Fragment currentFragment) {}

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {}
}
