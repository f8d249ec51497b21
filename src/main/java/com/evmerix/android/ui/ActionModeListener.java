/*
 * Turns two Effect0 actions into an ActionMode.Callback. Creating the mode inflates
 * R.menu.action_mode, a click on the delete item runs the first action, and the end of the mode
 * runs the second, so callers get a contextual action bar without subclassing.
 */
package com.evmerix.android.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.evmerix.android.R;

import fj.function.Effect0;

public class ActionModeListener {

    /**
     * The mode's menu has one Delete action, which runs delete; ending the mode runs finish.
     */
    public static ActionMode.Callback callback(Effect0 delete, Effect0 finish) {
        return new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.action_mode, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed, so nothing is
                // redrawn on prepare.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == R.id.delete) {
                    delete.f();
                    return true;
                }
                // Any other item is reported as unhandled, which leaves it to the framework.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs whenever the mode ends, however it was closed.
                finish.f();
            }
        };
    }
}
