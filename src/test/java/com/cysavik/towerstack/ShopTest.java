/*
 * Drives each store build's shop (Google, SK, KT and LG) from the main menu, and checks coins, the
 * no-ad flag and the purchase reports the GameServer records. Each store's billing class has a
 * static paid switch that a test turns on after it has seen the unpaid answer. stop resets all
 * four switches and Data.storeKind, because they are statics that would otherwise carry into the
 * next test.
 */
package com.cysavik.towerstack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cysavik.towerstack.host.HostRunner;
import com.cysavik.towerstack.host.Phone;
import com.cysavik.towerstack.host.ShadowCanvasSurfaceView;
import com.feelingk.iap.IAPActivity;
import com.feelingk.lguiab.LguIAPLib;
import com.kt.olleh.inapp.KTInAppActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(HostRunner.class)
public class ShopTest {
	private final Phone phone = new Phone();

	@After
	public void stop() {
		phone.stop();
		Data.storeKind = Data.STORE_GOOGLE;
		BG_BillingService.setPaid(false);
		IAPActivity.setPaid(false);
		KTInAppActivity.setPaid(false);
		LguIAPLib.setPaid(false);
	}

	/** Boots the given store build and opens its shop from the main menu. */
	private ChargeSurfaceView shop(int store) throws Exception {
		Data.storeKind = store;
		phone.boot().toMenu();
		// The tap at (50, 590) opens the charge activity of the current store build, and the
		// surface view is looked up in it.
		phone.step("tap 50 590");
		return phone.top().findViewById(R.id.chargeSurfaceView);
	}

	@Test
	public void googleShopDrawsTheServersItemsAndThePaidNoAdItemSetsTheFlag() throws Exception {
		ChargeSurfaceView sv = shop(Data.STORE_GOOGLE);
		assertEquals("ChargeActivity_G", phone.top().getClass().getSimpleName());
		assertEquals("towerstack_scoin2000", sv.Item_ID[5]);
		// Robolectric describes the last frame drawn on the shop's canvas. Splitting that text on
		// "drawable/shop_btn " gives one more piece than buttons drawn, so 7 pieces mean six item
		// buttons.
		String frame = Shadows.shadowOf(((ShadowCanvasSurfaceView) Shadow.extract(sv)).frame).getDescription();
		assertEquals(7, frame.split("drawable/shop_btn ").length);
		// Unpaid, the tap leaves the coins at 300.
		phone.step("tap 685 205");
		assertEquals(300, Data.Scoin);
		BG_BillingService.setPaid(true);
		// Once paid, this item adds 300 coins and sets the no-ad flag, and the server gets one
		// report, no=1 item=item1.
		phone.step("tap 275 205");
		assertEquals(600, Data.Scoin);
		assertTrue(DBManager.getInstance().getNoad(phone.top()));
		assertEquals(Collections.singletonList("no=1 item=item1"), phone.server.reports);
		phone.step("back");
		assertEquals(2, phone.field("Status"));
	}

	@Test
	public void skConfirmsThePriceBeforeItsStore() throws Exception {
		shop(Data.STORE_SK);
		assertTrue(phone.step("tap 275 315").contains("dialog=\"현금 2000원이 결제됩니다. 구매하시겠습니까?\""));
		phone.step("ok");
		IAPActivity.setPaid(true);
		phone.step("tap 275 315");
		phone.step("cancel");
		// Cancelling the price dialog skips the store even when paid. Only ok after paying adds
		// this item's 220 coins, and this item leaves Data.Noad false.
		assertEquals(300, Data.Scoin);
		phone.step("tap 275 315");
		phone.step("ok");
		assertEquals(520, Data.Scoin);
		assertFalse(Data.Noad);
		assertEquals(Collections.singletonList("no=2 item=item3"), phone.server.reports);
		// An upward swipe also leaves the shop for the menu.
		phone.step("swipe 480 400 480 100");
		assertEquals(2, phone.field("Status"));
	}

	/** The store's unpaid answer (its toast) adds nothing; once paid the item's coins are added and reported. */
	private void unpaidThenPaid(int store, String tap, String unpaid, Runnable pay, int scoin, String report) throws Exception {
		shop(store);
		assertTrue(phone.step(tap).contains("toast=\"" + unpaid + "\""));
		pay.run();
		phone.step(tap);
		assertEquals(scoin, Data.Scoin);
		assertEquals(Collections.singletonList(report), phone.server.reports);
	}

	@Test
	public void ktAnswersThroughItsOwnCallbacks() throws Exception {
		// KT's item at (685, 425) adds 2000 coins, taking 300 to 2300, and is reported as item6.
		// The success toast comes from the app's purchase_ok string.
		unpaidThenPaid(Data.STORE_KT, "tap 685 425", "Purchase cancelled: k_towerstack_scoin2000", () -> KTInAppActivity.setPaid(true),
				2300, "no=3 item=item6");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.purchase_ok), ShadowToast.getTextOfLatestToast());
		phone.step("tap 480 600");
		assertEquals(2, phone.field("Status"));
	}

	@Test
	public void lgAnswersThroughItsOwnCallbacks() throws Exception {
		// LG's item at (685, 315) adds 460 coins, taking 300 to 760, and is reported as item4.
		unpaidThenPaid(Data.STORE_LG, "tap 685 315", "onDlgPurchaseCancel..!!", () -> LguIAPLib.setPaid(true), 760, "no=4 item=item4");
	}

	@Test
	public void freeChargeListsTheServersGamesAndOpensTheStoresLink() throws Exception {
		// The shop's draw thread is captured before leaving, so the test can check afterwards that
		// it stopped.
		Thread drawing = ReflectionHelpers.getField(shop(Data.STORE_SK), "mThread");
		phone.step("tap 820 516");
		ViewGroup banners = phone.top().findViewById(R.id.linearLayout2);
		// There are two banner views, and the second holds the image loaded from the server's
		// banner list.
		assertEquals(2, banners.getChildCount());
		assertEquals(480, ((BitmapDrawable) ((ImageView) banners.getChildAt(1)).getDrawable()).getBitmap().getWidth());
		phone.step("tap 480 240");
		assertEquals(Arrays.asList("tstore://PRODUCT_VIEW/0000000002"), phone.links);
		// The tap at (900, 20) closes free charge and returns to the SK shop.
		phone.step("tap 900 20");
		assertEquals("ChargeActivity_S", phone.top().getClass().getSimpleName());
		assertFalse("the shop's draw thread ended with its surface", drawing.isAlive());
	}

	@Test
	public void aServerThatDoesNotAnswerClosesFreeChargeAndTheShop() throws Exception {
		shop(Data.STORE_GOOGLE);
		// Port 1 on localhost is used so that the free-charge request fails.
		Data.serverAddr = "http://127.0.0.1:1/towerstack/";
		String needInternet = RuntimeEnvironment.getApplication().getString(R.string.need_internet);
		phone.step("tap 820 516");
		assertEquals("ChargeActivity_G", phone.top().getClass().getSimpleName());
		assertEquals(needInternet, ShadowToast.getTextOfLatestToast());
		phone.step("back");
		// Reopening the shop with the dead server shows exactly one more need_internet toast and
		// leaves the menu at status 2, so the shop closed itself.
		int toasts = ShadowToast.shownToastCount();
		phone.step("tap 50 590");
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(needInternet, ShadowToast.getTextOfLatestToast());
		assertEquals(2, phone.field("Status"));
	}
}
