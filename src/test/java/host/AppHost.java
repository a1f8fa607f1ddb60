package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: Robolectric builds the manifest's launcher activity through the
 * application class, and the texts its screen shows are printed.
 */
public class AppHost {

	public static void main(String[] args) {
		// Runs Screen under its own runner (Robolectric) from a plain main.
		Result result = JUnitCore.runClasses(Screen.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// the app's worker threads (update check, request queue) do not end by themselves
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * A nested test class, so JUnitCore can run it under Robolectric while main stays outside any
	 * test.
	 */
	@RunWith(RobolectricTestRunner.class)
	public static class Screen {

		@Test
		public void show() throws Exception {
			Application app = RuntimeEnvironment.getApplication();
			// This is null when the manifest declares no launcher activity, and the next line then
			// throws.
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup() takes the activity through create, start, postCreate, resume and visible, so
			// the screen's views exist before they are printed.
			Activity activity = Robolectric.buildActivity(type, launch).setup().get();
			System.out.println(type.getSimpleName() + " (" + app.getClass().getSimpleName() + ")");
			print(activity.getWindow().getDecorView());
		}

		/** Prints each visible text (an empty field shows its hint in brackets). */
		private static void print(View view) {
			// A hidden or gone view is skipped together with all its children.
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof TextView) {
				TextView text = (TextView) view;
				// The text wins; the hint is printed only when the text is empty.
				if (!TextUtils.isEmpty(text.getText())) {
					System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText());
				} else if (!TextUtils.isEmpty(text.getHint())) {
					System.out.println("  " + view.getClass().getSimpleName() + ": [" + text.getHint() + "]");
				}
			}
			// Checked apart from the TextView case, so a view that is both has its text printed
			// and its children walked.
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					print(group.getChildAt(i));
				}
			}
		}
	}
}
