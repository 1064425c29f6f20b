/*
 * Main activity. It creates an interstitial ad, prunes old recordings, then shows three action-bar
 * tabs; selecting a tab swaps the matching list fragment into the content area. The fragments call
 * back into it to open settings and to show ads, and adCount tracks those calls.
 */
package com.zalsavel.wrecorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.hichamxp.callrecorder4whatsapp.R;
import com.zalsavel.wrecorder.data.RecordingDatabase;

import ads.InterstitialAd;

/**
 * Three lists as action-bar tabs: all recordings, recordings by day and favourites by day.
 */
public class Home extends ActionBarActivity implements ActionBar.TabListener {
    /**
     * Created in onCreate, before any fragment can call the show methods.
     */
    private InterstitialAd interstitial;
    /**
     * Incremented by both show methods; showAdEveryOtherCall shows only on even counts, e.g.
     * counts 1, 2, 3, 4 show on 2 and 4.
     */
    private int adCount;

    /**
     * Recordings older than the retention period in the settings are removed first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitial = new InterstitialAd(this);
        // A short-lived writable handle, closed before the tabs are built.
        RecordingDatabase db = RecordingDatabase.getWritable(this);
        db.deleteOldRecordings();
        db.close();
        ActionBar bar = getSupportActionBar();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        bar.addTab(bar.newTab().setText(R.string.tab_recordings).setTabListener(this));
        bar.addTab(bar.newTab().setText(R.string.tab_by_day).setTabListener(this));
        bar.addTab(bar.newTab().setText(R.string.tab_favourites).setTabListener(this));
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        Fragment fragment;
        // Position 0 is all recordings, 1 is by day and any other position is favourites.
        switch (tab.getPosition()) {
            case 0:
                fragment = new RecordingListFragment();
                break;
            case 1:
                fragment = new ByDayListFragment();
                break;
            default:
                fragment = new FavouriteListFragment();
                break;
        }
        // A new fragment replaces the current one on every selection, so each tab starts from a
        // fresh load.
        ft.replace(android.R.id.content, fragment);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    public void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    public void showAdAndCount() {
        adCount++;
        // Shows on every call, unlike showAdEveryOtherCall.
        interstitial.show();
    }

    public void showAdEveryOtherCall() {
        adCount++;
        if (adCount % 2 == 0) interstitial.show();
    }

    /**
     * Asks for the next ad, so that a later show has one.
     */
    public void scheduleInterstitial() {
        interstitial.load();
    }
}
