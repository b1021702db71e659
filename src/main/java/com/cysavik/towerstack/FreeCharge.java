/*
 * Shows a screen of tappable images taken from the server's free-charge list, each opening a link
 * for the current store. onCreate builds the views and starts a worker thread. On that thread,
 * Init downloads the XML through ServerConnect, and setData parses it into parallel arrays of
 * image and link URLs. Init then loads each image and hands each view to the UI thread. If the
 * reply is not XML, a toast is shown and the screen closes; the back key and the prev button both
 * just finish the activity.
 */
package com.cysavik.towerstack;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FreeCharge extends Activity {
	private TextView textName;
	
	/**
	 * count, imgUrl, btnUrl and img are sized together by setData and share the same indexes.
	 */
	private int count = 0;
	private String[] imgUrl;
	private String[] btnUrl;
	private ImageView[] img;
	private ProgressDialog mProgress;

	private LinearLayout main;
	
	private ImageView imageViewPrev;
	
	private ServerConnect sConnect;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.freecharge);
		
		findViewById(R.id.freecharge).setBackgroundColor(Color.WHITE);
		
		main = (LinearLayout)findViewById(R.id.linearLayout2);
		
		textName = (TextView)findViewById(R.id.textViewName);
		textName.setText(R.string.app_name);

		imageViewPrev = (ImageView)findViewById(R.id.imageViewPrev);
		imageViewPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callCharge();				
			}
		});
		
		mProgress = new ProgressDialog(this);
		mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgress.setMessage("Wait...");
		mProgress.setCancelable(false);

		// The list and its images are downloaded off the UI thread; views and the toast go
		// through runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				Init();
			}
		}).start();
	}
	
	@Override
	public void onBackPressed() {
		callCharge();
	}

	private void callCharge(){
		FreeCharge.this.finish();
	}
	
	private void Init() {
		
		sConnect = ServerConnect.getInstance();

		if(downData()){

			// Entries without an img attribute are skipped and leave a null slot in img.
			for(int i = 0; i < count; ++i){
				
				if(imgUrl[i] != null){
					img[i] = new ImageView(this);
					// the view id is the index into btnUrl
					img[i].setId(i);
					// The bitmap is fetched on the worker thread. On a bad URL or a read failure
					// the stack trace is printed, and the view is still added, just without an
					// image.
					try {
						URL url = new URL(imgUrl[i]);
						InputStream is = url.openStream();
				        Bitmap bitmap = BitmapFactory.decodeStream(is);
				        is.close();
				        img[i].setImageBitmap(bitmap);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					img[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A Game element with no attribute for the current store leaves a null
							// link, and tapping its image does nothing.
							if(btnUrl[v.getId()] != null) {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(btnUrl[v.getId()]));
								startActivity(intent);
							}
						}
					});
					// Copied to a final local so the Runnable captures this view rather than
					// reading the array later.
					final ImageView view = img[i];
					runOnUiThread(new Runnable() {
						public void run() {
							main.addView(view);
						}
					});
				}
			}
			
		}else{
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(FreeCharge.this, R.string.need_internet,Toast.LENGTH_SHORT).show();
					FreeCharge.this.callCharge();
				}
			});
		}
	}
	
	/**
	 * Succeeds only when the reply begins with an XML declaration. Anything else leaves the arrays
	 * unset, and Init then shows the toast and closes the screen.
	 */
	private boolean downData(){

		boolean success = false;
		String serveripaddress=Data.serverAddr+"free_charge2.php";
		String xml = null;

		xml = sConnect.downloadHtml(serveripaddress,null);

		if(xml.startsWith("<?xml")){
			
			Data.Log("xml", xml);	
			
			setData(xml);
			
			success = true;
		}
		
		return success;
	}
	/**
	 * Reads the XML once with a pull parser. A GameList tag resets both lists and reads its count
	 * attribute as the limit, and Game tags past that limit are ignored; e.g. count="3" with five
	 * Game tags keeps the first three.
	 */
	private void setData(String xml){
		ArrayList<String> imgList = new ArrayList<String>();
		ArrayList<String> btnList = new ArrayList<String>();
		try{
			
			String nodeName="";
			int cntObject=0;
			int total=0;

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();			
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput( new StringReader ( xml ) );
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT ) {

				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					nodeName= xpp.getName();
					if( nodeName.equals("GameList") ){
						// A missing or non-numeric count throws, which ends parsing with the lists
						// as they are.
						total = Integer.valueOf( xpp.getAttributeValue(null, "count") );
						cntObject=0;
						
						imgList.clear();
						btnList.clear();
					}else if( nodeName.equals("Game") && cntObject<total ){
						imgList.add(xpp.getAttributeValue(null, "img"));
						
						// each store has its own link attribute
						String value = null;
						if(Data.storeKind == Data.STORE_GOOGLE){
							value = xpp.getAttributeValue(null, "Btn");
						}else if(Data.storeKind == Data.STORE_SK){
							value = xpp.getAttributeValue(null, "Btn_s");
						}else if(Data.storeKind == Data.STORE_KT){
							value = xpp.getAttributeValue(null, "Btn_k");
						}else if(Data.storeKind == Data.STORE_LG){
							value = xpp.getAttributeValue(null, "Btn_l");
						}
						
						btnList.add(value);
						cntObject++;
					}
					break;

				case XmlPullParser.END_TAG:
					break;
				}

				eventType = xpp.next();
			}
		}catch(Exception e){
			
		}finally{
			// The catch block ignores parse errors, but this block still sizes the arrays from
			// whatever was collected, so a partly read list shows its first entries.
			count = imgList.size();
			imgUrl = imgList.toArray(new String[count]);
			btnUrl = btnList.toArray(new String[count]);
			img = new ImageView[count];
		}
	}
}
