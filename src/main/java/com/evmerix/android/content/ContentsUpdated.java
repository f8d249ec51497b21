/*
 * Empty event posted on the Otto bus after library content changes.
 */
package com.evmerix.android.content;

public class ContentsUpdated {
}
