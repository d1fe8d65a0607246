/*
 * Runs LoginActivity in Robolectric against requests to the loopback address. The tests cover the
 * launch route to the login, the button's enabling, the dialogs for wrong credentials and for each
 * kind of failure, and a request that outlives a rotation. Each test prepares through AppHost and
 * ComponentManager. Results are awaited with AppHost.waitFor, since they arrive only after the
 * request completes.
 */
package com.cyvotia.app418621.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;

import com.cyvotia.app418621.AppHost;
import com.cyvotia.app418621.Loopback;
import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.activity.MainActivity;
import com.cyvotia.app418621.config.AppConfig;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private static final String LOGIN_URL = "http://127.0.0.1:18621/login";

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		AppHost.install();
	}

	@After
	public void tearDown() throws IOException {
		AppHost.reset();
	}

	@Test
	public void loginGateLetsGoodCredentialsOnToMain() throws Exception {
		// the config that the splash then uses, with the login on
		ComponentManager.getInstance().getPreferences().start(app);
		setConfig("setLogin", true);
		// the package's launch intent starts the app as a user would, and the wait allows up to
		// 10000 ms for it to move on to the login
		AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertTrue(AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
		Intent next = shadowOf(app).peekNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(LOGIN_URL, next.getStringExtra("com.cyvotia.app418621.UiExtra.URL"));
		LoginActivity login = (LoginActivity) AppHost.follow();
		signIn(login, "reader", "secret");
		assertTrue(AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 8000));
		// unlike the peeks, getNextStartedActivity takes the intent off the queue
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void buttonIsEnabledOnlyWhileBothFieldsAreNonBlank() throws Exception {
		ComponentManager.getInstance().start(app);
		LoginActivity login = open(LOGIN_URL);
		// both fields start empty; a password of spaces counts as blank, and a username of one
		// space disables the button again
		assertFalse(login.submitButton.isEnabled());
		login.usernameField.setText("reader");
		assertFalse(login.submitButton.isEnabled());
		login.passwordField.setText("  ");
		assertFalse(login.submitButton.isEnabled());
		login.passwordField.setText("secret");
		assertTrue(login.submitButton.isEnabled());
		login.usernameField.setText(" ");
		assertFalse(login.submitButton.isEnabled());
	}

	@Test
	public void wrongCredentialsShowTheInvalidDialogAndClearThePassword() throws Exception {
		ComponentManager.getInstance().start(app);
		LoginActivity login = open(LOGIN_URL);
		signIn(login, "reader", "wrong");
		// outcome(null) takes any shown dialog, as none was shown before this one
		assertEquals("Invalid username or password.", outcome(null));
		assertEquals("", login.passwordField.getText().toString());
		assertEquals("reader", login.usernameField.getText().toString());
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void aLoginRunningThroughARotationEndsOnTheRecreatedScreen() throws Exception {
		ComponentManager.getInstance().start(app);
		ActivityController<LoginActivity> screen = build(LOGIN_URL);
		// the request is still running when recreate replaces the screen, so its result must reach
		// the new activity
		signIn(screen.get(), "reader", "wrong");
		LoginActivity rotated = screen.recreate().get();
		assertEquals("Invalid username or password.", outcome(null));
		// the outcome dialog (1) replaces the progress dialog on the screen that is showing
		assertEquals(Integer.valueOf(1), shadowOf(rotated).getLastShownDialogId());
		assertEquals("", rotated.passwordField.getText().toString());
	}

	@Test
	public void eachFailureShowsItsOwnMessageAndKeepsThePassword() throws Exception {
		ComponentManager.getInstance().start(app);
		try (ServerSocket dropping = Loopback.dropping()) {
			String[][] cases = {
					{ "http://127.0.0.1:18621/no-such-page", "Server error. Try again later." },
					{ "http://127.0.0.1:18621/feeds/news.xml", "Server error. Try again later." },
					{ "https://127.0.0.1:" + dropping.getLocalPort() + "/login", "A secure connection could not be established." },
					{ "http://127.0.0.1:" + Loopback.closedPort() + "/login", "Network error. Check your connection." } };
			AlertDialog previous = null;
			for (String[] c : cases) {
				LoginActivity login = open(c[0]);
				signIn(login, "reader", "secret");
				// the url is the assertion's message so that a failure names its case, and
				// previous makes the wait skip the dialog left by the case before
				assertEquals(c[0], c[1], outcome(previous));
				// unlike wrong credentials, these failures leave the password in place
				assertEquals("secret", login.passwordField.getText().toString());
				previous = ShadowAlertDialog.getLatestAlertDialog();
			}
		}
	}

	@Test
	public void untrustedSslSettingSignsInThroughTheNetworkUtilsClient() throws Exception {
		ComponentManager.getInstance().start(app);
		// set before open, so the new screen's allowUntrustedSsl is already true when it is
		// created
		setConfig("setAllowUntrustedSsl", true);
		LoginActivity login = open(LOGIN_URL);
		assertTrue(login.allowUntrustedSsl);
		signIn(login, "reader", "secret");
		assertTrue(AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 8000));
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** the screen for the url, created, started and resumed */
	private ActivityController<LoginActivity> build(String url) {
		Intent intent = new Intent(app, LoginActivity.class);
		intent.putExtra("com.cyvotia.app418621.UiExtra.URL", url);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup();
	}

	private LoginActivity open(String url) throws Exception {
		return build(url).get();
	}

	/**
	 * both fields are filled before the click because the button is enabled only while both are
	 * non-blank
	 */
	private static void signIn(LoginActivity login, String username, String password) {
		login.usernameField.setText(username);
		login.passwordField.setText(password);
		login.submitButton.performClick();
	}

	/**
	 * waits for an outcome dialog other than the previous one and returns its message
	 */
	private static String outcome(AlertDialog previous) throws InterruptedException {
		// ProgressDialog extends AlertDialog, so without that check the progress dialog shown
		// during the request would end the wait; the wait gives up after 8000 ms
		assertTrue(AppHost.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d != previous && !(d instanceof ProgressDialog) && d.isShowing();
		}, 8000));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	// the config's setters are for its loader only
	private static void setConfig(String setter, boolean value) throws Exception {
		// the lookup wants a setter taking a primitive boolean, and setAccessible lets it be
		// called though it is not public
		Method method = AppConfig.class.getDeclaredMethod(setter, boolean.class);
		method.setAccessible(true);
		method.invoke(ComponentManager.getInstance().getPreferences().getConfig(), value);
	}
}
