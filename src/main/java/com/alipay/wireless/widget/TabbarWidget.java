/*
 * Builds a tab bar as a FrameLayout wrapping one GridView whose column count follows the number of
 * tabs, so all tabs sit in a single row. Setup is lazy: the first call to addTabbarItem,
 * setOnItemClickListener, setCurrentTab or clear creates the grid, the item list and the adapter.
 * selectedIndex is shared state that the adapter reads to choose selected or unselected styling. A
 * tap on a different tab goes through setSelectedIndex, which redraws the tabs and then queues the
 * listener call on TaskQueueMain.
 */
package com.alipay.wireless.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.alipay.wireless.task.TaskProcessor;
import com.alipay.wireless.task.TaskQueueMain;

import java.util.ArrayList;
import java.util.List;

public class TabbarWidget extends FrameLayout {
	public interface OnItemClickListener {
		/**
		 * 选中某个Tab
		 */
		public void onItemClick(int indexTab, TabbarItem item);
	}

	private List<TabbarItem> items;
	private GridView tabbar;
	private OnItemClickListener onItemClickListener;
	private int selectedIndex;
	private BaseAdapter adapter;

	public TabbarWidget(Context context) {
		super(context);
	}

	public TabbarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabbarWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * 初始化Tabbar
	 */
	private void inite() {
		// Lazy, one-time setup; addTabbarItem, setOnItemClickListener, setCurrentTab and clear
		// call it first.
		if (tabbar == null) {
			super.setVerticalScrollBarEnabled(false);
			super.setHorizontalScrollBarEnabled(false);
			tabbar = new TabGridView(getContext());
			tabbar.setVerticalScrollBarEnabled(false);
			tabbar.setHorizontalScrollBarEnabled(false);
			tabbar.setGravity(Gravity.CENTER);
			tabbar.setVerticalSpacing(0);
			addView(tabbar);
			items = new ArrayList<TabbarItem>();
			adapter = new TabbarAdapter();
			tabbar.setAdapter(adapter);
			selectedIndex = 0;
			// Taps stay disabled until setOnItemClickListener switches clicking on.
			tabbar.setClickable(false);
		}
	}

	/*
	 * 添加Tabbar选项卡
	 */
	public void addTabbarItem(TabbarItem item) {
		inite();
		items.add(item);
		// Column count equals item count; for example, three items give three equal columns.
		tabbar.setNumColumns(items.size());
	}

	/*
	 * 设置Tabbar选项卡的点击事件监听
	 */
	public final void setOnItemClickListener(
			OnItemClickListener onItemClickListener) {
		inite();
		this.onItemClickListener = onItemClickListener;
		tabbar.setOnItemClickListener(new TabbarItemClickListener());
		tabbar.setClickable(true);
	}

	/*
	 * 设置当前选中的Tabbar选项卡
	 */
	public final void setCurrentTab(int indexTab) {
		inite();
		// No range check is made here; an index matching no position leaves every tab drawn with
		// the unselected style.
		selectedIndex = indexTab;
		show();
	}

	/*
	 * 设置选中的Tab
	 */
	public void setSelectedIndex(final int index) {
		setCurrentTab(index);
		// The listener call is queued rather than made inline, so it runs after the redraw
		// request. The listener field and the item are read only when the task runs.
		TaskQueueMain.getInstance().addTask(new TaskProcessor() {
			@Override
			protected void doProcess(ITaskCallback callback) {
				if (onItemClickListener != null) {
					TabbarItem item = items.get(index);
					onItemClickListener.onItemClick(index, item);
				}
			}
		});
	}

	/*
	 * 选中的Tab
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/*
	 * 获取Tabbar中选项卡的个数
	 */
	public int getTabCont() {
		// items stays null until the first setup call, so the count is 0 before then.
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	/*
	 * 清除Tabbar中的选项卡
	 */
	public void clear() {
		inite();
		items.clear();
		// selectedIndex is kept, so tabs added later are styled against the old index.
		adapter.notifyDataSetChanged();
	}

	/*
	 * 设置当前状态下的Tabbar
	 */
	private void show() {
		// Rebinding every cell makes getView re-apply the selected or unselected style.
		adapter.notifyDataSetChanged();
	}

	/*
	 * GridView的内部类 当前类的含义为：Tabbar中的GridView实现
	 */
	private class TabGridView extends GridView {

		public TabGridView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public TabGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public TabGridView(Context context) {
			super(context);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// 吞掉滑动事件，禁止GridView滚动
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				// Consuming move events stops scrolling, while down and up events still reach the
				// GridView so taps keep working.
				return true;
			}
			return super.dispatchTouchEvent(ev);
		}
	}

	/*
	 * Tab点击监听内部类
	 */
	private class TabbarItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Tapping the tab that is already selected does nothing, so the listener fires only on
			// a change.
			if (selectedIndex != position) {
				setSelectedIndex(position);
			}
		}
	}

	/*
	 * Tabbar的Adapter
	 */
	private class TabbarAdapter extends BaseAdapter {

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			int count = items.size();
			TabbarItem item = items.get(position);
			// createItem runs only when no recycled view is offered. The style calls below may
			// therefore receive either a fresh view or a reused one.
			if (convertView == null) {
				convertView = item.createItem();
			}
			if (selectedIndex == position) {
				// The position and the total count are passed to both style methods.
				item.setSelectedStyle(convertView, position, count);
			} else {
				item.fillUnSelectedStyle(convertView, position, count);
			}
			return convertView;
		}

	}
}
