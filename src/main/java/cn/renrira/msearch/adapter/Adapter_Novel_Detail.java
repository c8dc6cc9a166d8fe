/*
 * Backs a novel detail list with three kinds of rows: row 0 is a header built from the novel's
 * Result, the middle rows are the chapters of the current page, and the last row is a page
 * navigator. Chapter pages are cached by their 1-based page number. AddResult stores a fetched
 * page, makes it current and sizes the page-picker dialog. SeekToPage either switches to a cached
 * page or asks NovelPageListener for it. Picking a page in the dialog reaches SeekToPage through a
 * main-thread Handler. Tapping a chapter or the newest-chapter link starts MSearchWebActivity with
 * a title and URL.
 */
package cn.renrira.msearch.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch._public.http.MSearchImageRequest;
import cn.renrira.msearch.activity.MSearchWebActivity;
import cn.renrira.msearch.bean.NovelResponse;
import cn.renrira.msearch.bean.SearchResponse;

import cn.renrira.msearch._public.http.ImageLoader;

/*
 * 小说 详情
 */
public class Adapter_Novel_Detail extends BaseAdapter implements View.OnClickListener
{
	private Context context;
	private NovelResponse.Result mResult;
	/**
	 * Keyed by 1-based page number, the same numbers used by curr_page and SeekToPage.
	 */
	private SparseArray<SearchResponse<NovelResponse.detail>> mPages;
	/**
	 * Its single-choice list is filled only in AddResult, so before any page arrives the dialog
	 * has no page list.
	 */
	private AlertDialog.Builder mPageSel;

	private Handler mHandler;

	private Adapter_Novel_Detail.PageSelectorListener selListener;
	private NovelPageListener page_callback;
	
	public Adapter_Novel_Detail(Context context, NovelResponse.Result result, NovelPageListener callback) {
		super();
		this.context = context;
		mResult = result;
		page_callback = callback;
		// Message what 1 carries the dialog's 0-based item index in arg1, which is turned into a
		// page number here; picking the third item gives arg1 2 and SeekToPage(3).
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					SeekToPage(msg.arg1 + 1);
				}
			}
		};

		// The index starts at 0, so pressing ensure without picking an item seeks page 1.
		selListener = new PageSelectorListener(0, mHandler);
		mPageSel = new AlertDialog.Builder(context);
		mPageSel.setTitle(mResult.getName());

		mPageSel.setPositiveButton(R.string.ensure, selListener);
		mPageSel.setNegativeButton(R.string.cancel, selListener);

		mPages = new SparseArray<SearchResponse<NovelResponse.detail>>();
	}

	private boolean IsHasData(SearchResponse<NovelResponse.detail> detail) {
		// Assumes getData is non-null whenever detail is non-null.
		return ((detail != null) && detail.getData().size() > 0);
	}

	/**
	 * The position is an index into the current page's chapter list, not a list row.
	 */
	private boolean IsValidItem(int postion) {
		SearchResponse<NovelResponse.detail> detail = mPages.get(curr_page);

		return ((detail != null) && (detail.getData() != null) && (postion >= 0) && (postion < detail.getData().size()));
	}

	@Override
	public int getCount() {
		SearchResponse<NovelResponse.detail> detail = mPages.get(curr_page);

		// The two extra rows are the header and the navigator: 10 chapters give 12 rows, with the
		// header at 0, chapters at 1 to 10 and the navigator at 11. With no current data only the
		// header row exists.
		return IsHasData(detail) ? (detail.getData().size()+1 + 1) : 1;
	}

	public static enum ITEMTYPE {
		HEADER, SECTION, PAGEMGR,
	}

	/**
	 * The type lets getView tell which layout a recycled view was built for.
	 */
	private class holderBase {
		public ITEMTYPE type;
	}

	public class SectionHolder extends holderBase {
		
		public SectionHolder() {
			super();
			this.type = ITEMTYPE.SECTION;
		}
		public String secUrl;
		public TextView mSection;
		public View mbody;
	}

	private class HeaderHolder extends holderBase {
		
		public HeaderHolder() {
			super();
			this.type = ITEMTYPE.HEADER;
		}
		public TextView mstatus;
		public TextView mfrom;
		public ImageView mcover;
		public TextView mtype;
		public TextView mauthor;
		public TextView mnewupdata;
		public TextView mdescript;
		public Button mreade;
	}

	private class PagesHolder extends holderBase {
		public PagesHolder() {
			super();
			this.type = ITEMTYPE.PAGEMGR;
		}

		public TextView mnext;
		public TextView mprevious;
		public TextView mcurHint;
	}

	@Override
	public Object getItem(int position)
	{
		Object item = null;

		// Row 0 returns the Result. A chapter row maps to chapter index position - 1, and any
		// other row, including the navigator, returns null.
		if (position == 0)
		{
			item = mResult;
		}
		else if (IsValidItem(position - 1))
		{
			SearchResponse<NovelResponse.detail> detail = mPages.get(curr_page);

			if (null != detail)
			{
				item = detail.getData().get((position - 1));
			}

		}

		return item;
	}

	@Override
	public long getItemId(int position)
	{
		// Chapter rows use their position as id; the header and navigator rows both get 0.
		return IsValidItem(position - 1) ? position : 0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent)
	{

		HeaderHolder head = null;
		SectionHolder info = null;
		PagesHolder puppage = null;
		View view = null;
		int nCount = getCount();

		if (position == 0)
		{
			// The header is inflated anew on each call and ignores convertview. A null mResult
			// leaves the returned view null.
			if (null != mResult)
			{
				convertview = LayoutInflater.from(context).inflate(R.layout.novel_deatil_head, null);
				head = new HeaderHolder();
				head.mauthor = (TextView) convertview.findViewById(R.id.author);

				if (null != head.mauthor)
				{
					String str = String.format("作者：%s", mResult.getAuthor());
					head.mauthor.setText(str);
				}

				head.mstatus = (TextView) convertview.findViewById(R.id.status);
				if (null != head.mstatus)
				{
					String str = String.format("状态：%s", mResult.GetStatusString());
					head.mstatus.setText(str);
				}

				head.mtype = (TextView) convertview.findViewById(R.id.type);
				if (null != head.mtype)
				{
					String str = String.format("类型：%s", mResult.getClassify());
					head.mtype.setText(str);
				}

				head.mfrom = (TextView) convertview.findViewById(R.id.from);
				if (head.mfrom != null)
				{
					String str = String.format("来源：%s", mResult.getUrl());
					head.mfrom.setText(str);
				}

				head.mcover = (ImageView) convertview.findViewById(R.id.novel_cover);
				if (head.mcover != null)
				{
					ImageLoader imgLoader = HttpManager.getInstance().getImageLoader();

					if (null != imgLoader)
					{
						String url = mResult.getCover();
						if (!TextUtils.isEmpty(url))
						{
							imgLoader.get(mResult.getCover(), ImageLoader.getImageListener(head.mcover, R.drawable.novel_cover, R.drawable.novel_cover), 0, 0, MSearchImageRequest.class);
						}

					}
				}

				head.mnewupdata = (TextView) convertview.findViewById(R.id.new_ch);
				if (head.mnewupdata != null)
				{
					String str = String.format("最新更新：<font color='#14b428'>%s</font>", mResult.getNewest_title());
					head.mnewupdata.setText(Html.fromHtml(str));

					// Tag -1 tells onClick to open the novel's newest chapter.
					regOnclick(head.mnewupdata, -1);
				}

				View updatabody = convertview.findViewById(R.id.new_updata);

				if (updatabody != null)
				{
					regOnclick(updatabody, -1);
				}

				head.mdescript = (TextView) convertview.findViewById(R.id.txt_last_up);
				if (null != head.mdescript)
				{
					String str = String.format("简介：%s", mResult.getDesc());
					head.mdescript.setText(str);
				}

				head.mreade = (Button) convertview.findViewById(R.id.read);

				if (null != head.mreade)
				{
					// Tag 1 makes the read button open the first chapter of the current page.
					regOnclick(head.mreade, 1);
				}

				convertview.setTag(head);
				view = convertview;
			}
		}
		else if (position == nCount - 1)
		{
			// The navigator is rebuilt each time, and its hint shows "current/total", for example
			// "3/10".
			puppage = new PagesHolder();
			convertview = LayoutInflater.from(context).inflate(R.layout.novel_deatil_pages, null);
			puppage.mnext = (TextView) convertview.findViewById(R.id.page_next);
			puppage.mprevious = (TextView) convertview.findViewById(R.id.page_previous);
			puppage.mcurHint = (TextView) convertview.findViewById(R.id.page_curpagehint);

			if (null != puppage.mcurHint)
			{
				String str = String.format("%d/%d", curr_page, TotalPages);
				puppage.mcurHint.setText(str);
			}

			regOnclick(puppage.mcurHint, position);

			regOnclick(puppage.mnext, position);
			regOnclick(puppage.mprevious, position);

			view = convertview;
		}
		else
		{
			// A recycled view is reused only when its tag is a non-header holder. The navigator
			// root has no tag, so it is never reused here.
			boolean bIsNew = convertview == null ? true : false;
			if (!bIsNew)
			{
				holderBase base = (holderBase) convertview.getTag();

				if (base == null || base.type == ITEMTYPE.HEADER)
				{
					bIsNew = true;
				}

			}

			if (bIsNew)
			{
				info = new SectionHolder();
				convertview = LayoutInflater.from(context).inflate(R.layout.novel_deatil_section, null);
				info.mSection = (TextView) convertview.findViewById(R.id.txt_section);
				info.mbody = convertview.findViewById(R.id.body);
				convertview.setTag(info);
			}
			else
			{
				info = (SectionHolder) convertview.getTag();
			}

			if (null != info.mSection)
			{
				NovelResponse.detail item = (NovelResponse.detail) getItem(position);
				if (null != item)
				{
					info.mSection.setText(item.getTitle());

					// The leidian URL is preferred, with the plain URL as fallback.
					String url = item.getLeidian_url();
					if (TextUtils.isEmpty(url))
					{
						url = item.getUrl();
					}

					info.secUrl = url;
				}
			}

			// The list position in the tag lets onClick look up this row's chapter.
			regOnclick(info.mbody, position);

			view = convertview;
		}

		return view;
	}

	private void regOnclick(View v, int position) {
		if (v != null) {
			v.setTag(position);
			v.setOnClickListener(this);
		}
	}

	/**
	 * Pages are 1-based, and TotalPages stays 0 until AddResult accepts data.
	 */
	private int curr_page = 1;
	public int nChPerPage = 10;
	public int TotalPages = 0;

	public boolean AddResult(int page, SearchResponse<NovelResponse.detail> detail)
	{
		boolean bret = false;

		// A response that is null or has no chapters is ignored and gives false.
		if (detail != null && (detail.getData() != null && detail.getData().size() >= 1))
		{

			// A total that is not numeric makes parseInt throw out of AddResult.
			Integer total = Integer.parseInt(detail.getTotal());
			if (TotalPages != total)
			{
				// Ceiling division: 95 chapters at 10 per page gives (95 + 9) / 10 = 10 pages.
				TotalPages = (total + nChPerPage - 1) / nChPerPage;
				String[] mPages = new String[TotalPages];

				for (int i = 0; i < TotalPages; i++)
				{

					mPages[i] = String.format("第%d页", i + 1);
				}

				// The first item is always preselected, whatever page is current.
				mPageSel.setSingleChoiceItems(mPages, 0, selListener);
			}

			// Inside the block above, a local array shadows the field; here mPages is the page
			// cache field again.
			mPages.put(page, detail);
			curr_page = page;
			notifyDataSetChanged();
			bret = true;
		}
		return bret;

	}

	public void SeekToPage(int page)
	{
		// Out-of-range requests are dropped, and with TotalPages at 0 every request is dropped.
		if (page <= 0 || page > TotalPages)
		{
			return;
		}

		SearchResponse<NovelResponse.detail> detail = mPages.get(page);

		if (null != detail)
		{
			curr_page = page;
			notifyDataSetChanged();
		}
		else
		{

			if (null != page_callback)
			{
				// curr_page is left unchanged until AddResult delivers the page.
				page_callback.GetPage(page);
			}
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.page_previous:
		{
			SeekToPage(curr_page - 1);
		}
			break;

		case R.id.page_next:
		{
			SeekToPage(curr_page + 1);
		}
			break;
		case R.id.page_curpagehint:
		{
			mPageSel.show();
		}
			break;

		case R.id.body:
		case R.id.read:
		case R.id.new_updata:
		case R.id.new_ch:
		{
			NovelResponse.detail item = null;
			// The Integer tag comes from regOnclick: -1 means the newest chapter, and 1 or more is
			// a list row.
			Integer ntag = (Integer) v.getTag();
			int postion = ntag;
			if (postion >= 1 || postion == -1)
			{
				String url = null;
				String title = null;

				if (postion == -1)
				{
					title = mResult.getNewest_title();
					url = mResult.getLeidian_newest_link();

					if (TextUtils.isEmpty(url))
					{
						url = mResult.getNewest_link();
					}

				}
				else
				{
					item = (NovelResponse.detail) getItem(postion);

					if (null != item)
					{
						title = item.getTitle();
						url = item.getLeidian_url();

						if (TextUtils.isEmpty(url))
						{
							url = item.getUrl();
						}
					}

				}

				// A row with no chapter on the current page opens nothing.
				if (item == null && postion != -1)
					break;

				Intent intent = new Intent(context, MSearchWebActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("url", url);
				context.startActivity(intent);
			}
		}
			break;
		}
	}

	

/**
 * Receives both list taps and button taps. A list tap (which >= 0) only remembers the chosen
 * index. The positive button posts that index to the adapter's handler, and the negative button
 * does nothing.
 */
public class PageSelectorListener implements DialogInterface.OnClickListener
{
	private int index = 0;
	private Handler mHandler;

	public PageSelectorListener(int index, Handler mhandler)
	{
		this.index = index;
		this.mHandler = mhandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (which >= 0)
		{
			index = which;
		}
		else
		{
			if (which == DialogInterface.BUTTON_POSITIVE)
			{
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.arg1 = index;

				mHandler.sendMessage(msg);
			}
		}
	}

}

/**
 * Called with the 1-based number of a page that is not cached. The page reaches this adapter only
 * through AddResult.
 */
public interface NovelPageListener {
	void GetPage(int page);
}

}
