/*
 * Gives subclasses a navigation drawer around their own layout. A subclass calls setContentView
 * with its layout id, which inflates nav_drawer, puts that layout into the drawer's content
 * container and installs the drawer toggle and menu listener. Because onPostCreate and
 * onConfigurationChanged use mDrawerToggle, setContentView must be called during onCreate. The
 * menu offers Back, which navigates up, and Help and Feedback, which open a web view with the URL
 * and title from the app config. The action bar home button opens or closes the drawer.
 */
package com.evmerix.android.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evmerix.android.R;
import com.evmerix.android.config.Config;
import com.evmerix.android.config.ConfigReader;
import com.evmerix.android.ui.util.StartWebView;

import fj.data.Option;

/**
 * Base activity that wraps the layout passed to setContentView in a navigation drawer.
 */
public class DrawerActivity extends AppCompatActivity {

    protected DrawerLayout mDrawerLayout;
    protected ActionBarDrawerToggle mDrawerToggle;
    protected NavigationView mNv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after restoration makes the toggle indicator match whether the drawer is open or
        // closed.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returning false leaves context menu items unhandled here.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home toggles the drawer and consumes the event; all other items return false so they
        // reach other handlers.
        if (item != null && item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            } else {
                mDrawerLayout.openDrawer(Gravity.START);
            }
            return true;
        }
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        mDrawerLayout = (DrawerLayout) getLayoutInflater().inflate(
                R.layout.nav_drawer,
                null);
        LinearLayout actContent = (LinearLayout) mDrawerLayout.findViewById(R.id.content);
        mNv = (NavigationView) mDrawerLayout.findViewById(R.id.nav_view);

        // The config is read once per setContentView. If reading it fails, the result is none, and
        // Help and Feedback then do nothing.
        Option<Config> maybeConfig = ConfigReader.config.f(this).toOption();

        // Every selection is checked and the drawers are closed before acting. The listener
        // returns true even for ids the switch does not handle.
        mNv.setNavigationItemSelectedListener(menuItem -> {
            menuItem.setChecked(true);
            mDrawerLayout.closeDrawers();

            switch (menuItem.getItemId()) {
                case R.id.drawer_back:
                    // navigateUpFromSameTask goes to the parent activity declared for this
                    // activity in the manifest.
                    NavUtils.navigateUpFromSameTask(this);
                    break;
                case R.id.drawer_help:

                    maybeConfig.foreachDoEffect(config ->
                            StartWebView.webViewActivity(this,
                                    config.getHelp().getUrl(),
                                    config.getHelp().getTitle()));
                    break;
                case R.id.drawer_feedback:
                    maybeConfig.foreachDoEffect(config ->
                            StartWebView.webViewActivity(this,
                                    config.getFeedback().getUrl(),
                                    config.getFeedback().getTitle()));
                    break;
            }

            return true;
        });


        // On each open and close the options menu is invalidated, so it can be rebuilt for the new
        // drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                R.string.drawer_open,
                R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Enabling home-as-up shows the button that onOptionsItemSelected uses to toggle the
        // drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The subclass layout goes into the content container before the whole drawer becomes the
        // activity content.
        getLayoutInflater().inflate(layoutResID, actContent, true);
        super.setContentView(mDrawerLayout);
    }

    /**
     * Starts WebViewActivity with the page address and heading in the "url" and "title" extras.
     */
    private void webViewActivity(Context c, String url, String title) {
        Intent intent = new Intent(c, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        this.startActivity(intent);
    }

}
