/*
 * Shows the charge screen on top of IAPActivity. onCreate loads the "common" images, binds the
 * ChargeSurfaceView, adds an ad view, routes the view's button messages to ShowDlg and then calls
 * Init_Billing. Init_Billing fills an IAPLibSetting with AppID, BP_IP, BP_Port and an anonymous
 * IAPLib.OnClientListener, then hands it to IAPLibInit. ShowDlg stores the item id in PID before
 * opening the purchase dialog, and onItemPurchaseComplete reports that PID to the view, so PID
 * links a request to its completion. The remaining callbacks log their event, and the query
 * callbacks also show their results as toasts.
 */
package com.cysavik.towerstack;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.feelingk.iap.IAPActivity;
import com.feelingk.iap.IAPLib;
import com.feelingk.iap.IAPLibSetting;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

public class ChargeActivity_S extends IAPActivity {

	// 인앱결제 정보
	private String AppID = "YOUR_TSTORE_APP_ID";
	/**
	 * Last item id sent to the library. ShowDlg, ItemAuth and ItemUse write it;
	 * onItemPurchaseComplete and onItemAuthInfo read it.
	 */
	private String PID = "";
	private String BP_IP = null;
	private int BP_Port = 0;
	
    private ChargeSurfaceView sv;
    private ImageSurface img;
    private ADView adView;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge);
		
		//이미지설정
		img = ImageSurface.getInstance();
		img.loadGameImage(this, "common");	
		
		sv = (ChargeSurfaceView)findViewById(R.id.chargeSurfaceView);
		
		//광고
		FrameLayout layout=(FrameLayout) findViewById(R.id.charge); 
    	adView = new ADView();
    	adView.Init_Ad(this,layout);
    	
		// 인앱버튼클릭 핸들러설정
    	sv.mHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				// msg.what indexes sv.Item_ID directly, e.g. what 1 opens the dialog for
				// Item_ID[1], so values must stay inside the array.
				ShowDlg(sv.Item_ID[msg.what]);
			}
		};
    	
    	Init_Billing();
    	
	}
	
    public void onBackPressed() {
    	Data.Log("ChargeActivity_S","onBackPressed");
    	sv.BackPressed();
    }
	
	protected void onDestroy() {
		super.onDestroy();
		Data.Log("ChargeActivity_S","onDestroy");
		img.releaseGameImage("common");
    	adView.Destroy_Ad();
	}
	
	/*
	 * 
	 * SK 빌링 사용부분
	 * 
	 */
	
	private void Init_Billing(){
		Data.Log("BS_Billing","Init_BS");
		IAPLibSetting iaSetting = new IAPLibSetting();
		iaSetting.AppID = AppID;
		iaSetting.BP_IP = BP_IP;
		iaSetting.BP_Port = BP_Port;
		// The anonymous listener reads sv and PID through the enclosing activity, so each callback
		// sees their values at the moment it fires, not at setup.
		iaSetting.ClientListener = new IAPLib.OnClientListener() {

			public Boolean onItemQueryComplete() {
				Data.Log("BS_Billing","onItemQueryComplete");
				Boolean bReturn = true;
				// Tells the library the item query was handled.
				return bReturn;
			}

			public void onItemPurchaseComplete() {
				Data.Log("BS_Billing","onItemPurchaseComplete");	
				sv.Billing_Complete(PID);
			}

			public void onWholeQuery(ItemAuth[] auth) {
				Data.Log("BS_Billing","onWholeQuery");
				String temp = "";
				// Builds one "pId : pName" line per entry; an empty array produces an empty toast.
				int count = auth.length;
				for(int i=0; i<count; i++){
					temp += auth[i].pId + " : " + auth[i].pName + "\n";
				}				
				ShowToast(getApplicationContext(), temp);
			}

			public void onItemUseQuery(ItemUse item) {
				Data.Log("BS_Billing","onItemUseQuery");
				String temp = "";	
				temp += item.pId + " : " + item.pName + " : " + item.pCount;			
				ShowToast(getApplicationContext(), temp);
			}

			public void onItemAuthInfo(ItemAuthInfo item) {
				Data.Log("BS_Billing","onItemAuthInfo");
				String temp = "";	
				// pExpireDate is decoded with the platform default charset. The id shown is the
				// activity's last requested PID, not a field of item.
				temp += PID + " : " + item.pCount + " : " + new String(item.pExpireDate);
				ShowToast(getApplicationContext(), temp);
				// Only the arrival of a token is logged; its contents are neither shown nor
				// stored.
				if(item.pToken != null) {	
					Data.Log("Sample", "token received");
				}
			}

			public void onDlgError() {
				Data.Log("BS_Billing","onDlgError");
			}

			public void onDlgPurchaseCancel() {
				Data.Log("BS_Billing","onDlgPurchaseCancel");
			}

			public void onError(int errorCode, int detailCode) {
				// Each listed error code maps to one log message. detailCode is ignored, and codes
				// not listed produce no log at all.
				switch (errorCode) {
				case 1999:
					Data.Log("BS_Billing","HND_ERR_INIT");
					break;
				case 2000:
					Data.Log("BS_Billing","HND_ERR_AUTH");
					break;
				case 2001:
					Data.Log("BS_Billing","HND_ERR_ITEMINFO");				
					break;
				case 2002:
					Data.Log("BS_Billing","HND_ERR_ITEMQUERY");	
					break;
				case 2003:
					Data.Log("BS_Billing","HND_ERR_ITEMPURCHASE");
					break;
				case 2005:
					Data.Log("BS_Billing","HND_ERR_DATA");								
					break;
				default:
					break;
				}
			}

			public void onJuminNumberDlgCancel() {
				Data.Log("BS_Billing","onJuminNumberDlgCancel");
			}

			public void onDlgAutoPurchaseInfoCancel() {
				Data.Log("BS_Billing","onDlgAutoPurchaseInfoCancel");
			}

			public void onJoinDialogCancel() {
				Data.Log("BS_Billing","onJoinDialogCancel");
			}

			public void onPurchaseDismiss() {
				Data.Log("BS_Billing","onPurchaseDismiss");	
			}
			
		};
		IAPLibInit(iaSetting);
		
	}
	
	/**
	 * Short-duration toast helper shared by the listener's query callbacks.
	 */
	private void ShowToast(Context context, String value){
		Toast toast = Toast.makeText(context, value, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	private void ShowDlg(String item){
		PID=item;
		// PID is set first so that onItemPurchaseComplete can report this item once the dialog
		// finishes.
		popPurchaseDlg(PID, null);
	}
	
	@SuppressWarnings("unused")
	private void ItemAuth(String item){	
		PID=item;
		sendItemAuth(PID);	
	}	
	
	@SuppressWarnings("unused")
	private void WholeAuth(){
		sendItemWholeAuth();
	}
	
	@SuppressWarnings("unused")
	private void ItemUse(String item){
		PID=item;
		// Overwrites PID, so a later purchase completion or auth-info callback reports this id.
		sendItemUse(PID);
	}
	
}
