/*
 * Shows a full-screen ad and returns to the intro when the user taps it. onCreate hides the link
 * button and starts BannerThread. That thread calls downAd, which posts the store kind to the
 * server and, if the reply is XML, has setData read the image address and a store-specific link
 * into adAddr and BtnURL. It then calls setFullPageAD, which downloads that image or falls back to
 * a bundled drawable. The two fields are written on the background thread and read later on the UI
 * thread, so downAd must finish before setFullPageAD reads adAddr.
 */
package com.cysavik.towerstack;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.StringReader;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FullPageAD extends Activity{
	private ProgressDialog mProgress;
	private ImageView imageViewAD;
	private ServerConnect sConnect;
	/**
	 * Image address from the Src attribute; null makes setFullPageAD show the bundled drawable
	 * instead.
	 */
	private String adAddr;
	/**
	 * Link opened by the button, taken from the attribute that matches Data.storeKind; the button
	 * is made visible only when this is non-null.
	 */
	private String BtnURL;
	private android.widget.Button Btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 this.sConnect = ServerConnect.getInstance();
		 this.adAddr = null;
		 this.BtnURL = null;
		 setContentView(R.layout.fullpage_ad);
		 this.imageViewAD = (ImageView) findViewById(R.id.imageViewAD);
		 this.Btn = (android.widget.Button) findViewById(R.id.button1);
		 this.Btn.setBackgroundResource(R.drawable.btn_down);
		 // Stays hidden until setData finds a link for the current store.
		 this.Btn.setVisibility(View.INVISIBLE);
		 this.Btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(BtnURL != null) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BtnURL)));
			}
		});
		 // BannerThread downloads the ad off the UI thread; what it shows goes through runOnUiThread.
		 new BannerThread().start();
	}
	
	private void downAd() { 
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();  
        // The store kind goes to the server as parameter "no", so the reply can differ per store.
        nameValuePairs.add(new BasicNameValuePair("no", Integer.toString(Data.storeKind)));
        String xml = this.sConnect.downloadHtml(Data.serverAddr+"fullpage_ad.php", nameValuePairs);
        Data.Log("xml",xml);
        // Any reply that does not begin with an XML declaration counts as "no ad", and both fields
        // are cleared so the fallback image is used.
        if(xml.startsWith("<?xml")) {
        	setData(xml);
        	// The spinner is only created on this branch, unless the ad was already left, and
        	// setFullPageAD dismisses it whatever the reply held.
        	runOnUiThread(new Runnable() {
        		public void run() {
        			// The user may already have left with a touch; then no dialog is created for
        			// the finishing activity.
        			if(isFinishing()) return;
        			mProgress = new ProgressDialog(FullPageAD.this);
        			mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        			mProgress.setMessage("Wait...");
        			mProgress.setCancelable(false);
        			mProgress.show();
        		}
        	});
        } else {
        	this.adAddr = null;
        	BtnURL = null;
        }
	}
	
	private void callIntroMain() {
		Data.isIntro = true;
		setResult(Data.ACTIVITY_INTROMAIN);
		finish();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A finger lift that reaches the activity ends it with the intro result code and sets
		// Data.isIntro first.
		if(event.getAction() == MotionEvent.ACTION_UP) callIntroMain();
		return super.onTouchEvent(event);
	}
	
	private void setFullPageAD() {
		if(this.adAddr != null){
			// The bitmap is downloaded on the calling background thread and handed to the UI
			// thread through the final local.
			final Bitmap bitmap = this.sConnect.downloadBitmap(this.adAddr);
			runOnUiThread(new Runnable() {
				public void run() {
					imageViewAD.setImageBitmap(bitmap);
					if(mProgress != null) mProgress.dismiss();
				}			
			});
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					imageViewAD.setImageResource(R.drawable.fullpage_ad);
					if(mProgress != null) mProgress.dismiss();
				}			
			});
		}
		
	}
	
	/**
	 * Reads every AdData start tag, so with several such tags the last one wins; any exception
	 * ends parsing silently and keeps whatever was set before it.
	 */
	private void setData(String xml) {
		try { 
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser(); 
			xpp.setInput( new StringReader ( xml ) );
			int eventType = xpp.getEventType(); 
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{ 
				switch (eventType) 
				{ 
					case XmlPullParser.START_DOCUMENT: 
						break;
					case XmlPullParser.START_TAG: 
						String tag_name = xpp.getName(); 
						if(tag_name.equals("AdData")){
							this.adAddr = xpp.getAttributeValue(null,"Src");
							// For example, with STORE_SK the link comes from Btn_s; any other
							// store kind leaves BtnURL unchanged.
							if(Data.storeKind == Data.STORE_GOOGLE){
								this.BtnURL = xpp.getAttributeValue(null,"Btn");
							}else if(Data.storeKind == Data.STORE_SK) {
								this.BtnURL = xpp.getAttributeValue(null,"Btn_s");
							}else if(Data.storeKind == Data.STORE_KT) {
								this.BtnURL = xpp.getAttributeValue(null,"Btn_k");
							} else if(Data.storeKind == Data.STORE_LG) {
								this.BtnURL = xpp.getAttributeValue(null,"Btn_l");
							}
							// Visibility can only be changed on the UI thread, so the change is
							// posted there.
							if(this.BtnURL != null) runOnUiThread(new Runnable() {
								public void run() {
									Btn.setVisibility(View.VISIBLE);
								}
							});
						}	
						break; 
					case XmlPullParser.TEXT: 
						break; 
					case XmlPullParser.END_TAG:         
						break;
				}
				eventType = xpp.next();
			}   	
		} catch (Exception e) {}
	}
	
	/**
	 * Runs the download step and then the display step, in that order, off the UI thread.
	 */
	private class BannerThread extends Thread {
		@Override
		public void run() {	
			downAd();
			setFullPageAD();
		}
	}

}
