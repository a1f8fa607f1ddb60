/*
 * Drives CheckUpdate under Robolectric against the stub server: the version check when the screen
 * starts, the offer dialog, and the download through the screen's UpdateManager. One test lets the
 * download run to its end and checks that the saved package is removed and no installer is
 * started; the other stops the server to get the failure dialog with its retry button, then a
 * check that gets no answer. Network work runs on other threads and reports to the main looper,
 * which waitUntil idles between polls.
 */
package com.zendetro.r2.zsjt.activity;

import static com.zendetro.r2.FlowTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.zendetro.r2.FlowTestSupport;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * Version check (CheckUpdate): the installed version against the stub's update JSON, and the
 * download through UpdateManager into its save folder, which the signature check then refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateFlowTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = FlowTestSupport.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void newerVersionIsDownloadedWithProgressAndRefusedUnsigned() {
		CheckUpdate screen = Robolectric.buildActivity(CheckUpdate.class).setup().get();
		final TextView button = (TextView) screen.findViewById(R.id.checkupdate);
		// The button text changes only once the check's answer has been handled on the main
		// looper.
		waitUntil("the version check", () -> "下载更新".equals(button.getText().toString()));
		assertEquals("v1.0", text(screen, R.id.versionName));
		assertEquals("新版本:v1.1", text(screen, R.id.newVersionName));

		button.performClick();
		waitUntil("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本：1.1", shadowOf(offer).getTitle().toString());
		assertEquals("轨迹回放更流畅；修复报警列表分页", shadowOf(offer).getMessage().toString());
		// a cancel of an earlier download does not stop this one
		ReflectionHelpers.<UpdateManager>getField(screen, "updateMan").cancelDownload();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted, so the progress dialog exists before it is
		// fetched.
		shadowOf(Looper.getMainLooper()).idle();

		final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The progress dialog is dismissed when the download ends, so its closing is the signal to
		// check the folder.
		waitUntil("the download", () -> !progress.isShowing());
		// the package was read to its end into <external storage>/jtjd/icwy/ ...
		assertTrue(progress.getProgress() >= 99);
		File folder = new File(Environment.getExternalStorageDirectory(), "jtjd/icwy");
		assertTrue(folder.isDirectory());
		// ... and, not being this app signed as installed, deleted without opening the installer
		assertFalse(new File(folder, "icwy.apk").exists());
		assertNull(shadowOf(screen).getNextStartedActivity());
		// The progress dialog is still the latest, so no other dialog opened after the package was
		// refused.
		assertSame(progress, ShadowDialog.getLatestDialog());
	}

	@Test
	public void unreachableServerMeansUpToDateAndAFailedDownloadOffersARetry() {
		CheckUpdate screen = Robolectric.buildActivity(CheckUpdate.class).setup().get();
		final TextView button = (TextView) screen.findViewById(R.id.checkupdate);
		waitUntil("the version check", () -> "下载更新".equals(button.getText().toString()));
		button.performClick();
		waitUntil("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		final AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();

		// the server goes away before the download
		server.stop();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Compared by identity: the failure opens a new dialog, so any latest dialog other than
		// the offer means it has arrived.
		waitUntil("the failure", () -> ShadowAlertDialog.getLatestAlertDialog() != offer);
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下载失败", shadowOf(failed).getTitle().toString());
		assertEquals("重新下载", failed.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		// a check that gets no answer shows the installed version as the latest
		CheckUpdate again = Robolectric.buildActivity(CheckUpdate.class).setup().get();
		final TextView button2 = (TextView) again.findViewById(R.id.checkupdate);
		waitUntil("the failed check", () -> "已是最新版本".equals(button2.getText().toString()));
		// The new-version label stays empty when the check gets no answer.
		assertEquals("", text(again, R.id.newVersionName));
	}

	/**
	 * Reads a TextView's text by id on the given screen.
	 */
	private static String text(CheckUpdate screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
