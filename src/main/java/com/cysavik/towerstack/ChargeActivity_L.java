/*
 * Shows the charge screen on top of LguIAPLib. onCreate loads images, binds the ChargeSurfaceView,
 * adds an ad view, installs the purchase Handler and then calls Init_Billing. Init_Billing wraps
 * mClientListener in an IAPLibSetting and passes it to LguIAPLibInit. BuyItem reuses that same
 * setting object when opening the purchase dialog, so Init_Billing must run first. The chosen item
 * id is kept in the shared Data.OZ_ItemID, and the purchase-complete callback reads it back from
 * there; the other callbacks mostly turn query results into toasts.
 */
package com.cysavik.towerstack;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.feelingk.lguiab.LguIAPLib;
import com.feelingk.lguiab.vo.IAPLibSetting;
import com.feelingk.lguiab.vo.ProductItemInfo;
import com.feelingk.lguiab.vo.UseItemInfo;

import java.util.List;

public class ChargeActivity_L extends LguIAPLib{

    private ChargeSurfaceView sv;
    private ImageSurface img;
    private ADView adView;
	
	/**
	 * Built once in Init_Billing and passed again to every purchase dialog; it is null until then.
	 */
	private IAPLibSetting setting = null;
	private String mAppID = "YOUR_LGU_APP_ID";
	private String mPID = "";
	private String mBpIP = null;
	private String mBpPort = "0";
	private String mBpUri = null;
	private String mBpData = null;
	
	/**
	 * Passed to IAPLibSetting as its boolean server-type argument.
	 */
	private boolean serverType = true;
	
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
				// msg.what indexes sv.Item_ID directly, so the view must only send indexes within
				// that array.
				BuyItem(sv.Item_ID[msg.what]);
			}
		};
    	Init_Billing();
    	
	}
	
    public void onBackPressed() {
    	Data.Log("ChargeActivity_L","onBackPressed");
    	sv.BackPressed();
    }
	
	protected void onDestroy() {
		super.onDestroy();
		Data.Log("ChargeActivity_L","onDestroy");
		img.releaseGameImage("common");
    	adView.Destroy_Ad();
	}	

	/*
	 * 
	 * 
	 * LGT 빌링 사용부분
	 * 
	 */

	private LguIAPLib.OnClientListener mClientListener = new LguIAPLib.OnClientListener()
	{
		public boolean lguIABonItemQueryComplete()
		{
			Data.Log("BL_Billing", "onItemQueryComplete!!");
			// Answers true to the library when the item query completes.
			return true;
		}

		public void lguIABonItemPurchaseComplete()
		{
			Data.Log("BL_Billing", "onItemPurchaseComplete!!");
			// The callback has no argument, so the id comes from Data.OZ_ItemID, written in
			// BuyItem; the last item requested is the one reported.
			sv.Billing_Complete(Data.OZ_ItemID);
		}

		public void lguIABonError(int ResultCode, int Status)
		{
			// Builds the toast text from both codes, e.g. ResultCode 3 and Status 1 show "onError
			// ResultCode=3 Status=1".
			String temp = String.format("onError ResultCode=%d Status=%d", ResultCode, Status);
			Toast toast = Toast.makeText(ChargeActivity_L.this, temp, Toast.LENGTH_SHORT);
			toast.show();
		}

		public void lguIABonDlgClick()
		{
			
		}
		
		public void lguIABonWholeQuery(List<ProductItemInfo> productiteminfos)
		{
			Data.Log("BL_Billing", "onWholeQuery!!");
			String temp = "value : ";
			for(ProductItemInfo p : productiteminfos)
			{
				// Appends one line per product, pid then name, after the "value : " prefix; an
				// empty list shows only the prefix.
				temp = temp + p.getPid() + " : " + p.getProductName() + "\n";
			}
			Toast toast = Toast.makeText(ChargeActivity_L.this, temp, Toast.LENGTH_SHORT);
			toast.show();
		}

		public void lguIABonItemUseQuery(UseItemInfo useiteminfo)
		{
			
			String temp = "value : ";
			temp = temp + "ID :" + useiteminfo.getPid() + "\n" 
						+ "NAME: " + useiteminfo.getProductName() + "\n" 
						+ "COUNT: " + useiteminfo.getCnt();			

			Toast toast = Toast.makeText(ChargeActivity_L.this, temp, Toast.LENGTH_SHORT);
			toast.show();
		}

		public void lguIABonItemAuthInfo(ProductItemInfo pii)
		{
			
			String temp = "[endDate]\n";
			// The end date string is split by fixed positions: characters 0–3 give the year, 4–5
			// the month and 6–7 the day.
			temp = temp + "year : " + pii.getEndDate().substring(0, 4) + "\n";
			temp = temp + "month : " + pii.getEndDate().substring(4, 6) + "\n";
			temp = temp + "day : " + pii.getEndDate().substring(6, 8);
			Toast toast = Toast.makeText(ChargeActivity_L.this, temp, Toast.LENGTH_SHORT);
			toast.show();
		}
		
		public void lguIABonDlgPurchaseCancel() {
			String temp = "onDlgPurchaseCancel..!!";
			Toast toast = Toast.makeText(ChargeActivity_L.this, temp, Toast.LENGTH_SHORT);
			toast.show();
		}
		
	};

	private void Init_Billing(){
		setting = new IAPLibSetting(this, mAppID, mBpIP, mBpPort, serverType, mClientListener);
		LguIAPLibInit(setting);
	};
	
	private void BuyItem(String item)
	{
		mPID=item;
    	// Stored globally as well, because lguIABonItemPurchaseComplete receives no item id and
    	// reads it back from Data.OZ_ItemID.
    	Data.OZ_ItemID = item;
		// mBpUri and mBpData stay null here, and the setting built in Init_Billing is reused.
		lguIABpopPurchaseDlg(this, mAppID, mPID, mBpUri, mBpData, setting);
	};
	
	@SuppressWarnings("unused")
	private void ItemWholeAuth()
	{
		lguIABsendItemWholeAuth();
	}
	
	@SuppressWarnings("unused")
	private void ItemAuth(String item)
	{
		mPID=item;
		// mPID is overwritten here as well, so it always holds the last id passed to any of these
		// helpers.
		lguIABsendItemAuth(mPID);
	}
	
	@SuppressWarnings("unused")
	private void ItemUse(String item)
	{
		mPID=item;
		lguIABsendItemUse(mPID, mAppID);
	}
	
	@SuppressWarnings("unused")
	private void ItemList()
	{		
		lguIABpurchaseItemList();
	}
	
}
