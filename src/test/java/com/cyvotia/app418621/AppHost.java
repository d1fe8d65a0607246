/*
 * Starts the app in Robolectric the way a device would and exposes each step as a static helper
 * for the other tests. run() starts the local BackendServer, grants permissions and sets the IMEI,
 * launches the launcher activity, then for each screen waits until it starts another activity,
 * prints the screen's text tree and follows to the next activity until none is started. The server
 * lives in one static field guarded by the synchronized startServer and stopServer. reset() stops
 * the app's components and database so that the next start begins cold; tests rely on it to write
 * out state such as the image cache index.
 */
package com.cyvotia.app418621;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import backend.BackendServer;

import com.cyvotia.app418621.db.DatabaseManager;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's host here: brings up the back end's stand-in and runs the launcher activity in
 * Robolectric as a phone would (the manifest's permissions granted, an IMEI given, the main
 * looper run while loads go on, each activity the app starts followed), printing what each screen
 * shows.
 * Start the app with: mvn -q test -Dtest=AppHost
 * The tests use its parts to start the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	/**
	 * the device's IMEI
	 */
	public static final String IMEI = "356938035643809";

	/**
	 * Shared by startServer and stopServer; null means no server is running.
	 */
	private static BackendServer server;

	@Test
	public void run() throws Exception {
		startServer();
		install();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = start(launch);
		// Each pass handles one screen; the loop ends when follow finds no started activity.
		while (screen != null) {
			// Waits up to 8 s for the screen to start another activity, but a timeout is ignored,
			// so a last screen that starts nothing is still printed before follow returns null.
			waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null, 8000);
			System.out.println(describe(screen));
			screen = follow();
		}
	}

	/**
	 * starts the back end's stand-in on the port that the shipped config names, once
	 */
	public static synchronized BackendServer startServer() throws IOException {
		// Check and start happen under the class lock, so concurrent callers get the same server
		// and the port is bound only once.
		if (server == null) {
			server = BackendServer.start(18621, new File("stubs/backend/data"), new File("target/backend-store"));
		}
		return server;
	}

	public static synchronized void stopServer() {
		if (server != null) {
			server.stop();
			// Cleared so that a later startServer call starts a new server.
			server = null;
		}
	}

	/**
	 * grants the permissions that the manifest asks for and gives the device its IMEI, as an
	 * install on a phone does
	 */
	public static void install() throws PackageManager.NameNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		// Grants exactly the permissions the package declares as requested, read from its package
		// info.
		Shadows.shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		// Code that reads the device id through TelephonyManager then gets the IMEI constant.
		Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
	}

	/**
	 * creates, starts and resumes the activity that the intent names
	 */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws ClassNotFoundException {
		// The intent must name an explicit component; for an implicit intent getComponent() is
		// null and this line throws.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible, so the returned activity is
		// already on screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * starts the next activity that the app asked for, or returns null when there is none
	 */
	public static Activity follow() throws ClassNotFoundException {
		// getNextStartedActivity removes the intent from the queue, unlike peekNextStartedActivity
		// in run, so each started activity is followed only once.
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : start(next);
	}

	/**
	 * a finger tap at the view's centre, through the activity's window
	 */
	public static void tap(Activity activity, View view) {
		Rect bounds = new Rect();
		// Global coordinates match the space the decor view takes touches in, so the centre of
		// this rect hits the view.
		view.getGlobalVisibleRect(bounds);
		View window = activity.getWindow().getDecorView();
		// Down at time 0 and up at 10 ms on the same point, which the view handles as a click
		// rather than a long press.
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY(), 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY(), 0));
	}

	/**
	 * runs the main looper while background work goes on, until the condition holds
	 *
	 * @return whether it held before the timeout
	 */
	public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		// Absolute deadline; even with a timeout of 0 the looper runs and the condition is checked
		// once.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Runs main-thread work posted so far, such as results that background loads post
			// back, before each check.
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return true;
			}
			// Tested after the condition, so a condition that becomes true on the last pass still
			// returns true.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// A short real sleep lets background threads progress between looper runs.
			Thread.sleep(20);
		}
	}

	/**
	 * stops the app's services and closes its database, as the end of the process would
	 */
	public static void reset() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		// The database component stops first, then all components, and the DatabaseManager
		// singleton is released last, so the next start opens everything again from what was
		// saved.
		ComponentManager.getInstance().getDatabase().stop(app);
		ComponentManager.getInstance().stop(app);
		DatabaseManager.getInstance().release();
	}

	/**
	 * @return the activity's name, then its visible texts and list rows, one to a line
	 */
	public static String describe(Activity activity) {
		// The header is "== " plus the simple class name, for example "== MainActivity".
		StringBuilder text = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
		describe(activity.getWindow().getDecorView(), "", text);
		return text.toString();
	}

	private static void describe(View view, String indent, StringBuilder text) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only TextViews with text print a line; buttons count as TextViews here.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(indent).append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof AdapterView) {
			// Lists and grids print their adapter's count, for example "[4 rows]", and their child
			// views are indented two more spaces; only rows currently laid out as children are
			// walked.
			text.append(indent).append("[").append(((AdapterView<?>) view).getCount()).append(" rows]\n");
			indent += "  ";
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), indent, text);
			}
		}
	}
}
