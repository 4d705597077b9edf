/*
 * Builds the seven-slide intro on top of com.ixranix.utils.TutorialActivity. That base class
 * shares this class's simple name, so it has to be written in full. Each slide gets a title, a
 * description, a drawable and a background colour, is turned into an AppIntroFragment and is
 * passed to addSlide. Slides appear in the order they are added.
 */
package com.ixranix.frames;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixranix.frames.baby1.R;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;

public class TutorialActivity extends com.ixranix.utils.TutorialActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // One SliderPage object serves every slide. Each block below overwrites its four fields
        // and then builds a fragment from it, so a slide's fields must be set before newInstance
        // is called for that slide.
        SliderPage sliderPage1 = new SliderPage();
        // Only the first slide uses the app name as its title; the others use tutorialTitle2 to
        // tutorialTitle7.
        sliderPage1.setTitle(this.getString(R.string.app_name));
        sliderPage1.setDescription(this.getString(R.string.tutorialText1));
        sliderPage1.setImageDrawable(R.drawable.tutorial1);
        // Colours are resolved through ContextCompat so the same call works across API levels.
        sliderPage1.setBgColor(ContextCompat.getColor(this, R.color.md_indigo_500));
        Fragment slideFragment = AppIntroFragment.newInstance(sliderPage1);
        addSlide(slideFragment);

        sliderPage1.setTitle(this.getString(R.string.tutorialTitle2));
        sliderPage1.setDescription(this.getString(R.string.tutorialText2));
        sliderPage1.setImageDrawable(R.drawable.tutorial2);
        sliderPage1.setBgColor(ContextCompat.getColor(this, R.color.md_deep_purple_500));
        slideFragment = AppIntroFragment.newInstance(sliderPage1);
        addSlide(slideFragment);

        sliderPage1.setTitle(this.getString(R.string.tutorialTitle3));
        sliderPage1.setDescription(this.getString(R.string.tutorialText3));
        sliderPage1.setImageDrawable(R.drawable.tutorial3);
        sliderPage1.setBgColor(ContextCompat.getColor(this, R.color.md_teal_500));
        slideFragment = AppIntroFragment.newInstance(sliderPage1);
        addSlide(slideFragment);

        sliderPage1.setTitle(this.getString(R.string.tutorialTitle4));
        sliderPage1.setDescription(this.getString(R.string.tutorialText4));
        sliderPage1.setImageDrawable(R.drawable.tutorial4);
        sliderPage1.setBgColor(ContextCompat.getColor(this, R.color.md_light_blue_500));
        slideFragment = AppIntroFragment.newInstance(sliderPage1);
        addSlide(slideFragment);

        sliderPage1.setTitle(this.getString(R.string.tutorialTitle5));
        sliderPage1.setDescription(this.getString(R.string.tutorialText5));
        sliderPage1.setImageDrawable(R.drawable.tutorial5);
        sliderPage1.setBgColor(ContextCompat.getColor(this, R.color.md_blue_grey_500));
        slideFragment = AppIntroFragment.newInstance(sliderPage1);
        addSlide(slideFragment);

        sliderPage1.setTitle(this.getString(R.string.tutorialTitle6));
        sliderPage1.setDescription(this.getString(R.string.tutorialText6));
        sliderPage1.setImageDrawable(R.drawable.tutorial6);
        sliderPage1.setBgColor(ContextCompat.getColor(this, R.color.md_cyan_500));
        slideFragment = AppIntroFragment.newInstance(sliderPage1);
        addSlide(slideFragment);

        // This is the last slide. Adding another means repeating this block with its own title,
        // text, drawable and colour.
        sliderPage1.setTitle(this.getString(R.string.tutorialTitle7));
        sliderPage1.setDescription(this.getString(R.string.tutorialText7));
        sliderPage1.setImageDrawable(R.drawable.tutorial7);
        sliderPage1.setBgColor(ContextCompat.getColor(this, R.color.md_green_500));
        slideFragment = AppIntroFragment.newInstance(sliderPage1);
        addSlide(slideFragment);
    }
}
