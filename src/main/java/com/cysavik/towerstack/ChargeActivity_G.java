/*
 * Hosts the charge screen: a ChargeSurfaceView with a banner ad over it, wired to an in-app
 * billing service. The surface view sends a Message whose what is an index into its Item_ID array,
 * and the handler turns that into a purchase request. Billing results come back through
 * PurchaseObserver, which on RESULT_OK tells the surface view which product went through. The
 * observer is registered while the activity is started. onDestroy releases the "common" images,
 * the ads and the billing service that onCreate set up.
 */
package com.cysavik.towerstack;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

public class ChargeActivity_G extends Activity {

	private ChargeSurfaceView sv;
	private ImageSurface img;
	private ADView adView;
	

	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	private static final int DIALOG_CANNOT_CONNECT_ID = 1;

	private BG_BillingService mBillingService;
	private PurchaseObserver mPurchaseObserver;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge);

		// loading resource
		img = ImageSurface.getInstance();
		// Loads the "common" image set that onDestroy releases.
		img.loadGameImage(this, "common");

		sv = (ChargeSurfaceView) this.findViewById(R.id.chargeSurfaceView);
		FrameLayout _FrameLayout = (FrameLayout) this.findViewById(R.id.charge);

		adView = new ADView();
		adView.Init_Ad(this, _FrameLayout);
		
		
		// The Handler is created on the main thread, so its messages run there after onCreate
		// returns; by then Init_Billing has created mBillingService for BuyItem.
		sv.mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// msg.what must be a valid index into sv.Item_ID.
				BuyItem(sv.Item_ID[msg.what]);
			}
		};

		// Billing Item
		Init_Billing();
	}
	
	@Override
    public void onBackPressed() {
    	Data.Log("ChargeActivity_G", "onBackPressed");
    	sv.BackPressed();
    }

	/**
	 * Callbacks are delivered through the handler passed in, which is mHandler from Init_Billing.
	 */
	private class PurchaseObserver extends BG_PurchaseObserver {
		public PurchaseObserver(Handler handler) {
			super(ChargeActivity_G.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			if (Data.DEBUG) {
				Log.i("BG_Billing", "supported: " + supported);
			}

			if (!supported) {
				showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
			}
		}

		@Override
		public void onPurchaseStateChange(BG_Consts.PurchaseState purchaseState, String itemId, int quantity, long purchaseTime,
				String developerPayload) {
			if (Data.DEBUG) {
				Log.i("BG_Billing", "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
			}
		}

		@Override
		public void onRequestPurchaseResponse(BG_BillingService.RequestPurchase request, BG_Consts.ResponseCode responseCode) {
			if (Data.DEBUG) {
				Log.d("BG_Billing", request.mProductId + ": " + responseCode);
			}

			// Only RESULT_OK updates the game; cancels and failures are only logged in debug
			// builds.
			if (responseCode == BG_Consts.ResponseCode.RESULT_OK) {
				// purchase was successfully sent to server
				if (Data.DEBUG) {
					Log.i("BG_Billing", "purchase was successfully sent to server");
				}
				// Passes back the product id from the request so the surface view handles that
				// item.
				sv.Billing_Complete(request.mProductId);
			} else if (responseCode == BG_Consts.ResponseCode.RESULT_USER_CANCELED) {
				// user canceled purchase
				if (Data.DEBUG) {
					Log.i("BG_Billing", "user canceled purchase");
				}
			} else {
				if (Data.DEBUG) {
					Log.i("BG_Billing", "purchase failed");
				}
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BG_BillingService.RestoreTransactions request, BG_Consts.ResponseCode responseCode) {
			if (responseCode == BG_Consts.ResponseCode.RESULT_OK) {
				if (Data.DEBUG) {
					Log.d("BG_Billing", "completed RestoreTransactions request");
				}
			} else {
				if (Data.DEBUG) {
					Log.d("BG_Billing", "RestoreTransactions error: " + responseCode);
				}
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart follows onCreate, so on the first start the observer is registered both in
		// Init_Billing and here; onStop unregisters it.
		BG_ResponseHandler.register(mPurchaseObserver);
	}

	@Override
	protected void onStop() {
		super.onStop();
		BG_ResponseHandler.unregister(mPurchaseObserver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Data.Log("ChargeActivity_G", "onDestroy");
		// Frees what onCreate set up: the common images, the ad views and the billing service.
		img.releaseGameImage("common");
		adView.Destroy_Ad();
		mBillingService.unbind();
	}

	private void Init_Billing() {
		mHandler = new Handler();
		mPurchaseObserver = new PurchaseObserver(mHandler);
		mBillingService = new BG_BillingService();
		mBillingService.setContext(this);

		BG_ResponseHandler.register(mPurchaseObserver);
		// A false result shows the dialog with DIALOG_CANNOT_CONNECT_ID.
		if (!mBillingService.checkBillingSupported()) {
			showDialog(DIALOG_CANNOT_CONNECT_ID);
		}
	}

	private void BuyItem(String item) {
		if (Data.DEBUG) {
			Log.d("BG_Billing", "buying: " + item);
		}

		// A false return from requestPurchase shows the dialog with
		// DIALOG_BILLING_NOT_SUPPORTED_ID.
		if (!mBillingService.requestPurchase(item, null)) {
			showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
		}

	}
}
