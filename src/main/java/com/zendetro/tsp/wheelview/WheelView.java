/*
 * Draws a vertical wheel of adapter items around currentItem and scrolls it by touch. Drags pass
 * through the gesture detector to doScroll, which adds to scrollingOffset; whenever the offset
 * passes a whole row, doScroll moves currentItem and subtracts that row's height. Flings and the
 * final snap run frame by frame in animationStep, which reads a Scroller: a fling ends in justify
 * and a snap ends in finishScrolling, which zeroes the offset. Changing listeners hear every
 * change of currentItem, while scrolling listeners hear only the start and end of a scroll.
 */
package com.zendetro.tsp.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示适配器中的若干项，中间一项为当前选中项，
 * 上下拖动或快速滑动切换，停止后对齐到最近的一项
 */
public class WheelView extends View {

	/** 可见项数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 对齐动画时长(毫秒) */
	private static final int JUSTIFY_DURATION = 300;
	/** 非选中项文字颜色 */
	private static final int ITEMS_TEXT_COLOR = 0xFF888888;
	/** 选中项及标签文字颜色 */
	private static final int VALUE_TEXT_COLOR = 0xFF000000;
	/** 选中区域颜色 */
	private static final int CENTER_COLOR = 0x20000000;

	/** 文字大小(像素)，可在显示前修改 */
	public int TEXT_SIZE;

	/**
	 * Null counts as no items in getItemsCount and getItemsWidth.
	 */
	private WheelAdapter adapter;
	private int currentItem = 0;
	/**
	 * When true, indexes wrap around the item count in both directions.
	 */
	private boolean cyclic = false;
	private String label;

	private TextPaint itemsPaint;
	private TextPaint valuePaint;
	private Paint centerPaint;

	/** 当前项相对中间位置的偏移(像素)，向下为正 */
	private int scrollingOffset;
	/**
	 * True from the first drag or fling until finishScrolling, so a touch that interrupts an
	 * animation does not fire a second start.
	 */
	private boolean isScrollingPerformed;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * Last Scroller position read, which lets animationStep turn positions into per-frame deltas;
	 * reset to 0 before each new scroll.
	 */
	private int lastScrollY;
	/** 动画进行中为true：true为滑动，false为对齐 */
	private boolean flinging;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 20 sp in pixels; later changes to TEXT_SIZE take effect at the next measure or draw
		// through updateTextSize.
		TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				context.getResources().getDisplayMetrics());
		itemsPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setColor(ITEMS_TEXT_COLOR);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setColor(VALUE_TEXT_COLOR);
		centerPaint = new Paint();
		centerPaint.setColor(CENTER_COLOR);
		gestureDetector = new GestureDetector(context, gestureListener);
		// Long press is off so a finger held still keeps producing scroll events.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 设置适配器；项数变少时当前项移到最后一项
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		if (currentItem >= count) {
			// Notifies changing listeners; an empty adapter selects item 0.
			changeItem(Math.max(count - 1, 0));
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 直接选中某项(循环时超出范围的序号折回，否则取最近的有效项)
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// With 10 items, -3 becomes 7 and 13 becomes 3.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		scrollingOffset = 0;
		changeItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** 改变当前项并通知监听 */
	private void changeItem(int index) {
		// Same index: no listener is called.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private int getItemsCount() {
		return adapter != null ? adapter.getItemsCount() : 0;
	}

	private int getItemHeight() {
		// Each row is twice the text size, and at least 1 pixel so divisions by it never see zero.
		return Math.max(TEXT_SIZE * 2, 1);
	}

	/** 第index项的文字，循环时折回，不存在时为null */
	private String getTextItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return null;
		}
		return adapter.getItem(index);
	}

	private int getItemsWidth() {
		int length = adapter != null ? adapter.getMaximumLength() : 0;
		// Estimates the width as the adapter's longest length times the width of "0".
		return (int) Math.ceil(length * itemsPaint.measureText("0"));
	}

	/**
	 * Label width plus a gap of a quarter of TEXT_SIZE; zero when there is no label.
	 */
	private int getLabelWidth() {
		return label != null && label.length() > 0
				? (int) Math.ceil(valuePaint.measureText(label) + TEXT_SIZE / 4f) : 0;
	}

	private void updateTextSize() {
		itemsPaint.setTextSize(TEXT_SIZE);
		valuePaint.setTextSize(TEXT_SIZE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		updateTextSize();
		// One extra TEXT_SIZE of width leaves room around the text.
		int width = getItemsWidth() + getLabelWidth() + TEXT_SIZE + getPaddingLeft()
				+ getPaddingRight();
		// Asks for VISIBLE_ITEMS rows of item height plus padding.
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		updateTextSize();
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		// The highlight band is drawn even with no items.
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f,
				centerPaint);
		if (getItemsCount() == 0) {
			return;
		}

		int itemsWidth = getItemsWidth();
		// Items and label are centred together horizontally.
		float left = (getWidth() - itemsWidth - getLabelWidth()) / 2f;
		float textX = left + itemsWidth / 2f;
		Paint.FontMetrics fm = itemsPaint.getFontMetrics();
		// Moves the baseline so the text is vertically centred on its row's y.
		float baseline = -(fm.ascent + fm.descent) / 2f;

		// Draws three items on each side of the current one, one more than fits, so an item
		// sliding in during a scroll is already drawn.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getTextItem(currentItem + i);
			if (text == null) {
				continue;
			}
			int y = i * itemHeight + scrollingOffset;
			// The item within half a row of the centre gets valuePaint. With rows of 80 and an
			// offset of 60, the item above, at y = -20, is the one highlighted.
			TextPaint paint = Math.abs(y) < itemHeight / 2 ? valuePaint : itemsPaint;
			// Alignment is set each time because the label drawing below switches valuePaint to
			// LEFT.
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(text, textX, centerY + y + baseline, paint);
		}
		if (getLabelWidth() > 0) {
			valuePaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, left + itemsWidth + TEXT_SIZE / 4f, centerY + baseline, valuePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return true;
		}
		// Stops parent views from intercepting a drag that starts on the wheel.
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// A release the detector did not consume as a fling snaps to the nearest item; a fling
		// snaps later, when its animation ends.
		if (!gestureDetector.onTouchEvent(event)
				&& (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch during a fling or snap halts it where it is; the scroll stays marked as
			// running for the coming gesture.
			if (isScrollingPerformed) {
				scroller.forceFinished(true);
				removeCallbacks(animationStep);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is positive when the finger moves up, so it is negated: dragging down
			// gives a positive delta and shows earlier items.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			lastScrollY = 0;
			// Bounds near ±1 billion leave the fling effectively open, and doScroll does the
			// clamping. Velocity is negated so that animationStep's delta of lastScrollY - currY
			// has the finger's direction.
			scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x3FFFFFFF, 0x3FFFFFFF);
			startAnimation(true);
			return true;
		}
	};

	/**
	 * 滚动delta像素(向下为正)，越过整项时改变当前项
	 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		scrollingOffset += delta;
		// Integer division truncates toward zero: with rows of 80, offset 0 and delta 100, passed
		// is 1, currentItem moves back one and the offset becomes 20.
		int passed = scrollingOffset / itemHeight;
		int pos = currentItem - passed;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// At the ends of a non-cyclic list only the items actually there are passed; the rest
			// of the offset remains and is capped below.
			passed = currentItem;
			pos = 0;
		} else if (pos >= count) {
			passed = currentItem - count + 1;
			pos = count - 1;
		}
		scrollingOffset -= passed * itemHeight;
		if (!cyclic) {
			// 两端之外最多拖出半项
			if (pos == 0) {
				// With rows of 80, the offset at the first item is capped at 40.
				scrollingOffset = Math.min(scrollingOffset, itemHeight / 2);
			}
			if (pos == count - 1) {
				scrollingOffset = Math.max(scrollingOffset, -itemHeight / 2);
			}
		}
		changeItem(pos);
		invalidate();
	}

	/**
	 * 对齐到最近的一项
	 */
	private void justify() {
		int itemHeight = getItemHeight();
		int target = 0;
		// Snaps to the next row once more than half a row has been dragged, unless that would pass
		// an end of a non-cyclic list. With rows of 80 and offset 50, target is 80 and distance
		// 30.
		if (scrollingOffset > itemHeight / 2 && (cyclic || currentItem > 0)) {
			target = itemHeight;
		} else if (scrollingOffset < -itemHeight / 2 && (cyclic || currentItem < getItemsCount() - 1)) {
			target = -itemHeight;
		}
		int distance = target - scrollingOffset;
		if (distance == 0) {
			finishScrolling();
			return;
		}
		lastScrollY = 0;
		// The scroller moves by -distance, so animationStep's deltas feed doScroll +distance in
		// total and land the offset on a row boundary.
		scroller.startScroll(0, 0, 0, -distance, JUSTIFY_DURATION);
		startAnimation(false);
	}

	private void startAnimation(boolean fling) {
		flinging = fling;
		// Removing any pending step first keeps only one frame loop running.
		removeCallbacks(animationStep);
		postOnAnimation(animationStep);
	}

	/** 动画的每一帧：按Scroller的位置滚动，结束后滑动转入对齐，对齐转入结束 */
	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			// The final position is still applied in the frame where the scroller reports it is
			// done.
			boolean running = scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// When the scroller stops, a fling goes on to justify and a snap goes on to
			// finishScrolling.
			if (running && !scroller.isFinished()) {
				postOnAnimation(this);
			} else if (flinging) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		// Resetting the offset here leaves the selected row centred.
		scrollingOffset = 0;
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}
}
