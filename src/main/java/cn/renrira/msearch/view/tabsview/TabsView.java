/*
 * Panel listing open tabs in a swipe-enabled list, with back, delete-all and new-tab controls. It
 * observes TabManager only while attached to a window, and each notification replaces the
 * adapter's copy of the tabs and resets the list. refresh shows the panel and syncs the empty
 * state. hideIfVisible and the back button hide it and post a close event when no tabs remain.
 */
package cn.renrira.msearch.view.tabsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.CloseTabEvent;
import cn.renrira.msearch.jump.Observable;
import cn.renrira.msearch.jump.Observer;
import cn.renrira.msearch.view.EnhancedListView;

import java.util.List;

/**
 * Tab选择界面，加载的时候调用refresh方法
 */
public class TabsView extends RelativeLayout implements Observer {

	private Button backButton; //返回键
	Button deleteAllButton;	   //删除所有tab
	EnhancedListView tabList;  //列表容器
	TabsAdapter adapter;
	ImageView emptyImage; // 显示为空的时候的界面
	private ImageButton newTabButton; // 新建tab
	private int lastCount = 0;
	/**
	 * One listener instance serves all four buttons. It is created at field initialization, before
	 * initViews runs in any constructor.
	 */
	private OnClickListener clickListener = new TabsButtonListener(this);

	public TabsView(Context context) {
		super(context);
		initViews(context);
	}

	public TabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TabsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.tabs_view, this);
		backButton = (Button) findViewById(R.id.btn_back);
		deleteAllButton = (Button) findViewById(R.id.btn_del_all);
		tabList = (EnhancedListView) findViewById(R.id.lst_tabs);
		tabList.setSwipingLayout(R.id.layout_tab_item);
		emptyImage = (ImageView) findViewById(R.id.img_new_tab_big);
		newTabButton = (ImageButton) findViewById(R.id.img_new_tab);

		adapter = new TabsAdapter(this, context);
		tabList.setAdapter(adapter);
		backButton.setOnClickListener(clickListener);
		deleteAllButton.setOnClickListener(clickListener);
		emptyImage.setOnClickListener(clickListener);
		newTabButton.setOnClickListener(clickListener);
		// Swipe deletion goes through TabRemoveListener, which edits the adapter and defers the
		// TabManager change.
		tabList.setItemViewFactory(new TabRemoveListener(this));


		tabList.setOnItemClickListener(new TabItemClickListener(this));

		
	}

	

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregistering on detach keeps the singleton from holding and updating a view that is no
		// longer shown.
		TabManager.getInstance().removeObserver(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		TabManager.getInstance().addObserver(this);
	}

	public void refresh() {
		tabList.reset();
		
		setVisibility(VISIBLE);
		
		int count = TabManager.getInstance().getCount();
		// 无tab时显示空白界面，否则隐藏
		if (count == 0) {
			emptyImage.setVisibility(View.VISIBLE);
			deleteAllButton.setEnabled(false);
		} else {
			emptyImage.setVisibility(View.GONE);
			deleteAllButton.setEnabled(true);
		}

		adapter.setTabs(TabManager.getInstance().getTabs());
		// lastCount starts at 0, so the first refresh with tabs scrolls to the last row. Later
		// refreshes scroll only when the count changed; for example, going from 3 to 4 tabs
		// selects row 3.
		if (count != lastCount) {
			tabList.requestFocusFromTouch();
			tabList.setSelection(count - 1);
			adapter.notifyDataSetChanged();
			lastCount = count;
		}
		
	}

	/**
	 * 隐藏后检测一下是否有tab，无则发送关闭事件
	 */
	public boolean hideIfVisible() {
		if (this.getVisibility() == View.VISIBLE) {
			
			this.setVisibility(View.GONE);
			
			if (TabManager.getInstance().getCount() == 0) {
				QEventBus.getEventBus().post(new CloseTabEvent());
			}
			// True only when the panel was visible and has just been hidden.
			return true;
		}
		return false;
	}

	@Override
	public void update(Observable o, Object... arg) {
		// Ignores notifications from other observables and any that arrive before the adapter
		// exists. It reads the list from the singleton rather than from the argument.
		if (o instanceof TabManager && adapter != null) {
			List<TabItem> tabItems = TabManager.getInstance()
					.getTabs();
			adapter.setTabs(tabItems);
			tabList.reset();
		}
	}
	
}
