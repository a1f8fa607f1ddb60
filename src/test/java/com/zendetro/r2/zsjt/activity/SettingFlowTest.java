/*
 * Drives the settings area end to end under Robolectric. Each test starts a StubServer through
 * FlowTestSupport.start, then either signs in or seeds a user name in DataPreferences, and walks
 * from Tracker's composer menu into Setting and the screens it launches. A launch is read as the
 * next Intent recorded by the shadow of the clicking activity, and that Intent is handed to
 * FlowTestSupport.open. Server replies are awaited with waitUntil and checked through shadowed
 * toasts and alert dialogs and the saved "user_cars" map. The server field is shared by setUp,
 * tearDown and the feedback test, which stops the server part way through to make a request fail.
 */
package com.zendetro.r2.zsjt.activity;

import static com.zendetro.r2.FlowTestSupport.PASSWORD;
import static com.zendetro.r2.FlowTestSupport.USER;
import static com.zendetro.r2.FlowTestSupport.open;
import static com.zendetro.r2.FlowTestSupport.signIn;
import static com.zendetro.r2.FlowTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zendetro.r2.FlowTestSupport;
import com.zendetro.r2.zsjt.data.DataPreferences;

import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Settings: Setting, reached through Tracker's menu after sign-in, and the screens it opens,
 * against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFlowTest {

	/**
	 * Created for each test in setUp and stopped in tearDown; the feedback test also stops it
	 * early, so stop runs twice in that test.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = FlowTestSupport.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Signs in, lets Tracker save the cars, and opens Setting with Tracker's menu item 3. */
	private static Setting openSetting(String user, String password) {
		Tracker tracker = open(Tracker.class, signIn(user, password));
		final DataPreferences dpf = DataPreferences.getDataPreferences(tracker);
		// Tracker saves the account's cars under "user_cars" once the server answers, and the car
		// tests compare against that saved map, so it must exist before going on.
		waitUntil("car list", () -> dpf.getAccounts("user_cars") != null);
		// The composer menu has to be opened first, because an item only starts a screen while the
		// menu is open.
		tracker.findViewById(R.id.composer_buttons_show_hide_button).performClick();
		((ViewGroup) tracker.findViewById(R.id.composer_buttons_wrapper)).getChildAt(3).performClick();
		return open(Setting.class, shadowOf(tracker).getNextStartedActivity());
	}

	/**
	 * Returns the Intent the click started, or null if none was started; each call consumes one
	 * recorded launch, so an earlier unread launch would come back instead.
	 */
	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Looks up the id through the decor view, so the view may sit anywhere in the activity's
	 * window.
	 */
	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String submit(Activity screen) {
		// The dialog shown before the click is kept so the wait can tell a new reply from an
		// earlier one, such as the reply to a previous submit in the same test.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		screen.findViewById(R.id.regisBtn).performClick();
		// a new dialog of CarSetting's, not Login's update offer
		waitUntil("reply", () -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& "提示".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		// Only the message is returned and the dialog stays showing, so the next submit compares
		// against it.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void everySettingEntryOpensItsScreenAndLogoutReturnsToLogin() {
		Setting setting = openSetting(USER, PASSWORD);
		// ids and screens are paired by index: clicking ids[i] must start screens[i].
		int[] ids = { R.id.alarmPush, R.id.alarmSettingLayout, R.id.protectLayout, R.id.userFeedback,
				R.id.shareLayout, R.id.versionCheckLayout };
		Class<?>[] screens = { LockSettingActivity.class, CarInfoActivity.class, LockListActivity.class,
				FeedBackActivity.class, AppShare.class, CheckUpdate.class };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(screens[i].getName(), click(setting, ids[i]).getComponent().getClassName());
		}
		// The password entry also passes the signed-in number and password as the mobileNo and pwd
		// extras, the same pair that signIn was given.
		Intent pwd = click(setting, R.id.pwdLayout);
		assertEquals(ChangePwd.class.getName(), pwd.getComponent().getClassName());
		assertEquals(USER, pwd.getStringExtra("mobileNo"));
		assertEquals(PASSWORD, pwd.getStringExtra("pwd"));
		Intent logout = click(setting, R.id.logout);
		assertEquals(Login.class.getName(), logout.getComponent().getClassName());
		// Logout must set FLAG_ACTIVITY_CLEAR_TASK and finish Setting, so back cannot return to
		// the signed-in screens.
		assertTrue((logout.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(setting.isFinishing());
	}

	@Test
	public void carSettingSubmitUpdatesTheSavedCarAndReportsTheServerCodes() {
		CarInfoActivity info = open(CarInfoActivity.class, click(openSetting(USER, PASSWORD), R.id.alarmSettingLayout));
		ListView list = (ListView) info.findViewById(R.id.fagui_listview);
		// The signed-in account has two cars, one row each.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The row's carName text is the car's key in the saved user_cars map; maincard shows the
		// account's number.
		String keyId = text(row, R.id.carName);
		assertEquals(USER, text(row, R.id.maincard));
		list.performItemClick(row, 0, 0);
		CarSettingActivity car = open(CarSettingActivity.class, shadowOf(info).getNextStartedActivity());
		assertEquals(keyId, text(car, R.id.carNo));
		// On this screen yearCheck holds the terminal ID and engineid holds the plate, as the
		// expected saved values below show.
		EditText terminal = (EditText) car.findViewById(R.id.yearCheck);
		EditText plate = (EditText) car.findViewById(R.id.engineid);
		String carNo = plate.getText().toString();
		// Snapshot of the saved cars before any submit; it is compared unchanged after the refused
		// submit and then updated to the expected map.
		Map<String, String> saved = DataPreferences.getDataPreferences(car).getAccounts("user_cars");

		// An empty terminal ID is rejected with a toast before any request is sent.
		terminal.setText("");
		car.findViewById(R.id.regisBtn).performClick();
		assertEquals("请输入终端ID", ShadowToast.getTextOfLatestToast());
		terminal.setText("T30001");
		// Changing the plate is refused by the server, and the saved map must stay exactly as the
		// snapshot.
		plate.setText("京Z99999");
		assertEquals("注册成功后，车牌号无法修改", submit(car));
		assertEquals(saved, DataPreferences.getDataPreferences(car).getAccounts("user_cars"));

		plate.setText(carNo);
		// With the original plate the change succeeds and the entry becomes plate, bar and
		// terminal; for example, with terminal "T30001" the value is carNo + "|T30001".
		assertEquals("修改成功", submit(car));
		saved.put(keyId, carNo + "|T30001");
		assertEquals(saved, DataPreferences.getDataPreferences(car).getAccounts("user_cars"));

		// back before the reply: the change is saved, and no dialog opens on the closed screen
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		terminal.setText("T30002");
		car.findViewById(R.id.regisBtn).performClick();
		// toPre is pressed straight after submit, before the reply can arrive.
		car.findViewById(R.id.toPre).performClick();
		saved.put(keyId, carNo + "|T30002");
		// The wait is on the saved map, because no dialog should appear; it ends once user_cars
		// holds the T30002 value.
		waitUntil("reply", () -> saved.equals(DataPreferences.getDataPreferences(car).getAccounts("user_cars")));
		// The latest dialog must still be the one from the previous successful submit.
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void visitorCannotOpenCarSetting() {
		// Signing in with the visitor account; picking a car row must be refused.
		CarInfoActivity info = open(CarInfoActivity.class, click(openSetting("13900000000", "Guest@2024"), R.id.alarmSettingLayout));
		ListView list = (ListView) info.findViewById(R.id.fagui_listview);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// No launch was recorded, and a permission dialog appears in its place.
		assertNull(shadowOf(info).getNextStartedActivity());
		assertEquals("对不起,您没有查看该模块的权限",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void lockListShowsTheCarsAndLockSettingKeepsItsSwitches() {
		Setting setting = openSetting(USER, PASSWORD);
		LockListActivity locks = open(LockListActivity.class, click(setting, R.id.protectLayout));
		final ListView list = (ListView) locks.findViewById(R.id.lv_carlist);
		// The list is read only after LockListActivity has set its adapter from the server's
		// answer.
		waitUntil("car list", () -> list.getAdapter() != null);
		// The progress bar is hidden once loading finishes.
		assertEquals(View.GONE, locks.findViewById(R.id.pb_carlist_refresh).getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("京A10001", text(list.getAdapter().getView(0, null, list), R.id.CarNo));
		assertEquals("京A10002", text(list.getAdapter().getView(1, null, list), R.id.CarNo));

		LockSettingActivity lock = open(LockSettingActivity.class, click(setting, R.id.alarmPush));
		CheckBox parent = (CheckBox) lock.findViewById(R.id.radioButton1);
		// While the parent switch radioButton1 is off, the child radioButton2 cannot be clicked.
		assertFalse(lock.findViewById(R.id.radioButton2).isClickable());
		// Turning the parent on makes the children clickable; the sound switch radioButton2 is
		// then turned on.
		parent.performClick();
		lock.findViewById(R.id.radioButton2).performClick();

		// A new LockSettingActivity reads the switches back, so the choices above must have been
		// stored.
		lock = open(LockSettingActivity.class, click(setting, R.id.alarmPush));
		CheckBox sound = (CheckBox) lock.findViewById(R.id.radioButton2);
		CheckBox shake = (CheckBox) lock.findViewById(R.id.radioButton3);
		parent = (CheckBox) lock.findViewById(R.id.radioButton1);
		assertTrue(parent.isChecked() && sound.isChecked() && sound.isClickable());
		assertFalse(shake.isChecked());
		// Turning the parent off unchecks sound and makes both sound and shake unclickable.
		parent.performClick();
		assertFalse(sound.isChecked() || sound.isClickable() || shake.isClickable());

		// the parent stays off, and so do its children
		lock = open(LockSettingActivity.class, click(setting, R.id.alarmPush));
		sound = (CheckBox) lock.findViewById(R.id.radioButton2);
		assertFalse(((CheckBox) lock.findViewById(R.id.radioButton1)).isChecked());
		assertFalse(sound.isChecked() || sound.isClickable());
	}

	@Test
	public void lockListWithoutCarsSaysSoAndStopsLoading() {
		// Seeds a user name with no cars and opens LockListActivity directly, without signing in.
		DataPreferences.getDataPreferences(RuntimeEnvironment.getApplication()).setUserName("13700000009");
		LockListActivity locks = open(LockListActivity.class, new Intent(RuntimeEnvironment.getApplication(), LockListActivity.class));
		waitUntil("the empty answer", () -> "没有查询到数据".equals(ShadowToast.getTextOfLatestToast()));
		// Even on an empty answer the progress bar must end up hidden.
		assertEquals(View.GONE, locks.findViewById(R.id.pb_carlist_refresh).getVisibility());
	}

	@Test
	public void appShareSendsThroughWeChatYixinSmsAndEmail() {
		AppShare share = open(AppShare.class, click(openSetting(USER, PASSWORD), R.id.shareLayout));
		share.findViewById(R.id.weixinShareLayout).performClick();
		// The last request recorded by WXAPIFactory; its description is the share text that every
		// other channel below must reuse.
		SendMessageToWX.Req wx = WXAPIFactory.getLastRequest();
		assertTrue(wx.message.description.contains("i车无忧"));
		share.findViewById(R.id.yixinShareLayout).performClick();
		SendMessageToYX.Req yx = YXAPIFactory.getLastRequest();
		assertEquals("i车无忧", yx.message.title);
		assertEquals(wx.message.description, yx.message.description);
		// The YX thumbnail must be PNG data: its first four bytes are the start of the PNG
		// signature.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, java.util.Arrays.copyOf(yx.message.thumbData, 4));

		// SMS goes out as ACTION_VIEW with the text in the sms_body extra.
		Intent sms = click(share, R.id.smsShareLayout);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals(wx.message.description, sms.getStringExtra("sms_body"));
		Intent mail = click(share, R.id.emailShareLayout);
		// Email is wrapped in a chooser, and the ACTION_SEND intent inside carries the text as
		// EXTRA_TEXT.
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(wx.message.description, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void feedbackListOpensDetailsWithReplyAndPhotos() {
		Setting setting = openSetting(USER, PASSWORD);
		final FeedBackActivity feedback = open(FeedBackActivity.class, click(setting, R.id.userFeedback));
		final ListView list = (ListView) feedback.findViewById(R.id.feedListView);
		// Feedback comes from the server; the wait ends once both entries are in the adapter.
		waitUntil("feedback", () -> list.getAdapter().getCount() == 2);
		// Entry 0 has a reply and entry 1 has none.
		View replied = list.getAdapter().getView(0, null, list);
		assertEquals("有回复", text(replied, R.id.reply));
		// Clicking the row view itself, not performItemClick, must start FeedBackDetailActivity.
		replied.performClick();
		FeedBackDetailActivity detail = open(FeedBackDetailActivity.class, shadowOf(feedback).getNextStartedActivity());
		assertEquals("轨迹回放时地图偶尔不显示终点", text(detail, R.id.content));
		assertEquals("已在新版本中修复，请升级。", text(detail, R.id.replyTV));
		ViewPager pager = (ViewPager) detail.findViewById(R.id.adViewPager);
		// Two photos: the pager has two pages and circle_parent_ad one child per page.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.circle_parent_ad)).getChildCount());
		final ImageView photo = (ImageView) pager.getChildAt(0).findViewById(R.id.photoIV);
		// Photos load after the screen opens; the wait ends when the first page shows a bitmap.
		waitUntil("photo", () -> photo.getDrawable() instanceof BitmapDrawable);
		assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() > 0);

		View open = list.getAdapter().getView(1, null, list);
		assertEquals("未回复", text(open, R.id.reply));
		open.performClick();
		detail = open(FeedBackDetailActivity.class, shadowOf(feedback).getNextStartedActivity());
		// For the entry without a reply, the view ad is gone.
		assertEquals(View.GONE, detail.findViewById(R.id.ad).getVisibility());

		// With the server stopped, a newly opened FeedBackActivity's request fails and must show
		// the failure toast.
		server.stop();
		open(FeedBackActivity.class, click(setting, R.id.userFeedback));
		waitUntil("error", () -> "获取反馈失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
