/*
 * Hosts the main screen's card list: a drag-sortable list with a search header on top, one card
 * per bean and an "add card" footer. Construction reads the saved card order and inflates the
 * layout, but the list itself is built only when laterInit's posted callback runs init, so the
 * three listener setters must be called before that callback runs, or the header keeps null
 * listeners. Beans come from the saved order string, or from defaults when that string is empty or
 * fails to parse. New cards arrive as EVENT_ADD_CARD messages from AddCardBeanActivity through a
 * Messenger. When the wantu SDK is present, a small ShakingSurfaceView is kept in sync with
 * whether a wantu card exists.
 */
package cn.renrira.msearch.view.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.activity.AddCardBeanActivity;
import cn.renrira.msearch.adapter.MultiViewListAdapter;
import cn.renrira.msearch.bean.CardHotwordBean;
import cn.renrira.msearch.bean.CardNewsBean;
import cn.renrira.msearch.bean.CardTucaoBean;
import cn.renrira.msearch.core.view.IViewItemBean;
import cn.renrira.msearch.core.view.IViewProvider;
import cn.renrira.msearch.manager.HotwordsManager;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.view.drag.DragSortController;
import cn.renrira.msearch.view.drag.DragSortListView;
import cn.renrira.msearchpublic.util.AdaptationUtil;
import cn.renrira.msearchpublic.util.ArrayUtil;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.card.CardWantuBean;
import cn.renrira.mshaking.sdk.card.CardWantuViewProvider;
import cn.renrira.mshaking.sdk.opengl.ShakingSurfaceView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own list's scroll state so that wantu shaking restarts only once scrolling has
 * stopped.
 */
public class MainCardLayout extends LinearLayout implements AbsListView.OnScrollListener{

    /**
     * Created only in init, so it is null until laterInit's callback has run; every lifecycle
     * method checks for null first.
     */
    private MultiViewListAdapter mAdapter;
    /**
     * Passed to the adapter's constructor; addCardButton compares its size with the number of card
     * types, and the footer click reads it to collect the ids already shown.
     */
    private List<IViewItemBean> mBeanList = new ArrayList<IViewItemBean>();
    /**
     * Read once per construction. Empty means first use, "no_card" means the user has no cards,
     * and anything else is card ids joined by underscores, such as "3_1_2".
     */
    private String mInitListOrder;
    private DragSortController mDragController;
    private DragSortListView mDragListView;
    private CardMainHeader mMainHeader;
    private OnClickListener mSearchViewListener;
    private OnClickListener mVoiceButtonListener;
    private OnClickListener mMenuButtonListener;
    private LinearLayout mAddCardView;
    /**
     * Wrapped in a Messenger and handed to AddCardBeanActivity, which sends EVENT_ADD_CARD
     * messages back through it.
     */
    private MainCardHandler mHandler;
    
    /**
     * Whoever sends back through the Messenger must use this what value, or handleMessage ignores
     * the message.
     */
    private final int EVENT_ADD_CARD = 1;
    
    //** wanTu 3D UI *****************************************
    private boolean isShowWantu = AdaptationUtil.isWantuSdkVersion();
    /**
     * Set in the constructor only when isShowWantu is true, cleared by removeWantuSurfaceView and
     * rebuilt by restoreWantuSurfaceView when a wantu card is added.
     */
    ShakingSurfaceView mUrglySurfaceView;
    //** wanTu 3D UI end ******************************************

    private int mScrollState;

    /**
     * Builds no list content; the owner must call laterInit afterwards.
     */
    public MainCardLayout(Context context) {
        super(context);
        mInitListOrder = Config.getCardListOrder();
        mHandler = new MainCardHandler();
        // Attaches main_card_layout to this view. It must come before initWantuSurfaceView and
        // init, which look up main_surface_wantu and drag_list_view by id.
        inflate(getContext(), R.layout.main_card_layout, this);
        //** wanTu 3D UI *****************************************
        initWantuSurfaceView(context);
        //** wanTu 3D UI end ******************************************
    }
    
  
    /**
     * Same steps as the one-argument constructor, for inflation from XML.
     */
    public MainCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInitListOrder = Config.getCardListOrder();
        mHandler = new MainCardHandler();
        inflate(getContext(), R.layout.main_card_layout, this);
        //** wanTu 3D UI *****************************************
        initWantuSurfaceView(context);
        //** wanTu 3D UI end ******************************************
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Posts init to the Handler of the calling thread, so it runs after the current message
     * finishes, for example after the owner has set its listeners. The calling thread needs a
     * Looper.
     */
    public void laterInit() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }
    
    /**
     * The order matters. The header must exist before initListView adds it, and the beans must be
     * loaded before the adapter gets the list. While initBean runs, mAdapter is still null, so a
     * parse failure only resets the in-memory list.
     */
    private void init(){
        initHeader();
        initListView();
        initBean();
        mAdapter = new MultiViewListAdapter(QihooApplication.getInstance(), mBeanList, initViewProvider());
      //** wanTu 3D UI *****************************************
        if (isShowWantu) {
            mAdapter.setWanTuSurfaceView(mUrglySurfaceView);
        }
      //** wanTu 3D UI end ******************************************
        mAdapter.setOnListChangeListener(mListChangeListener);
        mDragListView.setAdapter(mAdapter);
        addCardButton();
        // 只刷新更新hotwords数据
        HotwordsManager.getInstatnce(QihooApplication.getInstance()).refreshHotwords(QihooApplication.getInstance(), true);
    }

    /**
     * The three listeners are copied into the header at this moment; setter calls made after init
     * have no effect on the header.
     */
    private void initHeader() {
        mMainHeader = new CardMainHeader(QihooApplication.getInstance());
        mMainHeader.setMenuButtonClickListener(mMenuButtonListener);
        mMainHeader.setVoiceButtonClickListener(mVoiceButtonListener);
        mMainHeader.setSearchViewClickListener(mSearchViewListener);
    }

    /**
     * One controller serves as both the float view manager and the touch listener. Dragging starts
     * disabled even though sorting is enabled on the controller.
     */
    private void initListView() {
        mDragListView = (DragSortListView)findViewById(R.id.drag_list_view);
        mDragController = buildController(mDragListView);
        mDragListView.setFloatViewManager(mDragController);
        mDragListView.setOnTouchListener(mDragController);
        mDragListView.setDragEnabled(false);
        mDragListView.setDropListener(mDropListener);
        mDragListView.addHeaderView(mMainHeader);
        mDragListView.setOnScrollListener(this);
        mScrollState = SCROLL_STATE_IDLE;
    }
    
    //** wanTu 3D UI *****************************************
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        controller.setDragInitMode(2);
        controller.setRemoveMode(1);
        return controller;
    }
    //** wanTu 3D UI end ******************************************

    
    private DragSortListView.DropListener mDropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to){
        }
    };

    /**
     * Provider classes given to the adapter. The wantu provider is listed first, and only when the
     * SDK supports it.
     */
    private List<Class<? extends IViewProvider>> initViewProvider() {
        List<Class<? extends IViewProvider>> viewProviders = new ArrayList<Class<? extends IViewProvider>>();
        //** wanTu 3D UI *****************************************
        if (isShowWantu) {
            viewProviders.add(CardWantuViewProvider.class);
        }
      //** wanTu 3D UI end ******************************************
        viewProviders.add(CardHotwordViewProvider.class);
        viewProviders.add(CardTucaoViewProvider.class);
        viewProviders.add(CardNewsViewProvider.class);
        return viewProviders;
    }
    
    /**
     * For example, "3_1" is split into "3" and "1", each mapped to a CardType, and one bean is
     * built per id in that order.
     */
    private void initBean() {
        if (TextUtils.isEmpty(mInitListOrder)) {
            // 第一次使用, 没有缓存
            initBeanDefault();
        } else if ("no_card".equals(mInitListOrder)) {
            showNoCardView();
        } else {
            // 从缓存初始化卡片
            // 解析字符串, 获得卡片类型
            String[] list = mInitListOrder.split("_");
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    // An unknown id, or a type with no bean class, discards everything parsed so
                    // far and switches to the default card set.
                    CardType cardType = CardType.valueOfId(Integer.parseInt(list[i]));
                    if (cardType == null) {
                        initBeanError();
                        return;
                    }
                    Class<? extends IViewItemBean> beanClass = cardType.getViewItemClass();
                    if (beanClass == null) {
                        initBeanError();
                        return;
                    }
                    // Beans are built through their public no-argument constructor. Any reflection
                    // failure is logged and also falls back to the defaults.
                    try {
                        Constructor<? extends IViewItemBean> constructor = beanClass.getConstructor();
                        IViewItemBean itemBean = constructor.newInstance();
                        mBeanList.add(itemBean);
                    } catch (Exception e) {
                        LogUtils.e(e);
                        initBeanError();
                        return;
                    }
                }
            } else {
                // 解析出错, 使用默认
                initBeanError();
            }
        }
    }

    /**
     * Clears the list first, so beans added before a parse failure are dropped rather than mixed
     * with the defaults.
     */
    private void initBeanDefault() {
        mBeanList.clear();
        mBeanList.add(new CardHotwordBean());
        //** wanTu 3D UI *****************************************
        if (isShowWantu) {
            mBeanList.add(new CardWantuBean());
        }
      //** wanTu 3D UI end ******************************************
        mBeanList.add(new CardTucaoBean());
        mBeanList.add(new CardNewsBean());
    }

    /**
     * Resets the adapter's stored order only when the adapter already exists; during the first
     * init it does not.
     */
    private void initBeanError() {
        LogUtils.e("initBean Error!!!");
        initBeanDefault();
        if (mAdapter != null) {
            mAdapter.restoreListOrder();
        }
    }

    private void showNoCardView() {
    }

    /**
     * For example, 3 cards with 4 card types shows the footer, and 4 cards hides it. It runs after
     * init, after cards are added, and on every list change.
     */
    private void addCardButton() {
        // 判断添加按钮的显隐
        int cardSize = mBeanList.size();
        LogUtils.d("cardSize=" + cardSize + ", total size=" + CardType.size());
        if (cardSize < CardType.size()) {
            showAddCardButton(true);
        } else {
            showAddCardButton(false);
        }
    }

    /*
     * 显示或隐藏底部的添加卡片按钮
     */
    private void showAddCardButton(boolean show) {
        // The footer is inflated once and reused. It is added to the list only when the list has
        // no footer yet, and hiding it also removes it from the list.
        if (show) {
            if (mAddCardView == null) {
                mAddCardView = (LinearLayout) LayoutInflater.from(QihooApplication.getInstance()).inflate(R.layout.card_index_footer, null);
                mAddCardView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转到添加卡片的页面
                        // 获取当前添加卡片的ID
                        int[] existingIds = new int[mBeanList.size()];
                        for (int i = 0; i < existingIds.length; i++) {
                            IViewItemBean iViewItemBean = mBeanList.get(i);
                            CardType cardType = CardType.valueOfBeanClass(iViewItemBean.getClass());
                            if (cardType != null) {
                                existingIds[i] = cardType.getId();
                            }
                        }
                        int[] allIds = CardType.getIdArray();
                        // Only the ids in addIds are offered to the add screen. When it is empty
                        // no screen opens, but the click is still counted below.
                        ArrayList<Integer> addIds = ArrayUtil.getDiffArray(allIds, existingIds);
                        if (addIds.size() > 0) {
                            // 打开添加界面
                            Intent intent = new Intent();
                            intent.setClass(getContext(), AddCardBeanActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putIntegerArrayList("card_ids", addIds);
                            // Lets the activity send chosen ids back as "card_ids" in an
                            // EVENT_ADD_CARD message handled by MainCardHandler.
                            bundle.putParcelable("card_message", new Messenger(mHandler));
                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                            if (mAddCardView != null) {
                                // Disabled so repeated taps don't open the screen twice; onResume
                                // enables it again 500 ms after the screen returns.
                                mAddCardView.setEnabled(false);
                            }
                        }
                        UrlCount.functionCount(UrlCount.FunctionCount.AddCard);
                    }
                });
            }
            // 底部的添加按钮是footerView
            if (mDragListView.getFooterViewsCount() == 0) {
                mDragListView.addFooterView(mAddCardView);
            }
            mAddCardView.setVisibility(View.VISIBLE);
        } else {
            if (mAddCardView != null) {
                mAddCardView.setVisibility(View.GONE);
                if (mDragListView.getFooterViewsCount() > 0) {
                    mDragListView.removeFooterView(mAddCardView);
                }
            }
        }
    }
    
    public void setMenuButtonClickListener(OnClickListener listener) {
        this.mMenuButtonListener = listener;
    }

    public void setVoiceButtonClickListener(OnClickListener listener) {
        this.mVoiceButtonListener = listener;
    }
    
    public void setSearchViewClickListener(OnClickListener listener) {
        this.mSearchViewListener = listener;
    }
    
    /**
     * Takes an action code rather than a MotionEvent. Down stops shaking; up or cancel restarts it
     * only if the list is idle, and otherwise onScrollStateChanged restarts it once scrolling
     * ends.
     */
    public void onTouchEvent(int actionPdid) {
        if (mAdapter != null) {
            switch (actionPdid) {
                case MotionEvent.ACTION_DOWN:
                    mAdapter.setWanTuShaking(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    {
                        if (mScrollState == SCROLL_STATE_IDLE) {
                            mAdapter.setWanTuShaking(true);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Recorded before the check so that onTouchEvent sees the newest state.
        mScrollState = scrollState;
        //** wanTu 3D UI *****************************************
        if (mScrollState == SCROLL_STATE_IDLE) {
            mAdapter.setWanTuShaking(true);
        }
      //** wanTu 3D UI end ******************************************
    }



    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    
    public void onPause() {
        if (mAdapter != null) {
            mAdapter.onPause();
        }
    }

    /**
     * The delay keeps the footer from reacting to taps right after returning; the runnable checks
     * for null again because it runs later.
     */
    public void onResume() {
        if (mAddCardView != null && !mAddCardView.isEnabled()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mAddCardView != null) {
                        mAddCardView.setEnabled(true);
                    }
                }
            }, 500);
        }
        if (mAdapter != null) {
            mAdapter.onResume();
        }
    }

    public void onDestroy() {
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        if (mMainHeader != null) {
            mMainHeader.onDestroy();
        }
    }
    
    /**
     * Forwards a command to the adapter; before init has run it only logs an error.
     */
    public void mainCardInterface(int cmdType){
        if(null != mAdapter){
            mAdapter.mainCardInterface( cmdType);
        }else{
            LogUtils.e("ERROR!...mAdapter == null!");
        }
    }
    
    @SuppressLint("HandlerLeak") 
    public class MainCardHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case EVENT_ADD_CARD:
                // 判断是否需要添加一张,或者多张卡片
                if (isShown()) {
                    Bundle bundle = msg.getData();
                    if (bundle != null && bundle.getIntegerArrayList("card_ids") != null && mAdapter != null && mDragListView != null) {
                        ArrayList<Integer> list = bundle.getIntegerArrayList("card_ids");

                        // Ids are added in the order received. The first bad id or failure stops
                        // the loop, but cards already added stay.
                        for (int i = 0; i < list.size(); i++) {
                            // 根据ID创建卡片
                            CardType cardType = CardType.valueOfId(list.get(i));
                            if (cardType == null) {
                                LogUtils.e("EVENT_ADD_CARD error!!!");
                                break;
                            }
                            Class<? extends IViewItemBean> beanClass = cardType.getViewItemClass();
                            if (beanClass == null) {
                                LogUtils.e("EVENT_ADD_CARD error!!!");
                                break;
                            }
                            try {
                                LogUtils.d("add card size:" + list.size() + ", type=" + cardType.getId());
                                Constructor<? extends IViewItemBean> constructor = beanClass.getConstructor();
                                IViewItemBean itemBean = constructor.newInstance();
                                mAdapter.add(itemBean);
                              //** wanTu 3D UI *****************************************
                                if (CardWantuViewProvider.class.getName().equals(cardType.getViewProviderClass().getName())) {
                                    restoreWantuSurfaceView();
                                }
                              //** wanTu 3D UI end ******************************************
                            } catch (Exception e) {
                                LogUtils.e("EVENT_ADD_CARD error!!!" + e);
                                break;
                            }
                        }
                        // Runs for any non-empty list, even after an early break, so the footer
                        // state, the display and the saved order reflect whatever was added.
                        if (list.size() > 0) {
                            addCardButton();
                            mAdapter.notifyDataSetChanged();
                            mAdapter.saveListOrder();
                        }

                    }
                }
                break;
            }
        }
    };
    
    /**
     * Called by the adapter when its list changes. The footer is re-evaluated, and the surface
     * view is released once the adapter no longer holds one.
     */
    private CardListener.ListChangeListener mListChangeListener = new CardListener.ListChangeListener() {
        @Override
        public void onListChange() {
            // 如果adapter的bean没有微图存在, 方便初始化时候
          LogUtils.d("onListChange");
            addCardButton();
            //** wanTu 3D UI *****************************************
            removeWantuSurfaceView();
          //** wanTu 3D UI end ******************************************
        }
    }; 
    
  //** wanTu 3D UI *****************************************
    
    //** 在构造方法中调用 **
    private void initWantuSurfaceView(Context context) {
        if (isShowWantu) {
            mUrglySurfaceView = new ShakingSurfaceView(context, true);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(1, 1);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_surface_wantu);
            layout.addView(mUrglySurfaceView, 0, lp);
        }
    }
    
    //**<pre>
    //**  删除微图时调用,将surfaceview 设为空,并从 parent 中移除, 调用 addCardButton() 时调用该方法 ;
    //** 只对 MainCardLayout 内部进行此操作;
    //**</pre>
    private void  removeWantuSurfaceView(){
        // Removes the view only when the adapter has let go of its surface view and this layout
        // still holds one, so repeated calls do nothing.
        if (mAdapter != null && mAdapter.getWantuSurfaceView() == null && mUrglySurfaceView != null) {
            LogUtils.d("removeWantuSurfaceView...");
            ((RelativeLayout) findViewById(R.id.main_surface_wantu)).removeView(mUrglySurfaceView);
            mUrglySurfaceView = null;
        }
    }
    
    
    //**<pre>
    //** 添加微图时调用,如果surfaceview 为空,则添加; 调用的时候：EVENT_ADD_CARD 时
    //**</pre>
    private void  restoreWantuSurfaceView(){
        LogUtils.d("restoreWantuSurfaceView...");
        // Does nothing if a surface view still exists, so adding a second wantu card does not
        // stack views.
        if (mUrglySurfaceView == null) {
            mUrglySurfaceView = new ShakingSurfaceView(getContext(), true);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(1, 1);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_surface_wantu);
            layout.addView(mUrglySurfaceView, 0, lp);
            if (mAdapter != null) {
                mAdapter.setWanTuSurfaceView(mUrglySurfaceView);
            }
        }
    }
    
    //**<pre>
    //** 只判断 mInitListOrder 中是否有微图卡片; 没有缓存时返回 true, 没有卡片时返回 false;
    //**</pre>
    boolean isInitWantuSurfaceView(){
        boolean isInit = true;
        //** 判断 mInitListOrder, 是否有微图 **
        
        if (!TextUtils.isEmpty(mInitListOrder)) {
            if("no_card".equals(mInitListOrder)){
                isInit = false;
            }else{
                String wantuId = String.valueOf(CardType.CardWantu.getId());
                String[] cardOrerList = mInitListOrder.split("_");
                isInit = false;
                if (null != cardOrerList) {
                    for (int i = 0; i < cardOrerList.length; i++) {
                        if(wantuId.equals(cardOrerList[i])){
                            isInit = true;
                            break;
                        }
                    }
                }
            }
        }
        return isInit;
    }
  //** wanTu 3D UI end ******************************************
}
