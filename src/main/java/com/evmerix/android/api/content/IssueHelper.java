/*
 * Checks an issue's content origin against IssueOrigin names, ignoring case; a null origin throws.
 */
package com.evmerix.android.api.content;

/**
 * Issue Helper for common Issue checks/actions
 */
public class IssueHelper {

    public static boolean originDownload(Issue i) {
        return i.getContentOrigin().equalsIgnoreCase(IssueOrigin.Download.toString());
    }

    public static boolean originSideload(Issue i) {
        return i.getContentOrigin().equalsIgnoreCase(IssueOrigin.SideLoad.toString());
    }
}
