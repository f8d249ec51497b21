package com.evmerix.android.api.content;

/**
 * To hold the origin of the Issue
 */
public enum IssueOrigin {
    /**
     * Kept in Issue.contentOrigin as the name string, so renaming a constant stops existing values
     * from matching.
     */
    Download, SideLoad
}
