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
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.a.a.a.a.c;
import com.a.a.a.a.h;
import com.a.a.a.a.i;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.a.m;
import com.crashlytics.android.a.w;
import com.ixranix.utils.AppResources;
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

public class BaseActivity extends AppCompatActivity implements c.b, ReviewDialogListener, VoteDialogListener, Refreshable, PromotedAppDialog.PromotedAppListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private FirebaseAnalytics mFirebaseAnalytics;

    private c billingProcessor;
    private InterstitialAd mInterstitialAd = null;
    private RewardedVideoAd mRewardedVideoAd = null;
    private OptionsMenuHandler drawerHelper;
    private NavDrawerManager ratingHelper;

    private boolean reviewEnabled = false;
    private boolean mAdsRequested = false;

    protected void enableReview() {
        reviewEnabled = true;
    }

    private boolean interstitialEnabled = false;
    private boolean rewardedEnabled = false;

    protected void setInterstitialListener(AdListener mAdListener) {
        interstitialEnabled = true;
        this.mAdListener = mAdListener;
    }

    private AdView mAdView = null;

    protected NavDrawerManager getRatingHelper() {
        return ratingHelper;
    }

    /**
     * Android Native Util Methods
     */

    private void onPreviewReady() {
        Crashlytics.log(3, "BaseActivity", "iniciaAdMobNative");

        NativeExpressAdView nadView = (NativeExpressAdView) findViewById(AppResources.id.adNativeView);
        if (nadView != null) {
            if (mLastLocation != null)
                Crashlytics.log(3, "BaseActivity", "iniciaAdMobNative: location enabled");

            int gender = AdRequest.GENDER_UNKNOWN;
            Date nac = null;
            if (getString(AppResources.string.adMobSex).equals("male")) {
                gender = AdRequest.GENDER_MALE;
            } else if (getString(AppResources.string.adMobSex).equals("female")) {
                gender = AdRequest.GENDER_FEMALE;
            }
            if (getString(AppResources.string.adMobAge).equals("30")) {
                GregorianCalendar gc = new GregorianCalendar(1985, 1, 1);
                nac = gc.getTime();
            }

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("8C1CAF8C5FA2ADD81F5DDF867AA8B702")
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

    protected void loadInterstitialAd() {
        Crashlytics.log(3, "BaseActivity", "iniciaAdMobInterstitial");

        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(this);
            // set the ad unit ID
            mInterstitialAd.setAdUnitId(getString(AppResources.string.adMobInterstitial));
            if (mLastLocation != null)
                Crashlytics.log(3, "BaseActivity", "iniciaAdMobInterstitial: location enabled");

            if (mAdListener != null)
                mInterstitialAd.setAdListener(mAdListener);
        }

        // Request for Ads
        int gender = AdRequest.GENDER_UNKNOWN;
        Date nac = null;
        if (getString(AppResources.string.adMobSex).equals("male")) {
            gender = AdRequest.GENDER_MALE;
        } else if (getString(AppResources.string.adMobSex).equals("female")) {
            gender = AdRequest.GENDER_FEMALE;
        }
        if (getString(AppResources.string.adMobAge).equals("30")) {
            GregorianCalendar gc = new GregorianCalendar(1985, 1, 1);
            nac = gc.getTime();
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("8C1CAF8C5FA2ADD81F5DDF867AA8B702")
                .setLocation(mLastLocation)
                .setGender(gender)
                .setBirthday(nac)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    protected void loadRewardedAd() {
        Crashlytics.log(3, "BaseActivity", "iniciaAdMobRewarded");

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("8C1CAF8C5FA2ADD81F5DDF867AA8B702")
                .build();

        if (mRewardListener != null)
            mRewardedVideoAd.setRewardedVideoAdListener(mRewardListener);

        mRewardedVideoAd.loadAd(getString(AppResources.string.adMobRewarded), adRequest);
    }

    private RewardedVideoAdListener mRewardListener;

    private void loadBannerAd() {
        Crashlytics.log(3, "BaseActivity", "iniciaAdMobBanner");

        mAdView = (AdView) findViewById(AppResources.id.adView);
        if (mAdView != null) {
            if (mLastLocation != null)
                Crashlytics.log(3, "BaseActivity", "iniciaAdMobBanner: location enabled");

            // Request for Ads
            int gender = AdRequest.GENDER_UNKNOWN;
            Date nac = null;
            if (getString(AppResources.string.adMobSex).equals("male")) {
                gender = AdRequest.GENDER_MALE;
            } else if (getString(AppResources.string.adMobSex).equals("female")) {
                gender = AdRequest.GENDER_FEMALE;
            }
            if (getString(AppResources.string.adMobAge).equals("30")) {
                GregorianCalendar gc = new GregorianCalendar(1985, 1, 1);
                nac = gc.getTime();
            }

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("8C1CAF8C5FA2ADD81F5DDF867AA8B702")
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
        Crashlytics.log(3, "BaseActivity", "iniciaAdMob");

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean bAppComprada = mPrefs.getBoolean("bAppComprada", false);

        if (!bAppComprada) {
            // Banner first
            if (getString(AppResources.string.adMobBanner).length() > 0) {
                if (findViewById(AppResources.id.adView) != null)
                    loadBannerAd();
            }
            // InterstitialAd
            if (getString(AppResources.string.adMobInterstitial).length() > 0 && interstitialEnabled) {
                loadInterstitialAd();
            }
            if (getString(AppResources.string.adMobRewarded).length() > 0 && rewardedEnabled) {
                loadRewardedAd();
            }
            // Now inflate Native
            if (getString(AppResources.string.adMobNative).length() > 0) {
                if (findViewById(AppResources.id.adNativeView) != null)
                    onPreviewReady();
            }
        }

        mAdsRequested = true;
    }

    protected boolean showInterstitialAd() {
        Crashlytics.log(3, "BaseActivity", "showAdMobInterstitial");

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean bAppComprada = mPrefs.getBoolean("bAppComprada", false);

        if (!bAppComprada) {
            if (mInterstitialAd != null) {
                if (mInterstitialAd.isLoaded()) {
                    EvLogger.getInstance().a(new m("InterstitialAdShow").a("Loaded", "Yes"));
                    mInterstitialAd.show();
                    Crashlytics.log(3, "BaseActivity", "showAdMobInterstitial: muestra Interstitial");
                    return true;
                } else {
                    if (!mInterstitialAd.isLoading()) {
                        EvLogger.getInstance().a(new m("InterstitialAdShow").a("Loaded", "No"));
                        loadInterstitialAd();
                    } else {
                        EvLogger.getInstance().a(new m("InterstitialAdShow").a("Loaded", "Loading"));
                    }
                }
            }
        }

        return false;
    }

    protected boolean showRewardedAd() {
        Crashlytics.log(3, "BaseActivity", "showAdMobRewarded");

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean bAppComprada = mPrefs.getBoolean("bAppComprada", false);

        if (!bAppComprada) {
            if (mRewardedVideoAd != null) {
                if (mRewardedVideoAd.isLoaded()) {
                    EvLogger.getInstance().a(new m("RewardedAd").a("Loaded", "Yes"));
                    mRewardedVideoAd.show();
                    Crashlytics.log(3, "BaseActivity", "showAdMobRewarded: muestra Rewarded");
                    return true;
                } else {
                    EvLogger.getInstance().a(new m("RewardedAd").a("Loaded", "No"));
                    loadRewardedAd();
                }
            }
        }

        return false;
    }

    protected OptionsMenuHandler getDrawerHelper() {
        return drawerHelper;
    }

    private boolean isEuCountry() {
        Crashlytics.log(3, "BaseActivity", "isEUCountry");
        String[] euCodes = getResources().getStringArray(AppResources.array.EuropeanCountryCodes);

        String countryCode = null;
        TelephonyManager manager = null;
        try {
            manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = manager.getNetworkCountryIso();
        } catch (Exception e) {
            Crashlytics.log(3, "BaseActivity", "isEUCountry: no Telephony Service: " + e.getMessage());
            Crashlytics.logException(e);
        }
        if (countryCode == null || countryCode.length() == 0) {
            countryCode = getResources().getConfiguration().locale.getCountry();
        }

        for (String c : euCodes) {
            if (c.equalsIgnoreCase(countryCode)) {
                EvLogger.getInstance().a(new m("Cookies Advice").a("Advice", "Yes"));
                return true;
            }
        }
        EvLogger.getInstance().a(new m("Cookies Advice").a("Advice", "No"));
        return false;
    }

    protected void initialize() {

        Crashlytics.log(3, "BaseActivity", "start");

        Toolbar mToolbar = ((Toolbar) findViewById(AppResources.id.toolbar));
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);

            // Set Up ActionBar
            if (getSupportActionBar() != null) {
                try {
                    getSupportActionBar().b(false);
                } catch (Exception ignore) {
                }
                try {
                    if (reviewEnabled) {
                        getSupportActionBar().a(true);
                    } else {
                        getSupportActionBar().a(true);
                    }
                } catch (Exception e) {
                    Crashlytics.log(3, "BaseActivity", "start: problem with SupportActionBar: " + e.getMessage());
                    Crashlytics.logException(e);
                }
            }
        }

        final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        hideAdsIfPurchased();

        if (reviewEnabled) {
            ratingHelper = new NavDrawerManager(this);
            ratingHelper.setAdsRemovalListener(this);
        }

        // Billing and EU cookies notice
        if (reviewEnabled) {
            String license;
            try {
                // The license key resource is stored masked with this XOR pattern
                license = Base64.encodeToString(xorBytes(getResources().getString(AppResources.string.license_key).getBytes("UTF-8"), "8F03276C07EB919D7CDD79B904EA210EB0A106F2E63864E8C3FD84EBF672ABA5876EED7AD00F93FFB0D7C558581B3A64FE9219FECDA696BFE44BF6806CBCEA1C49865B21E551D92CBF0C149E91DF4E73941527F6C943EDEBFF124DA0A60178B06BB0411A9427E07948594FAD685BA1053FABCE2FAD376D59FE48D28CF8FF04F8F8347810AE4CE063CE97F238E3DBCF402C9327725AC0B0DFA336E5B32246FE9363609B302E7F7EE5BBE73C32B7049CBFB58C4874962C0091BE7D089CEE0195A1F0A065C46C674E9FD189611E23F9C3876B9D956BC51B9A06464FF5D9AB18133B04742D7CC3A46EBBD47F6418E42EC829495FF0F0228A1DC89DC75F6817085C30137CF5C1A23DB736F823203499C10A6F4B6489FC84986E8B27BAC6C306C6DB0BC30DF04D7E3A".getBytes("UTF-8")), Base64.DEFAULT);
                billingProcessor = new c(this, license, this);
            } catch (Exception e) {
                Crashlytics.log(3, "BaseActivity", "start: problem with BillingProcessor: " + e.getMessage());
                Crashlytics.logException(e);
            }

            if (mPrefs.getBoolean("isFirstRun", true) && isEuCountry()) {
                Crashlytics.log(3, "BaseActivity", "start: cookiesAlert");

                new AlertDialog.Builder(this)
                        .a("Cookies")
                        .b(getString(AppResources.string.tTextCookies))
                        .a(getString(AppResources.string.tCloseCookies),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Crashlytics.log(3, "BaseActivity", "cookiesClose");
                                        mPrefs.edit().putBoolean("isFirstRun", false).apply();
                                    }
                                })
                        .c(getString(AppResources.string.tSeeMoreCookies),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Crashlytics.log(3, "BaseActivity", "cookiesSeeMore");
                                        mPrefs.edit().putBoolean("isFirstRun", false).apply();

                                        Intent openStore;
                                        Uri u = Uri.parse(getString(AppResources.string.tLinkCookies));
                                        openStore = new Intent(Intent.ACTION_VIEW, u);
                                        try {
                                            startActivity(openStore);
                                        } catch (ActivityNotFoundException e) {
                                            Crashlytics.log(3, "BaseActivity", "Can't access Google Play: " + e.getMessage());
                                            Crashlytics.logException(e);
                                        }
                                    }
                                })
                        .c();
            }
            mPrefs.edit().putBoolean("isFirstRun", false).apply();
        }
    }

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Start FABRIC
        EvLogger.init(true);

        com.crashlytics.android.c.l crashlyticsKit = new com.crashlytics.android.c.l.a()
                .a(false)
                .a();

        Fabric.with(this, new Crashlytics.Builder().a(crashlyticsKit).a(EvLogger.getInstance()).a());
        Crashlytics.log(3, "BaseActivity", "onCreate");
        super.onCreate(savedInstanceState);

        ThemeHelper.applyTheme(this);

        // Create an instance of GoogleAPIClient.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.a)
                    .b();
        }

        MemUtils.logMemoryInfo(this);

        try {
            String uuid = FileUtils.getInstallationId(this);
            Crashlytics.a(uuid);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        drawerHelper = new OptionsMenuHandler(this);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(getApplicationContext(), getString(AppResources.string.adMobMain));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Crashlytics.log(3, "BaseActivity", "onOptionsItemSelected");

        if (drawerHelper.onMenuItemSelected(item)) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        Crashlytics.log(3, "BaseActivity", "onBackPressed");
        if (reviewEnabled) {
            if (getResources().getBoolean(AppResources.bool.advancedReviewDialog)) {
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

    @Override
    public void onResult(int result) {
        Crashlytics.log(3, "BaseActivity", "onReview");

        if (result == android.app.Activity.RESULT_OK) {
            finish();
        } else {
            showPromotedAppOrFinish();
        }
    }

    private void showPromotedAppOrFinish() {
        if (getResources().getBoolean(AppResources.bool.promotedapp) && reviewEnabled) {
            PromotedAppDialog dialog = new PromotedAppDialog(this);
            dialog.setListener(this);
            dialog.show4();
        } else {
            finish();
        }
    }

    @Override
    public void onAccepted() {
        Crashlytics.log(3, "BaseActivity", "onPromotedDialogPositiveClick");
        EvLogger.getInstance().a(new m("PromotedApp").a("App", "Store"));
        finish();
    }

    @Override
    public void onDeclined() {
        Crashlytics.log(3, "BaseActivity", "onPromotedDialogNegativeClick");
        EvLogger.getInstance().a(new m("PromotedApp").a("App", "No"));
        finish();
    }

    public void promotedapp(View v) {
        Crashlytics.log(3, "BaseActivity", "promotedapp");

        int i = 0;
        if (v.getId() == AppResources.id.iPromotedApp1) {
            i = 1;
        } else if (v.getId() == AppResources.id.iPromotedApp2) {
            i = 2;
        } else if (v.getId() == AppResources.id.iPromotedApp3) {
            i = 3;
        } else if (v.getId() == AppResources.id.iPromotedApp4) {
            i = 4;
        } else if (v.getId() == AppResources.id.iPromotedApp5) {
            i = 5;
        } else if (v.getId() == AppResources.id.iPromotedApp6) {
            i = 6;
        } else if (v.getId() == AppResources.id.iPromotedApp7) {
            i = 7;
        } else if (v.getId() == AppResources.id.iPromotedApp8) {
            i = 8;
        }
        EvLogger.getInstance().a(new m("PromotedApp").a("App", "App " + i));

        Intent openStore;
        Uri u = Uri.parse(getResources().getString(AppResources.string.tApp) + getResources().getString(getResources().getIdentifier("promotedapppackage" + i, "string", getPackageName())) + "&amp;referrer=utm_source%3D" + getPackageName() + "%26utm_medium%3DinternalAd%26utm_content%3DpromotedDialog");
        openStore = new Intent(Intent.ACTION_VIEW, u);
        try {
            startActivity(openStore);
        } catch (ActivityNotFoundException e) {
            try {
                u = Uri.parse(getResources().getString(AppResources.string.tAppWeb) + getResources().getString(getResources().getIdentifier("promotedapppackage" + i, "string", getPackageName())) + "&amp;referrer=utm_source%3D" + getPackageName() + "%26utm_medium%3DinternalAd%26utm_content%3DpromotedDialog");
                openStore = new Intent(Intent.ACTION_VIEW, u);
                startActivity(openStore);
            } catch (ActivityNotFoundException e2) {
                Crashlytics.log(3, "BaseActivity", "Can't access Google Play: " + e2.getMessage());
                Crashlytics.logException(e2);
                Toast.makeText(this, getResources().getString(AppResources.string.eErrorMarket), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResult2(int result) {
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
    private GoogleApiClient googleApiClient;
    private Location mLastLocation;

    @Override
    public void onConnected(Bundle connectionHint) {
        if (androidx.core.a.a_2.b(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (!mAdsRequested)
                initAds();
        } else {
            if (googleApiClient != null)
                mLastLocation = LocationServices.b.a(googleApiClient);

            if (!mAdsRequested)
                initAds();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Crashlytics.log(3, "BaseActivity", "onConnectionSuspended: " + cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Crashlytics.log(3, "BaseActivity", "onConnectionFailed: " + connectionResult);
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

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        Crashlytics.log(3, "BaseActivity", "onRequestPermissionsResult");
        if (requestCode == REQUEST_LOCATION) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Location Related task
                try {
                    if (googleApiClient != null)
                        mLastLocation = LocationServices.b.a(googleApiClient);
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

    @Override
    public void refresh() {
        Crashlytics.log(3, "BaseActivity", "removeAds");
        if (c.a(this)) {
            if (billingProcessor != null && billingProcessor.d()) {
                if (billingProcessor.f()) {
                    EvLogger.getInstance().a(new m("Remove Ads").a("Loaded", "OK"));
                    billingProcessor.a(this, getResources().getString(AppResources.string.des_package) + ".removeads");
                } else {
                    EvLogger.getInstance().a(new m("Remove Ads").a("Loaded", "Purchase Not Supported"));
                }
            } else {
                EvLogger.getInstance().a(new m("Remove Ads").a("Loaded", "Purchase Not Supported"));
            }
        } else {
            EvLogger.getInstance().a(new m("Remove Ads").a("Loaded", "Iab Not Available"));
        }
    }

    /**
     * Google Play Billing
     */
    @Override
    public void a(String productId, i details) {
        Crashlytics.log(3, "BaseActivity", "onProductPurchased");
        if (productId.equals(getResources().getString(AppResources.string.des_package) + ".removeads")) {
            showAdsRemovedState();

            h details2 = billingProcessor.c(productId);
            BigDecimal amount = BigDecimal.valueOf(details2.f.doubleValue());
            Currency currency = Currency.getInstance(details2.e);
            EvLogger.getInstance().a(new w().a(amount).a(currency).b(details2.b).a(details2.a).a(true));
        }
    }

    @Override
    public void a() {
        Crashlytics.log(3, "BaseActivity", "onPurchaseHistoryRestored");
    }

    @Override
    public void a(int errorCode, Throwable error) {
        Crashlytics.log(3, "BaseActivity", "onBillingError");
    }

    @Override
    public void b() {
        Crashlytics.log(3, "BaseActivity", "onBillingInitialized");
        billingProcessor.e();

        String sku = getResources().getString(AppResources.string.des_package) + ".removeads";
        i details = billingProcessor.d(sku);
        if (details != null && details.a != null) {
            if (details.a.equals(getResources().getString(AppResources.string.des_package) + ".removeads")) {
                showAdsRemovedState();
            }
        } else {
            showAdsState();
        }
    }

    protected void showAdsRemovedState() {
        SharedPreferences.Editor prefsEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        prefsEdit.putBoolean("bAppComprada", true);
        prefsEdit.apply();

        AdView adView = (AdView) findViewById(AppResources.id.adView);
        if (adView != null)
            adView.setVisibility(View.GONE);

        NativeExpressAdView nadView = (NativeExpressAdView) findViewById(AppResources.id.adNativeView);
        if (nadView != null)
            nadView.setVisibility(View.GONE);

        getRatingHelper().getDrawer().removeItem(6L);
        getRatingHelper().getDrawer().update();
    }

    private void showAdsState() {
        SharedPreferences.Editor prefsEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        prefsEdit.putBoolean("bAppComprada", false);
        prefsEdit.apply();

        AdView adView = (AdView) findViewById(AppResources.id.adView);
        if (adView != null)
            adView.setVisibility(View.VISIBLE);

        NativeExpressAdView nadView = (NativeExpressAdView) findViewById(AppResources.id.adNativeView);
        if (nadView != null)
            nadView.setVisibility(View.VISIBLE);
    }

    protected void hideAdsIfPurchased() {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean bAppComprada = mPrefs.getBoolean("bAppComprada", false);

        if (bAppComprada) {
            AdView adView = (AdView) findViewById(AppResources.id.adView);
            if (adView != null)
                adView.setVisibility(View.GONE);

            NativeExpressAdView nadView = (NativeExpressAdView) findViewById(AppResources.id.adNativeView);
            if (nadView != null)
                nadView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Crashlytics.log(3, "BaseActivity", "onActivityResult");
        if (billingProcessor != null && !billingProcessor.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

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

    @Override
    protected void onStart() {
        Crashlytics.log(3, "BaseActivity", "onStart");

        if (googleApiClient != null) {
            googleApiClient.b();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        Crashlytics.log(3, "BaseActivity", "onStop");

        if (googleApiClient != null) {
            googleApiClient.c();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Crashlytics.log(3, "BaseActivity", "onDestroy");

        if (billingProcessor != null) {
            billingProcessor.c();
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
