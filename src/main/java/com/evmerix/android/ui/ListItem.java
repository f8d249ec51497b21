/*
 * Holds the display data for one issue in a list: title, subtitle, description, thumbnail, product
 * id, installed content directory, the current content action and an optional updated action. The
 * static factory listItem builds an item from an Issue, asking ContentState for both actions and
 * ContentStore for the directory. Fields are set once in the constructor and the class has no
 * setters.
 */
package com.evmerix.android.ui;

import android.content.Context;

import com.evmerix.android.api.content.Issue;
import com.evmerix.android.content.ContentAction;
import com.evmerix.android.content.ContentState;
import com.evmerix.android.content.ContentStore;
import com.squareup.otto.Bus;

import fj.data.Option;

import io.realm.Realm;

public class ListItem {

    String title;
    String subtitle;
    String description;
    String thumbNail;
    ContentAction action;
    String contentDir;
    String productId;
    /**
     * Kept as an Option so callers can tell whether ContentState.updateContent produced an action,
     * separately from the always-present action field.
     */
    Option<ContentAction> updatedContentAction;

    /**
     * Takes the issue's name as title and always passes an empty subtitle; both actions are
     * computed from the same context, realm, issue and bus, and the directory is dirForContent
     * applied to the issue's installed content directory.
     */
    public static ListItem listItem(Context c, Issue i, Realm realm, Bus b) {
        return new ListItem(i.getProduct_id(), i.getName(), "", i.getDescription(), i.getThumbnail(),
                ContentState.updateContent(c, realm, i, b),
                ContentState.actionForState(c, realm, i, b),
                ContentStore.dirForContent.f(ContentStore.installedContentDir.f(c, i))
        );
    }
    /**
     * Argument order differs from field order: product id comes first and the directory last;
     * values, including nulls, are stored without checks.
     */
    public ListItem(String productId, String title, String subtitle, String description, String thumbNail, Option<ContentAction> updatedContentAction,  ContentAction action, String dir) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.thumbNail = thumbNail;
        this.action = action;
        this.contentDir = dir;
        this.productId = productId;
        this.updatedContentAction = updatedContentAction;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbNail() {
        return thumbNail;
    }

    public ContentAction getAction() { return action; }

    public String getcontentDir() { return contentDir; }

    public String getProductId() { return productId; }

    public Option<ContentAction> getUpdatedContentAction(){return updatedContentAction;}

    /**
     * Leaves out updatedContentAction, so two items differing only in that field print the same.
     */
    @Override public String toString() {
        return "ListItem{" +
                "title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", description='" + description + '\'' +
                ", thumbNail='" + thumbNail + '\'' +
                ", action=" + action +
                ", contentDir='" + contentDir + '\'' +
                ", productId='" + productId + '\'' +
                '}';
    }

}
