package com.zendetro.r2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zendetro.r2.zsjt.activity.Login;
import com.zendetro.r2.zsjt.activity.R;
import com.zendetro.r2.zsjt.data.DataPreferences;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Shared by the app's flow tests: the stub server with fresh data, a clean app state, and waiting
 * for the app's worker threads, whose answers reach the main looper.
 */
public final class FlowTestSupport {

	/** A user of the stub server's data with two cars. */
	public static final String USER = "13800000001";
	/**
	 * This is the password of USER in the stub data.
	 */
	public static final String PASSWORD = "Track@2024";

	private FlowTestSupport() {
	}

	/**
	 * Starts the stub server on 127.0.0.1:8091 from a fresh copy of its data, and forgets the
	 * preferences object that the app keeps across screens (it would hold an earlier test's).
	 */
	public static StubServer start() throws Exception {
		// Clearing the static instance makes the next getDataPreferences build a new one for this
		// test's application.
		Field field = DataPreferences.class.getDeclaredField("dataPreferences");
		field.setAccessible(true);
		field.set(null, null);
		// The port is fixed, so tests that stop the server can restart it on the same address.
		return StubServer.start(8091);
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// The looper is idled before each check, so answers posted by worker threads have run
			// before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws, which ends the loop.
				fail("timed out waiting for " + what);
			}
			try {
				// The short sleep between polls gives the worker threads time to make progress.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Signs in through the Login screen, and returns the intent of the screen it opens. */
	public static Intent signIn(String user, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.userNameET)).setText(user);
		((EditText) login.findViewById(R.id.userPwdET)).setText(password);
		login.findViewById(R.id.btLogin).performClick();
		final ShadowActivity shadow = shadowOf(login);
		// Sign-in completes on a worker thread. The next screen is only started after its answer
		// has run on the main looper.
		waitUntil("sign-in", () -> shadow.peekNextStartedActivity() != null);
		// getNextStartedActivity consumes the intent, so a later peek does not see it again.
		return shadow.getNextStartedActivity();
	}

	/** Opens the screen that an intent names, as the system would. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
