package com.zendetro.r2.zsjt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zendetro.r2.zsjt.data.DataPreferences;
import com.zendetro.r2.zsjt.data.IHashMap;
import com.zendetro.r2.zsjt.data.IHashMapRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The helpers the screens rest on: the map offset, the login's password forms and the stored
 * account map. Robolectric only for DataPreferences' Context.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UtilsTest {

	/** WGS-84 -> GCJ-02: a Beijing fix moves a few hundred metres east and north. */
	@Test
	public void mapCoordFixOffsetsInsideChina() {
		// A fix in central Beijing, well inside China, so the offset must apply.
		double lon = 116.3912, lat = 39.9073;
		Converter.Point p = MapCoordFix.Fix(lon, lat, "1");
		double dLon = p.getX() - lon, dLat = p.getY() - lat;
		assertTrue("east " + dLon, dLon > 0.005 && dLon < 0.0075);
		assertTrue("north " + dLat, dLat > 0.0008 && dLat < 0.002);
		// Turns the degree offsets into metres: a degree of longitude is 111320 m times
		// cos(latitude), a degree of latitude about 110574 m. At 39.9° cos is about 0.767, so
		// 0.006° east is about 512 m.
		double metres = Math.hypot(dLon * 111320 * Math.cos(Math.toRadians(lat)), dLat * 110574);
		assertTrue("metres " + metres, metres > 400 && metres < 700);
	}

	/** Outside China the point is returned unchanged (here inside MapCoordFix's box). */
	@Test
	public void mapCoordFixLeavesPointOutsideChina() {
		Converter.Point p = MapCoordFix.Fix(71.5, 38.5, "1");
		assertEquals(71.5, p.getX(), 0);
		assertEquals(38.5, p.getY(), 0);
		// Converter.getEncryPoint is checked apart, with a point in Europe.
		p = new Converter().getEncryPoint(2.3522, 48.8566);
		assertEquals(2.3522, p.getX(), 0);
		assertEquals(48.8566, p.getY(), 0);
	}

	/**
	 * Login's two password forms, against values from the command line:
	 * K=$(echo -n CHANGEME | xxd -p); echo -n 'Passw0rd!2024' | openssl enc -des-cbc -K $K -iv $K | base64
	 * echo -n 'Passw0rd!2024' | md5sum
	 */
	@Test
	public void passwordDigestAndDotNetDes() throws Exception {
		// The key also serves as the IV, as in the command above, so changing either value means
		// regenerating the expected string.
		assertEquals("5fVypHPq+Z+9y9//1qj9Gu==", FormUtils.EncryptAsDoNet("Passw0rd!2024", "CHANGEME"));
		// Lowercase hex of the 16-byte digest, 32 characters.
		assertEquals("0d44a8dbd13b630b044f9ad8212d1ff2", MD5Util.toMd5("Passw0rd!2024"));
	}

	/** The saved accounts go through Base64Coder; an empty preference reads back as null. */
	@Test
	public void accountMapRoundTrip() {
		DataPreferences dpf = DataPreferences.getDataPreferences(RuntimeEnvironment.getApplication());
		// Cleared first so the null read below does not depend on what was stored before.
		dpf.clearAccounts(DataPreferences.LOGIN_HISTORY);
		assertNull(dpf.getAccounts(DataPreferences.LOGIN_HISTORY));
		for (int n = 0; n < 3; n++) { // every Base64 padding length
			Map<String, String> map = new HashMap<String, String>();
			// n = 0, 1, 2 gives "pwd", "pwdx", "pwdxy", one more byte each round.
			map.put("13900000000", "pwd" + "xy".substring(0, n));
			// A non-ASCII key shows that multibyte characters survive the stored form.
			map.put("车", "京A12345|" + n);
			dpf.setAccounts(DataPreferences.LOGIN_HISTORY, map);
			assertEquals(map, dpf.getAccounts(DataPreferences.LOGIN_HISTORY));
		}
	}

	/** A form request URL-encodes each field, so a value keeps its spaces, "+", "&" and "=". */
	@Test
	public void formRequestEncodesItsFields() throws Exception {
		IHashMap params = new IHashMap();
		// The car number holds a space, "+", "&" and "=", which would split or change the fields
		// if sent raw.
		params.setReqData("{\"Info\":[{\"MethodName\":\"RegUpdUserInfo\",\"carno\":\"粤B 1+2&3=4\"}]}");
		String body = new String(new IHashMapRequest(Constants.URL, params, null, null).getBody(), "UTF-8");
		Map<String, String> form = new HashMap<String, String>();
		for (String field : body.split("&")) {
			// Limit 2, so only the first "=" separates a name from its value.
			String[] pair = field.split("=", 2);
			form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
		}
		assertEquals(params, form);
	}
}
