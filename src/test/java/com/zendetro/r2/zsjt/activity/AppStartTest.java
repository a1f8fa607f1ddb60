/*
 * Boots the app under Robolectric from its manifest and resources and checks two things: the
 * launcher intent resolves to Login, whose views show their packed strings and a captcha bitmap,
 * and each declared activity can be built and set up and puts content in its root view.
 * Preferences are first seeded with a signed-in user, one car and its position, and the screens
 * that read intent extras are given them.
 */
package com.zendetro.r2.zsjt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.r2.zsjt.data.DataPreferences;
import com.zendetro.r2.zsjt.data.FeedBack;
import com.zendetro.r2.zsjt.domain.CarDomain;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts from its manifest and packed resources: the launcher screen, and every declared
 * screen's layout.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensLoginWithItsViewsAndCaptcha() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MyApplication);
		// getLaunchIntentForPackage resolves the activity the manifest marks as MAIN and LAUNCHER.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Login.class.getName(), launch.getComponent().getClassName());

		Login login = Robolectric.buildActivity(Login.class, launch).setup().get();
		assertEquals("登录", ((Button) login.findViewById(R.id.btLogin)).getText().toString());
		assertEquals("注册", ((Button) login.findViewById(R.id.btRegis)).getText().toString());
		assertEquals("请输入手机号码", ((TextView) login.findViewById(R.id.userNameET)).getHint().toString());
		assertEquals("1.0", ((TextView) login.findViewById(R.id.versionTxt)).getText().toString());
		ImageView captcha = (ImageView) login.findViewById(R.id.iv_showCode);
		assertTrue(captcha.getDrawable() instanceof BitmapDrawable);
		assertNotNull(((BitmapDrawable) captcha.getDrawable()).getBitmap());
	}

	@Test
	public void everyDeclaredActivityInflatesItsLayout() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DataPreferences dpf = DataPreferences.getDataPreferences(app);
		dpf.setUserName("13912345678");
		Map<String, String> cars = new HashMap<String, String>();
		cars.put("K001", "苏A12345|T001");
		// Both maps use the key K001, also given to the CarDomain below; the car value joins the
		// plate and the id set through setComeSolarid with a bar.
		dpf.setAccounts("user_cars", cars);
		Map<String, String> gps = new HashMap<String, String>();
		gps.put("K001", "32.05,118.78,南京市");
		dpf.setAccounts("car_gps", gps);

		ActivityInfo[] activities = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// The count ties the test to the manifest: adding or removing a screen changes it and may
		// need a matching case below.
		assertEquals(18, activities.length);
		for (ActivityInfo info : activities) {
			// asSubclass throws ClassCastException if a declared name is not an Activity, failing
			// the test at that entry.
			Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
			Intent intent = new Intent(app, type);
			if (type == AlarmMapActivity.class) {
				intent.putExtra("lat", 32.05).putExtra("lon", 118.78).putExtra("address", "南京市 玄武区");
			} else if (type == CarSettingActivity.class) {
				CarDomain car = new CarDomain();
				car.setKeyId("K001");
				car.setComeSolarid("T001");
				car.setCarNo("苏A12345");
				intent.putExtra("carDomain", car);
			} else if (type == FeedBackDetailActivity.class) {
				FeedBack feedBack = new FeedBack();
				feedBack.setContent("定位不准");
				feedBack.setPhotos("");
				intent.putExtra("feedBack", feedBack);
			}
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			// android.R.id.content is the frame that setContentView fills, so a child there shows
			// the layout was inflated; the class name is the failure message.
			assertTrue(info.name, content.getChildCount() > 0);
		}
	}
}
