/*
 * Holds a table of contents as string maps, filled by Gson.
 */
package com.evmerix.android.toc;

import java.util.List;
import java.util.Map;

public class Toc {
    private List<Map<String, String>> toc;

    public List<Map<String, String>> getToc() {
        return toc;
    }
}
