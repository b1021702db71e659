/*
 * Checks the app's ad paths by booting a Phone and tapping through screens: where the Daum banner
 * sits on the menu and that it hides during play, that the no-ad flag adds no ad view at all, that
 * a failed Daum download falls back to AdView, and the full-page ad the GameServer supplies at
 * boot. MobileAdView.fail is a static switch shared by every test, so stop clears it after each
 * test along with the phone.
 */
package com.cysavik.towerstack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cysavik.towerstack.host.GameServer;
import com.cysavik.towerstack.host.HostRunner;
import com.cysavik.towerstack.host.Phone;
import com.zetacube.libzc.AdView;

import net.daum.mobilead.MobileAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(HostRunner.class)
public class AdTest {
	private final Phone phone = new Phone();

	@After
	public void stop() {
		MobileAdView.fail = false;
		phone.stop();
	}

	@Test
	public void bannerShowsOnTheMenuAndHidesInPlay() throws Exception {
		phone.boot().toMenu();
		assertEquals(View.VISIBLE, find(MobileAdView.class).getVisibility());
		assertEquals(560, ((FrameLayout.LayoutParams) find(MobileAdView.class).getLayoutParams()).bottomMargin);
		// The same route as StageGameTest.toItemShop(phone, 205) followed by its start tap at
		// (756, 533); the waits give each screen change time to finish before the next tap.
		for (String step : new String[] { "tap 735 205", "tap 130 189", "tap 480 495", "wait 1500", "tap 480 423", "wait 1000", "tap 756 533", "wait 3000" })
			phone.step(step);
		assertEquals(1, phone.field("Status"));
		assertEquals(View.INVISIBLE, find(MobileAdView.class).getVisibility());
	}

	@Test
	public void noAdFlagAddsNoAdView() throws Exception {
		DBManager.getInstance().setNoad(RuntimeEnvironment.getApplication(), true);
		phone.boot().toMenu();
		assertNull(find(MobileAdView.class));
		assertNull(find(AdView.class));
		// With the flag set, none of the three view types is found anywhere under the menu's decor
		// view.
		assertNull(find(ImageView.class));
	}

	@Test
	public void failedDaumDownloadShowsAdcube() throws Exception {
		MobileAdView.fail = true;
		phone.boot().toMenu();
		assertEquals(View.VISIBLE, find(AdView.class).getVisibility());
	}

	@Test
	public void fullPageAdShowsTheServersImageAndItsButtonOpensTheLink() throws Exception {
		phone.boot();
		ImageView image = phone.top().findViewById(R.id.imageViewAD);
		assertEquals(480, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals(View.VISIBLE, phone.top().findViewById(R.id.button1).getVisibility());
		// The tap lands on the ad's button, and the link from the ad reply is recorded in
		// phone.links.
		phone.step("tap 480 600");
		assertEquals("market://details?id=com.example.racing", phone.links.get(0));
	}

	@Test
	public void aReplyWithNoAdLeavesNoSpinnerShowing() throws Exception {
		// A fresh server is set before boot because boot is what requests the full-page ad, so its
		// fullpage_ad.xml entry must already hold the no-ad reply.
		phone.server = new GameServer();
		phone.server.lists.put("fullpage_ad.xml", "<NoAd/>");
		phone.boot();
		// The loading dialog must be dismissed even when the reply carries no ad, and the link
		// button stays hidden.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.INVISIBLE, phone.top().findViewById(R.id.button1).getVisibility());
	}

	/**
	 * Searches the whole view tree of the top activity's window and gives null when no view of the
	 * type is found, which the no-ad test relies on.
	 */
	private <T extends View> T find(Class<T> type) {
		return Phone.find(phone.top().getWindow().getDecorView(), type);
	}
}
