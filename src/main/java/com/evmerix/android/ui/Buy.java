/*
 * Plain holder for one product row in the buy list.
 */
package com.evmerix.android.ui;

public class Buy {

    public String title = "";
    public String priceText = "";
    public String productID = "";
    public boolean isSubscription = false;

}
