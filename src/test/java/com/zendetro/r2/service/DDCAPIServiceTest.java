package com.zendetro.r2.service;

import static org.junit.Assert.assertEquals;

import com.zendetro.r2.zsjt.utils.FormUtils;
import com.zendetro.r2.zsjt.utils.MD5Util;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * Sign-in through the app's Hessian proxy (R.string.remoteURL) against the stub server, with the
 * password forms Login sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DDCAPIServiceTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(8091);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void loginChecksThePasswordOnTheServer() throws Exception {
		DDCAPIService service = new DDCAPIService(RuntimeEnvironment.getApplication());
		assertEquals(1, service.login("13800000001", MD5Util.toMd5("Track@2024"),
				FormUtils.EncryptAsDoNet("Track@2024", "CHANGEME")));
		assertEquals(0, service.login("13800000001", MD5Util.toMd5("Track@2025"),
				FormUtils.EncryptAsDoNet("Track@2025", "CHANGEME")));
	}
}
