/*
 * Declares a class with no members beyond the default constructor.
 */
package com.evmerix.android.util;

public class ShowSelectItemDeleteDialog {
}
