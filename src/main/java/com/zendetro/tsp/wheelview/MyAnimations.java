/*
 * Animates a fan-out menu of children inside a ViewGroup. startAnimationsIn shows each child and
 * slides it from the main button's spot to its laid-out place with staggered starts;
 * startAnimationsOut slides them back and hides each one when done. The other methods build
 * standalone rotate, grow-and-fade and shrink-and-fade animations. The offsets used by both slides
 * are static, so initOffset has to run before the first slide for them to match the screen
 * density.
 */
package com.zendetro.tsp.wheelview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 展开式菜单的动画：子按钮(ImageButton)按各自的右边距、下边距摆放，
 * 展开时从主按钮处飞出，收起时飞回并隐藏
 */
public class MyAnimations {

	/** 主按钮中心相对子按钮摆放原点的偏移(像素)，由initOffset按屏幕密度计算 */
	private static int xOffset = 15;
	/**
	 * The defaults hold until initOffset replaces both.
	 */
	private static int yOffset = -13;

	/**
	 * 按屏幕密度初始化偏移
	 */
	public static void initOffset(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// At density 2, xOffset becomes 21 and yOffset -17.
		xOffset = (int) (10.667 * density);
		yOffset = -(int) (8.667 * density);
	}

	/**
	 * 展开：显示各子按钮，从主按钮处依次移到各自位置
	 */
	public static void startAnimationsIn(ViewGroup viewgroup, int durationMillis) {
		int count = viewgroup.getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = viewgroup.getChildAt(i);
			// Children must use margin layout params, or this cast throws ClassCastException.
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
			child.setVisibility(View.VISIBLE);
			child.setClickable(true);
			child.setFocusable(true);

			// Starts the child shifted by its right margin minus xOffset and its bottom margin
			// plus yOffset, then moves it to its real place.
			Animation animation = new TranslateAnimation(mlp.rightMargin - xOffset, 0F,
					yOffset + mlp.bottomMargin, 0F);
			// fillAfter keeps the end position once the animation stops.
			animation.setFillAfter(true);
			animation.setDuration(durationMillis);
			// Delays are spread over 100 ms: 4 children start at 0, 33, 66 and 100 ms. With 1
			// child the divisor becomes 1 instead of zero.
			animation.setStartOffset((i * 100) / (count - 1 == 0 ? 1 : count - 1));
			// Tension 2 makes each child overshoot before settling.
			animation.setInterpolator(new OvershootInterpolator(2F));
			child.startAnimation(animation);
		}
	}

	/**
	 * 收起：各子按钮移回主按钮处，结束后隐藏
	 */
	public static void startAnimationsOut(ViewGroup viewgroup, int durationMillis) {
		int count = viewgroup.getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = viewgroup.getChildAt(i);
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

			Animation animation = new TranslateAnimation(0F, mlp.rightMargin - xOffset, 0F,
					yOffset + mlp.bottomMargin);
			animation.setFillAfter(true);
			animation.setDuration(durationMillis);
			// Delays run in reverse, for example 133, 100, 66 and 33 ms for 4 children, so the
			// last child leaves first.
			animation.setStartOffset(((count - i) * 100) / (count - 1 == 0 ? 1 : count - 1));
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// Hidden and made non-clickable only after the slide ends, so the child stays
					// visible while moving back.
					child.setVisibility(View.GONE);
					child.setClickable(false);
					child.setFocusable(false);
				}
			});
			child.startAnimation(animation);
		}
	}

	/**
	 * 旋转(绕自身中心)
	 */
	public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
		// Pivot at half the view's own width and height.
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		return rotate;
	}

	/**
	 * 被点击的按钮：放大并淡出
	 */
	public static Animation getMaxAnimation(int durationMillis) {
		// true makes the scale and the fade share one interpolator.
		AnimationSet animationSet = new AnimationSet(true);
		// Grows to four times its size about its centre.
		animationSet.addAnimation(new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		animationSet.addAnimation(new AlphaAnimation(1.0f, 0));
		animationSet.setDuration(durationMillis);
		animationSet.setFillAfter(true);
		return animationSet;
	}

	/**
	 * 其余按钮：缩小并淡出
	 */
	public static Animation getMiniAnimation(int durationMillis) {
		AnimationSet animationSet = new AnimationSet(true);
		// Shrinks to nothing about its centre.
		animationSet.addAnimation(new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		animationSet.addAnimation(new AlphaAnimation(1.0f, 0));
		animationSet.setDuration(durationMillis);
		animationSet.setFillAfter(true);
		return animationSet;
	}
}
