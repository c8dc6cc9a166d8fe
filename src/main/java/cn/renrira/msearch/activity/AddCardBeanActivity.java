/*
 * Shows a swipeable preview for each card whose ID comes in the launching intent. The user can
 * mark cards one page at a time with the bottom button, or all at once from the title bar. The
 * selection is kept as page positions, and the button, indicator, title and description are
 * refreshed from it on each page change. On destroy, the chosen positions are mapped back to card
 * IDs and sent through the intent's Messenger with what set to 1. onCreate reads the intent first
 * because the title and pager setup both read cardIds.
 */
package cn.renrira.msearch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch.view.PageIndicatorView;
import cn.renrira.msearch.view.card.CardType;

import java.util.ArrayList;
import java.util.List;

public class AddCardBeanActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private Button addCardBeanBtn;
    private PageIndicatorView mPageIndicatorView;
    private RelativeLayout viewPagerContainer;
    /**
     * Card IDs in page order, so page position p shows cardIds.get(p).
     */
    private ArrayList<Integer> cardIds;
    //用来存放选择了的卡片
    private List<Integer> selectCardIds = new ArrayList<Integer>();
    private TextView mAddCardBeanTitle;
    private TextView mAddCardBeanDesc;
    /**
     * Receives the result in onDestroy. When the intent carries no Messenger this is null and
     * nothing is sent.
     */
    private Messenger message;
    public int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cardbean);
        getIntentValues();
        initTitle();
        initResources();
    }

    /**
     * @Title: initResources
     * @Description: 初始化ViewPager相关资源
     */
    private void initResources() {
        addCardBeanBtn = (Button) findViewById(R.id.page_text);
        viewPagerContainer = (RelativeLayout) findViewById(R.id.pager_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        mViewPager.setAdapter(adapter);
        if (cardIds.size() > 0) {
            // Keeps every page's view alive once created, so swiping back does not rebuild it. The
            // size check avoids passing 0 for an empty list.
            mViewPager.setOffscreenPageLimit(cardIds.size());
        }
        mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));
        mViewPager.setOnPageChangeListener(this);

        // Forwards touches on the surrounding container to the pager, so a swipe that starts
        // outside the pager's own bounds still moves it.
        viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return mViewPager.dispatchTouchEvent(arg1);
            }
        });

        mPageIndicatorView = (PageIndicatorView) findViewById(R.id.add_cardbean_pageView);

        // 初始化 mViewPager当前页
        if (cardIds != null && cardIds.size() > 0) {
            mViewPager.setCurrentItem(0);
            mPageIndicatorView.setTotalPage(cardIds.size());
            mPageIndicatorView.setCurrentPage(0);
        }
        // 初始化卡片信息
        mAddCardBeanTitle = (TextView) findViewById(R.id.add_cardbean_title);
        mAddCardBeanDesc = (TextView) findViewById(R.id.add_cardbean_desc);

        if (cardIds != null && cardIds.size() > 0) {

            int firstCardBean = cardIds.get(0);
            CardType cardType = CardType.valueOfId(firstCardBean);

            this.mAddCardBeanTitle.setText(cardType.getTitle());
            this.mAddCardBeanDesc.setText(cardType.getDescription());
        }
        //点击加载或取消卡片布局
        addCardBeanBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int currentPager = mViewPager.getCurrentItem();
                int count = 0;
                if (mViewPager.getAdapter() != null)
                    count = mViewPager.getAdapter().getCount();

                // contains boxes the int position, so it compares by value against the stored
                // positions.
                if (!selectCardIds.contains(mViewPager.getCurrentItem())) {

                    selectCardIds.add(currentPager);

                    // When every page is selected the activity finishes, and onDestroy then sends
                    // the result. The rest of this click still runs.
                    if(selectCardIds.size() == cardIds.size()) {
                        AddCardBeanActivity.this.finish();
                    }

                    addCardBeanBtn.setText(R.string.card_cancel);
                    addCardBeanBtn.setBackgroundResource(R.drawable.err_back_selector);

                    addCardBeanBtn.setTextColor(getResources().getColor(R.color.cancel_btn_text_color));

                    // Moving to the next page fires onPageSelected, which restyles the button for
                    // that page. The cancel style set above therefore stays visible only on the
                    // last page. With three pages, a tap on page 0 selects {0} and shows page 1 in
                    // the add style.
                    if (currentPager < count - 1)
                        mViewPager.setCurrentItem(++currentPager);
                    else if (currentPager == count - 1) {
                        addCardBeanBtn.setText(R.string.card_cancel);
                    }
                } else {
                    // The cast makes this remove(Object), which deletes by value. Passing the int
                    // would remove by index and could drop the wrong entry or throw.
                    selectCardIds.remove((Integer) currentPager);
                    addCardBeanBtn.setText(R.string.card_add);
                    addCardBeanBtn.setBackgroundResource(R.drawable.new_card_install_btn_bg);
                    addCardBeanBtn.setTextColor(Color.WHITE);
                }
            }
        });
    }


    /**
     * Returns the index of the element identical (==) to image, or -1 if there is none. Equal but
     * distinct objects do not match.
     */
    public int where( ImageView[] imageViews, ImageView image){
        for(int i=0;i<imageViews.length;i++){
            if(imageViews[i] == image){
                return i;
            }
        }
        return -1;
    }

    /**
     * @Title: getIntentValues
     * @Description: 读取传入的卡片列表和Messenger
     */
    private void getIntentValues() {
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Both stay null when the extras lack these keys.
                cardIds = bundle.getIntegerArrayList("card_ids");
                message = bundle.getParcelable("card_message");
            }
        }
    }

    /**
     * @Title: initTitle
     * @Description: 初始化Title相关资源
     */
    private void initTitle() {

        TextView titleText = (TextView) findViewById(R.id.back);
        titleText.setText(getString(R.string.card_add));

        View backView = findViewById(R.id.back_img);

        backView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        AddCardBeanActivity.this.finish();
                    }
                }
        );

        TextView titleRightText = (TextView) findViewById(R.id.back_rightText);
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText(R.string.card_add_all);
        titleRightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cardIds.size() > 0) {

                    // Adds each position not yet selected, so nothing is duplicated and earlier
                    // picks stay ahead of the rest. With an empty list nothing happens and the
                    // screen stays open.
                    for (int i = 0; i < cardIds.size(); ++i) {

                        if (!selectCardIds.contains(i)) {
                            selectCardIds.add(i);
                        }
                    }
                    AddCardBeanActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {

        // Sends nothing when no Messenger was passed or nothing was selected.
        if(message != null) {
            Bundle bundle = new Bundle();
            ArrayList<Integer> resultList = new ArrayList<Integer>();
            if (selectCardIds != null && selectCardIds.size() > 0) {

                for (Integer selectCardId : selectCardIds) {

                    // Maps positions to IDs in the order they were selected, not page order.
                    // Selections [2, 0] with cardIds [7, 4, 9] send [9, 7].
                    resultList.add(cardIds.get(selectCardId));
                }

                bundle.putIntegerArrayList("card_ids", resultList);

                try {
                    Message mes = Message.obtain();
                    mes.what = 1;
                    mes.setData(bundle);
                    // RemoteException is raised when the receiving side is gone. It is only
                    // printed, and the selection is not delivered.
                    message.send(mes);

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        super.onDestroy();
    }

    /**
     * instantiateItem returns the page view itself as the key, so isViewFromObject compares by
     * identity.
     */
    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return cardIds.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            Bitmap bitmap = null;

            if (cardIds != null && cardIds.size() > position) {

                int currentCardBean = cardIds.get(position);
                CardType cardType = CardType.valueOfId(currentCardBean);

                // Uses a default image when the card's preview resource cannot be decoded. A
                // position outside cardIds leaves the image empty.
                bitmap = BitmapFactory.decodeResource(getResources(), cardType.getPreviewImage());

                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_download);
                }
            }

            // init view
            View view = LayoutInflater.from(AddCardBeanActivity.this).inflate(R.layout.add_cardbean_viewpager, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.cardbean_image_view);
            imageView.setImageBitmap(bitmap);

            // The view is inflated without a parent, so it is attached to the pager's container
            // here.
            container.addView(view);

            return view;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (viewPagerContainer != null) {
            // Redraws the container on each scroll step so its drawing keeps pace with the pager.
            viewPagerContainer.invalidate();
        }
    }

    @Override
    public void onPageSelected(int currentPage) {

        // 更换状态中的小圆点
        mPageIndicatorView.setCurrentPage(currentPage);

        if (cardIds != null && currentPage < cardIds.size()) {
            int currentCardBean = cardIds.get(currentPage);
            CardType cardType = CardType.valueOfId(currentCardBean);

            this.mAddCardBeanTitle.setText(cardType.getTitle());
            this.mAddCardBeanDesc.setText(cardType.getDescription());
        }
        if (selectCardIds.contains(currentPage)) {
            addCardBeanBtn.setText(getString(R.string.card_cancel));
            addCardBeanBtn.setBackgroundResource(R.drawable.err_back_selector);
            addCardBeanBtn.setTextColor(getResources().getColor(R.color.cancel_btn_text_color));
        } else {
            addCardBeanBtn.setText(getString(R.string.card_add));
            addCardBeanBtn.setBackgroundResource(R.drawable.new_card_install_btn_bg);
            addCardBeanBtn.setTextColor(Color.WHITE);
        }
    }
}
