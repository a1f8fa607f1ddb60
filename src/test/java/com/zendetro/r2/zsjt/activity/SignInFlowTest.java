/*
 * Exercises the sign-in screens under Robolectric against a stub server started in setUp. The
 * tests cover Login with its update offer, remember-me and the account dropdown; the captcha and
 * lockout after failed attempts; the forced change of an initial password; registration with a QR
 * scan of the terminal ID; and password recovery by a code the server sends. Each step acts on
 * views and then waits, through clickForToast, dialog or waitUntil, for a toast, a dialog or a
 * started activity, because the answers arrive from the app's workers. scanInto feeds a built
 * camera frame to CaptureActivity, and the recovery test reads the sent code from the server's
 * log.
 */
package com.zendetro.r2.zsjt.activity;

import static com.zendetro.r2.FlowTestSupport.PASSWORD;
import static com.zendetro.r2.FlowTestSupport.USER;
import static com.zendetro.r2.FlowTestSupport.open;
import static com.zendetro.r2.FlowTestSupport.signIn;
import static com.zendetro.r2.FlowTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zendetro.r2.FlowTestSupport;
import com.zendetro.r2.zsjt.data.DataPreferences;
import com.zendetro.r2.zsjt.utils.Code;
import com.zendetro.r2.zxing.activity.CaptureActivity;

import java.util.Arrays;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Sign-in, registration, password recovery and password change, each started from Login and
 * answered by the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFlowTest {

	@Before
	public void setUp() throws Exception {
		FlowTestSupport.start();
	}

	@Test
	public void signInOpensTrackerKeepsTheUserAndRemembersOnRequest() {
		// setup runs Login through create, start and resume; the update offer then appears, and
		// dialog waits for it by its message.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		AlertDialog offer = dialog("轨迹回放更流畅；修复报警列表分页");
		// The offer's title carries the new version number.
		assertEquals("发现新版本：1.1", shadowOf(offer).getTitle().toString());

		((CheckBox) login.findViewById(R.id.rememberMeCheckBox)).setChecked(false);
		type(login, R.id.userNameET, USER);
		type(login, R.id.userPwdET, PASSWORD);
		login.findViewById(R.id.btLogin).performClick();
		waitUntil("Tracker", () -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(Tracker.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		DataPreferences dpf = DataPreferences.getDataPreferences(login);
		assertEquals(USER, dpf.getUserName());
		// login_history may be missing or empty; both mean nothing was remembered.
		assertTrue(dpf.getAccounts("login_history") == null || dpf.getAccounts("login_history").isEmpty());
		// A new Login opened with no intent shows an empty user name.
		assertEquals("", text(open(Login.class, null), R.id.userNameET));

		// "remember me" (checked by default) keeps the account for the next start and the dropdown
		assertEquals(Tracker.class.getName(), signIn(USER, PASSWORD).getComponent().getClassName());
		Login next = open(Login.class, null);
		assertEquals(USER, text(next, R.id.userNameET));
		assertEquals(PASSWORD, text(next, R.id.userPwdET));
		type(next, R.id.userNameET, "");
		// Clearing the user name also clears the password field.
		assertEquals("", text(next, R.id.userPwdET));
		// repeateModeBtn opens the dropdown of remembered accounts as a PopupWindow; choosing row
		// 0 fills both fields.
		next.findViewById(R.id.repeateModeBtn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lvGroup);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(USER, ((TextView) row.findViewById(R.id.groupItem)).getText().toString());
		list.performItemClick(row, 0, 0);
		assertEquals(USER, text(next, R.id.userNameET));
		assertEquals(PASSWORD, text(next, R.id.userPwdET));
	}

	@Test
	public void failedSignInsNeedTheCaptchaAndThenLockTheAccount() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// Empty fields are rejected locally, before any request.
		assertEquals("请输入用户名和密码", clickForToast(login, R.id.btLogin));
		type(login, R.id.userNameET, USER);
		type(login, R.id.userPwdET, "Wrong@2024");
		View captchaRow = login.findViewById(R.id.ll_yzm);
		// The first three wrong passwords show only the wrong-credentials toast, and the captcha
		// row stays hidden before each of them.
		for (int i = 0; i < 3; i++) {
			assertEquals(View.GONE, captchaRow.getVisibility());
			assertEquals("用户名或密码不正确", clickForToast(login, R.id.btLogin));
		}
		// The row shows after the third failure, possibly after its toast, hence the wait.
		waitUntil("captcha row", () -> captchaRow.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, login.findViewById(R.id.tv_title_yzm).getVisibility());
		assertEquals("请输入验证码", clickForToast(login, R.id.btLogin));
		type(login, R.id.et_yzm, "0000");
		// A code that differs from Code's current one gives the captcha error.
		assertEquals("验证码不正确", clickForToast(login, R.id.btLogin));
		// a matched code lets the server check the password again: two more failures lock it
		for (int i = 0; i < 2; i++) {
			// Code's current code is accepted in upper case here and as generated below, so case
			// does not matter.
			type(login, R.id.et_yzm, Code.getInstance().getCode().toUpperCase());
			assertEquals("用户名或密码不正确", clickForToast(login, R.id.btLogin));
		}
		type(login, R.id.userPwdET, PASSWORD);
		type(login, R.id.et_yzm, Code.getInstance().getCode());
		// Three wrong passwords plus two more make five, so even the right password is now refused
		// and nothing starts.
		assertEquals("30分钟内密码错误超过5次，请半小时后再试！", clickForToast(login, R.id.btLogin));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void initialPasswordGoesThroughChangePwdToANewOne() {
		// This account still has its initial password, so sign-in leads to ChangePwd with number
		// and password extras, not to Tracker.
		Intent intent = signIn("13800000002", "jshx@1234");
		assertEquals(ChangePwd.class.getName(), intent.getComponent().getClassName());
		assertEquals("13800000002", intent.getStringExtra("mobileNo"));
		assertEquals("jshx@1234", intent.getStringExtra("pwd"));
		ChangePwd change = open(ChangePwd.class, intent);
		// Each row holds the old password, the new one, the repeat and the expected toast. Rows
		// run in order and only the last passes every check. For example, the fourth new password
		// has 15 characters and is too long, the fifth has no capital or symbol, and the sixth is
		// the initial password in capitals, which is still refused.
		String[][] attempts = {
				{ "", "New#2024ok", "New#2024ok", "请输入完整密码" },
				{ "jshx@12345", "New#2024ok", "New#2024ok", "请输入正确的原始密码" },
				{ "jshx@1234", "New#2024ok", "New#2024no", "新密码两次输入不一致，请重新输入" },
				{ "jshx@1234", "New#2024ok12345", "New#2024ok12345", "新密码过长，请重新输入！" },
				{ "jshx@1234", "newpass2024", "newpass2024", "新密码简单，请输入至少8位含字母，数字，符号的密码" },
				{ "jshx@1234", "JSHX@1234", "JSHX@1234", "新密码不能为初始密码，请重新输入！" },
				{ "jshx@1234", "New#2024ok", "New#2024ok", "密码修改成功" } };
		for (String[] c : attempts) {
			type(change, R.id.txt_oldpwd, c[0]);
			type(change, R.id.txt_password, c[1]);
			type(change, R.id.txt_password2, c[2]);
			assertEquals(c[3], clickForToast(change, R.id.btnsure));
		}
		// After success ChangePwd finishes and starts Login with the new password filled in, which
		// then signs in to Tracker.
		waitUntil("back to Login", () -> change.isFinishing());
		Login login = open(Login.class, shadowOf(change).getNextStartedActivity());
		assertEquals("13800000002", text(login, R.id.userNameET));
		assertEquals("New#2024ok", text(login, R.id.userPwdET));
		login.findViewById(R.id.btLogin).performClick();
		waitUntil("Tracker", () -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(Tracker.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registrationChecksTheFormScansTheTerminalAndSavesTheUser() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.btRegis).performClick();
		RegistrationActivity reg = open(RegistrationActivity.class, shadowOf(login).getNextStartedActivity());
		// fields, values and messages are paired by index. Each click reports the first empty
		// field, and the loop then fills that field; a null value means the terminal ID is filled
		// by scanning instead of typing.
		int[] fields = { R.id.mainPhone, R.id.deputyPhone, R.id.carNo, R.id.pnCode, R.id.mainpsw1, R.id.mainpsw2 };
		String[] values = { USER, "8986003001", "苏E30001", null, "Reg#2024ok", "Reg#2024no" };
		String[] messages = { "请输入手机号码", "请输入UIM卡号", "请输入车牌号", "请输入终端ID", "请输入密码", "请再次输入密码" };
		for (int i = 0; i < fields.length; i++) {
			assertEquals(messages[i], clickForToast(reg, R.id.regisBtn));
			if (values[i] != null) {
				type(reg, fields[i], values[i]);
			} else {
				scanInto(reg, "T30001");
				assertEquals("T30001", text(reg, R.id.pnCode));
			}
		}
		// With every field filled, the mismatched passwords are caught first and a weak password
		// next.
		assertEquals("两次密码输入不一致！", clickForToast(reg, R.id.regisBtn));
		type(reg, R.id.mainpsw1, "regpass2024");
		type(reg, R.id.mainpsw2, "regpass2024");
		assertEquals("新密码较简单，请输入至少8位含字母，数字，符号的密码", clickForToast(reg, R.id.regisBtn));
		type(reg, R.id.mainpsw1, "Reg#2024ok");
		type(reg, R.id.mainpsw2, "Reg#2024ok");

		reg.findViewById(R.id.regisBtn).performClick();
		// The first number is already taken on the server; closing that dialog with its neutral
		// button keeps the screen open so the number can be changed.
		AlertDialog taken = dialog("手机号被占用");
		taken.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitUntil("answer closed", () -> !taken.isShowing());
		assertFalse(reg.isFinishing());
		type(reg, R.id.mainPhone, "13700000009");
		reg.findViewById(R.id.regisBtn).performClick();
		// After success the neutral button finishes registration and starts Login with the new
		// account filled in.
		dialog("注册成功!").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitUntil("back to Login", () -> reg.isFinishing());
		Login back = open(Login.class, shadowOf(reg).getNextStartedActivity());
		assertEquals("13700000009", text(back, R.id.userNameET));
		assertEquals("Reg#2024ok", text(back, R.id.userPwdET));
		assertEquals(Tracker.class.getName(), signIn("13700000009", "Reg#2024ok").getComponent().getClassName());

		// an answer that comes after the screen was left shows no dialog
		RegistrationActivity left = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		String[] form = { USER, "8986003001", "苏E30001", "T30001", "Reg#2024ok", "Reg#2024ok" };
		for (int i = 0; i < fields.length; i++) {
			type(left, fields[i], form[i]);
		}
		// A one-element array lets the lambda set the flag; the listener fires when any request on
		// the application's queue finishes.
		boolean[] answered = new boolean[1];
		MyApplication.getInstance().getQueue().addRequestFinishedListener(request -> answered[0] = true);
		// Counting shown dialogs before the click lets the assertion catch any dialog added after
		// finish.
		int shown = ShadowDialog.getShownDialogs().size();
		left.findViewById(R.id.regisBtn).performClick();
		left.finish();
		waitUntil("the answer", () -> answered[0]);
		// Idling the main looper runs any reply callback posted there, so a dialog it showed would
		// be counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void passwordBackSendsACodeAndResetsThePassword() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.findPasswordTV).performClick();
		PasswordBackActivity back = open(PasswordBackActivity.class, shadowOf(login).getNextStartedActivity());
		assertEquals("请输入您的手机号", clickForToast(back, R.id.regisBtn));
		type(back, R.id.userPhone, "13900000000");
		assertEquals("请输入验证码", clickForToast(back, R.id.regisBtn));
		// The visitor number may not reset its password, so get_code answers with a dialog instead
		// of sending a code.
		back.findViewById(R.id.get_code).performClick();
		assertTrue(dialog("对不起,试用帐号没有重置密码的权限").isShowing());

		// The stub server logs each code it sends through java.util.logging, and this handler
		// takes the digits logged for USER.
		final String[] sent = new String[1];
		Handler log = new Handler() {
			@Override
			public void publish(LogRecord record) {
				Matcher m = Pattern.compile("verification code for " + USER + ": (\\d+)").matcher(record.getMessage());
				if (m.find()) {
					sent[0] = m.group(1);
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		// The handler is attached only around the send and is removed in finally, so it never
		// outlives the test.
		Logger.getLogger("server.StubServer").addHandler(log);
		try {
			type(back, R.id.userPhone, USER);
			assertEquals("发送成功", clickForToast(back, R.id.get_code));
			TextView countdown = (TextView) back.findViewById(R.id.get_code2);
			assertEquals(View.VISIBLE, countdown.getVisibility());
			// The wait ends when the countdown shows a value from 50 to 59; meanwhile get_code is
			// not clickable.
			waitUntil("countdown", () -> countdown.getText().toString().matches("5\\d秒"));
			assertFalse(back.findViewById(R.id.get_code).isClickable());
		} finally {
			Logger.getLogger("server.StubServer").removeHandler(log);
		}
		// Chooses a code that surely differs from the sent one: if the server sent 000000, 111111
		// is used.
		String wrong = sent[0].equals("000000") ? "111111" : "000000";
		type(back, R.id.captcha, wrong);
		assertEquals("找回密码失败!", clickForToast(back, R.id.regisBtn));
		type(back, R.id.captcha, sent[0]);
		// A correct code resets the account to the initial password, so signing in with it leads
		// to ChangePwd again.
		assertEquals("成功!密码已重置为jshx@1234", clickForToast(back, R.id.regisBtn));
		assertEquals(ChangePwd.class.getName(), signIn(USER, "jshx@1234").getComponent().getClassName());
	}

	/** Scans a QR code of text through CaptureActivity and hands its result to the screen. */
	private static void scanInto(Activity screen, String text) throws Exception {
		screen.findViewById(R.id.scanBtn).performClick();
		Intent scan = shadowOf(screen).getNextStartedActivity();
		CaptureActivity capture = open(CaptureActivity.class, scan);
		// surfaceCreated is called by hand so that the activity's private camera field is set
		// before it is read.
		capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The QR code is a square as wide as the shorter preview side, centred across the width.
		int w = size.width, h = size.height, side = Math.min(w, h);
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// The frame has the size of a 4:2:0 YUV preview frame: w*h bytes, one per pixel, filled
		// with a light value, then a second area filled with 0x80. For a 640×480 preview, side is
		// 480, the code starts at column 80, and the frame holds 460800 bytes.
		byte[] frame = new byte[w * h * 3 / 2];
		Arrays.fill(frame, (byte) 0xEB);
		Arrays.fill(frame, w * h, frame.length, (byte) 0x80);
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				// Row y begins at byte y*w; dark modules get a low byte and light ones the
				// background byte.
				frame[y * w + x + (w - side) / 2] = qr.get(x, y) ? (byte) 0x10 : (byte) 0xEB;
			}
		}
		// Delivering the frame to the preview callback starts decoding, and the capture screen
		// finishes once it reads the code.
		shadowOf(camera).invokePreviewCallback(frame);
		waitUntil("scan", () -> capture.isFinishing());
		// Hands the capture result back as the answer to the scan request, which fills pnCode.
		shadowOf(screen).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Clicks the view and returns the text of the next toast, waiting for the app's workers. */
	private static String clickForToast(Activity screen, int id) {
		// Counting toasts before the click keeps an older toast with the same text from passing as
		// the answer.
		int shown = ShadowToast.shownToastCount();
		screen.findViewById(id).performClick();
		waitUntil("toast", () -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a shown AlertDialog with this message. */
	private static AlertDialog dialog(String message) {
		// A one-element array lets the lambda hand out the first showing AlertDialog whose message
		// equals the given text.
		AlertDialog[] found = new AlertDialog[1];
		waitUntil("dialog " + message, () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof AlertDialog && d.isShowing()
						&& message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
					found[0] = (AlertDialog) d;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}
}
