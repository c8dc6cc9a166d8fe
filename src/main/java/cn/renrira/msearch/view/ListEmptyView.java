/*
 * Shows an empty-list placeholder with two tip lines inflated from no_list_tips_view. Callers set
 * the lines from strings or string resource ids, and any line not given is cleared.
 */
package cn.renrira.msearch.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renrira.msearch.R;

public class ListEmptyView extends RelativeLayout {

	private TextView mTipsTextView1;
	private TextView mTipsTextView2;

	/**
	 * 构造方法
	 */
	public ListEmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView(context);
	}

	public ListEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ListEmptyView(Context context) {
		super(context);
		initView(context);
	}

	public void initView(Context context) {
		inflate(context, R.layout.no_list_tips_view, this);  

		mTipsTextView1 = (TextView) findViewById(R.id.empty_list_tips1);
		mTipsTextView2 = (TextView) findViewById(R.id.empty_list_tips2);
	}

	/**
	 * Missing, null or empty entries clear their line, and entries after the second are ignored;
	 * for example setTitleText("a") sets the first line to "a" and clears the second.
	 */
	public void setTitleText(String... title) {
		if(title.length > 0 && !TextUtils.isEmpty(title[0])) {
			mTipsTextView1.setText(title[0]);
		} else {
			mTipsTextView1.setText("");
		}
		if(title.length > 1 && !TextUtils.isEmpty(title[1])) {
			mTipsTextView2.setText(title[1]);
		} else {
			mTipsTextView2.setText("");
		}
	}

	/**
	 * Ids of zero or below count as absent and clear their line, because valid resource ids are
	 * positive.
	 */
	public void setTitleText(int... title) {
		if (title.length > 0 && title[0] > 0) {
			mTipsTextView1.setText(getContext().getResources().getString(title[0]));
		} else {
			mTipsTextView1.setText("");
		}
		if (title.length > 1 && title[1] > 0) {
			mTipsTextView2.setText(getContext().getResources().getString(title[1]));
		} else {
			mTipsTextView2.setText("");
		}
	}
}
