/*
 * Backs a list of novel search results. Each page of results is appended into one accumulated
 * SearchResponse, and each row is bound to a cover, title, author, category and a coloured status
 * line. Tapping the row or its read button opens the novel detail screen with that result. Indexes
 * are checked against the current size through IsAvalidItem, so getItem, getView and onClick treat
 * an out-of-range position as missing instead of throwing. Cover loading follows the base
 * adapter's fling policy.
 */
package cn.renrira.msearch.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.MSearchImageRequest;
import cn.renrira.msearch.activity.NovelDetailActivity;
import cn.renrira.msearch.adapter.SearchListAdapter;
import cn.renrira.msearch.bean.NovelResponse;
import cn.renrira.msearch.bean.SearchResponse;
import cn.renrira.msearch.view.holder.FadeInImageListener;

import java.util.List;

public class Adpter_Novel_Fragment extends SearchListAdapter implements View.OnClickListener{

    private final Context mContext;
    /**
     * Holds the results of all pages. Its data list is appended to and cleared in place rather
     * than replaced.
     */
    private SearchResponse<NovelResponse.Result> TotalSearchResult = null;
    private String mSearchKey;


    public Adpter_Novel_Fragment (Context context)
    {
        super();
        mContext = context;
        TotalSearchResult = new SearchResponse<>();
    }

    /**
     * True only when 0 <= index < getCount(). With no data the count is 0, so every index fails.
     */
    private boolean IsAvalidItem(int index)
    {
        final int Size = getCount();
        return index >= 0 && index < Size;
    }

    @Override
    public int getCount() {
        // Returns 0 when either the accumulated response or its data list is null.
        int index = 0;
        if (TotalSearchResult != null)
        {
            final List<NovelResponse.Result> ResultList = TotalSearchResult.getData();
                    if (ResultList !=null)
                 index =   ResultList.size();
        }
        return index;
    }

    @Override
    public Object getItem(int i) {

        return IsAvalidItem(i) ? TotalSearchResult.getData().get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Appends one page and copies that page's end state, error number and total onto the
     * accumulated response, then refreshes the list. It returns false and changes nothing for a
     * null or empty page, or when the accumulated data list is null. For example, appending 10
     * items to 20 makes getCount() return 30.
     */
    public boolean AddNewItem(SearchResponse<NovelResponse.Result> SearchResult)
    {
        boolean Result = false;
        if (SearchResult == null || SearchResult.getData() == null || SearchResult.getData().size () < 1)
        {
            return false;
        }
        else
            if (TotalSearchResult == null)
                TotalSearchResult = new SearchResponse<>();
        if (TotalSearchResult == null)
        {
            return false;
        }

        final List<NovelResponse.Result> TotalItemList = TotalSearchResult.getData();
        if (TotalItemList == null)
            return false;

        TotalItemList.addAll(SearchResult.getData());
        TotalSearchResult.setEnd_state(SearchResult.getEnd_state());
        TotalSearchResult.setErrno(SearchResult.getErrno());
        TotalSearchResult.setTotal(SearchResult.getTotal());


        notifyDataSetChanged();
        return true;
    }

    /**
     * Empties the list in place and does not call notifyDataSetChanged itself. clearData pairs it
     * with the base class cleanup.
     */
    public void RemoveAllItem()
    {
        if (TotalSearchResult != null)
        {
            final List<NovelResponse.Result> TotalItemList = TotalSearchResult.getData();
            if (TotalItemList !=null)
                TotalItemList.clear();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A position outside the current data returns null without inflating anything.
        if (!IsAvalidItem(position))
        {
            return  null;
        }

        final NovelResponse.Result dataitem = (NovelResponse.Result) getItem(position);

        NovelItemHolder holder;
        // Rows are recycled: a view is inflated and its children cached in a NovelItemHolder only
        // when no convertView is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_list_item_novel, null);
            holder = new NovelItemHolder();
            holder.mbody= convertView.findViewById(R.id.mainbk);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.author = (TextView) convertView.findViewById(R.id.author);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.mCorver = (ImageView) convertView.findViewById(R.id.novel_cover);
            holder.Beinread = (Button) convertView.findViewById(R.id.read);
            convertView.setTag(holder);
        } else {
            holder = (NovelItemHolder) convertView.getTag();
        }


        //load Image
        String url = dataitem.getCover();

        // A result with an empty cover URL shows the bundled novel_cover drawable instead.
        if (!TextUtils.isEmpty(url)) {    //封面图片
            FadeInImageListener imageListener = new FadeInImageListener(holder.mCorver,
                    QihooApplication.getInstance(), ImageView.ScaleType.CENTER_CROP, true);

            // With fling deferral on, a network fetch starts only while the list is not flinging.
            // During a fling only the cache is consulted, and when the listener reports
            // isImmediate() the position is queued through addLoadImageLater.
            if (isFlingLoadImageLater()) {
                if (mCurrentScrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    mImageLoader.get(dataitem.getCover(), imageListener, 0, 0, MSearchImageRequest.class);
                } else {
                    mImageLoader.getFromCache(dataitem.getCover(), imageListener);
                    if (imageListener.isImmediate()) {
                        addLoadImageLater(position, dataitem.getCover(), holder.mCorver);
                    }
                }
            } else {
                mImageLoader.get(dataitem.getCover(), imageListener, 0, 0, MSearchImageRequest.class);
            }

        } else {
            holder.mCorver.setImageResource(R.drawable.novel_cover);
        }



        String inf = dataitem.getName();
        holder.name.setText(inf);   //小说标题

        inf = String.format("%s著", dataitem.getAuthor());
        holder.author.setText(inf);

        inf = dataitem.getClassify();
        holder.type.setText(inf);

        // Status 1 is drawn in orange (#ff9900) and any other status in green (#14b428). For
        // example, status 1 with 120 chapters renders the status word in orange followed by -120章.
        String Color = dataitem.getStatus() == 1 ? "#ff9900" : "#14b428";
        inf = String.format("<font color='%s'>%s</font>-%d章",Color, dataitem.GetStatusString(), dataitem.getNch());
        holder.status.setText(Html.fromHtml(inf));

        // The button and the row body both carry the position as a tag so the shared onClick can
        // find the item. Tags are reset on every bind because recycled views move between
        // positions.
        regOnclick(holder.Beinread, position);
        regOnclick(holder.mbody, position);

        return convertView;
    }


    private void regOnclick(View view, int position){
        if (view != null) {
            view.setTag(position);
            view.setOnClickListener(this);
        }
    }

    @Override
    public  void onClick(View view)
    {


        switch (view.getId())
        {

            case R.id.read:
            case R.id.mainbk:
               // The tag set in regOnclick is checked again against the current size, since the
               // data may have been cleared after the view was bound.
               Integer ntag = (Integer)view.getTag();
                int postion = ntag.intValue();
                if (IsAvalidItem(postion))
                {
                    Intent intent = new Intent(mContext, NovelDetailActivity.class);
                    final NovelResponse.Result result = (NovelResponse.Result)getItem(postion);
                    // The whole result object is passed to NovelDetailActivity under the key
                    // result.
                    intent.putExtra("result", result);
                    mContext.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Nothing here needs releasing, so this hook does nothing.
     */
    @Override
    public void onDestory() {

    }

    /**
     * Caches a row's child views so findViewById runs only once per inflated row.
     */
    public class NovelItemHolder{
       public View mbody;
       public TextView name;
       public TextView author;
       public TextView type;
       public TextView status;
       public ImageView mCorver;
       public Button Beinread;
    }

    /**
     * Empties the local results before delegating to the base class cleanup.
     */
    @Override
    public void clearData() {
        RemoveAllItem();
        super.clearData();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
