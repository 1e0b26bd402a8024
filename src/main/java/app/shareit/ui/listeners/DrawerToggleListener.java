/*
 * Toggles HomeActivity's drawer on the start edge: a click closes it when it is open and opens it
 * otherwise. START follows layout direction, so in right-to-left layouts the drawer sits on the
 * right.
 */
package app.shareit.ui.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;

public final class DrawerToggleListener implements View.OnClickListener {
    public final HomeActivity activity;

    public DrawerToggleListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity activity = this.activity;
        // 8388611 is the start gravity
        boolean isOpen = activity.drawerLayout.isDrawerOpen(GravityCompat.START);
        // drawerLayout must already be set on the activity before the first click.
        DrawerLayout drawerLayout = activity.drawerLayout;
        if (isOpen) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }
}
