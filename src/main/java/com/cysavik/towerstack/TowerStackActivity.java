/*
 * Starts the app: in the background it reports the device model and OS version, then it clears the
 * cache, picks the language, reads stored flags and the unique id through DBManager, and holds a
 * bright-screen wake lock. It derives scale and centering offsets for the 960x640 layout into Data
 * and then launches the logo activity. Each child activity's result code is mapped in
 * onActivityResult to the next activity in the chain, and unknown codes finish this one. onDestroy
 * releases the wake lock and clears the cache again.
 */
package com.cysavik.towerstack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.File;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressWarnings("deprecation")
public class TowerStackActivity extends Activity {
	private PowerManager pm;
	private PowerManager.WakeLock wl;
	private DBManager db;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Data.Log("MainActivity", "onCreate");
        
        // The report goes out on its own thread: the platform allows no network on the main thread.
        new Thread(new Runnable() {
        	public void run() {
        		sendDeviceInfo(TowerStackActivity.this);
        	}
        }).start();
        clearApplicationCache(null);
        
        //Set Language
    	if(Locale.getDefault().getLanguage().equals("ko"))
    		Data.lang = Data.KO;
    	else
    		Data.lang = Data.EN;
                
        //Get DB 
        db = DBManager.getInstance();
        Data.Noad = db.getNoad(this);
        getUniqueId();
        
        //Set awaken feature
        pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // Held for the whole lifetime of the activity; only onDestroy releases it.
        wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        wl.acquire();
        
        //Set screen view
	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    
	    Data.screenWidth = metrics.widthPixels;
	    Data.screenHeight = metrics.heightPixels;

	    // The smaller ratio is used so 960x640 fits the screen. On 1920x1080, width is 2.0 and
	    // height 1.6875, so scale is 1.6875; translateX is (int)(1137.78 - 960) = 177, then 177 /
	    // 2 = 88 by integer division; translateY is 0, and scaleWidth and scaleHeight are 1620 and
	    // 1080.
	    float width = Data.screenWidth / 960f;
	    float height = Data.screenHeight / 640f;

	    if(width > height) 
	    	Data.scale = height;
	    else 
	    	Data.scale = width;
	    
	    Data.scaleX = width;
	    Data.scaleY = height;
	    
	    Data.translateX = (int)(Data.screenWidth / Data.scale - 960f)/2;
	    Data.translateY = (int)(Data.screenHeight / Data.scale - 640f)/2;
	    Data.scaleWidth = (int)(Data.scale * 960f);
	    Data.scaleHeight = (int)(Data.scale * 640f);
	    
        callLogo();
    }

    private void sendDeviceInfo(Context context) {
        try {
        	
            // Only the model and OS version are reported: no hardware address or carrier.
            StringBuffer buff = new StringBuffer();
            String dev = URLEncoder.encode(Build.MODEL, "UTF8");
            String osver =  URLEncoder.encode(Build.VERSION.RELEASE, "UTF8");
            
            buff.append("http://www.devinfo.example/gatherDeviceInfo.php");
            buff.append("?dev="+dev);
            buff.append("&osver="+osver);
            buff.append("&project=TowerStack");
            
            // 서버에 보낸다.
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpRequest = new HttpGet(buff.toString());
            httpclient.execute(httpRequest);
            
        } catch (Exception e) {}
    }
    
    @Override
	protected void onDestroy() {
	    	Data.Log("MainActivity", "onDestroy");
	    	
	    	if (wl != null) {
	    		wl.release();
	    		wl = null;
	        }	    	
	    	System.gc();
	    	// 캐시 삭제
	    	clearApplicationCache(null);
	    	
	    	super.onDestroy();
	    	
	        Toast.makeText(this,R.string.end, Toast.LENGTH_SHORT).show();
	}
    
    private void getUniqueId() {
		db.getUniqueId(this);
		Data.Log("UniqueId", "UniqueId : "+Data.UniqueId);
    }
    
    private void clearApplicationCache(File dir){
    	
        // null means start at the app's cache directory; files are deleted and subdirectories
        // searched, but no directory itself is removed. Any exception during the walk, including a
        // null listing, is caught and stops the walk quietly.
        if(dir==null)
            dir = getCacheDir();
        if(dir==null)
            return;
        File[] children = dir.listFiles();
        try{
            for(int i=0;i<children.length;i++)
                if(children[i].isDirectory())
                    clearApplicationCache(children[i]);
                else children[i].delete();
        }
        catch(Exception e){}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// The child's result code, not the request code, picks the next activity; the stage, game,
    	// help, rank and charge codes keep this activity open, and any other code finishes it.
    	switch(resultCode) {
    	case Data.ACTIVITY_LOGO2:
    		callLogo2();
    		break;
    	case Data.ACTIVITY_FULLPAGE_AD: 
    		callFullPageAD();
    		break;
    	case Data.ACTIVITY_INTROMAIN:
    		callIntroMain();
    		break;
    	case Data.ACTIVITY_STAGE:
    		
    		break;
    	case Data.ACTIVITY_GAME: 
    		
    		break;
    	case Data.ACTIVITY_HELP: 
    		
    		break;
    	case Data.ACTIVITY_RANK:
    		
    		break;
    	case Data.ACTIVITY_CHARGE:
    		
    		break;
    	case Data.ACTIVITY_FREE_CHARGE: 
    		
    		break;
    	default : 
    		finish();
    		break;
    	}
    }
    
    /**
     * Each call* method starts its activity for a result, so its result code comes back to
     * onActivityResult.
     */
    private void callLogo() {
    	Intent intent = new Intent(this, Logo.class);
        startActivityForResult(intent, Data.ACTIVITY_LOGO);
    }
    private void callLogo2() {
    	Intent intent = new Intent(this, Logo2.class);
        startActivityForResult(intent, Data.ACTIVITY_LOGO2);
    }
    private void callFullPageAD() {
    	Intent intent = new Intent(this, FullPageAD.class);
        startActivityForResult(intent, Data.ACTIVITY_FULLPAGE_AD);
    }
    private void callIntroMain() {
    	Intent intent = new Intent(this, IntroMainActivity.class);
        startActivityForResult(intent, Data.ACTIVITY_INTROMAIN);
    }
}
