/*
 * Draws a row of tabs across the widget's width, with a slider that the user drags and that then
 * snaps to a tab. Positions are fractions of the width from 0 to 1. Touch events turn the finger's
 * x into such a fraction, store it in sliderPosition and repaint. On release, slideToTab starts a
 * SlidingAnimation that moves the slider to the tab's fraction and commits selectedTab when it
 * ends. dispatchDraw paints the background, then the slider only while it is grabbed, then each
 * tab's background and label, and it styles a tab as selected only when the slider rests exactly
 * on it.
 */
package com.alipay.wireless.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * @desc : this is widget for iphone slide tab, can drag for customize.
 * 
 *       sample: <br>
 *       <code>
 *  		SlideTab icTab = new SlideTab("Select", "unSelect");<br>
 *			icTab.setCode("xx");<br>
 *			icTab.setSelectedIcon(this.getResources().getDrawable(R.drawable.vip_selected));<br>
 *			icTab.setUnSelectedIcon(this.getResources().getDrawable(R.drawable.vip_unselect));<br>
 *			icTab.setUnSelectedTextColor(0xffffffff);<br>
 * 			icTab.setTextSize(14);<br>
 *  
 *  		slideIcTab = (SlideTabWidget) this.findViewById(R.id.slideItems);<br>
 *			slideIcTab.setSliderDrawable(this.getResources().getDrawable(R.drawable.slide_tab_slider_hl));<br>
 *			slideIcTab.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.slide_tab_bg));<br>
 *			slideIcTab.addTab(icTab);<br>
 *			slideIcTab.setCanMove(false);<br>
 *			slideIcTab.setCurrentTab(0);<br>
 *		</code>
 */
public final class SlideTabWidget extends FrameLayout {

	/**
	 * default slidding animation duration.
	 */
	private static final long SLIDING_ANIMATION_DURATION = 300L;

	/**
	 * default fixing animation duration.
	 */
	private static final long FIXING_ANIMATION_DURATION = 200L;

	/**
	 * if true, the slider follows the finger while dragging;
	 * if false, it snaps to the tab under the finger.
	 */
	private boolean canMove = true;

	/**
	 * current tab selected index
	 */
	private int selectedTab = 0;

	/**
	 * last tab index reported to the listener
	 */
	private int lastSelectedTab = -1;

	/**
	 * current slider position
	 */
	private float sliderPosition = 0;

	private boolean compactMode = false;

	/**
	 * The Flag is fired by 'grab' operation.
	 */
	private boolean grabbed = false;

	/**
	 * background of the whole widget
	 */
	private Drawable backgroundDrawable;

	/**
	 * slider drawn while the widget is grabbed
	 */
	private Drawable sliderDrawable;

	/**
	 * These insets are used only by this class's own drawing and touch mapping, and they are set
	 * through setPadding.
	 */
	private int paddingLeft = 0;

	private int paddingRight = 0;

	private int paddingTop = 0;

	private int paddingBottom = 0;

	/**
	 * all the slide tabs.
	 */
	private List<SlideTab> tabs = new LinkedList<SlideTab>();

	/**
	 * Width of one tab slot minus both side paddings. It is recomputed on every draw and read by
	 * getPosition to center the slider on the finger, and it is 0 until the first draw.
	 */
	private int sliderWidth;

	public SlideTabWidget(Context context) {
		this(context, null);
	}

	public SlideTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Appends the tab at the end. No invalidate is issued here, so the new tab appears on the next
	 * redraw.
	 */
	public synchronized void addTab(SlideTab slideTab) {
		tabs.add(slideTab);
	}

	public final boolean isCanMove() {
		return canMove;
	}

	public final void setCanMove(boolean canMove) {
		this.canMove = canMove;
	}

	/**
	 * Selction listener.
	 */
	private TabSelectionListener tabSelectionListener;

	public final void setTabSelectedListener(TabSelectionListener listener) {
		this.tabSelectionListener = listener;
	}

	/**
	 * Does nothing for the index last reported to the listener or for an index outside 0..count-1.
	 * Otherwise it animates to that tab over the short fixing duration.
	 */
	public synchronized void setCurrentTab(final int index) {
		if (index == lastSelectedTab)
			return;
		final int count = getTabCount();
		if (index < 0 || index >= count) {
			return;
		}
		slideToTab(index, FIXING_ANIMATION_DURATION);
	}

	public synchronized void setSliderDrawable(Drawable dr) {
		if (dr != null) {
			this.sliderDrawable = dr;
			super.invalidate();
		}
	}

	/**
	 * Overrides View.setPadding without calling the superclass method. The stored values inset the
	 * slider and the tab slots in dispatchDraw and in the x-to-position mapping.
	 */
	public final void setPadding(int left, int top, int right, int bottom) {
		this.paddingLeft = left;
		this.paddingRight = right;
		this.paddingTop = top;
		this.paddingBottom = bottom;
	}

	/**
	 * Returns -1 when there are no tabs. Otherwise it returns the committed selection, which
	 * changes when a slide ends, or at once in slideToTab when a listener is set.
	 */
	public synchronized int getCurrentTabIndex() {
		final int count = getTabCount();
		if (count == 0) {
			return -1;
		}
		return selectedTab;
	}

	public synchronized SlideTab getCurrentTab() {
		final int index = getCurrentTabIndex();
		if (index >= 0) {
			return tabs.get(index);
		} else {
			return null;
		}
	}

	public int getTabCount() {
		return tabs.size();
	}

	/**
	 * Resets the selection, the slider position and compact mode, but does not redraw.
	 */
	public synchronized void removeAllTabs() {
		tabs.clear();
		selectedTab = 0;
		sliderPosition = 0;
		compactMode = false;
	}

	/**
	 * Drags the slider on down/move and snaps it to a tab on up.
	 */
	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		// getPosition has already clamped or snapped this position according to the action and
		// canMove.
		float position = getPosition(event);
		int selectedTabIndex;
		boolean consumed = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			grabbed = true;
			setSliderPosition(position);
			consumed = true;
			break;
		// On release the position is mapped to a tab and the slider animates there. The short
		// fixing duration applies if a down or move grabbed the slider first, and the longer
		// sliding duration applies otherwise.
		case MotionEvent.ACTION_UP:
			if (grabbed) {
				setSliderPosition(position);
			}
			selectedTabIndex = getTabIndexByPosition(position, getTabCount());
			if (grabbed) {
				slideToTab(selectedTabIndex, FIXING_ANIMATION_DURATION);
			} else {
				slideToTab(selectedTabIndex, SLIDING_ANIMATION_DURATION);
			}
			grabbed = false;
			consumed = true;
			break;
		// A cancelled drag puts the slider straight back on the committed tab, without animation.
		case MotionEvent.ACTION_CANCEL:
			if (grabbed) {
				position = getPositionByTabIndex(selectedTab, getTabCount());
				setSliderPosition(position);
				grabbed = false;
			}
			consumed = true;
			break;
		}
		// Returning true for down keeps the rest of the gesture coming to this widget; any other
		// action falls through to FrameLayout.
		if (consumed) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setAnimation(Animation animation) {
		// A running SlidingAnimation is finished first, which commits its target tab and end
		// position, so replacing it mid-slide does not leave the slider between tabs.
		Animation currentAnimation = super.getAnimation();
		if (currentAnimation != null && currentAnimation instanceof SlidingAnimation) {
			((SlidingAnimation) currentAnimation).finish();
		}
		super.setAnimation(animation);
	}

	/**
	 * just set the backgound
	 * 
	 * @param background
	 *            : backgound object.
	 */
	public synchronized void setBackgroundDrawable(Drawable background) {
		this.backgroundDrawable = background;
		super.invalidate();
	}

	/**
	 * Draws the background, the slider while grabbed, and for each tab its
	 * background drawable and its label centered in the tab.
	 */
	@Override
	protected synchronized void dispatchDraw(Canvas canvas) {
		final int width = super.getWidth();
		final int height = super.getHeight();

		final int tabCount = getTabCount();

		if (tabCount > 0) {
			// Example: a width of 300 with three tabs and paddings of 5 and 5 gives slots of 100
			// and a slider width of 90.
			this.sliderWidth = width / tabCount - (this.paddingLeft + this.paddingRight);
		} else {
			this.sliderWidth = width - (this.paddingLeft + this.paddingRight);
		}

		// if there's current no tabs, draw the background only
		if (tabCount == 0) {
			if (backgroundDrawable != null) {
				backgroundDrawable.setBounds(0, 0, width, height);
				backgroundDrawable.draw(canvas);
			}
			super.dispatchDraw(canvas);
			return;
		}

		// background
		if (backgroundDrawable != null) {
			canvas.save();
			backgroundDrawable.setBounds(0, 0, width, height);
			backgroundDrawable.draw(canvas);
			canvas.restore();
		}

		final int bottom = height - this.paddingBottom;
		final int halfSliderWidth = sliderWidth / 2;
		// With the numbers above and sliderPosition at 1/3, the left edge is 300 * 1/3 + 5 = 105
		// and the right edge is 105 + 90 = 195.
		final int sliderLeftX = (int) (width * sliderPosition) + this.paddingLeft;
		final int sliderRightX = sliderLeftX + sliderWidth;

		Rect sliderRect = new Rect(sliderLeftX, paddingTop, sliderRightX, bottom);
		// The slider is painted only while a finger holds it; at rest, the tab backgrounds drawn
		// below show the selection instead.
		if (sliderDrawable != null && grabbed) {
			sliderDrawable.setBounds(sliderRect);
			sliderDrawable.draw(canvas);
		}

		// drawing the text and icons
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		final Rect bounds = new Rect();

		// build the all the write chars
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < tabCount; i++) {
			final SlideTab slideTab = tabs.get(i);
			String text = slideTab.getUnSelectedText();
			builder.append(text);
		}
		String totalTextWriteInTabs = builder.toString();
		// All unselected labels are measured together with the paint's initial text size, before
		// any tab's size is set, to get one shared baseline. bounds.top is negative because it
		// lies above the baseline, so with bottom 50 and top -10 the baseline y is 30 plus
		// paddingTop.
		paint.getTextBounds(totalTextWriteInTabs, 0, totalTextWriteInTabs.length(), bounds);
		// get the text y object.
		float y = (bottom - bounds.top) / 2.0f + this.paddingTop;

		for (int i = 0; i < tabCount; i++) {
			float tabPosition = getPositionByTabIndex(i, tabCount);
			// x starts at the middle of slot i. For tab 1 of 3 with the numbers above, it is 100 +
			// 5 + 45 = 150.
			float x = width * tabPosition + this.paddingLeft + halfSliderWidth;

			// style setting. 
			final SlideTab slideTab = tabs.get(i);

			// background drawable of the tab
			Drawable tabBackground = slideTab.getUnSelectedBackgoundDrawable();
			// The selected style needs both the committed index and a slider resting exactly on
			// that tab's position, so every tab is drawn unselected while the slider sits between
			// tabs.
			if (selectedTab == i && tabPosition == sliderPosition) {
				tabBackground = slideTab.getSelectedBackgoundDrawable();
			}
			if (tabBackground != null && !grabbed) {
				// Each tab's background fills the tab's own slot, and only when the widget is not
				// grabbed.
				final int tabLeftX = (int) (width * tabPosition) + this.paddingLeft;
				tabBackground.setBounds(tabLeftX, paddingTop, tabLeftX + sliderWidth, bottom);
				tabBackground.draw(canvas);
			}

			// text setting. 
			String text = null;
			paint.setTextSize(slideTab.getTextSize());
			if (selectedTab == i && tabPosition == sliderPosition) {
				text = slideTab.getSelectedText();
				paint.setColor(slideTab.getSelectedTextColor());
			} else {
				text = slideTab.getUnSelectedText();
				paint.setColor(slideTab.getUnSelectedTextColor());
			}
			if (text != null) {
				paint.getTextBounds(text, 0, text.length(), bounds);
				// Shifting by the midpoint of the label's bounds centers the label on the slot;
				// integer division drops half a pixel when the sum is odd.
				x -= (bounds.left + bounds.right) / 2;
				canvas.drawText(text, x, y, paint);
			}
		}
		// Child views are drawn last, on top of the tabs.
		super.dispatchDraw(canvas);
	}

	/**
	 * Turns the event's x into a slider position. When canMove is true, down and move keep the
	 * slider centered on the finger but inside the widget. When it is false, down and move snap to
	 * the start of the tab under the finger, and up always snaps that way. Any other action gives
	 * 0.
	 */
	private final float getPosition(final MotionEvent event) {
		float position = 0.0f;

		final int width = super.getWidth();
		final float eventX = event.getX();
		final int halfSliderWidth = sliderWidth / 2;
		float x = eventX;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_DOWN:
			if (canMove) {
				// With a width of 300 and a half slider of 45, a finger at 280 gives a left edge
				// of 210, a finger at 20 gives 0, and a finger at 150 gives 105.
				if (x + halfSliderWidth > width) {
					x = width - halfSliderWidth * 2;
				} else if (x - halfSliderWidth < 0) {
					x = 0;
				} else {
					x -= halfSliderWidth;
				}
				position = getPositionByX(x, width);
				break;
			}

			// otherwise snap to the tab under the finger.
			position = getPositionByX(x, width);
			final int selected = getTabIndexByPosition(position, getTabCount());
			position = getPositionByTabIndex(selected, getTabCount());
			break;
		case MotionEvent.ACTION_UP:
			position = getPositionByX(x, width);
			final int cur = getTabIndexByPosition(position, getTabCount());
			position = getPositionByTabIndex(cur, getTabCount());
			break;
		}

		return position;
	}

	private float getPositionByX(float x, int width) {

		// Maps x over the padded span and clamps the result to 0..1. With paddings of 5 and 5 on a
		// width of 300, an x of 105 gives 100 / 290, about 0.345.
		float ret = (x - this.paddingLeft) / (width - this.paddingLeft - this.paddingRight);
		if (ret < 0) {
			ret = 0;
		} else if (ret > 1.0f) {
			ret = 1.0f;
		}
		return ret;
	}

	/**
	 * Position p falls in tab i when i/count <= p < (i+1)/count. Position 1.0 matches no interval
	 * and returns the last tab.
	 */
	private int getTabIndexByPosition(float position, int count) {
		assert position >= 0.0f && position <= 1.0f && count > 0;
		// Example with a count of 3: position 0.5 lies in [1/3, 2/3), so it gives tab 1.
		int slected = count - 1;
		for (int i = 0; i < count; i++) {
			float start = (float) i / count;
			float end = (float) (i + 1) / count;
			if (position >= start && position < end) {
				slected = i;
				break;
			}
		}
		return slected;
	}

	/**
	 * Gives the start of the tab's slot as a fraction of the width; for example, tab 2 of 3 gives
	 * 2/3.
	 */
	private float getPositionByTabIndex(int index, int count) {
		assert index >= 0 && index < count;
		if (compactMode) {
			return (float) index / (count - 1);
		}
		return (float) index / count;
	}

	private synchronized void setSliderPosition(float position) {
		this.sliderPosition = position;
		super.invalidate();
	}

	/**
	 * Ignores indexes outside 0..count-1. When a listener is set and the index is new, the
	 * selection is recorded at once, and the listener later receives the tab at selectedTab on the
	 * Activity's UI thread. The context must be an Activity, because it is cast to one. Without a
	 * listener, selectedTab changes only when the animation ends.
	 */
	private synchronized void slideToTab(int tabIndex, long duration) {
		final int count = getTabCount();
		if (tabIndex < 0 || tabIndex >= count)
			return;
		Animation slidingAnimation = new SlidingAnimation(tabIndex);
		slidingAnimation.setDuration(duration);
		super.setAnimation(slidingAnimation);
		if (tabSelectionListener != null && lastSelectedTab != tabIndex) {
			lastSelectedTab = tabIndex;
			selectedTab = tabIndex;
			((Activity) getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					tabSelectionListener.onTabSelectionChanged(tabs.get(selectedTab));
				}
			});
		}
		super.invalidate();
	}

	/**
	 * Moves the slider from the position it had when this animation was created to the target
	 * tab's position.
	 */
	private class SlidingAnimation extends Animation {

		private int mTargetTabIndex;
		private float mStartPosition;
		private float mEndPosition;

		public SlidingAnimation(int targetTabIndex) {
			this.mTargetTabIndex = targetTabIndex;
			this.mStartPosition = sliderPosition;
			this.mEndPosition = getPositionByTabIndex(targetTabIndex, getTabCount());
			super.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					onFinish();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

			});
		}

		public void finish() {
			onFinish();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Blends the two positions linearly in interpolatedTime: going from 0 to 2/3, a time
			// of 0.5 gives 1/3.
			setSliderPosition(mStartPosition * (1.0f - interpolatedTime) + mEndPosition * interpolatedTime);
		}

		/**
		 * Runs at the natural end, or when the animation is replaced through setAnimation. It
		 * commits the target index and the exact end position, so dispatchDraw's equality test can
		 * show the selected style, and then it detaches the animation without invalidating.
		 */
		private void onFinish() {
			selectedTab = mTargetTabIndex;
			sliderPosition = mEndPosition;
			SlideTabWidget.super.setAnimation(null);
		}
	}

	/**
	 * Called with the newly selected tab, on the UI thread, when slideToTab reaches an index
	 * different from the last one reported.
	 */
	public static interface TabSelectionListener {
		void onTabSelectionChanged(SlideTab tabActived);
	}

}
