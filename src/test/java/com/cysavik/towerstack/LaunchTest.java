/*
 * Boots the app and checks where launch ends up: the order in which activities open, read from the
 * lines Phone logs with an "open " prefix, the starting 300 coins and a device id, coins kept
 * across a database upgrade, and back on the menu closing the app with the end toast.
 */
package com.cysavik.towerstack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cysavik.towerstack.host.HostRunner;
import com.cysavik.towerstack.host.Phone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class LaunchTest {
	private final Phone phone = new Phone();

	@After
	public void stop() {
		phone.stop();
	}

	@Test
	public void launchChainReachesTheMainMenu() throws Exception {
		phone.boot().toMenu();
		List<String> opened = new ArrayList<String>();
		// Each line reads "open Name -> …", and the activity name lies between the five-character
		// prefix and " ->".
		for (String line : phone.lines)
			if (line.startsWith("open "))
				opened.add(line.substring(5, line.indexOf(" ->")));
		assertEquals(Arrays.asList("TowerStackActivity", "Logo", "Logo2", "FullPageAD", "IntroMainActivity"), opened);
		assertTrue(phone.screen() instanceof IntroMainScreen);
		assertEquals(2, phone.field("Status"));
		assertEquals(300, Data.Scoin);
		assertFalse(Data.UniqueId.isEmpty());
	}

	@Test
	public void anUpdateFromAnOlderDatabaseKeepsThePlayersCoins() throws Exception {
		// A version-2 database holding only the personal table is written before boot, so the app
		// opens an older schema and must carry the 1234 coins across the upgrade.
		SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("towerstackDB.db", Context.MODE_PRIVATE, null);
		old.execSQL("create table personal (_id integer primary key autoincrement, scoin integer, noad integer);");
		old.execSQL("insert into personal values (null, 1234, 0);");
		old.setVersion(2);
		old.close();
		phone.boot().toMenu();
		assertEquals(1234, Data.Scoin);
	}

	@Test
	public void backOnTheMainMenuEndsTheApp() throws Exception {
		phone.boot().toMenu();
		phone.step("back");
		assertNull(phone.top());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.end), ShadowToast.getTextOfLatestToast());
	}
}
