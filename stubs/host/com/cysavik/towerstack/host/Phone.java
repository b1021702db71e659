// Host stand-in: the phone. Robolectric runs the activities; this class plays what it leaves out:
// the game server (GameServer, on 127.0.0.1), starting each activity an activity asks for and
// handing results back, the media layer, libGDX's GL thread (a no-op GL, one onDrawFrame a
// frame), and the surfaces of plain activities' SurfaceViews (see ShadowCanvasSurfaceView). It
// acts steps on the foreground activity and prints a line after each:
//   tap X Y | swipe X1 Y1 X2 Y2 | back | wait MS | ok | cancel | type TEXT   (X, Y in 960x640)
//   install PACKAGE (puts an app on the phone)
// Run: mvn -q test -Dtest=Phone [-Dsteps=FILE] [-Dstore=1..4]. Without steps it goes to the menu.
package com.cysavik.towerstack.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.cysavik.towerstack.Data;
import com.cysavik.towerstack.TowerStackActivity;
import com.cysavik.towerstack.util.MyApplication;
import com.zetacube.libzc.AdView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

import net.daum.mobilead.MobileAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class Phone {
	private static final GL20 GL = NoGL.of(GL20.class);
	private static final GL10 GL_10 = NoGL.of(GL10.class);

	public GameServer server;
	/** Links (ACTION_VIEW) that activities opened. */
	public final List<String> links = new ArrayList<String>();
	/** The lines printed so far. */
	public final List<String> lines = new ArrayList<String>();

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Task> stack = new ArrayList<Task>();
	private static long clock;
	private String state;
	private int toasts;
	private int dialogs;

	private static class Task {
		ActivityController<? extends Activity> controller;
		Intent intent;
		int requestCode;
	}

	@Test
	public void run() throws Exception {
		String steps = System.getProperty("steps");
		boot();
		if (steps == null)
			toMenu();
		else
			for (String line : Files.readAllLines(Paths.get(steps)))
				if (!line.isBlank())
					step(line.trim());
	}

	@After
	public void stop() {
		if (server != null)
			server.stop();
		if (top() != null && !(top() instanceof AndroidApplication))
			surfaces(top().getWindow().getDecorView(), false);
	}

	/** Starts the server and the launcher, and follows the chain until the full-page ad waits. */
	public Phone boot() throws Exception {
		Gdx.app = null;
		Gdx.graphics = null;
		Gdx.audio = null;
		Gdx.input = null;
		Gdx.files = null;
		Gdx.net = null;
		Gdx.gl = Gdx.gl20 = null;
		Gdx.gl30 = null;
		// tracks of ten minutes: Robolectric doubles the messages of a looping player at each end
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		if (server == null)
			server = new GameServer();
		Data.serverAddr = server.base();
		Data.rankServerAddr = Data.serverAddr + "ranklist.php";
		Data.storeKind = Integer.getInteger("store", Data.storeKind);
		start(new Intent(app, TowerStackActivity.class), -1);
		for (long end = System.currentTimeMillis() + 20000; !(top() + "").contains("FullPageAD"); frames(100))
			if (System.currentTimeMillis() > end)
				throw new IllegalStateException("the launch chain stopped at " + top());
		frames(300);
		return this;
	}

	/** From the full-page ad through the intro to the main menu. */
	public Phone toMenu() throws Exception {
		step("tap 480 320");
		step("tap 480 320");
		step("wait 1500");
		return this;
	}

	public String step(String line) throws Exception {
		String[] w = line.split("\\s+");
		switch (w[0]) {
		case "tap":
			touch(n(w[1]), n(w[2]), n(w[1]), n(w[2]));
			break;
		case "swipe":
			touch(n(w[1]), n(w[2]), n(w[3]), n(w[4]));
			break;
		case "back":
			// Calls the activity's handler directly, so a dialog showing over it does not take the
			// press first, as it would on a phone, where the back key goes to the focused dialog
			// window.
			top().onBackPressed();
			break;
		case "wait":
			frames(n(w[1]));
			break;
		case "ok":
		case "cancel":
			final AlertDialog d = dialog();
			final int which = w[0].equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
			d.getButton(which).post(() -> d.getButton(which).performClick());
			break;
		case "install":
			shadowOf(app.getPackageManager()).addPackage(w[1]);
			break;
		case "type":
			final EditText edit = find(dialog().getWindow().getDecorView(), EditText.class);
			final String text = line.substring(4).trim();
			edit.post(() -> edit.setText(text));
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + line);
		}
		frames(250);
		return print(line);
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** The libGDX screen showing, or null. */
	public Object screen() {
		Activity a = top();
		return a instanceof AndroidApplication ? ((Game) ((AndroidApplication) a).getApplicationListener()).getScreen() : null;
	}

	/** A field of the showing screen (e.g. "Status"), read as the screen holds it. */
	public Object field(String name) {
		Object s = screen();
		for (Class<?> c = s == null ? null : s.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(s);
			} catch (ReflectiveOperationException e) {
			}
		}
		return null;
	}

	/** Runs frames (and the main looper) for at least ms milliseconds. */
	public void frames(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		do {
			Activity a = top();
			if (a instanceof AndroidApplication)
				graphics(a).onDrawFrame(GL_10);
			else
				Thread.sleep(20);
			idle();
			follow();
		} while (System.currentTimeMillis() < end && !stack.isEmpty());
	}

	private void touch(int x1, int y1, int x2, int y2) throws Exception {
		Activity a = top();
		boolean gdx = a instanceof AndroidApplication;
		float[] p = { x1, y1, x2, y2 };
		for (int i = 0; i < 4; i += 2) {
			p[i] = gdx ? p[i] * Data.scaleX : (p[i] + Data.translateX) * Data.scale;
			p[i + 1] = gdx ? p[i + 1] * Data.scaleY : (p[i + 1] + Data.translateY) * Data.scale;
		}
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// A gesture is only three events: down at the start point, then one move and the up, both
		// at the end point, with none of the moves in between that a phone's touch screen sends.
		for (int action : actions) {
			int i = action == MotionEvent.ACTION_DOWN ? 0 : 2;
			MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, p[i], p[i + 1], 0);
			if (gdx)
				graphics(a).getView().dispatchTouchEvent(e);
			else
				a.dispatchTouchEvent(e);
			if (action != MotionEvent.ACTION_MOVE)
				frames(gdx ? 60 : 20);
		}
	}

	/** Starts an activity as Android would; a libGDX one gets its GL surface and first frame. */
	private void start(Intent intent, int requestCode) throws Exception {
		Activity caller = top();
		if (caller != null)
			lifecycle(caller, () -> stack.get(stack.size() - 1).controller.pause());
		Task task = new Task();
		task.intent = intent;
		task.requestCode = requestCode;
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		task.controller = Robolectric.buildActivity(type, intent).setup();
		stack.add(task);
		if (caller != null)
			stack.get(stack.size() - 2).controller.stop();
		Activity a = task.controller.get();
		if (a instanceof AndroidApplication) {
			AndroidGraphics g = graphics(a);
			g.setGL20(GL);
			// The surface is always 960x640, whatever size the activity's layout or window asks
			// for.
			g.onSurfaceChanged(GL_10, 960, 640);
		} else {
			surfaces(a.getWindow().getDecorView(), true);
		}
		idle();
		print("open " + type.getSimpleName());
	}

	/** Starts what the foreground activity asked for, and ends finished activities with results. */
	private void follow() throws Exception {
		while (!stack.isEmpty()) {
			Activity a = top();
			ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
			if (next != null) {
				shadowOf(app).getNextStartedActivity();
				// An intent naming no component is only recorded as a link and never resolved, so
				// an implicit intent that a phone would route to one of this app's activities, or
				// to an installed app, starts nothing here.
				if (next.intent.getComponent() == null) {
					links.add(String.valueOf(next.intent.getData()));
					print("link " + next.intent.getData());
				} else {
					start(next.intent, next.requestCode);
				}
			} else if (a.isFinishing()) {
				Task done = stack.get(stack.size() - 1);
				// the GL thread's frame ends after pause, before stop and destroy, as on a phone
				lifecycle(a, () -> done.controller.pause());
				done.controller.stop().destroy();
				stack.remove(done);
				if (stack.isEmpty()) {
					idle();
					print("app ended");
					return;
				}
				ShadowActivity s = shadowOf(done.controller.get());
				if (done.requestCode >= 0)
					shadowOf(top()).receiveResult(done.intent, s.getResultCode(), s.getResultIntent());
				lifecycle(top(), () -> stack.get(stack.size() - 1).controller.start().resume());
				idle();
			} else {
				return;
			}
		}
	}

	/** Runs a lifecycle change; libGDX waits in it for frames, so they go on meanwhile. */
	private void lifecycle(Activity a, Runnable change) throws Exception {
		if (!(a instanceof AndroidApplication)) {
			change.run();
			surfaces(a.getWindow().getDecorView(), a.isResumed());
			return;
		}
		AndroidGraphics g = graphics(a);
		AtomicBoolean done = new AtomicBoolean();
		Thread glThread = new Thread(() -> {
			while (!done.get()) {
				g.onDrawFrame(GL_10);
				Thread.yield();
			}
		}, "GLThread");
		glThread.start();
		try {
			change.run();
		} finally {
			done.set(true);
			glThread.join();
		}
	}

	private static AndroidGraphics graphics(Activity a) {
		return (AndroidGraphics) ((AndroidApplication) a).getGraphics();
	}

	/** Runs the main looper, its clock following real time (delayed messages come due). */
	private static void idle() {
		long now = System.currentTimeMillis();
		// The looper's clock stays still before the first call and then jumps by the real time
		// passed, so a delayed message due mid-pass runs at the end of that pass, up to one frame
		// late, not on time as on a phone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clock == 0 ? 0 : now - clock));
		clock = now;
	}

	private AlertDialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && shown.get(i) instanceof AlertDialog
					&& ((AlertDialog) shown.get(i)).getButton(DialogInterface.BUTTON_POSITIVE) != null)
				return (AlertDialog) shown.get(i);
		throw new IllegalStateException("no dialog is showing");
	}

	/** A plain activity's SurfaceViews get their surface when it shows and lose it when it hides. */
	private static void surfaces(View v, boolean shown) {
		if (v instanceof SurfaceView) {
			SurfaceHolder h = ((SurfaceView) v).getHolder();
			for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(((FakeSurfaceHolder) h).getCallbacks()))
				if (shown) {
					c.surfaceCreated(h);
					c.surfaceChanged(h, PixelFormat.RGBA_8888, 960, 640);
				} else {
					c.surfaceDestroyed(h);
				}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			surfaces(((ViewGroup) v).getChildAt(i), shown);
	}

	public static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null)
				return t;
		}
		return null;
	}

	private String print(String what) {
		Activity a = top();
		StringBuilder sb = new StringBuilder(what).append(" -> ");
		sb.append(a == null ? "(none)" : a.getClass().getSimpleName()).append(" tag=").append(MyApplication.tag);
		Object status = field("Status");
		if (status != null)
			sb.append(" Status=").append(status);
		sb.append(" Scoin=").append(Data.Scoin);
		String now = " bgm=" + Data.isBgm + " sound=" + Data.isSound + " vibration=" + Data.isVibration;
		View ad = a == null ? null : find(a.getWindow().getDecorView(), MobileAdView.class);
		if (ad == null && a != null)
			ad = find(a.getWindow().getDecorView(), AdView.class);
		now += ad == null ? " ad=none" : ad.getVisibility() == View.VISIBLE ? " ad=shown" : " ad=hidden";
		if (!now.equals(state))
			sb.append(state = now);
		if (ShadowToast.shownToastCount() > toasts)
			sb.append(" toast=\"").append(ShadowToast.getTextOfLatestToast()).append('"');
		toasts = ShadowToast.shownToastCount();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (; dialogs < shown.size(); dialogs++) {
			TextView message = shown.get(dialogs).findViewById(android.R.id.message);
			sb.append(" dialog=\"").append(message == null ? "" : message.getText().toString().replace("\n", " / ")).append('"');
		}
		String out = sb.toString();
		lines.add(out);
		System.out.println(out);
		return out;
	}

	private static int n(String s) {
		return Integer.parseInt(s);
	}
}
