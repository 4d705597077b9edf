/*
 * Supplies an Android grid with sticker images, grouped into fixed categories of drawable resource
 * ids, and shows one category at a time. The constructor starts on the hair category and builds
 * one set of image-loading options that every row reuses. setAccessoriesType swaps the active
 * array by a numeric code, and getCount, getItem and getView all read that same array, so they
 * agree with each other only once the grid asks for its views again. getView recycles row views
 * through a holder kept in the view tag and passes each resource id to Universal Image Loader as a
 * drawable URI, driving a per-row progress bar from the loader callbacks. getItem returns the
 * chosen id and also records its resource name to the crash log and to an analytics event.
 */
package com.ixranix.dynamic.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.CustomEvent;
import com.ixranix.frames.baby1.dyn_stickers.R;
import com.ixranix.utils.EvLogger;

/**
 * BaseAdapter over the currently selected sticker array; package-private, so only code in this
 * package can create it. The category arrays are fixed per instance and only the currentIcons
 * reference changes.
 */
class AccessoryAdapter extends BaseAdapter {

    /**
     * Twenty-four candle drawable ids in display order, so grid position 0 shows the first entry;
     * setAccessoriesType code 22 makes this the active list and getCount then returns 24.
     */
    private final Integer[] candles = new Integer[]{
            R.drawable.a_candle01, R.drawable.a_candle02,
            R.drawable.a_candle03, R.drawable.a_candle04,
            R.drawable.a_candle05, R.drawable.a_candle06,
            R.drawable.a_candle07, R.drawable.a_candle08,
            R.drawable.a_candle09, R.drawable.a_candle10,
            R.drawable.a_candle11, R.drawable.a_candle12,
            R.drawable.a_candle13, R.drawable.a_candle14,
            R.drawable.a_candle15, R.drawable.a_candle16,
            R.drawable.a_candle17, R.drawable.a_candle18,
            R.drawable.a_candle19, R.drawable.a_candle20,
            R.drawable.a_candle21, R.drawable.a_candle22,
            R.drawable.a_candle23, R.drawable.a_candle24};

    /**
     * Thirty-four gift ids, selected by code 24; positions 0 to 33 are valid once this list is
     * active.
     */
    private final Integer[] gifts = new Integer[]{
            R.drawable.a_gift01, R.drawable.a_gift02,
            R.drawable.a_gift03, R.drawable.a_gift04,
            R.drawable.a_gift05, R.drawable.a_gift06,
            R.drawable.a_gift07, R.drawable.a_gift08,
            R.drawable.a_gift09, R.drawable.a_gift10,
            R.drawable.a_gift11, R.drawable.a_gift12,
            R.drawable.a_gift13, R.drawable.a_gift14,
            R.drawable.a_gift15, R.drawable.a_gift16,
            R.drawable.a_gift17, R.drawable.a_gift18,
            R.drawable.a_gift19, R.drawable.a_gift20,
            R.drawable.a_gift21, R.drawable.a_gift22,
            R.drawable.a_gift23, R.drawable.a_gift24,
            R.drawable.a_gift25, R.drawable.a_gift26,
            R.drawable.a_gift27, R.drawable.a_gift28,
            R.drawable.a_gift29, R.drawable.a_gift30,
            R.drawable.a_gift31, R.drawable.a_gift32,
            R.drawable.a_gift33, R.drawable.a_gift34
    };

    /**
     * Two finger ids, selected by code 25. The trailing comma is legal in a Java array initializer
     * and adds no element, so the length stays 2.
     */
    private final Integer[] fingers = new Integer[]{
            R.drawable.a_finger01, R.drawable.a_finger02,
    };

    /**
     * Twenty-seven christmas ids, selected by code 23.
     */
    private final Integer[] christmas = new Integer[]{
            R.drawable.a_christmas01, R.drawable.a_christmas02,
            R.drawable.a_christmas03, R.drawable.a_christmas04,
            R.drawable.a_christmas05, R.drawable.a_christmas06,
            R.drawable.a_christmas07, R.drawable.a_christmas08,
            R.drawable.a_christmas09, R.drawable.a_christmas10,
            R.drawable.a_christmas11, R.drawable.a_christmas12,
            R.drawable.a_christmas13, R.drawable.a_christmas14,
            R.drawable.a_christmas15, R.drawable.a_christmas16,
            R.drawable.a_christmas17, R.drawable.a_christmas18,
            R.drawable.a_christmas19, R.drawable.a_christmas20,
            R.drawable.a_christmas21, R.drawable.a_christmas22,
            R.drawable.a_christmas23, R.drawable.a_christmas24,
            R.drawable.a_christmas25, R.drawable.a_christmas26,
            R.drawable.a_christmas27
    };

    /**
     * Thirty-eight balloon ids, selected by code 20.
     */
    private final Integer[] balloons = new Integer[]{
            R.drawable.a_balloon01, R.drawable.a_balloon02,
            R.drawable.a_balloon03, R.drawable.a_balloon04,
            R.drawable.a_balloon05, R.drawable.a_balloon06,
            R.drawable.a_balloon07, R.drawable.a_balloon08,
            R.drawable.a_balloon09, R.drawable.a_balloon10,
            R.drawable.a_balloon11, R.drawable.a_balloon12,
            R.drawable.a_balloon13, R.drawable.a_balloon14,
            R.drawable.a_balloon15, R.drawable.a_balloon16,
            R.drawable.a_balloon17, R.drawable.a_balloon18,
            R.drawable.a_balloon19, R.drawable.a_balloon20,
            R.drawable.a_balloon21, R.drawable.a_balloon22,
            R.drawable.a_balloon23, R.drawable.a_balloon24,
            R.drawable.a_balloon25, R.drawable.a_balloon26,
            R.drawable.a_balloon27, R.drawable.a_balloon28,
            R.drawable.a_balloon29, R.drawable.a_balloon30,
            R.drawable.a_balloon31, R.drawable.a_balloon32,
            R.drawable.a_balloon33, R.drawable.a_balloon34,
            R.drawable.a_balloon35, R.drawable.a_balloon36,
            R.drawable.a_balloon37, R.drawable.a_balloon38
    };

    /**
     * Forty-nine butterfly ids, selected by code 21; one of the two largest lists apart from hairs
     * and glasses.
     */
    private final Integer[] butterflies = new Integer[]{
            R.drawable.a_butterfly01, R.drawable.a_butterfly02,
            R.drawable.a_butterfly03, R.drawable.a_butterfly04,
            R.drawable.a_butterfly05, R.drawable.a_butterfly06,
            R.drawable.a_butterfly07, R.drawable.a_butterfly08,
            R.drawable.a_butterfly09, R.drawable.a_butterfly10,
            R.drawable.a_butterfly11, R.drawable.a_butterfly12,
            R.drawable.a_butterfly13, R.drawable.a_butterfly14,
            R.drawable.a_butterfly15, R.drawable.a_butterfly16,
            R.drawable.a_butterfly17, R.drawable.a_butterfly18,
            R.drawable.a_butterfly19, R.drawable.a_butterfly20,
            R.drawable.a_butterfly21, R.drawable.a_butterfly22,
            R.drawable.a_butterfly23, R.drawable.a_butterfly24,
            R.drawable.a_butterfly25, R.drawable.a_butterfly26,
            R.drawable.a_butterfly27, R.drawable.a_butterfly28,
            R.drawable.a_butterfly29, R.drawable.a_butterfly30,
            R.drawable.a_butterfly31, R.drawable.a_butterfly32,
            R.drawable.a_butterfly33, R.drawable.a_butterfly34,
            R.drawable.a_butterfly35, R.drawable.a_butterfly36,
            R.drawable.a_butterfly37, R.drawable.a_butterfly38,
            R.drawable.a_butterfly39, R.drawable.a_butterfly40,
            R.drawable.a_butterfly41, R.drawable.a_butterfly42,
            R.drawable.a_butterfly43, R.drawable.a_butterfly44,
            R.drawable.a_butterfly45, R.drawable.a_butterfly46,
            R.drawable.a_butterfly47, R.drawable.a_butterfly48,
            R.drawable.a_butterfly49
    };

    /**
     * Eighteen ids whose resource names use the a_tatoo prefix, selected by code 19; getItem
     * reports those names exactly as spelled here.
     */
    private final Integer[] tattoos = new Integer[]{
            R.drawable.a_tatoo01, R.drawable.a_tatoo02,
            R.drawable.a_tatoo03, R.drawable.a_tatoo04,
            R.drawable.a_tatoo05, R.drawable.a_tatoo06,
            R.drawable.a_tatoo07, R.drawable.a_tatoo08,
            R.drawable.a_tatoo09, R.drawable.a_tatoo10,
            R.drawable.a_tatoo11, R.drawable.a_tatoo12,
            R.drawable.a_tatoo13, R.drawable.a_tatoo14,
            R.drawable.a_tatoo15, R.drawable.a_tatoo16,
            R.drawable.a_tatoo17, R.drawable.a_tatoo18
    };

    /**
     * Forty-seven hat ids, selected by code 18.
     */
    private final Integer[] hats = new Integer[]{
            R.drawable.a_hat01, R.drawable.a_hat02,
            R.drawable.a_hat03, R.drawable.a_hat04,
            R.drawable.a_hat05, R.drawable.a_hat06,
            R.drawable.a_hat07, R.drawable.a_hat08,
            R.drawable.a_hat09, R.drawable.a_hat10,
            R.drawable.a_hat11, R.drawable.a_hat12,
            R.drawable.a_hat13, R.drawable.a_hat14,
            R.drawable.a_hat15, R.drawable.a_hat16,
            R.drawable.a_hat17, R.drawable.a_hat18,
            R.drawable.a_hat19, R.drawable.a_hat20,
            R.drawable.a_hat21, R.drawable.a_hat22,
            R.drawable.a_hat23, R.drawable.a_hat24,
            R.drawable.a_hat25, R.drawable.a_hat26,
            R.drawable.a_hat27, R.drawable.a_hat28,
            R.drawable.a_hat29, R.drawable.a_hat30,
            R.drawable.a_hat31, R.drawable.a_hat32,
            R.drawable.a_hat33, R.drawable.a_hat34,
            R.drawable.a_hat35, R.drawable.a_hat36,
            R.drawable.a_hat37, R.drawable.a_hat38,
            R.drawable.a_hat39, R.drawable.a_hat40,
            R.drawable.a_hat41, R.drawable.a_hat42,
            R.drawable.a_hat43, R.drawable.a_hat44,
            R.drawable.a_hat45, R.drawable.a_hat46,
            R.drawable.a_hat47
    };

    /**
     * Two clothes ids, selected by code 17; the trailing comma adds no element.
     */
    private final Integer[] clothes = new Integer[]{
            R.drawable.a_clothes01, R.drawable.a_clothes02,
    };

    /**
     * Sixty-four hair ids, the largest list and the one the constructor selects, so the grid shows
     * hairs until another code is chosen; code 16 returns to it.
     */
    private final Integer[] hairs = new Integer[]{
            R.drawable.a_hair01, R.drawable.a_hair02,
            R.drawable.a_hair03, R.drawable.a_hair04,
            R.drawable.a_hair05, R.drawable.a_hair06,
            R.drawable.a_hair07, R.drawable.a_hair08,
            R.drawable.a_hair09, R.drawable.a_hair10,
            R.drawable.a_hair11, R.drawable.a_hair12,
            R.drawable.a_hair13, R.drawable.a_hair14,
            R.drawable.a_hair15, R.drawable.a_hair16,
            R.drawable.a_hair17, R.drawable.a_hair18,
            R.drawable.a_hair19, R.drawable.a_hair20,
            R.drawable.a_hair21, R.drawable.a_hair22,
            R.drawable.a_hair23, R.drawable.a_hair24,
            R.drawable.a_hair25, R.drawable.a_hair26,
            R.drawable.a_hair27, R.drawable.a_hair28,
            R.drawable.a_hair29, R.drawable.a_hair30,
            R.drawable.a_hair31, R.drawable.a_hair32,
            R.drawable.a_hair33, R.drawable.a_hair34,
            R.drawable.a_hair35, R.drawable.a_hair36,
            R.drawable.a_hair37, R.drawable.a_hair38,
            R.drawable.a_hair39, R.drawable.a_hair40,
            R.drawable.a_hair41, R.drawable.a_hair42,
            R.drawable.a_hair43, R.drawable.a_hair44,
            R.drawable.a_hair45, R.drawable.a_hair46,
            R.drawable.a_hair47, R.drawable.a_hair48,
            R.drawable.a_hair49, R.drawable.a_hair50,
            R.drawable.a_hair51, R.drawable.a_hair52,
            R.drawable.a_hair53, R.drawable.a_hair54,
            R.drawable.a_hair55, R.drawable.a_hair56,
            R.drawable.a_hair57, R.drawable.a_hair58,
            R.drawable.a_hair59, R.drawable.a_hair60,
            R.drawable.a_hair61, R.drawable.a_hair62,
            R.drawable.a_hair63, R.drawable.a_hair64,
    };

    /**
     * Six ear ids, selected by code 15.
     */
    private final Integer[] ears = new Integer[]{
            R.drawable.a_ears01, R.drawable.a_ears02,
            R.drawable.a_ears03, R.drawable.a_ears04,
            R.drawable.a_ears05, R.drawable.a_ears06,
    };

    /**
     * Twenty-seven eye ids, selected by code 14.
     */
    private final Integer[] eyes = new Integer[]{
            R.drawable.a_eyes01, R.drawable.a_eyes02,
            R.drawable.a_eyes03, R.drawable.a_eyes04,
            R.drawable.a_eyes05, R.drawable.a_eyes06,
            R.drawable.a_eyes07, R.drawable.a_eyes08,
            R.drawable.a_eyes09, R.drawable.a_eyes10,
            R.drawable.a_eyes11, R.drawable.a_eyes12,
            R.drawable.a_eyes13, R.drawable.a_eyes14,
            R.drawable.a_eyes15, R.drawable.a_eyes16,
            R.drawable.a_eyes17, R.drawable.a_eyes18,
            R.drawable.a_eyes19, R.drawable.a_eyes20,
            R.drawable.a_eyes21, R.drawable.a_eyes22,
            R.drawable.a_eyes23, R.drawable.a_eyes24,
            R.drawable.a_eyes25, R.drawable.a_eyes26,
            R.drawable.a_eyes27
    };

    /**
     * Two nose ids, selected by code 13.
     */
    private final Integer[] noses = new Integer[]{
            R.drawable.a_nose01, R.drawable.a_nose02,
    };

    /**
     * Twenty-seven love ids, selected by code 12.
     */
    private final Integer[] loves = new Integer[]{
            R.drawable.a_love01, R.drawable.a_love02,
            R.drawable.a_love03, R.drawable.a_love04,
            R.drawable.a_love05, R.drawable.a_love06,
            R.drawable.a_love07, R.drawable.a_love08,
            R.drawable.a_love09, R.drawable.a_love10,
            R.drawable.a_love11, R.drawable.a_love12,
            R.drawable.a_love13, R.drawable.a_love14,
            R.drawable.a_love15, R.drawable.a_love16,
            R.drawable.a_love17, R.drawable.a_love18,
            R.drawable.a_love19, R.drawable.a_love20,
            R.drawable.a_love21, R.drawable.a_love22,
            R.drawable.a_love23, R.drawable.a_love24,
            R.drawable.a_love25, R.drawable.a_love26,
            R.drawable.a_love27
    };

    /**
     * Twenty-two loop ids, selected by code 11; the trailing comma after the last entry adds
     * nothing.
     */
    private final Integer[] loops = new Integer[]{
            R.drawable.a_loop01, R.drawable.a_loop02,
            R.drawable.a_loop03, R.drawable.a_loop04,
            R.drawable.a_loop05, R.drawable.a_loop06,
            R.drawable.a_loop07, R.drawable.a_loop08,
            R.drawable.a_loop09, R.drawable.a_loop10,
            R.drawable.a_loop11, R.drawable.a_loop12,
            R.drawable.a_loop13, R.drawable.a_loop14,
            R.drawable.a_loop15, R.drawable.a_loop16,
            R.drawable.a_loop17, R.drawable.a_loop18,
            R.drawable.a_loop19, R.drawable.a_loop20,
            R.drawable.a_loop21, R.drawable.a_loop22,
    };

    /**
     * Ten star ids, selected by code 8.
     */
    private final Integer[] stars = new Integer[]{
            R.drawable.a_star01, R.drawable.a_star02,
            R.drawable.a_star03, R.drawable.a_star04,
            R.drawable.a_star05, R.drawable.a_star06,
            R.drawable.a_star07, R.drawable.a_star08,
            R.drawable.a_star09, R.drawable.a_star10
    };

    /**
     * Forty-eight heart ids, selected by code 7; for example setAccessoriesType(7) makes getCount
     * return 48.
     */
    private final Integer[] hearts = new Integer[]{
            R.drawable.a_heart01, R.drawable.a_heart02,
            R.drawable.a_heart03, R.drawable.a_heart04,
            R.drawable.a_heart05, R.drawable.a_heart06,
            R.drawable.a_heart07, R.drawable.a_heart08,
            R.drawable.a_heart09, R.drawable.a_heart10,
            R.drawable.a_heart11, R.drawable.a_heart12,
            R.drawable.a_heart13, R.drawable.a_heart14,
            R.drawable.a_heart15, R.drawable.a_heart16,
            R.drawable.a_heart17, R.drawable.a_heart18,
            R.drawable.a_heart19, R.drawable.a_heart20,
            R.drawable.a_heart21, R.drawable.a_heart22,
            R.drawable.a_heart23, R.drawable.a_heart24,
            R.drawable.a_heart25, R.drawable.a_heart26,
            R.drawable.a_heart27, R.drawable.a_heart28,
            R.drawable.a_heart29, R.drawable.a_heart30,
            R.drawable.a_heart31, R.drawable.a_heart32,
            R.drawable.a_heart33, R.drawable.a_heart34,
            R.drawable.a_heart35, R.drawable.a_heart36,
            R.drawable.a_heart37, R.drawable.a_heart38,
            R.drawable.a_heart39, R.drawable.a_heart40,
            R.drawable.a_heart41, R.drawable.a_heart42,
            R.drawable.a_heart43, R.drawable.a_heart44,
            R.drawable.a_heart45, R.drawable.a_heart46,
            R.drawable.a_heart47, R.drawable.a_heart48
    };

    /**
     * Five ids named a_w01 to a_w05, selected by code 1.
     */
    private final Integer[] whiskers = new Integer[]{
            R.drawable.a_w01, R.drawable.a_w02, R.drawable.a_w03, R.drawable.a_w04, R.drawable.a_w05,
    };

    /**
     * Forty-five beard ids, selected by code 4.
     */
    private final Integer[] beards = new Integer[]{
            R.drawable.a_beard01, R.drawable.a_beard02,
            R.drawable.a_beard03, R.drawable.a_beard04,
            R.drawable.a_beard05, R.drawable.a_beard06,
            R.drawable.a_beard07, R.drawable.a_beard08,
            R.drawable.a_beard09, R.drawable.a_beard10,
            R.drawable.a_beard11, R.drawable.a_beard12,
            R.drawable.a_beard13, R.drawable.a_beard14,
            R.drawable.a_beard15, R.drawable.a_beard16,
            R.drawable.a_beard17, R.drawable.a_beard18,
            R.drawable.a_beard19, R.drawable.a_beard20,
            R.drawable.a_beard21, R.drawable.a_beard22,
            R.drawable.a_beard23, R.drawable.a_beard24,
            R.drawable.a_beard25, R.drawable.a_beard26,
            R.drawable.a_beard27, R.drawable.a_beard28,
            R.drawable.a_beard29, R.drawable.a_beard30,
            R.drawable.a_beard31, R.drawable.a_beard32,
            R.drawable.a_beard33, R.drawable.a_beard34,
            R.drawable.a_beard35, R.drawable.a_beard36,
            R.drawable.a_beard37, R.drawable.a_beard38,
            R.drawable.a_beard39, R.drawable.a_beard40,
            R.drawable.a_beard41, R.drawable.a_beard42,
            R.drawable.a_beard43, R.drawable.a_beard44,
            R.drawable.a_beard45
    };

    /**
     * Forty-six mouth ids, selected by code 5.
     */
    private final Integer[] mouths = new Integer[]{
            R.drawable.a_mouth01, R.drawable.a_mouth02,
            R.drawable.a_mouth03, R.drawable.a_mouth04,
            R.drawable.a_mouth05, R.drawable.a_mouth06,
            R.drawable.a_mouth07, R.drawable.a_mouth08,
            R.drawable.a_mouth09, R.drawable.a_mouth10,
            R.drawable.a_mouth11, R.drawable.a_mouth12,
            R.drawable.a_mouth13, R.drawable.a_mouth14,
            R.drawable.a_mouth15, R.drawable.a_mouth16,
            R.drawable.a_mouth17, R.drawable.a_mouth18,
            R.drawable.a_mouth19, R.drawable.a_mouth20,
            R.drawable.a_mouth21, R.drawable.a_mouth22,
            R.drawable.a_mouth23, R.drawable.a_mouth24,
            R.drawable.a_mouth25, R.drawable.a_mouth26,
            R.drawable.a_mouth27, R.drawable.a_mouth28,
            R.drawable.a_mouth29, R.drawable.a_mouth30,
            R.drawable.a_mouth31, R.drawable.a_mouth32,
            R.drawable.a_mouth33, R.drawable.a_mouth34,
            R.drawable.a_mouth35, R.drawable.a_mouth36,
            R.drawable.a_mouth37, R.drawable.a_mouth38,
            R.drawable.a_mouth39, R.drawable.a_mouth40,
            R.drawable.a_mouth41, R.drawable.a_mouth42,
            R.drawable.a_mouth43, R.drawable.a_mouth44,
            R.drawable.a_mouth45, R.drawable.a_mouth46
    };

    /**
     * Fifty-one glasses ids, selected by code 10.
     */
    private final Integer[] glasses = new Integer[]{
            R.drawable.a_glasses01, R.drawable.a_glasses02,
            R.drawable.a_glasses03, R.drawable.a_glasses04,
            R.drawable.a_glasses05, R.drawable.a_glasses06,
            R.drawable.a_glasses07, R.drawable.a_glasses08,
            R.drawable.a_glasses09, R.drawable.a_glasses10,
            R.drawable.a_glasses11, R.drawable.a_glasses12,
            R.drawable.a_glasses13, R.drawable.a_glasses14,
            R.drawable.a_glasses15, R.drawable.a_glasses16,
            R.drawable.a_glasses17, R.drawable.a_glasses18,
            R.drawable.a_glasses19, R.drawable.a_glasses20,
            R.drawable.a_glasses21, R.drawable.a_glasses22,
            R.drawable.a_glasses23, R.drawable.a_glasses24,
            R.drawable.a_glasses25, R.drawable.a_glasses26,
            R.drawable.a_glasses27, R.drawable.a_glasses28,
            R.drawable.a_glasses29, R.drawable.a_glasses30,
            R.drawable.a_glasses31, R.drawable.a_glasses32,
            R.drawable.a_glasses33, R.drawable.a_glasses34,
            R.drawable.a_glasses35, R.drawable.a_glasses36,
            R.drawable.a_glasses37, R.drawable.a_glasses38,
            R.drawable.a_glasses39, R.drawable.a_glasses40,
            R.drawable.a_glasses41, R.drawable.a_glasses42,
            R.drawable.a_glasses43, R.drawable.a_glasses44,
            R.drawable.a_glasses45, R.drawable.a_glasses46,
            R.drawable.a_glasses47, R.drawable.a_glasses48,
            R.drawable.a_glasses49, R.drawable.a_glasses50,
            R.drawable.a_glasses51
    };

    /**
     * Twenty-one animal ids, selected by code 3.
     */
    private final Integer[] animals = new Integer[]{
            R.drawable.a_animal01, R.drawable.a_animal02,
            R.drawable.a_animal03, R.drawable.a_animal04,
            R.drawable.a_animal05, R.drawable.a_animal06,
            R.drawable.a_animal07, R.drawable.a_animal08,
            R.drawable.a_animal09, R.drawable.a_animal10,
            R.drawable.a_animal11, R.drawable.a_animal12,
            R.drawable.a_animal13, R.drawable.a_animal14,
            R.drawable.a_animal15, R.drawable.a_animal16,
            R.drawable.a_animal17, R.drawable.a_animal18,
            R.drawable.a_animal19, R.drawable.a_animal20,
            R.drawable.a_animal21
    };

    /**
     * Twelve ring ids, selected by code 2.
     */
    private final Integer[] rings = new Integer[]{
            R.drawable.a_ring01, R.drawable.a_ring02,
            R.drawable.a_ring03, R.drawable.a_ring04,
            R.drawable.a_ring05, R.drawable.a_ring06,
            R.drawable.a_ring07, R.drawable.a_ring08,
            R.drawable.a_ring09, R.drawable.a_ring10,
            R.drawable.a_ring11, R.drawable.a_ring12,
    };

    /**
     * Eighteen helmet ids, selected by code 6.
     */
    private final Integer[] helmets = new Integer[]{
            R.drawable.a_helmet01, R.drawable.a_helmet02,
            R.drawable.a_helmet03, R.drawable.a_helmet04,
            R.drawable.a_helmet05, R.drawable.a_helmet06,
            R.drawable.a_helmet07, R.drawable.a_helmet08,
            R.drawable.a_helmet09, R.drawable.a_helmet10,
            R.drawable.a_helmet11, R.drawable.a_helmet12,
            R.drawable.a_helmet13, R.drawable.a_helmet14,
            R.drawable.a_helmet15, R.drawable.a_helmet16,
            R.drawable.a_helmet17, R.drawable.a_helmet18,
    };

    /**
     * Forty-nine flower ids, selected by code 9.
     */
    private final Integer[] flowers = new Integer[]{
            R.drawable.a_flower01, R.drawable.a_flower02,
            R.drawable.a_flower03, R.drawable.a_flower04,
            R.drawable.a_flower05, R.drawable.a_flower06,
            R.drawable.a_flower07, R.drawable.a_flower08,
            R.drawable.a_flower09, R.drawable.a_flower10,
            R.drawable.a_flower11, R.drawable.a_flower12,
            R.drawable.a_flower13, R.drawable.a_flower14,
            R.drawable.a_flower15, R.drawable.a_flower16,
            R.drawable.a_flower17, R.drawable.a_flower18,
            R.drawable.a_flower19, R.drawable.a_flower20,
            R.drawable.a_flower21, R.drawable.a_flower22,
            R.drawable.a_flower23, R.drawable.a_flower24,
            R.drawable.a_flower25, R.drawable.a_flower26,
            R.drawable.a_flower27, R.drawable.a_flower28,
            R.drawable.a_flower29, R.drawable.a_flower30,
            R.drawable.a_flower31, R.drawable.a_flower32,
            R.drawable.a_flower33, R.drawable.a_flower34,
            R.drawable.a_flower35, R.drawable.a_flower36,
            R.drawable.a_flower37, R.drawable.a_flower38,
            R.drawable.a_flower39, R.drawable.a_flower40,
            R.drawable.a_flower41, R.drawable.a_flower42,
            R.drawable.a_flower43, R.drawable.a_flower44,
            R.drawable.a_flower45, R.drawable.a_flower46,
            R.drawable.a_flower47, R.drawable.a_flower48,
            R.drawable.a_flower49
    };

    /**
     * Twelve ids named a_e01 to a_e12, selected by code 0.
     */
    private final Integer[] emoticons = new Integer[]{
            R.drawable.a_e01, R.drawable.a_e02,
            R.drawable.a_e03, R.drawable.a_e04,
            R.drawable.a_e05, R.drawable.a_e06,
            R.drawable.a_e07, R.drawable.a_e08,
            R.drawable.a_e09, R.drawable.a_e10,
            R.drawable.a_e11, R.drawable.a_e12,
    };

    /**
     * The only mutable state: a reference to one of the final arrays above, never a copy. It is
     * set to hairs in the constructor and the switch only ever assigns one of these non-null
     * arrays, so it is never null after construction.
     */
    private Integer[] currentIcons;

    /**
     * Used to resolve resource entry names in getItem and to build the inflater.
     */
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Built once and shared by every getView call, so a change here affects all rows.
     */
    private final DisplayImageOptions displayOptions;

    /**
     * Needs a Context that can inflate layouts and read resources; both are taken from it right
     * away.
     */
    public AccessoryAdapter(final Context context) {
        // Writes a debug line with a fixed tag into the crash reporter's log, so reports show that
        // an adapter was created.
        Crashlytics.log(Log.DEBUG, "ImageAdapter", "ImageAdapter");
        this.context = context;
        // Default category before any setAccessoriesType call; matches what code 16 selects.
        this.currentIcons = hairs;

        this.inflater = LayoutInflater.from(this.context);
        // The loading, empty-URI and failure placeholders come from the baby1 R class, while the
        // sticker ids come from the dyn_stickers R class. RGB_565 stores 2 bytes per pixel with no
        // alpha channel, half of ARGB_8888. EXACTLY decodes the image scaled down to the target
        // view size, and considerExifParams applies any EXIF orientation.
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.ixranix.frames.baby1.R.drawable.ic_stub)
                .showImageForEmptyUri(com.ixranix.frames.baby1.R.drawable.ic_empty)
                .showImageOnFail(com.ixranix.frames.baby1.R.drawable.ic_error)
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Returns the length of whichever array is active, so it changes as soon as setAccessoriesType
     * switches category; for example hairs gives 64 and fingers gives 2.
     */
    @Override
    public int getCount() {
        return this.currentIcons.length;
    }

    /**
     * Returns the boxed drawable id at the position, but each call also logs the id's resource
     * entry name to the crash log and sends an Accessories analytics event, so every caller of
     * getItem produces an event, not only a user selection.
     */
    @Override
    public Object getItem(final int position) {
        // The position must be within the active array; an out-of-range index throws here, before
        // any event is sent.
        Crashlytics.log(Log.DEBUG, "ImageAdapter", "getItem: " + context.getResources().getResourceEntryName(this.currentIcons[position]));

        // The event carries the resource entry name, for example a_hair01 for position 0 of the
        // hair list, under the Accessory attribute.
        EvLogger.getInstance().logCustom(new CustomEvent("Accessories")
                .putCustomAttribute("Accessory", context.getResources().getResourceEntryName(this.currentIcons[position]))
        );

        // The same Integer from the active array; callers can pass it to anything that takes a
        // drawable resource id.
        return this.currentIcons[position];
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    /**
     * Standard view-holder recycling: inflate once per new row, then reuse the holder stored in
     * the tag. Every call starts a new asynchronous image load for the row.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the grid's layout params without
            // adding the view to it, which the adapter contract requires.
            convertView = this.inflater.inflate(
                    R.layout.item_grid_accessory, parent, false);
            holder = new ViewHolder();
            assert convertView != null;
            // Both lookups depend on the item_grid_accessory layout having views with ids image
            // and progress; without them the holder fields stay null and the listeners below would
            // fail.
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            // Storing the holder in the tag lets recycled rows skip findViewById on later calls.
            convertView.setTag(holder);
        } else {
            // A recycled view is expected to carry the holder set above; any other tag type would
            // fail this cast.
            holder = (ViewHolder) convertView.getTag();
        }

        // Final alias the anonymous listeners capture, so their callbacks update the progress bar
        // of the holder this row had when getView ran.
        final ViewHolder current = holder;
        ImageLoader.getInstance().displayImage("drawable://" + this.currentIcons[position],
                holder.image,
                this.displayOptions,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(final String imageUri, final View imageView) {
                        // Resets to zero before showing, because a recycled row's bar may still
                        // hold the previous image's percentage.
                        current.progress.setProgress(0);
                        current.progress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(final String imageUri, final View imageView, final FailReason failReason) {
                        // On failure the bar is hidden and the options' error drawable is what
                        // remains visible.
                        current.progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(final String imageUri, final View imageView, final Bitmap loadedImage) {
                        // On success the bar is hidden so it does not sit over the decoded image.
                        current.progress.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(final String imageUri, final View imageView, final int loaded,
                                  final int total) {
                        // 100.0f makes the arithmetic floating point, so integer division cannot
                        // truncate to zero; for example loaded 512 of total 2048 gives 25.0,
                        // rounded to 25.
                        current.progress.setProgress(Math.round(100.0f * loaded / total));
                    }
                });
        // Returns the inflated or recycled view; its image fills in later when the asynchronous
        // load completes.
        return convertView;
    }

    // Selects which sticker category the grid shows.
    public void setAccessoriesType(final int which) {
        // Logs only that a switch was requested; the chosen code is not included in the message.
        Crashlytics.log(Log.DEBUG, "ImageAdapter", "setAccessoriesType");
        // Each code 0 to 25 maps to exactly one category, and the cases are written in
        // alphabetical order of category, not numeric order, so look up a code by scanning them
        // all. No refresh is triggered here; a grid bound to this adapter keeps its old rows until
        // it asks for views again, and getCount then reports the new size.
        switch (which) {
            case 3:
                this.currentIcons = this.animals;
                break;
            case 20:
                this.currentIcons = this.balloons;
                break;
            case 4:
                this.currentIcons = this.beards;
                break;
            case 21:
                this.currentIcons = this.butterflies;
                break;
            case 22:
                this.currentIcons = this.candles;
                break;
            case 23:
                this.currentIcons = this.christmas;
                break;
            case 17:
                this.currentIcons = this.clothes;
                break;
            case 15:
                this.currentIcons = this.ears;
                break;
            // Code 0 selects the a_e list, twelve entries.
            case 0:
                this.currentIcons = this.emoticons;
                break;
            case 14:
                this.currentIcons = this.eyes;
                break;
            case 25:
                this.currentIcons = this.fingers;
                break;
            case 9:
                this.currentIcons = this.flowers;
                break;
            case 24:
                this.currentIcons = this.gifts;
                break;
            case 10:
                this.currentIcons = this.glasses;
                break;
            case 16:
                // Code 16 restores the hair list the constructor starts with.
                this.currentIcons = this.hairs;
                break;
            case 18:
                this.currentIcons = this.hats;
                break;
            case 7:
                this.currentIcons = this.hearts;
                break;
            case 6:
                this.currentIcons = this.helmets;
                break;
            case 11:
                this.currentIcons = this.loops;
                break;
            case 12:
                this.currentIcons = this.loves;
                break;
            case 5:
                this.currentIcons = this.mouths;
                break;
            case 13:
                this.currentIcons = this.noses;
                break;
            case 2:
                this.currentIcons = this.rings;
                break;
            case 8:
                this.currentIcons = this.stars;
                break;
            case 19:
                this.currentIcons = this.tattoos;
                break;
            case 1:
                this.currentIcons = this.whiskers;
                break;
            // Any code outside 0 to 25 leaves currentIcons unchanged; for example
            // setAccessoriesType(26) after choosing hearts still shows 48 hearts.
            default:
                break;
        }
    }

    /**
     * Kept in each row view's tag so recycled rows reuse their child lookups; static, so it holds
     * no reference to the adapter.
     */
    static class ViewHolder {
        ImageView image;
        /**
         * Visible only while a load is in progress; the listeners in getView set its value and
         * visibility.
         */
        ProgressBar progress;
    }
}
