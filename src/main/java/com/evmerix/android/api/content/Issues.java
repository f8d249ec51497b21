package com.evmerix.android.api.content;

import java.util.List;

/**
 * The issues answer of the api
 */
public class Issues {
    private List<Issue> issues;

    public List<Issue> getIssues() {
        return issues;
    }
}
