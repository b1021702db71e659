/*
 * Shows a banner strip in a given FrameLayout: a static banner image first, then a live ad view
 * sized and placed the same way on top of it. Init_Ad must run first, because it stores the
 * context and layout and creates imgView, which setGravity and setMargins read. With Ad_Kind
 * "Adam", the Adam view reports back through the AdHttpListener methods. A failed download brings
 * up an Adcube view as a fallback, and a later success hides and stops it again. _Gravity and
 * Margin keep the layout settings so that views built later get the same placement. When Data.Noad
 * is set, Init_Ad, setGravity and setMargins do nothing.
 */
package com.cysavik.towerstack;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zetacube.libzc.AdView;

import net.daum.mobilead.AdConfig;
import net.daum.mobilead.AdHttpListener;
import net.daum.mobilead.MobileAdView;

public class ADView implements AdHttpListener {

	// Main Context & Layout
	private Context MainContext;
	/**
	 * Set by Init_Ad; every banner view made here is added to this layout.
	 */
	private FrameLayout MainFrameLayout;

	// ImageView
	private ImageView imgView = null;

	// Ad Kind : Adam Or Adcube
	private String Ad_Kind = "Adam";

	// Adam
	private MobileAdView AdamView = null;

	// Adcube
	private AdView AdcubeView = null;

	// Adam ID
	private String Adam_Id_G = "YOUR_ADAM_CLIENT_ID_G";
	/**
	 * Init_Adam picks the S, K or L id by Data.storeKind and falls back to Adam_Id_G for any other
	 * store.
	 */
	private String Adam_Id_S = "YOUR_ADAM_CLIENT_ID_S";
	private String Adam_Id_K = "YOUR_ADAM_CLIENT_ID_K";
	private String Adam_Id_L = "YOUR_ADAM_CLIENT_ID_L";
	
	// Adcube ID
	private String Adcube_Id = "YOUR_ADCUBE_ID";
	
	// Layout
	private int _Gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

	// Margins
	private int[] Margin = new int[4];

	/**
	 * Must be called before setGravity or setMargins, since both read imgView's layout params.
	 */
	public void Init_Ad(Context context, FrameLayout _FrameLayout) {

		if (Data.Noad) {
			return;
		}

		Data.Log("ADView", "Init_Ad");

		MainContext = context;
		MainFrameLayout = _FrameLayout;

		imgView = new ImageView(MainContext);
		imgView.setImageResource(R.drawable.banner);
		imgView.setVisibility(View.VISIBLE);

		MainFrameLayout.addView(imgView);

		// getLayoutParams is read after addView, which is what gives the image FrameLayout params
		// to cast; before addView there are none.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imgView.getLayoutParams();
		// Size scales from a 560x84 design banner and is floored at 320x48; for example, scaleX
		// 0.5 gives 280, which is raised to 320.
		lp.width = (int) (560 * Data.scaleX);
		lp.height = (int) (84 * Data.scaleY);

		if (lp.width < 320) {
			lp.width = 320;
		}

		if (lp.height < 48) {
			lp.height = 48;
		}

		lp.gravity = _Gravity;
		// Margin holds values already scaled by setMargins, or zeros if it was never called.
		lp.setMargins(Margin[0], Margin[1], Margin[2], Margin[3]);

		imgView.setLayoutParams(lp);

		if (Ad_Kind == "Adam") {
			Init_Adam();
		} else if (Ad_Kind == "Adcube") {
			Init_Adcube();
		}

	}

	private void Init_Adam() {

		// Releases any earlier Adam and Adcube views and drops their references before the new
		// Adam view is made.
		Destroy_Ad();

		if (Data.storeKind == Data.STORE_SK) {
			AdConfig.setClientId(Adam_Id_S);
		} else if (Data.storeKind == Data.STORE_KT) {
			AdConfig.setClientId(Adam_Id_K);
		} else if (Data.storeKind == Data.STORE_LG) {
			AdConfig.setClientId(Adam_Id_L);
		} else {
			AdConfig.setClientId(Adam_Id_G);
		}

		AdamView = new MobileAdView(MainContext);
		// Registers this object so the download callbacks below decide whether Adcube is shown.
		AdamView.setAdListener(this);
		AdamView.setBackgroundResource(R.drawable.banner);
		AdamView.setVisibility(View.VISIBLE);

		MainFrameLayout.addView(AdamView);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) AdamView.getLayoutParams();
		lp.width = (int) (560 * Data.scaleX);
		lp.height = (int) (84 * Data.scaleY);

		if (lp.width < 320) {
			lp.width = 320;
		}

		if (lp.height < 48) {
			lp.height = 48;
		}

		lp.gravity = _Gravity;
		lp.setMargins(Margin[0], Margin[1], Margin[2], Margin[3]);

		AdamView.setLayoutParams(lp);

	}

	/**
	 * Reached from Init_Ad when Ad_Kind is "Adcube", or from failedDownloadAd_AdListener when no
	 * Adcube view exists yet; startAd is called only after the view is added and laid out.
	 */
	private void Init_Adcube() {

		AdcubeView = new AdView(MainContext);
		AdcubeView.loadAd(Adcube_Id, null, true);

		AdcubeView.setOnAdViewListener(new AdView.OnAdViewListener() {
			@Override
			public void receiveAdError(int errorCode, String description, String failingUrl) {
				Data.Log("Adcube", "receiveAdError : errcode " + errorCode);
			}

			@Override
			public void receiveAd(String url) {
				Data.Log("Adcube", "receiveAd : " + url);
			}
		});

		AdcubeView.setBackgroundResource(R.drawable.banner);
		AdcubeView.setVisibility(View.VISIBLE);

		MainFrameLayout.addView(AdcubeView);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) AdcubeView.getLayoutParams();
		lp.width = (int) (560 * Data.scaleX);
		lp.height = (int) (84 * Data.scaleY);

		if (lp.width < 320) {
			lp.width = 320;
		}

		if (lp.height < 48) {
			lp.height = 48;
		}

		lp.gravity = _Gravity;
		lp.setMargins(Margin[0], Margin[1], Margin[2], Margin[3]);

		AdcubeView.setLayoutParams(lp);
		AdcubeView.startAd();
	}

	/**
	 * Adam got an ad, so a visible fallback Adcube view is hidden and stopped; it stays allocated
	 * so a later failure can restart it.
	 */
	@Override
	public void didDownloadAd_AdListener() {
		Data.Log("Adam", "didDownloadAd_AdListener");
		if (AdcubeView != null && AdcubeView.getVisibility() == View.VISIBLE) {
			AdcubeView.setVisibility(View.INVISIBLE);
			AdcubeView.stopAd();
		}
	}

	/**
	 * The first failure builds the Adcube view; later failures only restart it if an earlier
	 * success hid it.
	 */
	@Override
	public void failedDownloadAd_AdListener(int errorno, String errMsg) {
		Data.Log("Adam", "failedDownloadAd_AdListener : errMsg = " + errMsg);
		if (AdcubeView == null) {
			Init_Adcube();
		} else if (AdcubeView != null && AdcubeView.getVisibility() == View.INVISIBLE) {
			AdcubeView.setVisibility(View.VISIBLE);
			AdcubeView.startAd();
		}
	}

	/**
	 * Also called by Init_Adam; the views are not removed from MainFrameLayout here.
	 */
	public void Destroy_Ad() {
		Data.Log("ADView", "Destroy_Ad");
		if (AdamView != null) {
			AdamView.destroy();
			AdamView = null;
		}
		if (AdcubeView != null) {
			AdcubeView.stopAd();
			AdcubeView.destroy();
			AdcubeView = null;
		}
	}

	/**
	 * Each visibility change is paired with pause/resume or stop/start so that hidden ads stop
	 * running; the state checks make repeated calls with the same value do nothing.
	 */
	public void setVisible(boolean view) {
		if (AdamView != null) {
			if (view == true && AdamView.getVisibility() == View.INVISIBLE) {
				AdamView.setVisibility(View.VISIBLE);
				AdamView.resume();
			} else if (view == false && AdamView.getVisibility() == View.VISIBLE) {
				AdamView.setVisibility(View.INVISIBLE);
				AdamView.pause();
			}
		}
		if (AdcubeView != null) {
			if (view == true && AdcubeView.getVisibility() == View.INVISIBLE) {
				AdcubeView.setVisibility(View.VISIBLE);
				AdcubeView.startAd();
			} else if (view == false && AdcubeView.getVisibility() == View.VISIBLE) {
				AdcubeView.setVisibility(View.INVISIBLE);
				AdcubeView.stopAd();
			}
		}
	}

	/**
	 * Only toggles between VISIBLE and INVISIBLE; any other visibility is left as it is.
	 */
	public void setImgViewVisible(boolean view) {
		if (imgView != null) {
			if (view == true && imgView.getVisibility() == View.INVISIBLE) {
				imgView.setVisibility(View.VISIBLE);
			} else if (view == false && imgView.getVisibility() == View.VISIBLE) {
				imgView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setGravity(int g) {

		if (Data.Noad) {
			return;
		}

		_Gravity = g;

		// One params object, taken from imgView, is applied to the ad views too, so after this
		// call they all share its size, gravity and margins.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imgView.getLayoutParams();
		lp.gravity = _Gravity;

		imgView.setLayoutParams(lp);

		if (AdamView != null) {
			AdamView.setLayoutParams(lp);
		}

		if (AdcubeView != null) {
			AdcubeView.setLayoutParams(lp);
		}

	}

	/**
	 * Each argument is scaled by Data.scale and a zero stays exactly 0; for example, l = 10 with
	 * scale 1.5 gives 15.
	 */
	public void setMargins(int l, int t, int r, int b) {

		if (Data.Noad) {
			return;
		}

		int sl = 0;
		if (l != 0)
			sl = (int) (l * Data.scale);

		int st = 0;
		if (t != 0)
			st = (int) (t * Data.scale);

		int sr = 0;
		if (r != 0)
			sr = (int) (r * Data.scale);

		int sb = 0;
		if (b != 0)
			sb = (int) (b * Data.scale);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imgView.getLayoutParams();
		lp.setMargins(sl, st, sr, sb);

		imgView.setLayoutParams(lp);

		if (AdamView != null) {
			AdamView.setLayoutParams(lp);
		}

		if (AdcubeView != null) {
			AdcubeView.setLayoutParams(lp);
		}

		// Saved so that an ad view created later by Init_Adam or Init_Adcube gets the same
		// margins.
		Margin[0] = sl;
		Margin[1] = st;
		Margin[2] = sr;
		Margin[3] = sb;
	}

}
