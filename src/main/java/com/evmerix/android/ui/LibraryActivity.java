/*
 * Shows the issue library grid from a Realm database and links it to in-app billing through a
 * BillingProcessor. Bus events for finished downloads and updated contents, plus each purchase
 * write, all end in scheduledReload, which waits briefly and then reloads the adapter on the UI
 * thread. dialogPurchase opens a dialog for one issue; its purchase button leads to dialogInApp,
 * which lists a single-issue product and, for recent issues, subscription packages priced from
 * billing listing details, and a tapped row goes to buy. Purchases mark issues as bought in Realm,
 * and subscription or voucher purchase and expiry times kept in SharedPref decide which issues
 * updateIssues unlocks. The Realm opened in onCreate serves all of these paths and is closed in
 * onDestroy.
 */
package com.evmerix.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.evmerix.android.R;
import com.evmerix.android.api.content.ContentsEvent;
import com.evmerix.android.api.content.Issue;
import com.evmerix.android.api.download.downloader.events.DownloadComplete;
import com.evmerix.android.api.register.RegistrationIntentService;
import com.evmerix.android.app.OomphApplication;
import com.evmerix.android.config.Config;
import com.evmerix.android.config.ConfigReader;
import com.evmerix.android.content.ContentsUpdated;
import com.evmerix.android.database.Query;
import com.evmerix.android.util.Common;
import com.evmerix.android.util.ConnectionChecker;
import com.evmerix.android.util.GooglePlayServicesChecker;
import com.evmerix.android.util.RoundedTransformation;
import com.evmerix.android.util.SharedPref;
import com.evmerix.android.util.ShowNoNetz;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import fj.F2;

import fj.function.Effect1;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LibraryActivity extends DrawerActivity {

	/**
	 * Opened in onCreate and closed in onDestroy; every query and write here, including the checks
	 * posted by the polling thread, runs on the main thread that opened it.
	 */
	private Realm realm;
	/**
	 * Filled from the config only when dialogInApp builds subscription rows, and used there as the
	 * prefix of each subscription product ID.
	 */
	String str_bundleID;
	private BillingProcessor billingProcessor;
	/**
	 * Set true in onBillingInitialized after restorePurchase has run; until then buy only shows a
	 * toast.
	 */
	private boolean isReadyToPurchase = false;


	private String mActivityTitle;
	IssuesAdapter mIa;
	private AutoFitRecyclerView mLibrary;
	private ProgressBar progressLibrary;

	private LinearLayout llLibrary;

    /**
     * Stored as the purchase button's tag in dialogPurchase and passed to dialogInApp as its type;
     * only KEY_PURCHASE_SUBSCRIBE adds the subscription rows.
     */
    public static final int KEY_PURCHASE = 1;
    public static final int KEY_PURCHASE_SUBSCRIBE = 2;

	private SharedPref sharedPref;


	private static final String TAG = "LibraryActivity";

	/**
	 * Holds whichever dialog was built last; dialogPurchase and dialogInApp each replace it, and
	 * the click listeners and buy dismiss through this field.
	 */
	private static Dialog dialog;
	private ImageView imgDialog;
	private ProgressBar progressPoster;

	public BuyAdapter buyAdapter;
	private ArrayList<Buy> buyArrayList;

    /**
     * Loop flag for the polling thread in checkSubscribeVoucher; it is cleared once issues exist
     * or in onDestroy, and no polling starts unless a subscription receipt is stored.
     */
    private boolean notfetchdata = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.library);

        // Opened before setBilling, so the billing callbacks that mark issues as bought find it
        // open.
        realm = Realm.getInstance(this);

		llLibrary = (LinearLayout) findViewById(R.id.llLibrary);

		mActivityTitle = getTitle().toString();
		mLibrary = (AutoFitRecyclerView) getWindow().getDecorView().findViewById(R.id.library_grid_view);
		progressLibrary = (ProgressBar) findViewById(R.id.progress_library);
		sharedPref = new SharedPref(this);


		// Runs after llLibrary is found, because the billing-unavailable Snackbar is anchored to
		// that view.
		setBilling();


		mIa = new IssuesAdapter(this);
		mLibrary.setAdapter(mIa);
		// The progress bar stands in for the grid while the adapter has no items.
		mLibrary.setEmptyView(progressLibrary);

		registerForContextMenu(mLibrary);
		// Used only to delay reloads in scheduledReload, and shut down in onDestroy.
		reloadScheduledFutureService = Executors.newScheduledThreadPool(5);

        // With a stored subscription receipt, unlocking has to wait until issues exist, since
        // updateIssues matches stored times against Issue rows.
        String sub_receipt = sharedPref.getStringPref("sub_receipt");
        if(!sub_receipt.isEmpty()){
            notfetchdata = true;
            checkSubscribeVoucher();
        }

	}

    /**
     * Polls every five seconds until issues are stored, then applies the subscription to them.
     * Leaving the library ends the polling, as its Realm is closed then.
     */
    private void checkSubscribeVoucher(){

        // Created on the thread running onCreate, so every posted check runs on the main thread
        // where realm was opened.
        final Handler mHandler = new Handler();

        new Thread(new Runnable() {
            public void run() {
                // Each pass sleeps five seconds and then posts one check; a check that finds at
                // least one issue clears the flag and calls updateIssues once.
                while(notfetchdata){
                    try {
                        Thread.sleep(5000L);
                        mHandler.post(new Runnable() {
                            public void run() {
                                // The flag is checked again on the main thread because onDestroy
                                // may have cleared it, and closed realm, between the post and this
                                // run.
                                if(!notfetchdata){
                                    return;
                                }
                                RealmResults<Issue> r = Query.getIssues(realm);
                                if(r.size() > 0){
                                    notfetchdata = false;
                                    updateIssues();
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {

        // Billing is released before the activity is torn down.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
	    super.onDestroy();
	    // Clearing the flag first makes any check still queued return before it touches realm,
	    // which is closed two lines below.
	    notfetchdata = false;
	    // shutdownNow cancels any reload that is still waiting for its delay.
	    reloadScheduledFutureService.shutdownNow();
	    realm.close();
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the register call in onResume, so the Subscribe handlers only fire while the
		// activity is in the foreground.
		getBus().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		getBus().register(LibraryActivity.this);
		// Offline, only a notice is shown; push registration and the contents request need a
		// connection.
		if (!ConnectionChecker.isConnected(this)) {
			ShowNoNetz.show(this, null);
		} else {
			if (GooglePlayServicesChecker.checkPlayServices(this, TAG)) {
				Intent intent = new Intent(this, RegistrationIntentService.class);
				startService(intent);
			}
			// Posted to the bus to ask for a contents refresh.
			getBus().post(new ContentsEvent());

		}

		// Runs on every resume whether or not the device is online, and goes straight to the
		// adapter without the delay.
		mIa.reload.f(LibraryActivity.this, getBus());


	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {


	    return super.onOptionsItemSelected(item);
	}

		@Override
		protected void onPostCreate(@Nullable Bundle savedInstanceState) {
			super.onPostCreate(savedInstanceState);
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);

		}


	/**
	 * Hands out the activity's own Realm, which is usable only until onDestroy closes it.
	 */
	public Realm getRealm() {
		return realm;
		}

	/**
	 * Executor and pending task for the delayed reload; the task is kept so that a newer request
	 * can cancel it.
	 */
	ScheduledExecutorService reloadScheduledFutureService;
	ScheduledFuture<?> reloadScheduledFuture;

	/**
	 * Both bus events only ask for a delayed reload, so a burst of events ends in a single reload.
	 */
	@Subscribe
	public void onDownloadComplete(DownloadComplete dc) {
		scheduledReload();
	}

	@Subscribe
	public void onContentsUpdatedEvent(ContentsUpdated event) {
		scheduledReload();
	}


	/**
	 * Builds a new Runnable for each call that reloads the issues adapter.
	 */
	@NonNull
	private F2<Context, Bus, Runnable> runnable = (c, b) -> new Runnable() {
		@Override
		public void run() {
			mIa.reload.f(c, b);
		}
	};

	/**
	 * Schedules an adapter reload on the UI thread after a short delay, cancelling any pending one.
	 */
	private void scheduledReload() {

		// Example: events at 0, 100 and 200 ms cancel the first two tasks, and one reload runs
		// near 500 ms. A task that has already passed its work to runOnUiThread still reloads.
		if (reloadScheduledFuture != null) {
			reloadScheduledFuture.cancel(true);
			reloadScheduledFuture = null;
		}
		// The task runs on a pool thread and hands the adapter reload to the UI thread, since the
		// reload touches views.
		reloadScheduledFuture = reloadScheduledFutureService.schedule(() -> runOnUiThread(runnable.f(this, getBus())), 300, TimeUnit.MILLISECONDS);
	}

	/* Get a Bus instance from Application. */
	private Bus getBus() {
		// Assumes the Application object is an OomphApplication; any other type fails this cast.
		OomphApplication app = ((OomphApplication) getApplication());
		return app.getBus();
	}


    /**
     * Builds the issue dialog with name, description, a poster on tablets, a purchase button and a
     * subscribe button.
     */
    public void dialogPurchase(final Issue issue) {
		dialog = new Dialog(this);

        // Calendar.MONTH is zero-based, January being 0, for both the issue and the current time.
        final Calendar calendarIssue = Calendar.getInstance();
        calendarIssue.setTimeInMillis(issue.getAvailable_from());
        final int issueYear = calendarIssue.get(Calendar.YEAR);
        final int issueMonth = calendarIssue.get(Calendar.MONTH);
        final Calendar calendarCurrent = Calendar.getInstance();
        final int currentYear = calendarCurrent.get(Calendar.YEAR);
        final int currentMonth = calendarCurrent.get(Calendar.MONTH);


        // requestWindowFeature has to come before setContentView, so this check runs first.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}


		final View layout = LayoutInflater.from(this).inflate(R.layout.dialog_purchase, null);
		dialog.setContentView(layout);
		dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_back));
		dialog.show();


		// The poster views are looked up only on tablets; on phones the imgDialog and
		// progressPoster fields are not set here.
		final boolean tabletSize = getResources().getBoolean(R.bool.isTablet);

				if (tabletSize) {
					imgDialog = (ImageView) dialog.findViewById(R.id.imgDialog);
					progressPoster = (ProgressBar) dialog.findViewById(R.id.progressPoster);
				}

			TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
			TextView txtDetail = (TextView) dialog.findViewById(R.id.txtDetail);
			TextView txtPurchase = (TextView) dialog.findViewById(R.id.txtPurchase);




			txtTitle.setText(issue.getName());
			txtDetail.setText(issue.getDescription());

            // Example: current month index 2 in the current year. An issue with month 1 gives 1+1
            // >= 2, so both options; month 0 gives 1 >= 2, so purchase only. Any earlier year
            // gives purchase only, and so does a later year with month 0.
            if (issueYear >= currentYear) {
                if (issueMonth + 1 >= currentMonth) {
                    txtPurchase.setText(R.string.purchase_or_subscribe);
                    txtPurchase.setTag(KEY_PURCHASE_SUBSCRIBE);
                } else {
                    txtPurchase.setText(R.string.purchase);
                    txtPurchase.setTag(KEY_PURCHASE);
                }
            } else {
                txtPurchase.setText(R.string.purchase);
                txtPurchase.setTag(KEY_PURCHASE);
            }

				if (tabletSize) {


					// From Lollipop on, the poster loads as it is; older versions round its
					// corners instead. Both callbacks hide the progress bar, and on error the
					// placeholder cover is shown.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

						Picasso.with(this)
								.load(issue.getThumbnail())
								.error(R.drawable.oomph_placeholder_cover)
								.into(imgDialog, new com.squareup.picasso.Callback() {

									@Override
									public void onSuccess() {
										progressPoster.setVisibility(View.GONE);
									}

									@Override
									public void onError() {
										progressPoster.setVisibility(View.GONE);
									}
								});

					} else {

						// The dimension comes back in pixels and is truncated to an int radius.
						int radius = (int) getResources().getDimension(R.dimen.dimen_5_dp);

						Picasso.with(this)
								.load(issue.getThumbnail())
								.error(R.drawable.oomph_placeholder_cover)
								.transform(new RoundedTransformation(radius, 0 , true, false))
								.into(imgDialog, new com.squareup.picasso.Callback() {

									@Override
									public void onSuccess() {
										progressPoster.setVisibility(View.GONE);
									}

									@Override
									public void onError() {
										progressPoster.setVisibility(View.GONE);
									}
								});


					}
				}



                //add event click button
                dialog.findViewById(R.id.txtSubscribe).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The result comes back to onActivityResult under COUPON_REQUEST_DONE,
                        // where a successful coupon runs updateIssues.
                        Intent intent = new Intent(LibraryActivity.this, AuthenticatorActivity.class);
                        startActivityForResult(intent, Common.COUPON_REQUEST_DONE);

                        dialog.dismiss();
                    }
                });



				dialog.findViewById(R.id.txtPurchase).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						dialog.dismiss();

						// The tag holds the Integer set above and is unboxed here into
						// KEY_PURCHASE or KEY_PURCHASE_SUBSCRIBE.
						int val = (int) v.getTag();

						dialogInApp(issue, val);

					}
				});


	}
	/**
	 * dialog buy
	 */
	public void dialogInApp(Issue issue, int type) {
		dialog = new Dialog(this);

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}


		final View layout = LayoutInflater.from(this).inflate(R.layout.dialog_buy, null);
		dialog.setContentView(layout);
		dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_back));
		dialog.show();

        TextView txtTitleDialogBuy = (TextView) dialog.findViewById(R.id.txtTitleDialogBuy);
        ListView listBuyDialog = (ListView) dialog.findViewById(R.id.listBuyDialog);

        txtTitleDialogBuy.setText(issue.getName());

        buyArrayList = new ArrayList<Buy>();


        String productID = issue.getProduct_id();

        String strPriceText = "";
        // Without listing details the single-issue row is still added, with an empty price text.
        SkuDetails sku = billingProcessor.getPurchaseListingDetails(productID);

        if(sku != null){
            strPriceText = sku.priceText;
        }

        Buy buySingle = new Buy();
        buySingle.title = getResources().getString(R.string.single_issue);
        buySingle.priceText = strPriceText;
        buySingle.productID = productID;
        buySingle.isSubscription = false;
        buyArrayList.add(buySingle);

        if(type == KEY_PURCHASE_SUBSCRIBE){

            // The effect runs only when a config is present; otherwise str_bundleID keeps whatever
            // value it had before.
            ConfigReader.config.f(this).foreachDoEffect(new Effect1<Config>() {
                @Override
                public void f(Config con) {
                    str_bundleID = con.getBundle_id();
                }
            });


            // Each package ID is the bundle ID plus a package suffix resource, and a row is added
            // only when subscription listing details exist for it.
            String productID_3month = str_bundleID + getResources().getString(R.string.month_3_pakage);
            SkuDetails sku_3month = billingProcessor.getSubscriptionListingDetails(productID_3month);
            if(sku_3month != null){
                String strPriceText_3month = sku_3month.priceText;

                Buy buyThree = new Buy();
                buyThree.title = getResources().getString(R.string.month_3);
                buyThree.priceText = strPriceText_3month;
                buyThree.productID = productID_3month;
                buyThree.isSubscription = false;
                buyArrayList.add(buyThree);
            }

            String productID_6month = str_bundleID + getResources().getString(R.string.month_6_pakage);
            SkuDetails sku_6month = billingProcessor.getSubscriptionListingDetails(productID_6month);
            if(sku_6month != null){
                String strPriceText_6month = sku_6month.priceText;

                Buy buySix = new Buy();
                buySix.title = getResources().getString(R.string.month_6);
                buySix.priceText = strPriceText_6month;
                buySix.productID = productID_6month;
                buySix.isSubscription = false;
                buyArrayList.add(buySix);
            }

            String productID_12month = str_bundleID + getResources().getString(R.string.year_1_pakage);
            SkuDetails sku_12month = billingProcessor.getSubscriptionListingDetails(productID_12month);
            if(sku_12month != null){
                String strPriceText_12month = sku_12month.priceText;
                Buy buyTwelve = new Buy();
                buyTwelve.title = getResources().getString(R.string.month_12);
                buyTwelve.priceText = strPriceText_12month;
                buyTwelve.productID = productID_12month;
                buyTwelve.isSubscription = false;
                buyArrayList.add(buyTwelve);
            }
        }

		// Row i of the list maps to buyArrayList index i, which the click handler below relies on.
		buyAdapter = new BuyAdapter(this, buyArrayList);
		listBuyDialog.setAdapter(buyAdapter);

		listBuyDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The list dialog closes before buy, and a buy that starts a purchase dismisses
				// the same dialog again.
				dialog.dismiss();

				buy(buyArrayList.get(i).productID);
			}

		});

	}



    /**
     * Starts a purchase only after billing has initialized; the outcome arrives in
     * onProductPurchased once handleActivityResult has processed it.
     */
    private void buy(String productID){

        if(!isReadyToPurchase){
            Toast.makeText(this, R.string.billing_note_initialize, Toast.LENGTH_LONG).show();
        } else {
            billingProcessor.purchase(this, productID);
            dialog.dismiss();
        }
    }

    private void setBilling(){

        // Billing being unavailable only brings up a warning; the processor is still created.
        if(!BillingProcessor.isIabServiceAvailable(this)) {
            Snackbar.make(llLibrary, getResources().getString(R.string.in_app_billing_unavailable), Snackbar.LENGTH_LONG).show();
        }

        billingProcessor = new BillingProcessor(this, "", Common.STR_MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {

                // IDs containing ".subscriptions" take the subscription path; all other IDs mark a
                // single issue.
                if(productId.contains(".subscriptions")){
                    PurchasedSubscription(productId);
                } else {
                    PurchasedProducts(productId);
                }

            }

            @Override
            public void onBillingError(int i, Throwable throwable) {

            }

            @Override
            public void onBillingInitialized() {

                // The restore is requested before purchases are allowed; owned items then come
                // back through onPurchaseHistoryRestored.
                restorePurchase();
                isReadyToPurchase = true;
            }

            @Override
            public void onPurchaseHistoryRestored() {

                // Owned one-time products are applied first and owned subscriptions after them;
                // every subscription runs a full updateIssues.
                List<String> listOwnedProducts   = billingProcessor.listOwnedProducts();
                for(String sku: listOwnedProducts){
                    PurchasedProducts(sku);
                }


                List<String> listOwnedSubscriptions   = billingProcessor.listOwnedSubscriptions();
                for(String sku: listOwnedSubscriptions){
                    PurchasedSubscription(sku);
                }

            }
        });

    }

    /**
     * Marks the issue whose product_id matches as bought. An empty ID, no match or an issue
     * already bought changes nothing and triggers no reload.
     */
    private void PurchasedProducts(String productId){

        if(!productId.isEmpty()){

            Issue issue = realm.where(Issue.class).equalTo("product_id", productId).findFirst();

            if(issue != null && !issue.is_purchase()){
                realm.beginTransaction();
                issue.setIs_purchase(true);
                realm.commitTransaction();
                scheduledReload();
            }
        }

    }

    private void PurchasedSubscription(String productId){

        // Without transaction details nothing is saved and no issues are unlocked.
        TransactionDetails transactionDetails = billingProcessor.getSubscriptionTransactionDetails(productId);

        if(transactionDetails != null){
            Date purchaseDate = transactionDetails.purchaseInfo.purchaseData.purchaseTime;

            Calendar calendarDate = Calendar.getInstance();
            calendarDate.setTime(purchaseDate);

            // The purchase time is saved before calendarDate is moved forward to the expiry.
            sharedPref.saveStringPref("sub_id", productId);
            sharedPref.saveBoolPref("sub_enable", true);
            sharedPref.saveLongPref("sub_pur_date", calendarDate.getTimeInMillis());


            // Example: a 3 month package bought at time P expires at P plus three months. An ID
            // that matches no suffix expires at P itself.
            if(productId.contains(getResources().getString(R.string.day_7_pakage))){
                calendarDate.add(Calendar.DATE, 7);
            } else if(productId.contains(getResources().getString(R.string.month_1_pakage))){
                calendarDate.add(Calendar.MONTH, 1);
            } else if(productId.contains(getResources().getString(R.string.month_2_pakage))){
                calendarDate.add(Calendar.MONTH, 2);
            } else if(productId.contains(getResources().getString(R.string.month_3_pakage))){
                calendarDate.add(Calendar.MONTH, 3);
            } else if(productId.contains(getResources().getString(R.string.month_6_pakage))){
                calendarDate.add(Calendar.MONTH, 6);
            } else if(productId.contains(getResources().getString(R.string.year_1_pakage))){
                calendarDate.add(Calendar.YEAR, 1);
            }

            sharedPref.saveLongPref("sub_exp_date", calendarDate.getTimeInMillis());

             // Unlocks the issues covered by the times just stored.
             updateIssues();

        }

    }

    /**
     * Asks Google again for owned purchases unless a subscription is enabled and its stored expiry
     * is still in the future.
     */
    private void restorePurchase(){

        boolean sub_enable = sharedPref.getBoolPref("sub_enable");
        long sub_exp_date = sharedPref.getLongPref("sub_exp_date");

        if(sub_enable) {

            Calendar calendarDate = Calendar.getInstance();
            if(sub_exp_date < calendarDate.getTimeInMillis()){
                billingProcessor.loadOwnedPurchasesFromGoogle();
            }

        } else {
            billingProcessor.loadOwnedPurchasesFromGoogle();
        }

    }

    /**
     * For the subscription window and then the voucher window, unlocks issues available after the
     * purchase time and up to the expiry, and also the latest issue at or before the purchase
     * time.
     */
    private void updateIssues(){

        long sub_pur_date = sharedPref.getLongPref("sub_pur_date");
        long sub_exp_date = sharedPref.getLongPref("sub_exp_date");
        // Example: purchase 1000, expiry 5000, issues at 500, 900, 3000 and 6000. This range
        // unlocks 3000, the step below unlocks 900, and 500 and 6000 stay locked.
        RealmResults<Issue> issues = realm.where(Issue.class).greaterThan("available_from", sub_pur_date).lessThanOrEqualTo("available_from", sub_exp_date).findAll();
        for (int i = 0; i < issues.size(); i++) {

            Issue update_issue = issues.get(i);
            if(!update_issue.is_purchase()){
                // Each changed issue gets its own transaction, and issues already bought are
                // skipped.
                realm.beginTransaction();
                update_issue.setIs_purchase(true);
                realm.commitTransaction();
            }

        }

        // Sorted newest first, so first() is the issue that was current at the purchase time.
        RealmResults<Issue> results = realm.where(Issue.class).lessThanOrEqualTo("available_from", sub_pur_date).findAllSorted("available_from", false);

        Issue monthIssue = null;

        if (results.size() > 0) {
            monthIssue = results.first();
        }

        if(monthIssue != null){
            if(!monthIssue.is_purchase()){
                realm.beginTransaction();
                monthIssue.setIs_purchase(true);
                realm.commitTransaction();
            }
        }

        // The same two steps are repeated for the voucher purchase and expiry times.
        long sub_vou_pur_date = sharedPref.getLongPref("sub_vou_pur_date");
        long sub_vou_exp_date = sharedPref.getLongPref("sub_vou_exp_date");
        RealmResults<Issue> issuesVoucher = realm.where(Issue.class).greaterThan("available_from", sub_vou_pur_date).lessThanOrEqualTo("available_from", sub_vou_exp_date).findAll();
        for (int i = 0; i < issuesVoucher.size(); i++) {

            Issue update_issue_voucher = issuesVoucher.get(i);
            if(!update_issue_voucher.is_purchase()){
                realm.beginTransaction();
                update_issue_voucher.setIs_purchase(true);
                realm.commitTransaction();
            }

        }

        RealmResults<Issue> results_voucher = realm.where(Issue.class).lessThanOrEqualTo("available_from", sub_vou_pur_date).findAllSorted("available_from", false);

        Issue issue = null;

        if (results_voucher.size() > 0) {
            issue = results_voucher.first();
        }

        if(issue != null){
            if(!issue.is_purchase()){
                realm.beginTransaction();
                issue.setIs_purchase(true);
                realm.commitTransaction();
            }
        }

        // One reload after all the writes refreshes the grid.
        scheduledReload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Billing checks the result first; only results that billing does not handle go to super.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);

        // A coupon result counts only with RESULT_OK, a non-null intent and a success extra equal
        // to YES, ignoring case.
        if (resultCode == RESULT_OK){

            switch (requestCode) {
                case Common.COUPON_REQUEST_DONE:
                    if(data == null){
                        return;
                    } else {
                        String strIssued = data.getStringExtra(Common.STR_IS_SUCCESS_INTENT);
                        if (strIssued.equalsIgnoreCase("YES")) {
                           updateIssues();
                        }
                    }
                    break;
                default:
                    break;
            }

        }

    }



}
