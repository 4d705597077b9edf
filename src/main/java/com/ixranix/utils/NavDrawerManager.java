/*
 * Builds a navigation drawer with a one-profile account header and seven rows (six actions plus a
 * divider) for the given activity, and turns row clicks into app actions. The constructor looks up
 * a view with id toolbar to attach the drawer, so it must run after the activity's layout has been
 * set. Clicks reach onItemClick, which passes the row position to selectItem. The About and
 * Remove-ads rows do nothing until setAboutActivity and setAdsRemovalListener supply a target.
 * Each action that runs closes the drawer afterwards.
 */
package com.ixranix.utils;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.CustomEvent;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

public class NavDrawerManager implements Drawer.OnDrawerItemClickListener {

    /**
     * Target started by the About row; it is null until setAboutActivity is called, and while null
     * that row is ignored.
     */
    private Class aboutActivityClass = null;
    private final FragmentActivity activity;
    private Drawer drawer;
    /**
     * Callback run by the Remove-ads row; while null, that row does nothing and the drawer stays
     * open.
     */
    private com.ixranix.utils.Refreshable adsRemovalListener;

    public NavDrawerManager(FragmentActivity activity) {
        this.activity = activity;
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        // Tapping the single fixed profile in the header opens a feedback email addressed to that
        // profile's email.
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(activity)
                .withHeaderBackground(R.drawable.company_back)
                .addProfiles(new IProfile[]{
                        new ProfileDrawerItem()
                                .withName("Sample Studio")
                                .withEmail("support@apps.example")
                                .withIcon(activity.getResources().getDrawable(R.drawable.company_icon))
                })
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile iProfile, boolean current) {
                        // The address comes from the tapped profile, which can only be the one
                        // profile added above.
                        ShareUtils.sendFeedbackEmail(activity, iProfile.getEmail().toString());
                        return false;
                    }
                })
                .build();

        // No row has identifier -1, so none starts selected, and every row is non-selectable, so
        // clicks never move a highlight. Identifiers 1 to 6 are set, but selectItem dispatches on
        // position, not identifier.
        drawer = new DrawerBuilder()
                .withActivity(activity)
                .withToolbar(toolbar)
                .withSelectedItem(-1L)
                .withAccountHeader(headerResult)
                .addDrawerItems(new PrimaryDrawerItem().withName(R.string.title_masapp).withIdentifier(1L).withDescription(R.string.menu_masapp).withIcon(R.drawable.ic_apps_black_24dp).withSelectable(false)
                        , new PrimaryDrawerItem().withName(R.string.title_votar).withIdentifier(2L).withDescription(R.string.menu_votar).withIcon(R.drawable.ic_star_black_24dp).withSelectable(false)
                        , new PrimaryDrawerItem().withName(R.string.title_recomendar).withIdentifier(3L).withDescription(R.string.menu_recomendar).withIcon(R.drawable.ic_people_black_24dp).withSelectable(false)
                        , new PrimaryDrawerItem().withName(R.string.title_settings).withIdentifier(4L).withDescription(R.string.menu_settings).withIcon(R.drawable.ic_settings_black_24dp).withSelectable(false)
                        , new PrimaryDrawerItem().withName(R.string.title_about).withIdentifier(5L).withDescription(R.string.menu_about).withIcon(R.drawable.ic_info_black_24dp).withSelectable(false)
                        , new DividerDrawerItem()
                        , new PrimaryDrawerItem().withName(R.string.title_removeads).withIdentifier(6L).withDescription(R.string.menu_removeads).withIcon(R.drawable.ic_monetization_on_black_24dp).withSelectable(false)
                )
                .withOnDrawerItemClickListener(this)
                .build();

    }

    /**
     * Exposes the built drawer so the caller can open, close or query it.
     */
    public Drawer getDrawer() {
        return drawer;
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

        // Returning true reports the click as handled, so closing the drawer is left to the
        // explicit closeDrawer calls in selectItem.
        selectItem(position);
        return true;
    }

    public void setAboutActivity(Class aboutActivityClass) {
        this.aboutActivityClass = aboutActivityClass;
    }

    public void setAdsRemovalListener(Refreshable adsRemovalListener) {
        this.adsRemovalListener = adsRemovalListener;
    }

    /**
     * Dispatches on adapter position. Positions 1 to 5 line up with identifiers 1 to 5. The
     * divider takes position 6, so the Remove-ads row, identifier 6, is matched at position 7.
     * Inserting or reordering rows shifts these numbers.
     */
    private void selectItem(int position) {
        Crashlytics.log(Log.DEBUG, "NavDrawerExt", "selectItem");
        if (position == 1) {
            // open promoted apps
            Crashlytics.log(Log.DEBUG, "NavDrawerExt", "selectItem: drawer_moreapps");
            PromotedAppDialog dialog = new PromotedAppDialog(activity);
            dialog.show();
            drawer.closeDrawer();

        } else if (position == 2){
            // vote app
            Crashlytics.log(Log.DEBUG, "NavDrawerExt", "selectItem: drawer_rate");
            ShareUtils.voteApp(activity);
            drawer.closeDrawer();
        } else if (position == 3){
            // recommend app
            Crashlytics.log(Log.DEBUG, "NavDrawerExt", "selectItem: drawer_recommend");
            ShareUtils.publishFacebook(activity);
            drawer.closeDrawer();
        } else if (position == 4){
            // show settings
            Crashlytics.log(Log.DEBUG, "NavDrawerExt", "selectItem: drawer_settings");
            // The Settings click is counted as a custom analytics event before the settings screen
            // starts.
            EvLogger.getInstance().logCustom(new CustomEvent("Settings"));
            Intent intent = new Intent(activity, SimpleSettingsActivity.class);
            activity.startActivity(intent);
            drawer.closeDrawer();
        } else if (position == 5){
            // show about
            if (aboutActivityClass != null) {
                // Reached only when an About target is set; otherwise the click leaves the drawer
                // open.
                Crashlytics.log(Log.DEBUG, "NavDrawerExt", "onOptionsItemSelected: menu_about");
                EvLogger.getInstance().logCustom(new CustomEvent("About"));
                Intent intent = new Intent(activity, aboutActivityClass);
                activity.startActivity(intent);
                drawer.closeDrawer();
            }
        } else if (position == 7 && adsRemovalListener != null){
            Crashlytics.log(Log.DEBUG, "NavDrawerExt", "onOptionsItemSelected: menu_removeads");
            // The listener decides what removing ads means; this class only triggers refresh and
            // closes the drawer.
            adsRemovalListener.refresh();
            drawer.closeDrawer();
        }
    }
}
