/*
 * Shows the charge screen on top of KTInAppActivity. onCreate loads the shared "common" images,
 * binds the ChargeSurfaceView, attaches an ad view, installs a Handler for the view's purchase
 * messages and finally registers mInAPInformationListener through init. A message selects an entry
 * of sv.Item_ID, and BuyItem stores it in BuyItemID before calling purchase. OnResultPurchase
 * later reports that same BuyItemID to the view through Billing_Complete, so the field is the only
 * link between a request and its result.
 */
package com.cysavik.towerstack;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.kt.olleh.inapp.KTInAppActivity;
import com.kt.olleh.inapp.OnInAppListener;
import com.kt.olleh.inapp.net.ResDIDetail;
import com.kt.olleh.inapp.net.ResDIList;
import com.kt.olleh.inapp.net.ResDIListRecord;
import com.kt.olleh.inapp.net.Response;

import java.util.ArrayList;
import java.util.Vector;

public class ChargeActivity_K extends KTInAppActivity{
	
	//인앱셋팅
	private String AppID = "YOUR_KT_APP_ID";
	/**
	 * Id of the item most recently passed to BuyItem; OnResultPurchase reads it, so it must be set
	 * before purchase is called.
	 */
	private String BuyItemID = "";
	private String mSelectAppID = null;
	private String mSelectTitle = null;
	private String mSelectDiID = null;
	private String mPrice = null;
	public ArrayList<String> DiID;
	public ArrayList<String> DiTitle;
	public ArrayAdapter<String> adapter;
	
    private ChargeSurfaceView sv;
    private ImageSurface img;
    private ADView adView;
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge);
		
		//이미지설정
		img = ImageSurface.getInstance();
		img.loadGameImage(this, "common");	

		//서피스 객체 연결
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
				// msg.what is used directly as an index into sv.Item_ID, so the view must send
				// values inside that array's bounds, e.g. what 2 buys Item_ID[2].
				BuyItem(sv.Item_ID[msg.what]);
			}
		};
    	// Called last so that sv and its handler already exist when listener callbacks that touch
    	// sv can arrive.
    	Init_Billing();
		
	}
	
    public void onBackPressed() {
    	Data.Log("ChargeActivity_K","onBackPressed");
    	// super.onBackPressed is not called, so what happens on back is left entirely to
    	// sv.BackPressed.
    	sv.BackPressed();
    }
	
	public void onDestroy() {
		super.onDestroy();
		Data.Log("ChargeActivity_K","onDestroy");
		// Pairs with the loadGameImage call in onCreate for the same "common" set.
		img.releaseGameImage("common");
    	adView.Destroy_Ad();
	}
	
	// onInAppListener 등록
	OnInAppListener mInAPInformationListener = new OnInAppListener() {
		
		/*
		 * 구매가 완료 되었을때 호출
		 */
		@Override
		public void OnResultPurchase(String tr_id) {
			Toast.makeText(getApplicationContext(), R.string.purchase_ok,
					Toast.LENGTH_SHORT).show();
			// Reports the id stored by BuyItem rather than the transaction id passed in.
			sv.Billing_Complete(BuyItemID);
			
		}
		
		@Override
		public void OnResultAPI(String api, Response data) {
			// 구매가능한 아이템리스트 받음
			if (api.equalsIgnoreCase("getBuyDiList"))
			{
				ResDIList mResList = (ResDIList) data;
				Vector<ResDIListRecord> recordVector = mResList.getRecord();
				int size = recordVector.size();
				// Both lists are rebuilt on every getBuyDiList result, so an empty record vector
				// leaves them empty instead of keeping earlier entries.
				DiID = new ArrayList<String>();
				DiTitle = new ArrayList<String>();
				
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						DiID.add(recordVector.get(i).getDiID().toString());
						DiTitle.add(recordVector.get(i).getDiTitle().toString());
					}
					
				} 
			} 
			
			// 구매가능한 아이템의 정보를 받음
			else if (api.equalsIgnoreCase("getDiDetail"))
			{
				// Each getDiDetail response overwrites the previously cached item details.
				ResDIDetail mResItem = (ResDIDetail) data;
				mSelectAppID = mResItem.getAppId();
				mSelectDiID = mResItem.getDiId();
				mSelectTitle = mResItem.getDiTitle();
				mPrice = mResItem.getPrice();
				}
		}

		@Override
		public void OnError(String errorCode, String msg) {
			Toast.makeText(ChargeActivity_K.this, msg,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void OnResultOLDAPI(String code, String message)
		{
			Toast.makeText(ChargeActivity_K.this, code + " : " + message,
					Toast.LENGTH_SHORT).show();
		} 
		
		@Override
		public void OnResultFileURL(String code, String url)
		{
			
		}
	};
	
	// 결제 초기화
	private void Init_Billing()
	{
		init(mInAPInformationListener);
	}
	
	// 아이템 결제
	private void BuyItem(String Item)
	{
		BuyItemID=Item;
		// The fixed AppID is always sent together with the chosen item id.
		purchase(AppID, BuyItemID);
	}
	
}
