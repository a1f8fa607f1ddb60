/*
 * Draws twenty captchas at a time from the engine and checks that each image is 80 pixels wide and
 * its answer word fits the length bounds. A new engine gives three-letter words, and the two
 * setters widen the range to four or five.
 */
package com.zendetro.base.web.captcha;

import static org.junit.Assert.assertTrue;

import com.octo.captcha.image.ImageCaptcha;

import java.lang.reflect.Field;

import org.junit.Test;

public class ZendetroImageCaptchaEngineTest {

	@Test
	public void wordsFitTheConfiguredLength() throws Exception {
		ZendetroImageCaptchaEngine engine = new ZendetroImageCaptchaEngine();
		assertWordLengths(engine, 3, 3);

		engine.setMinAcceptedWordLength(4);
		engine.setMaxAcceptedWordLength(5);
		assertWordLengths(engine, 4, 5);
	}

	private static void assertWordLengths(ZendetroImageCaptchaEngine engine, int min, int max) throws Exception {
		for (int i = 0; i < 20; i++) {
			ImageCaptcha captcha = engine.getNextImageCaptcha();
			assertTrue(captcha.getImageChallenge().getWidth() == 80);
			// The answer word is read from the captcha's private response field by reflection.
			Field response = captcha.getClass().getDeclaredField("response");
			response.setAccessible(true);
			int length = ((String) response.get(captcha)).length();
			assertTrue("word length " + length, length >= min && length <= max);
		}
	}
}
