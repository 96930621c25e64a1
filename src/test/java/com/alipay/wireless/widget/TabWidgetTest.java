/*
 * Exercises two tab widgets under Robolectric. SlideTabWidget is measured and laid out by hand at
 * 300 by 60 pixels and driven with synthetic touch events. The test checks which tab becomes
 * current, the order of tabs the listener receives, and the bounds each tab's background drawable
 * gets when drawn. TabbarWidget is shown in the activity, and its GridView children are read back
 * as text to see which item carries the selected style.
 */
package com.alipay.wireless.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alipay.wireless.Host;

@RunWith(RobolectricTestRunner.class)
public class TabWidgetTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Sends one event at x with a fixed y of 30, inside the 60-pixel height, so only the
	 * horizontal position varies between calls.
	 */
	private static void touch(View view, int action, float x) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 30, 0));
	}

	@Test
	public void slideTabWidgetPicksTabsByTouchAndDrag() {
		SlideTabWidget widget = new SlideTabWidget(activity);
		List<SlideTab> heard = new ArrayList<SlideTab>();
		widget.setTabSelectedListener(heard::add);
		SlideTab[] tabs = new SlideTab[3];
		for (int i = 0; i < tabs.length; i++) {
			// Each tab gets a selected background so that its drawn bounds can be checked.
			tabs[i] = new SlideTab("on" + i, "off" + i).setSelectedBackgoundDrawable(
					new ColorDrawable(Color.RED));
			widget.addTab(tabs[i]);
		}
		widget.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
		widget.layout(0, 0, 300, 60);
		widget.setCurrentTab(0);
		widget.draw(new Canvas(Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888)));
		// Three tabs share 300 pixels, so each slot is 100 wide, and the selected first tab's
		// background spans 0 to 100 at full height.
		assertEquals(new Rect(0, 0, 100, 60), tabs[0].getSelectedBackgoundDrawable().getBounds());

		// A tap at x 150 lands in the middle slot, 100 to 200, and selects the second tab.
		touch(widget, MotionEvent.ACTION_DOWN, 150);
		touch(widget, MotionEvent.ACTION_UP, 150);
		assertSame(tabs[1], widget.getCurrentTab());

		// The drag starts at 150 and ends with the third tab current, even though the final x of
		// 320 lies beyond the 300-pixel width.
		touch(widget, MotionEvent.ACTION_DOWN, 150);
		touch(widget, MotionEvent.ACTION_MOVE, 290);
		touch(widget, MotionEvent.ACTION_UP, 320);
		assertSame(tabs[2], widget.getCurrentTab());
		// The three tabs are reported once each, in the order they became current.
		assertEquals(List.of(tabs[0], tabs[1], tabs[2]), heard);
	}

	@Test
	public void eachTabBackgroundFillsItsOwnSlotInsideThePadding() {
		SlideTabWidget widget = new SlideTabWidget(activity);
		SlideTab first = new SlideTab("on0", "off0").setSelectedBackgoundDrawable(new ColorDrawable(Color.RED));
		SlideTab second = new SlideTab("on1", "off1").setUnSelectedBackgoundDrawable(new ColorDrawable(Color.GRAY));
		widget.addTab(first);
		widget.addTab(second);
		// Top padding of 10 moves the backgrounds down. Two tabs split 300 pixels into slots of
		// 150, and each background spans from 10 to the bottom at 60.
		widget.setPadding(0, 10, 0, 0);
		widget.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
		widget.layout(0, 0, 300, 60);
		widget.draw(new Canvas(Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888)));
		// No tab was chosen explicitly, yet the first tab's selected drawable gets bounds, so the
		// first tab counts as current.
		assertEquals(new Rect(0, 10, 150, 60), first.getSelectedBackgoundDrawable().getBounds());
		assertEquals(new Rect(150, 10, 300, 60), second.getUnSelectedBackgoundDrawable().getBounds());
	}

	/** Shows "on" while it is the selected item, else "off". */
	static class TextItem extends TabbarItem {
		private final Activity activity;

		TextItem(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected View createItem() {
			return new TextView(activity);
		}

		@Override
		protected void setSelectedStyle(View item, int position, int selectedPosition) {
			((TextView) item).setText("on");
		}

		@Override
		protected void fillUnSelectedStyle(View item, int position, int selectedPosition) {
			((TextView) item).setText("off");
		}
	}

	/**
	 * Joins the text of every child the grid currently holds with single spaces, for example "on
	 * off off" for three items with the first selected.
	 */
	private static String texts(GridView grid) {
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			texts.append(i == 0 ? "" : " ").append(((TextView) grid.getChildAt(i)).getText());
		}
		return texts.toString();
	}

	@Test
	public void tabbarWidgetReportsTheClickedItemAndStylesIt() {
		TabbarWidget tabbar = new TabbarWidget(activity);
		// setCurrentTab and clear run here before any item has been added.
		tabbar.setCurrentTab(0);
		tabbar.clear();
		List<TabbarItem> items = new ArrayList<TabbarItem>();
		for (int i = 0; i < 3; i++) {
			items.add(new TextItem(activity));
			tabbar.addTabbarItem(items.get(i));
		}
		final List<Object> heard = new ArrayList<Object>();
		tabbar.setOnItemClickListener((index, item) -> {
			heard.add(index);
			heard.add(item);
		});
		activity.setContentView(tabbar);
		final GridView grid = (GridView) tabbar.getChildAt(0);
		// Host.await waits until the grid holds all three item views before their text is read.
		Host.await(() -> grid.getChildCount() == 3);
		assertEquals("on off off", texts(grid));

		// Clicking position 2 reports index 2 and the third item to the listener and restyles the
		// cells so only the third shows on.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Host.await(() -> heard.size() == 2 && "off off on".equals(texts(grid)));
		assertEquals(List.of(2, items.get(2)), heard);
		assertEquals(2, tabbar.getSelectedIndex());

		tabbar.clear();
		// After clear the bar holds no items, so the tab count is 0.
		assertEquals(0, tabbar.getTabCont());
	}
}
