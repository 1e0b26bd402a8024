/*
 * Drawer toggle for the home screen's navigation drawer and toolbar; the open and close callbacks
 * only defer to ActionBarDrawerToggle, so its indicator state keeps following the drawer.
 */
package app.shareit.ui.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;

public class HomeDrawerToggle extends ActionBarDrawerToggle {

    /**
     * The two resource ids are the accessibility descriptions for the open and closed states.
     */
    public HomeDrawerToggle(HomeActivity homeActivity, Activity host, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(host, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }
}
