/*
 * Makes a four-character captcha image. createBitmap picks random characters from CHARS, keeps
 * them as the current text, draws each one with a random colour, weight, skew and position, then
 * adds three random lines. getCode returns the text of the latest image, and both methods work
 * through one shared instance.
 */
package com.zendetro.r2.zsjt.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 登录验证码：生成随机字符的图片，并记住最后一次的字符.
 */
public class Code {

	/**
	 * 55 characters; '0', '1', 'i', 'l', 'o', 'I' and 'O' are absent.
	 */
	private static final char[] CHARS = {
			'2', '3', '4', '5', '6', '7', '8', '9',
			'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm',
			'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
			'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M',
			'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	private static final int CODE_LENGTH = 4; // 验证码位数
	private static final int LINE_NUMBER = 3; // 干扰线条数
	private static final int WIDTH = 140;
	private static final int HEIGHT = 50;
	private static final int FONT_SIZE = 36;

	/**
	 * Created on the first getInstance call; codeText lives on this single instance, so a new
	 * image from any caller replaces the text getCode returns.
	 */
	private static Code code;

	/**
	 * 采用单例模式.
	 */
	private Code() {
	}

	public static Code getInstance() {
		if (code == null) {
			code = new Code();
		}
		return code;
	}

	private final Random random = new Random();

	/**
	 * Null until createBitmap has run once.
	 */
	private String codeText;

	/**
	 * createBitmap:(生成新的验证码图片). <br/>
	 * 
	 * @return 验证码图片，其字符由getCode()取得
	 */
	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		codeText = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(FONT_SIZE);
		// With WIDTH 140 and 4 characters, step is 28, so character i starts at 14 + 28·i plus up
		// to 13 pixels of jitter.
		int step = WIDTH / (CODE_LENGTH + 1);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomColor());
			paint.setFakeBoldText(random.nextBoolean());
			// Gives a skew from -0.5 to 0.5 in steps of 0.1.
			paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
			int x = step / 2 + i * step + random.nextInt(step / 2);
			// 25 + 12 + 0..9 - 5, so baselines fall between 32 and 41 pixels.
			int y = HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(HEIGHT / 5) - HEIGHT / 10;
			canvas.drawText(String.valueOf(codeText.charAt(i)), x, y, paint);
		}

		paint.setFakeBoldText(false);
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_NUMBER; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
					random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/**
	 * getCode:(最后一次生成的验证码字符). <br/>
	 */
	public String getCode() {
		return codeText;
	}

	private int randomColor() {
		// Each channel stays below 200 so text and lines are darker than the white background.
		return Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200));
	}
}
