/*
 * Wires ads, an in-app purchase that removes ads, crash logging and location into subclasses of
 * this activity. onCreate starts crash reporting and builds a location client, and onStart
 * connects it. The first connection outcome calls initAds once, whether connected, failed or
 * lacking location permission. initAds loads banner, interstitial, rewarded and native ads unless
 * the "bAppComprada" preference is set. Subclasses call enableReview and the ad listener setters,
 * then initialize after their layout is set. Billing callbacks keep that preference in step with
 * the store and show or hide the ad views, and back presses go through rating and promoted-app
 * dialogs when reviewEnabled is on.
 */
package com.ixranix.base;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.a.w;
import com.ixranix.utils.R;
import com.ixranix.utils.EvLogger;
import com.ixranix.utils.FileUtils;
import com.ixranix.utils.MemUtils;
import com.ixranix.utils.NavDrawerManager;
import com.ixranix.utils.OptionsMenuHandler;
import com.ixranix.utils.PromotedAppDialog;
import com.ixranix.utils.Refreshable;
import com.ixranix.utils.ThemeHelper;
import com.ixranix.utils.review.ReviewDialog;
import com.ixranix.utils.review.ReviewDialogListener;
import com.ixranix.utils.review.SimpleReviewDialog;
import com.ixranix.utils.review.VoteDialogListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Date;
import java.util.GregorianCalendar;

public class BaseActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler, ReviewDialogListener, VoteDialogListener, Refreshable, PromotedAppDialog.PromotedAppListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Created only in initialize when reviewEnabled is set, so it stays null otherwise; refresh,
     * onActivityResult and onDestroy check for null before using it.
     */
    private BillingProcessor billingProcessor;
    /**
     * Built by the first loadInterstitialAd call and reused afterwards; null means no interstitial
     * has been requested yet.
     */
    private InterstitialAd mInterstitialAd = null;
    /**
     * Reassigned on each loadRewardedAd call; the lifecycle methods pause, resume and destroy
     * whichever instance it holds.
     */
    private RewardedVideoAd mRewardedVideoAd = null;
    private OptionsMenuHandler optionsMenuHandler;
    private NavDrawerManager navDrawerManager;

    /**
     * Set by enableReview; gates the navigation drawer, billing, the cookies notice and the rating
     * dialogs on back press.
     */
    private boolean reviewEnabled = false;
    /**
     * Makes initAds run at most once per activity instance, whichever connection callback arrives
     * first; it is set even when ads are skipped because the app is purchased.
     */
    private boolean mAdsRequested = false;

    /**
     * Must be called before initialize, which reads the flag to decide whether to create the
     * drawer and the billing processor.
     */
    protected void enableReview() {
        reviewEnabled = true;
    }

    /**
     * Both flags start false and are turned on only by the listener setters below, so initAds
     * loads an interstitial or rewarded ad only for subclasses that registered a listener first.
     */
    private boolean interstitialEnabled = false;
    private boolean rewardedEnabled = false;

    /**
     * Call before initAds runs, which happens after onStart connects. The listener is attached
     * only when the interstitial object is first created, so a later call updates the flag and
     * field but not an interstitial that already exists.
     */
    protected void setInterstitialListener(AdListener mAdListener) {
        interstitialEnabled = true;
        this.mAdListener = mAdListener;
    }

    /**
     * The stored listener is applied on every loadRewardedAd call, so replacing it takes effect at
     * the next load.
     */
    protected void setRewardedListener(RewardedVideoAdListener mRewardListener) {
        rewardedEnabled = true;
        this.mRewardListener = mRewardListener;
    }

    /**
     * Set by loadBannerAd from the layout; stays null if the layout has no adView or no banner was
     * loaded, and the lifecycle methods then skip it.
     */
    private AdView mAdView = null;

    /**
     * Returns null unless initialize ran with reviewEnabled set.
     */
    protected NavDrawerManager getNavDrawerManager() {
        return navDrawerManager;
    }

    /**
     * Android Native Util Methods
     */

    private void loadNativeAd() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "iniciaAdMobNative");

        // Does nothing when the current layout lacks adNativeView, so a call before the layout is
        // set loads nothing.
        NativeExpressAdView nadView = (NativeExpressAdView) findViewById(R.id.adNativeView);
        if (nadView != null) {
            if (mLastLocation != null)
                Crashlytics.log(Log.DEBUG, "BaseActivity", "iniciaAdMobNative: location enabled");

            // Targeting comes from string resources. adMobSex "male" or "female" selects that
            // gender, and any other value keeps GENDER_UNKNOWN. adMobAge "30" sets a fixed
            // birthday, and any other value leaves it null. For example, adMobSex "female" with
            // adMobAge "25" gives GENDER_FEMALE and no birthday.
            int gender = AdRequest.GENDER_UNKNOWN;
            Date nac = null;
            if (getString(R.string.adMobSex).equals("male")) {
                gender = AdRequest.GENDER_MALE;
            } else if (getString(R.string.adMobSex).equals("female")) {
                gender = AdRequest.GENDER_FEMALE;
            }
            if (getString(R.string.adMobAge).equals("30")) {
                GregorianCalendar gc = new GregorianCalendar(1985, 1, 1);
                nac = gc.getTime();
            }

            // mLastLocation can still be null here if location permission was absent or no last
            // location was available.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("8C1F92B8884F4FC0E2F93CE390D85223")
                    .setLocation(mLastLocation)
                    .setGender(gender)
                    .setBirthday(nac)
                    .build();
            // Start loading the ad in the background.
            nadView.loadAd(adRequest);
        }
    }

    /**
     * InterstitialAd Util Methods
     */

    private AdListener mAdListener;

    /**
     * Creates the interstitial on first use with the adMobInterstitial unit id and the listener
     * registered at that moment, then issues a fresh request on every call. showInterstitialAd
     * also calls this to retry when the ad is neither loaded nor loading.
     */
    protected void loadInterstitialAd() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "iniciaAdMobInterstitial");

        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(this);
            // set the ad unit ID
            mInterstitialAd.setAdUnitId(getString(R.string.adMobInterstitial));
            if (mLastLocation != null)
                Crashlytics.log(Log.DEBUG, "BaseActivity", "iniciaAdMobInterstitial: location enabled");

            if (mAdListener != null)
                mInterstitialAd.setAdListener(mAdListener);
        }

        // Request for Ads
        int gender = AdRequest.GENDER_UNKNOWN;
        Date nac = null;
        // Uses the same resource-driven gender and birthday targeting as the native ad request.
        if (getString(R.string.adMobSex).equals("male")) {
            gender = AdRequest.GENDER_MALE;
        } else if (getString(R.string.adMobSex).equals("female")) {
            gender = AdRequest.GENDER_FEMALE;
        }
        if (getString(R.string.adMobAge).equals("30")) {
            GregorianCalendar gc = new GregorianCalendar(1985, 1, 1);
            nac = gc.getTime();
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("8C1F92B8884F4FC0E2F93CE390D85223")
                .setLocation(mLastLocation)
                .setGender(gender)
                .setBirthday(nac)
                .build();

        // Loading is asynchronous, so isLoaded turns true only later; showInterstitialAd checks it
        // before showing.
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Rewarded requests carry only the test device ids, with no location, gender or birthday.
     */
    protected void loadRewardedAd() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "iniciaAdMobRewarded");

        // Fetches the SDK's rewarded instance for this activity on every call and keeps it for
        // showing and for the lifecycle calls.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("8C1F92B8884F4FC0E2F93CE390D85223")
                .build();

        // Set before loadAd so the load callbacks reach the subclass listener.
        if (mRewardListener != null)
            mRewardedVideoAd.setRewardedVideoAdListener(mRewardListener);

        mRewardedVideoAd.loadAd(getString(R.string.adMobRewarded), adRequest);
    }

    private RewardedVideoAdListener mRewardListener;

    private void loadBannerAd() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "iniciaAdMobBanner");

        // Kept in mAdView so that onPause, onResume and onDestroy can forward to the banner.
        mAdView = (AdView) findViewById(R.id.adView);
        if (mAdView != null) {
            if (mLastLocation != null)
                Crashlytics.log(Log.DEBUG, "BaseActivity", "iniciaAdMobBanner: location enabled");

            // Request for Ads
            int gender = AdRequest.GENDER_UNKNOWN;
            Date nac = null;
            if (getString(R.string.adMobSex).equals("male")) {
                gender = AdRequest.GENDER_MALE;
            } else if (getString(R.string.adMobSex).equals("female")) {
                gender = AdRequest.GENDER_FEMALE;
            }
            if (getString(R.string.adMobAge).equals("30")) {
                GregorianCalendar gc = new GregorianCalendar(1985, 1, 1);
                nac = gc.getTime();
            }

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("8C1F92B8884F4FC0E2F93CE390D85223")
                    .setLocation(mLastLocation)
                    .setGender(gender)
                    .setBirthday(nac)
                    .build();

            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Google Ad Util Methods
     */

    private void initAds() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "iniciaAdMob");

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // When true, which is written once the removal purchase is known, every ad load below is
        // skipped; the default false means ads load on a fresh install.
        boolean bAppComprada = mPrefs.getBoolean("bAppComprada", false);

        if (!bAppComprada) {
            // Banner first
            if (getString(R.string.adMobBanner).length() > 0) {
                // Each ad type needs a non-empty unit id resource. Banner and native ads also need
                // their view in the current layout, so the layout must be set before the location
                // client connects.
                if (findViewById(R.id.adView) != null)
                    loadBannerAd();
            }
            // InterstitialAd
            if (getString(R.string.adMobInterstitial).length() > 0 && interstitialEnabled) {
                loadInterstitialAd();
            }
            if (getString(R.string.adMobRewarded).length() > 0 && rewardedEnabled) {
                loadRewardedAd();
            }
            // Now inflate Native
            if (getString(R.string.adMobNative).length() > 0) {
                if (findViewById(R.id.adNativeView) != null)
                    loadNativeAd();
            }
        }

        // Set unconditionally so later connection callbacks never request ads again, even when the
        // purchase flag skipped them.
        mAdsRequested = true;
    }

    /**
     * Returns true only when a loaded interstitial was shown. Otherwise it returns false and
     * starts a load if none is in progress, so the caller can try again later. It returns false
     * whenever the app is purchased or no interstitial was ever created.
     */
    protected boolean showInterstitialAd() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "showAdMobInterstitial");

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean bAppComprada = mPrefs.getBoolean("bAppComprada", false);

        if (!bAppComprada) {
            if (mInterstitialAd != null) {
                if (mInterstitialAd.isLoaded()) {
                    EvLogger.getInstance().logCustom(new CustomEvent("InterstitialAdShow").putCustomAttribute("Loaded", "Yes"));
                    mInterstitialAd.show();
                    Crashlytics.log(Log.DEBUG, "BaseActivity", "showAdMobInterstitial: muestra Interstitial");
                    return true;
                } else {
                    if (!mInterstitialAd.isLoading()) {
                        EvLogger.getInstance().logCustom(new CustomEvent("InterstitialAdShow").putCustomAttribute("Loaded", "No"));
                        loadInterstitialAd();
                    } else {
                        EvLogger.getInstance().logCustom(new CustomEvent("InterstitialAdShow").putCustomAttribute("Loaded", "Loading"));
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns true only when a loaded rewarded ad was shown; an ad that is not loaded triggers
     * loadRewardedAd and a false result.
     */
    protected boolean showRewardedAd() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "showAdMobRewarded");

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean bAppComprada = mPrefs.getBoolean("bAppComprada", false);

        if (!bAppComprada) {
            if (mRewardedVideoAd != null) {
                if (mRewardedVideoAd.isLoaded()) {
                    EvLogger.getInstance().logCustom(new CustomEvent("RewardedAd").putCustomAttribute("Loaded", "Yes"));
                    mRewardedVideoAd.show();
                    Crashlytics.log(Log.DEBUG, "BaseActivity", "showAdMobRewarded: muestra Rewarded");
                    return true;
                } else {
                    EvLogger.getInstance().logCustom(new CustomEvent("RewardedAd").putCustomAttribute("Loaded", "No"));
                    loadRewardedAd();
                }
            }
        }

        return false;
    }

    /**
     * Non-null once onCreate has run.
     */
    protected OptionsMenuHandler getOptionsMenuHandler() {
        return optionsMenuHandler;
    }

    /**
     * Decides whether the cookies notice applies by matching a country code, ignoring case,
     * against the EuropeanCountryCodes array. The network country from the telephony service is
     * tried first. If it is null or empty, or the lookup throws, the locale's country is used. A
     * network code "de" would match an array entry "DE". Each outcome is logged as a custom event.
     */
    private boolean isEuCountry() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "isEUCountry");
        String[] euCodes = getResources().getStringArray(R.array.EuropeanCountryCodes);

        String countryCode = null;
        TelephonyManager manager = null;
        try {
            manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = manager.getNetworkCountryIso();
        } catch (Exception e) {
            Crashlytics.log(Log.DEBUG, "BaseActivity", "isEUCountry: no Telephony Service: " + e.getMessage());
            Crashlytics.logException(e);
        }
        if (countryCode == null || countryCode.length() == 0) {
            countryCode = getResources().getConfiguration().locale.getCountry();
        }

        for (String c : euCodes) {
            if (c.equalsIgnoreCase(countryCode)) {
                EvLogger.getInstance().logCustom(new CustomEvent("Cookies Advice").putCustomAttribute("Advice", "Yes"));
                return true;
            }
        }
        EvLogger.getInstance().logCustom(new CustomEvent("Cookies Advice").putCustomAttribute("Advice", "No"));
        return false;
    }

    /**
     * Must run after the subclass sets its layout, because it looks up the toolbar and ad views.
     * It must also run after enableReview if the drawer, billing and cookies notice are wanted.
     */
    protected void initialize() {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "start");

        // Without a toolbar view in the layout, all action bar setup is skipped.
        Toolbar mToolbar = ((Toolbar) findViewById(R.id.toolbar));
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);

            // Set Up ActionBar
            if (getSupportActionBar() != null) {
                try {
                    getSupportActionBar().setDisplayShowTitleEnabled(false);
                } catch (Exception ignore) {
                }
                try {
                    if (reviewEnabled) {
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    } else {
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    }
                } catch (Exception e) {
                    Crashlytics.log(Log.DEBUG, "BaseActivity", "start: problem with SupportActionBar: " + e.getMessage());
                    Crashlytics.logException(e);
                }
            }
        }

        final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Hides the ad views at once from the cached purchase flag, before billing has confirmed
        // anything.
        hideAdsIfPurchased();

        // The drawer gets this activity as its ads-removal listener; the activity implements
        // Refreshable, whose refresh starts the removal purchase.
        if (reviewEnabled) {
            navDrawerManager = new NavDrawerManager(this);
            navDrawerManager.setAdsRemovalListener(this);
        }

        // Billing and EU cookies notice
        if (reviewEnabled) {
            String license;
            // The license resource is unmasked with xorBytes and Base64-encoded before being
            // passed to BillingProcessor. Any exception, including from encoding or the
            // constructor, is logged and leaves billingProcessor null.
            try {
                // The license key resource is stored masked with this XOR pattern
                license = Base64.encodeToString(xorBytes(getResources().getString(R.string.license_key).getBytes("UTF-8"), "8F03276C07EB919D7CDD79B904EA2260DDC03003707F16A96AF6171EF8052DDCCD575963B2B1FCA23DA3EF51AAAF0171E79225412BDC2E815C08D72B46C5A7744DF254F0CAEC595C8DC516EFB4E24E1AFDB90C56E9C79481D9C30894DB548BC3397B8F5E4334A1616B2BE1C4F59234F05B58EED0F345F1E426C61511DD8758358C5E97C568BB149FFA832295B645A5C0E5E4566755219E83FB745E5FCBA5AD4A6C01EF6FF03EE6DA05D9DEBC7125F822AC5AA9F57F9E657514F16803932E51C8B073AF91AB1D7BAF1970AD8A7071320794FE2DB7555AEB201EBC1CA2D517CA09B6EA6C3EC1D265D74BF7E51D9F86D475B2AA6BD79E6BCC1CCF3DB7924D00EC13EEDDF38353C1204F5F325AC182C614E9265A6128A6FE60E0C5BC2700C4E675C4DD6F24EF4EFC".getBytes("UTF-8")), Base64.DEFAULT);
                billingProcessor = new BillingProcessor(this, license, this);
            } catch (Exception e) {
                Crashlytics.log(Log.DEBUG, "BaseActivity", "start: problem with BillingProcessor: " + e.getMessage());
                Crashlytics.logException(e);
            }

            // Because && short-circuits, isEuCountry and its telephony lookup run only while
            // isFirstRun is still true.
            if (mPrefs.getBoolean("isFirstRun", true) && isEuCountry()) {
                Crashlytics.log(Log.DEBUG, "BaseActivity", "start: cookiesAlert");

                // Both buttons record that the notice was seen. The neutral button also opens the
                // tLinkCookies link and logs, instead of crashing, when no app can handle it.
                new AlertDialog.Builder(this)
                        .setTitle("Cookies")
                        .setMessage(getString(R.string.tTextCookies))
                        .setPositiveButton(getString(R.string.tCloseCookies),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Crashlytics.log(Log.DEBUG, "BaseActivity", "cookiesClose");
                                        mPrefs.edit().putBoolean("isFirstRun", false).apply();
                                    }
                                })
                        .setNeutralButton(getString(R.string.tSeeMoreCookies),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Crashlytics.log(Log.DEBUG, "BaseActivity", "cookiesSeeMore");
                                        mPrefs.edit().putBoolean("isFirstRun", false).apply();

                                        Intent openStore;
                                        Uri u = Uri.parse(getString(R.string.tLinkCookies));
                                        openStore = new Intent(Intent.ACTION_VIEW, u);
                                        try {
                                            startActivity(openStore);
                                        } catch (ActivityNotFoundException e) {
                                            Crashlytics.log(Log.DEBUG, "BaseActivity", "Can't access Google Play: " + e.getMessage());
                                            Crashlytics.logException(e);
                                        }
                                    }
                                })
                        .show();
            }
            // Clearing isFirstRun here, outside the dialog, means the notice shows at most once
            // even if dismissed without a button. It also marks non-EU users as past their first
            // run.
            mPrefs.edit().putBoolean("isFirstRun", false).apply();
        }
    }

    /**
     * Returns a new array the length of data, with each byte XORed with the mask byte at i modulo
     * the mask length, so the mask repeats. For a five-byte input and a three-byte mask, the mask
     * indices used are 0, 1, 2, 0, 1. The mask must be non-empty, or the modulo throws
     * ArithmeticException.
     */
    private byte[] xorBytes(byte[] data, byte[] mask) {
        byte[] xored = new byte[data.length];
        int i = 0;
        while (i < data.length) {
            int index = i % mask.length;
            xored[i] = (byte) (data[i] ^ mask[index]);
            i++;
        }
        return xored;
    }

    /**
     * Crash reporting is started before super.onCreate, so it covers everything after it. The
     * theme is applied right after super, before a subclass sets its layout. The location client
     * is built here but connected only in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Start FABRIC
        EvLogger.init(true);

        com.crashlytics.android.core.CrashlyticsCore crashlyticsKit = new com.crashlytics.android.core.CrashlyticsCore.Builder()
                .disabled(false)
                .build();

        // EvLogger has to be initialized first, because its instance is passed in as the answers
        // kit here.
        Fabric.with(this, new Crashlytics.Builder().core(crashlyticsKit).answers(EvLogger.getInstance()).build());
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onCreate");
        super.onCreate(savedInstanceState);

        ThemeHelper.applyTheme(this);

        // Create an instance of GoogleAPIClient.
        if (googleApiClient == null) {
            // The null check keeps an existing client. This activity receives both connection
            // callbacks, and those callbacks are what trigger initAds.
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        MemUtils.logMemoryInfo(this);

        // Any failure reading the installation id or passing it on is logged and swallowed, so
        // onCreate goes on.
        try {
            String uuid = FileUtils.getInstallationId(this);
            Crashlytics.a(uuid);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        // Created here so that onOptionsItemSelected has a handler before any menu item can be
        // chosen.
        optionsMenuHandler = new OptionsMenuHandler(this);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(getApplicationContext(), getString(R.string.adMobMain));
    }

    /**
     * The shared options menu handler gets the first choice, and items it does not consume fall
     * through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onOptionsItemSelected");

        if (optionsMenuHandler.onMenuItemSelected(item)) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * With reviewEnabled, a rating dialog is shown when its showIfNeeded says so, and the dialog's
     * callbacks later decide between finishing and the promoted-app dialog. If no dialog is
     * needed, the promoted-app step runs directly. Without reviewEnabled the activity just
     * finishes.
     */
    @Override
    public void onBackPressed() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onBackPressed");
        if (reviewEnabled) {
            // The advancedReviewDialog boolean resource picks the fuller dialog, which gets this
            // activity as both vote listener and callback; the simple dialog only gets it as vote
            // listener.
            if (getResources().getBoolean(R.bool.advancedReviewDialog)) {
                final ReviewDialog dialog = new ReviewDialog(this, "feedback@mail.example");
                dialog.setVoteListener(this);
                dialog.setCallback(this);

                if (!dialog.showIfNeeded()) {
                    showPromotedAppOrFinish();
                }
            } else {
                final SimpleReviewDialog dialog = new SimpleReviewDialog(this);
                dialog.setVoteListener(this);

                if (!dialog.showIfNeeded()) {
                    showPromotedAppOrFinish();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * A RESULT_OK from the dialog finishes the activity; any other result first offers the
     * promoted app.
     */
    @Override
    public void onResult(int result) {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onReview");

        if (result == android.app.Activity.RESULT_OK) {
            finish();
        } else {
            showPromotedAppOrFinish();
        }
    }

    /**
     * Shows the promoted-app dialog only when the promotedapp boolean resource is true and
     * reviewEnabled is set, and finishes otherwise. Accepting and declining both log the choice
     * and then finish.
     */
    private void showPromotedAppOrFinish() {
        if (getResources().getBoolean(R.bool.promotedapp) && reviewEnabled) {
            PromotedAppDialog dialog = new PromotedAppDialog(this);
            dialog.setListener(this);
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onAccepted() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onPromotedDialogPositiveClick");
        EvLogger.getInstance().logCustom(new CustomEvent("PromotedApp").putCustomAttribute("App", "Store"));
        finish();
    }

    @Override
    public void onDeclined() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onPromotedDialogNegativeClick");
        EvLogger.getInstance().logCustom(new CustomEvent("PromotedApp").putCustomAttribute("App", "No"));
        finish();
    }

    /**
     * Click handler for the promoted-app views. The clicked view's id picks an index from 1 to 8.
     * The string resource named promotedapppackage plus that index is appended to the tApp prefix,
     * followed by a referrer query naming this app. For example, iPromotedApp3 reads
     * promotedapppackage3, and an unmatched view leaves the index at 0.
     */
    public void promotedapp(View v) {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "promotedapp");

        int i = 0;
        if (v.getId() == R.id.iPromotedApp1) {
            i = 1;
        } else if (v.getId() == R.id.iPromotedApp2) {
            i = 2;
        } else if (v.getId() == R.id.iPromotedApp3) {
            i = 3;
        } else if (v.getId() == R.id.iPromotedApp4) {
            i = 4;
        } else if (v.getId() == R.id.iPromotedApp5) {
            i = 5;
        } else if (v.getId() == R.id.iPromotedApp6) {
            i = 6;
        } else if (v.getId() == R.id.iPromotedApp7) {
            i = 7;
        } else if (v.getId() == R.id.iPromotedApp8) {
            i = 8;
        }
        EvLogger.getInstance().logCustom(new CustomEvent("PromotedApp").putCustomAttribute("App", "App " + i));

        Intent openStore;
        Uri u = Uri.parse(getResources().getString(R.string.tApp) + getResources().getString(getResources().getIdentifier("promotedapppackage" + i, "string", getPackageName())) + "&referrer=utm_source%3D" + getPackageName() + "%26utm_medium%3DinternalAd%26utm_content%3DpromotedDialog");
        openStore = new Intent(Intent.ACTION_VIEW, u);
        try {
            startActivity(openStore);
        } catch (ActivityNotFoundException e) {
            // If nothing handles the first link, the same package is tried with the tAppWeb
            // prefix; a short error toast appears only when that fails too.
            try {
                u = Uri.parse(getResources().getString(R.string.tAppWeb) + getResources().getString(getResources().getIdentifier("promotedapppackage" + i, "string", getPackageName())) + "&referrer=utm_source%3D" + getPackageName() + "%26utm_medium%3DinternalAd%26utm_content%3DpromotedDialog");
                openStore = new Intent(Intent.ACTION_VIEW, u);
                startActivity(openStore);
            } catch (ActivityNotFoundException e2) {
                Crashlytics.log(Log.DEBUG, "BaseActivity", "Can't access Google Play: " + e2.getMessage());
                Crashlytics.logException(e2);
                Toast.makeText(this, getResources().getString(R.string.eErrorMarket), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Follows the same rule as onResult: RESULT_OK finishes, and anything else goes to the
     * promoted-app step.
     */
    @Override
    public void onFeedbackResult(int result) {
        if (result == android.app.Activity.RESULT_OK) {
            finish();
        } else {
            showPromotedAppOrFinish();
        }
    }

    /**
     * GoogleAPIClient Util Methods
     */

    private static final int REQUEST_LOCATION = 10;
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop; its callbacks trigger
     * the one-time ad request.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Filled from the fused provider's last known location, and only while coarse location
     * permission is granted. Banner, interstitial and native requests use it; rewarded requests do
     * not.
     */
    private Location mLastLocation;

    /**
     * Both branches end in initAds if ads have not been requested yet. With permission, the last
     * location is read first so the requests can include it. On later connections, one per
     * onStart, only the location is refreshed.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (!mAdsRequested)
                initAds();
        } else {
            if (googleApiClient != null)
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

            if (!mAdsRequested)
                initAds();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onConnectionSuspended: " + cause);
    }

    /**
     * A failed connection still loads ads, just without a location.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onConnectionFailed: " + connectionResult);
        if (!mAdsRequested)
            initAds();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Handles only the REQUEST_LOCATION code. A grant refreshes mLastLocation and catches the
     * SecurityException the fused API may throw. A denial or an empty result array loads ads
     * without location if that has not happened yet.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onRequestPermissionsResult");
        if (requestCode == REQUEST_LOCATION) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Location Related task
                try {
                    if (googleApiClient != null)
                        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                } catch (SecurityException e) {
                    Crashlytics.logException(e);
                }
            } else {
                // permission denied, roll back and carry on
                if (!mAdsRequested)
                    initAds();
            }
        }
    }

    /**
     * Starts the ads-removal purchase, whose product id is des_package followed by ".removeads"; a
     * des_package of "com.example.app" gives "com.example.app.removeads". It proceeds only when
     * the billing service is available, the processor exists and is initialized, and one-time
     * purchases are supported. In every other case it only logs a custom event naming the reason.
     */
    @Override
    public void refresh() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "removeAds");
        if (BillingProcessor.isIabServiceAvailable(this)) {
            if (billingProcessor != null && billingProcessor.isInitialized()) {
                if (billingProcessor.isOneTimePurchaseSupported()) {
                    EvLogger.getInstance().logCustom(new CustomEvent("Remove Ads").putCustomAttribute("Loaded", "OK"));
                    billingProcessor.purchase(this, getResources().getString(R.string.des_package) + ".removeads");
                } else {
                    EvLogger.getInstance().logCustom(new CustomEvent("Remove Ads").putCustomAttribute("Loaded", "Purchase Not Supported"));
                }
            } else {
                EvLogger.getInstance().logCustom(new CustomEvent("Remove Ads").putCustomAttribute("Loaded", "Purchase Not Supported"));
            }
        } else {
            EvLogger.getInstance().logCustom(new CustomEvent("Remove Ads").putCustomAttribute("Loaded", "Iab Not Available"));
        }
    }

    /**
     * Google Play Billing
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onProductPurchased");
        // Only the ads-removal product is acted on; other product ids are ignored.
        if (productId.equals(getResources().getString(R.string.des_package) + ".removeads")) {
            showAdsRemovedState();

            // The listing details supply the price, currency code, title and product id. The price
            // becomes a BigDecimal and the code a Currency for the logging call that follows.
            SkuDetails details2 = billingProcessor.getPurchaseListingDetails(productId);
            BigDecimal amount = BigDecimal.valueOf(details2.priceValue.doubleValue());
            Currency currency = Currency.getInstance(details2.currency);
            EvLogger.getInstance().a(new w().a(amount).a(currency).b(details2.title).a(details2.productId).a(true));
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onPurchaseHistoryRestored");
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onBillingError");
    }

    /**
     * Runs when the billing connection is ready. It reloads owned purchases from the store, then
     * makes the purchase flag and the ad views match. A found ads-removal transaction hides ads,
     * while no transaction clears the flag and shows them again.
     */
    @Override
    public void onBillingInitialized() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onBillingInitialized");
        billingProcessor.loadOwnedPurchasesFromGoogle();

        String sku = getResources().getString(R.string.des_package) + ".removeads";
        TransactionDetails details = billingProcessor.getPurchaseTransactionDetails(sku);
        if (details != null && details.productId != null) {
            if (details.productId.equals(getResources().getString(R.string.des_package) + ".removeads")) {
                showAdsRemovedState();
            }
        } else {
            showAdsState();
        }
    }

    /**
     * Stores the purchase flag, hides both ad views if present and removes a drawer item. It
     * relies on the drawer manager, which initialize creates only when reviewEnabled is set.
     */
    protected void showAdsRemovedState() {
        SharedPreferences.Editor prefsEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        prefsEdit.putBoolean("bAppComprada", true);
        prefsEdit.apply();

        AdView adView = (AdView) findViewById(R.id.adView);
        if (adView != null)
            adView.setVisibility(View.GONE);

        NativeExpressAdView nadView = (NativeExpressAdView) findViewById(R.id.adNativeView);
        if (nadView != null)
            nadView.setVisibility(View.GONE);

        getNavDrawerManager().getDrawer().removeItem(6L);
    }

    /**
     * Reverses showAdsRemovedState for the flag and the views, but leaves the drawer unchanged.
     */
    private void showAdsState() {
        SharedPreferences.Editor prefsEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        prefsEdit.putBoolean("bAppComprada", false);
        prefsEdit.apply();

        AdView adView = (AdView) findViewById(R.id.adView);
        if (adView != null)
            adView.setVisibility(View.VISIBLE);

        NativeExpressAdView nadView = (NativeExpressAdView) findViewById(R.id.adNativeView);
        if (nadView != null)
            nadView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads only the cached flag, so it can run before billing is ready; it hides views but never
     * shows them.
     */
    protected void hideAdsIfPurchased() {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean bAppComprada = mPrefs.getBoolean("bAppComprada", false);

        if (bAppComprada) {
            AdView adView = (AdView) findViewById(R.id.adView);
            if (adView != null)
                adView.setVisibility(View.GONE);

            NativeExpressAdView nadView = (NativeExpressAdView) findViewById(R.id.adNativeView);
            if (nadView != null)
                nadView.setVisibility(View.GONE);
        }
    }

    /**
     * Results go to the billing processor first. They reach the default handling only when a
     * processor exists and does not consume them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onActivityResult");
        if (billingProcessor != null && !billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Ads are paused before super.onPause and resumed after super.onResume, so ad work stops while
     * the activity is in the background.
     */
    @Override
    protected void onPause() {

        if (mAdView != null) {
            mAdView.pause();
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(this);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mAdView != null) {
            mAdView.resume();
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(this);
        }
    }

    /**
     * Connecting here, paired with the disconnect in onStop, makes onConnected run on each start,
     * which refreshes the stored location.
     */
    @Override
    protected void onStart() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onStart");

        if (googleApiClient != null) {
            googleApiClient.connect();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onStop");

        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Releases the billing connection and destroys the banner and rewarded ad before the activity
     * is torn down.
     */
    @Override
    protected void onDestroy() {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onDestroy");

        if (billingProcessor != null) {
            billingProcessor.release();
        }

        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(this);
        }

        super.onDestroy();
    }

}
