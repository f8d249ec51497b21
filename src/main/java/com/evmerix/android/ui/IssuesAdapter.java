/*
 * Lists issues as cards and runs a multi-select action mode for deleting them. reload queries the
 * sorted issues from Realm, wraps each one as a ListItem and hands the list to updateData.
 * onBindViewHolder passes binding to ItemActions.apply along with the startActionMode effect,
 * which a long press triggers. Selections are keyed by content directory, and each toggle or clear
 * posts ContentsUpdated on the application bus. delete removes the content of every selected item
 * through ContentHelper and then finishes the action mode.
 */
package com.evmerix.android.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmerix.android.R;
import com.evmerix.android.app.OomphApplication;
import com.evmerix.android.content.ContentHelper;
import com.evmerix.android.content.ContentsUpdated;
import com.evmerix.android.database.Query;
import com.squareup.otto.Bus;

import fj.F0;
import fj.data.HashMap;
import fj.data.List;
import fj.function.Effect0;
import fj.function.Effect1;
import fj.function.Effect2;

import io.realm.Realm;

public class IssuesAdapter extends RecyclerView.Adapter<IssueView.IssueViewHolder> {
    List<ListItem> issues = List.nil();
    /**
     * Keyed by content directory, so a new ListItem for the same directory that comes from a
     * reload still counts as selected.
     */
    HashMap<String, ListItem> selectedItems = HashMap.hashMap();
    /**
     * Null means selection mode is off; startActionMode creates it on demand and clearSelections
     * sets it back to null.
     */
    ActionMode actionMode;
    LibraryActivity activity;

    public IssuesAdapter(LibraryActivity activity) {
        this.activity = activity;
    }

    /**
     * The first long press opens the action mode; each press then toggles that item and sets the
     * title from the count, so selecting two items formats R.string.selected_count with 2.
     */
    Effect1<ListItem> startActionMode = i -> {
        if (actionMode == null) {
            actionMode = activity.startActionMode(
                    ActionModeListener.callback(this.delete, this.finish));
        }

        toggleSelection(i);

        String title = activity
                .getString(
                        R.string.selected_count,
                        getSelectedItemCount()
                );

        actionMode.setTitle(title);
    };

    Effect0 finish = this::clearSelections;
    Effect0 delete = () -> {
        // Each entry's value is the selected ListItem, which is deleted along with its content
        // using the activity's Realm and the same bus.
        selectedItems.foreachDoEffect(p -> {
            ContentHelper.delete.f(activity, activity.getRealm(), p._2(), this.getBus.f());
        });

        actionMode.finish();
        // Redraws all cards so that their activated state and contents match the new selection.
        notifyDataSetChanged();
    };

    @Override
    public int getItemCount() {
        return issues.length();
    }

    @Override
    public IssueView.IssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview, parent, false);

        return new IssueView.IssueViewHolder(v, activity);
    }

    @Override
    public void onBindViewHolder(IssueView.IssueViewHolder holder, int position) {
        ListItem listItem = issues.index(position);

        ItemActions.apply(
                activity,
                holder,
                listItem,
                startActionMode,
                isActive(listItem)
        );
    }

    public void updateData(List<ListItem> items) {
        issues = items;
        // When new data arrives with nothing selected but the mode still open, the mode is closed
        // and reset; if the selection is not empty, it is kept across the refresh.
        if (selectedItems.isEmpty() && actionMode != null) {
            actionMode.finish();
            clearSelections();
        }
        notifyDataSetChanged();
    }

    private boolean isActive(ListItem listItem) {
        // Selection is looked up by directory, so the card's activated state follows the selection
        // map.
        return selectedItems.contains(listItem.getcontentDir());
    }

    public void toggleSelection(ListItem listItem) {
        if (selectedItems.contains(listItem.getcontentDir())) {
            selectedItems.delete(listItem.getcontentDir());
        } else {
            selectedItems.set(listItem.getcontentDir(), listItem);
        }

        updatedContents();
    }

    private void updatedContents() {
        getBus.f().post(new ContentsUpdated());
    }

    public void clearSelections() {
        // Replaces the map with a new empty one instead of removing entries one by one.
        selectedItems = HashMap.hashMap();
        actionMode = null;
        updatedContents();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Looks up the bus from the application context on each call.
     */
    private F0<Bus> getBus = () -> {
        OomphApplication application = (OomphApplication) activity.getApplicationContext();
        return application.getBus();
    };

    public Effect2<Context, Bus> reload = (c, b) -> {
        // Try-with-resources closes this Realm instance after the list has been built; each
        // ListItem is created while it is still open.
        try (Realm realm = Realm.getInstance(c)) {
            List<ListItem> listItems = List.iterableList(Query.getIssuesSorted(realm))
                    .map(i -> ListItem.listItem(c, i, realm, b));

            updateData(listItems);
        }
    };
}
