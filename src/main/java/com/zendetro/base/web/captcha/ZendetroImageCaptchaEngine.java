/*
 * Configures a JCaptcha image engine with a single Gimpy factory that draws random words from
 * lowercase letters and the digits 1 to 9. The words are drawn in dark colours onto an 80 by 30
 * funky background over white, in Arial, Tahoma or Verdana. The length bounds are copied into the
 * text paster when the factory is built, so each length setter rebuilds the whole factory list.
 */
package com.zendetro.base.web.captcha;

import com.octo.captcha.component.image.backgroundgenerator.BackgroundGenerator;
import com.octo.captcha.component.image.backgroundgenerator.FunkyBackgroundGenerator;
import com.octo.captcha.component.image.color.RandomRangeColorGenerator;
import com.octo.captcha.component.image.color.SingleColorGenerator;
import com.octo.captcha.component.image.fontgenerator.FontGenerator;
import com.octo.captcha.component.image.fontgenerator.RandomFontGenerator;
import com.octo.captcha.component.image.textpaster.RandomTextPaster;
import com.octo.captcha.component.image.textpaster.TextPaster;
import com.octo.captcha.component.image.wordtoimage.ComposedWordToImage;
import com.octo.captcha.component.image.wordtoimage.WordToImage;
import com.octo.captcha.component.word.wordgenerator.RandomWordGenerator;
import com.octo.captcha.component.word.wordgenerator.WordGenerator;
import com.octo.captcha.engine.image.ListImageCaptchaEngine;
import com.octo.captcha.image.gimpy.GimpyFactory;

import java.awt.Color;
import java.awt.Font;

class ZendetroImageCaptchaEngine extends ListImageCaptchaEngine {
	
	/**
	 * Both defaults are 3, so every captcha word has exactly three characters until a setter
	 * changes them.
	 */
	private Integer minAcceptedWordLength=3;
	
	private Integer maxAcceptedWordLength=3;
	
	ZendetroImageCaptchaEngine() {
		// The super constructor built the factory before the fields above were set: build it again.
		buildInitialFactories();
	}
	
	/**
	 * Rebuilds the factory, since the paster copies the value at build time.
	 */
	public void setMaxAcceptedWordLength(Integer maxAcceptedWordLength) {
		this.maxAcceptedWordLength = maxAcceptedWordLength;
		buildInitialFactories();
	}

	/**
	 * Rebuilds the factory so the new minimum reaches the text paster, as the maximum setter does.
	 */
	public void setMinAcceptedWordLength(Integer minAcceptedWordLength) {
		this.minAcceptedWordLength = minAcceptedWordLength;
		buildInitialFactories();
	}

	protected void buildInitialFactories() {  
		// Cleared first so each rebuild leaves exactly one factory instead of adding a second one
		// beside the old one.
		factories.clear();

		// 从一组字符中生成验证码
		WordGenerator wgen = new RandomWordGenerator("abcdefghijklmnopqrstuvwxyz123456789");
		// 设置生成的验证码颜色
		RandomRangeColorGenerator colors = new RandomRangeColorGenerator(new int[] { 0, 100 }, new int[] { 0, 100 },
				new int[] { 0, 100 });
		// Each RGB channel is limited to 0–100, which keeps the text dark against the white
		// background.
		TextPaster textPaster = new RandomTextPaster(minAcceptedWordLength, maxAcceptedWordLength, colors, true);
		// 设置验证码的背景图片的size
		Integer width = new Integer(80);
		Integer height = new Integer(30);
		// 设置验证码的背景颜色
		BackgroundGenerator background = new FunkyBackgroundGenerator(width, height, new SingleColorGenerator(
				Color.white));

		// 设置验证码背景字体的样式为Arial， TAHOMA， VERDANA
		Font[] fontsList = new Font[] { new Font("Arial", Font.PLAIN, 10), new Font("Tahoma", Font.PLAIN, 10), new Font("Verdana", Font.PLAIN, 10), };

		// 设置字体的size
		Integer minFontSize = new Integer(12);
		Integer maxFontSize = new Integer(16);
		// Picks a face from fontsList and a size from 12 to 16, so the 10-point size given above
		// is not the one drawn.
		FontGenerator fontGenerator = new RandomFontGenerator(minFontSize, maxFontSize, fontsList);
		// 设置文字在背景的样式
		WordToImage wordToImage = new ComposedWordToImage(fontGenerator, background, textPaster);
		// The engine chooses among its factories, and here there is only this one.
		addFactory(new GimpyFactory(wgen, wordToImage));
	}
}
