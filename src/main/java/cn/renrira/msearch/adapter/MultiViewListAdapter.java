/*
 * Backs a list of cards in which each item bean names a view-provider class. The adapter creates
 * one provider per class name the first time a row of that class is rendered, caches it in a map,
 * and lets it build the row view. The registered provider classes set the view-type count and each
 * row's type index. Providers report pin-to-top and delete actions through one shared listener,
 * which edits the bean list, saves the card order through Config, refreshes the list and notifies
 * a change listener. Lifecycle calls fan out to every cached provider, and an externally supplied
 * surface view is handed to the CardWantuViewProvider when it is created and dropped when it is
 * deleted or the adapter is destroyed.
 */
package cn.renrira.msearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.activity.BaseActivity;
import cn.renrira.msearch.core.view.IViewItemBean;
import cn.renrira.msearch.core.view.IViewProvider;
import cn.renrira.msearch.manager.LotteryManager;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.view.card.CardListener;
import cn.renrira.msearch.view.card.CardType;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.card.CardWantuViewProvider;
import cn.renrira.mshaking.sdk.opengl.ShakingSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class MultiViewListAdapter extends BaseAdapter {
	
    /**
     * Visitor used by TraersAllCards; it receives each cached provider together with its
     * class-name key.
     */
    public interface TraverseCards {
	     void OnItem(String providerName, IViewProvider provider);
	}
    
	/**
	 * A row's view type is the index of its provider class in this list, so the order must stay
	 * fixed while the list is shown; the constructors replace this initial empty list.
	 */
	private List<Class<? extends IViewProvider>> mProviders = new ArrayList<Class<? extends IViewProvider>>();
    /**
     * Holds provider instances keyed by fully qualified class name and is filled lazily in
     * getView, so a provider whose row has never been rendered gets no lifecycle calls; values are
     * cast to IViewProvider when read.
     */
    private HashMap<String , Object> mProvidersMap = new HashMap<String , Object>();
    
    private LayoutInflater mInflater;
    private List<IViewItemBean> mItemBeanList;
    private CardListener.ListChangeListener mListChangelistener;
    
    /**
     * The three visitors below forward one lifecycle call to each provider and skip null entries.
     */
    public TraverseCards OnPause = new TraverseCards() {
        @Override
        public void OnItem(String providerName, IViewProvider provider) {
        	if (provider != null)
        		provider.onPause();	
        }
    };
    
    public TraverseCards OnResume = new TraverseCards() {
	        @Override
	        public void OnItem(String providerName, IViewProvider provider) {
	        	if (provider != null)
	        		provider.onResume();	
	        }
    };
    
    public TraverseCards OnDestroy = new TraverseCards() {
	        @Override
	        public void OnItem(String providerName, IViewProvider provider) {
	        	if (provider != null)
	        		provider.onDestroy();	
        	}
    };
    
    /**
     * Iterates in HashMap order, which is unspecified, so providers receive lifecycle calls in no
     * fixed order.
     */
    private void TraersAllCards(TraverseCards traverse)
    {
        Iterator<Map.Entry<String, Object>> iterator = mProvidersMap.entrySet().iterator();  
        while (iterator.hasNext()) {  
	        @SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) iterator.next();  
	        IViewProvider n = (IViewProvider) entry.getValue();
	        if(traverse != null)
	        	traverse.OnItem((String) entry.getKey(), n);
		} 
    }
    //mLock 锁
    private final Object mLock = new Object(); 
    
    /**
     * WanTu Start
     */
    private ShakingSurfaceView mUrglySurfaceView;
    
    /**
     * Shared by every provider created in getView; position is the row index in mItemBeanList at
     * the moment of the action.
     */
    private IViewProvider.OnUserActionListener mActionListener = new IViewProvider.OnUserActionListener() {

			@Override
			public void onAction(int action, int position) {
				LogUtils.d("onAction: " +  action);
				switch (action) {
				 case IViewProvider.ACTION_TOP:
					// 置顶卡片
					try {
						 // An out-of-range position makes get throw; the catch below logs it and
						 // the action is dropped.
						 IViewItemBean info = mItemBeanList.get(position);
						 // Position 0 is already on top, so nothing is moved, saved or counted.
						 if (info!=null && position !=0) {
							// Removing with ACTION_TOP keeps the provider cached, because only
							// ACTION_DELETE destroys it; the same bean is then reinserted at 0,
							// e.g. position 3 of [A,B,C,D] gives [D,A,B,C].
							remove(position, IViewProvider.ACTION_TOP);
							insert(info, 0);
							// The new order is saved before the refresh, so the stored order
							// matches what is shown.
							saveListOrder();
							notifyDataSetChanged();
							if (mListChangelistener != null)
								mListChangelistener.onListChange();	
							UrlCount.functionCount(UrlCount.FunctionCount.TopCard);
						 }
					} catch (Exception e) {
						LogUtils.e(e);
					}
					
					break;
                 case IViewProvider.ACTION_DELETE:
                	// 删除卡片
                	try {
						// With ACTION_DELETE, remove also destroys the card's provider and removes
						// it from the cache.
						remove(position, IViewProvider.ACTION_DELETE);
						saveListOrder();
						notifyDataSetChanged();
						if (mListChangelistener  != null)
							mListChangelistener .onListChange();	
						UrlCount.functionCount(UrlCount.FunctionCount.DelCard);
                	} catch (Exception e) {
						LogUtils.e(e);
					}
					break;
                 default:
				     break;
				}
			}
	};
    /**
     * WanTu End
     */
    
   	public MultiViewListAdapter(Context c,List<IViewItemBean> list,List<Class<? extends IViewProvider>> providers) {
	     mInflater = LayoutInflater.from(c);
	     this.mItemBeanList =  list;

	     // Fails fast, since getView and getItemViewType both look rows up in the provider list.
	     if(providers  == null || providers.size() < 1)
	         throw new IllegalArgumentException("providers must not null or size < 1");
	     this.mProviders = providers;
   	}
   	
   	
   	/**
   	 * Same as the other constructor, but it inflates with the application instance from
   	 * QihooApplication.
   	 */
   	public MultiViewListAdapter(List<IViewItemBean> list, List<Class<? extends IViewProvider>> providers) {
   		mInflater = LayoutInflater.from(QihooApplication.getInstance());
   		this.mItemBeanList =  list;
   		if(providers  == null || providers.size() < 1)
            throw new IllegalArgumentException("providers must not null or size < 1");
   		this.mProviders =  providers;
   	}

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mItemBeanList != null ? mItemBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
    	// Returns null instead of throwing when the list is missing or the position is out of
    	// range.
    	if (this.mItemBeanList == null)
    			return null;
    	if (position < 0 || position >= this.mItemBeanList.size())
    		return null;
        return this.mItemBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever cards are reordered.
        return position;
    }
    
	/**
	 * A cached provider is reused. On first use the class must be registered, is instantiated
	 * through its no-arg constructor, and gets the observer and action listener before it builds
	 * the view.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final IViewItemBean itemBean = mItemBeanList.get(position);
		
		if (itemBean.getViewProviderClass() == null)
	         throw new IllegalArgumentException(itemBean + " getViewProviderClass() return not null");
		String className = itemBean.getViewProviderClass().getName();
		
		IViewProvider viewProvider = (IViewProvider) mProvidersMap.get(className);
		if(viewProvider == null) {
			 int count = mProviders.size();
			 // Classes are matched by name, not by identity.
			 boolean exist = false;
			 for (int i = 0 ; i < count; i++)
				 if(className.equals(mProviders.get(i).getName()))
					 exist= true;
			 if(!exist)
				 throw new IllegalArgumentException(className + "not add this provider");
			 // The not-registered exception above is thrown outside this try and propagates;
			 // failures in here are logged, and the original convertView, possibly null, is
			 // returned.
			 try {
				viewProvider = (IViewProvider) itemBean.getViewProviderClass().newInstance();
				mProvidersMap.put(className, viewProvider);
				// Any data change a provider reports refreshes the whole list.
				viewProvider.setDataChangeObserver(new Observer() {
					@Override
					public void update(Observable oberable, Object action) {
						notifyDataSetChanged();
					}
				});
				viewProvider.setUserActionListener(mActionListener);
				// Passes the stored surface view on when the new provider is the card provider
				// class.
				wantuDirtyWork(convertView,className,viewProvider);
				// 新建的 provider 不复用旧的 convertView
				convertView = null;
			} catch (Exception e) {
				LogUtils.e(e);
				return convertView;
			} 
		}
		// For an already-cached provider, the recycled convertView is handed through, because
		// ListView reuses views only within one view type and each type maps to one provider
		// class.
		convertView = viewProvider.getItemView(convertView, mInflater, itemBean, position);
        return convertView;
	}
	
    @Override
    public int getItemViewType(int position) {
        // A null list or an out-of-range position yields type 0.
        if(mItemBeanList == null || position < 0 || position >= mItemBeanList.size())
           return 0;

        IViewItemBean itemBean = mItemBeanList.get(position);
        if(itemBean.getViewProviderClass() == null)
            throw new IllegalArgumentException("ItemBin implimention method getViewProvider() return not null");

        @SuppressWarnings("rawtypes")
		Class itemClass = itemBean.getViewProviderClass();

        // Returns the index of the first registered class with the same name, e.g. providers
        // [A,B,C] and a bean using C give type 2; an unregistered class falls back to 0, whereas
        // getView throws for it.
        for(int index = 0, count = mProviders.size(); index < count; index++)
            if(itemClass.getName().equals(mProviders.get(index).getName()))
                return index;
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Each registered class gets its own type, and BaseAdapter needs a count of at least one.
        int viewTypeCount = mProviders.size();
        return  viewTypeCount > 0 ? viewTypeCount :  1;
    }
  
    /**
     * Removes by equals and logs any error; it neither refreshes the list nor touches providers,
     * so the caller must call notifyDataSetChanged.
     */
    public void remove(IViewItemBean item) {
    	// mLock guards only the two removes, insert and add; getView, getCount and getData read
    	// the list without it.
    	synchronized (mLock) {
	    	try {
	    		mItemBeanList.remove(item);
	    	} catch (Exception e) {
				 LogUtils.e(e);
			}
    	}
    }
    
    public void remove(int postion, int action) {
    	synchronized (mLock) {
			try {
				// The class name is read before removal because the provider lookup needs it
				// afterwards.
				final IViewItemBean item = mItemBeanList.get(postion);
				final String viewName = item.getViewProviderClass().getName();
				// List.remove(int) returns the removed element, so the provider cleanup runs only
				// after a real removal.
				if (mItemBeanList.remove(postion) != null) {
					if (action == IViewProvider.ACTION_DELETE) {
						IViewProvider provider = (IViewProvider) mProvidersMap.remove(viewName);
						if(provider!=null)
	                        provider.onDestroy();
						// Deleting the card provider also drops the surface view reference.
						if (CardWantuViewProvider.class.getName().equals(viewName))
							wantuDirtyClean();
					}
				}
			} catch (Exception e) {
				LogUtils.e(e);
			}
		}
    }
    
    /**
     * An index outside 0 to size throws; the error is logged and the list is left unchanged.
     */
    public void insert(IViewItemBean itemBean,int index) {
    	synchronized (mLock) {
    		try {
    			mItemBeanList.add(index, itemBean);
    		} catch (Exception e) {
				 LogUtils.e(e);
			}
		}
    }
    
    public void add(IViewItemBean itemBean)
    {
    	synchronized (mLock) {
			try {
				mItemBeanList.add(itemBean);
			} catch (Exception e) {
				LogUtils.e(e);
			}
		}
    }
    
    /**
     * Returns the live list given to the constructor, so edits made through it bypass mLock.
     */
    public List<IViewItemBean> getData() {
		return mItemBeanList;
	}
    
    public void setOnListChangeListener(CardListener.ListChangeListener listener) {
    	mListChangelistener = listener;
    }

    public void onPause() {
    	TraersAllCards(OnPause);
    }
    
    public void onResume() {
    	TraersAllCards(OnResume);
    }
    
    /**
     * Destroys every cached provider, then empties the cache so later getView calls create fresh
     * providers, and drops the surface view.
     */
    public void onDestroy() {
    	TraersAllCards(OnDestroy);
    	mProvidersMap.clear();
    	wantuDirtyClean();
    }
    
    
    /**
     * Stores card type ids joined by "_", e.g. cards with ids 1, 4 and 2 give "1_4_2"; an empty
     * list stores "no_card", which differs from the empty string written by restoreListOrder.
     */
    public void saveListOrder() {
    	List<IViewItemBean> viewBeans = this.getData();
    	if (viewBeans.size() == 0) {
    		Config.setCardListOrder("no_card");
    	} else {
    		StringBuilder sb = new StringBuilder();
    		for (int i = 0; i < viewBeans.size(); i++) {
    			IViewItemBean viewItem = viewBeans.get(i);
    			CardType type = CardType.valueOfViewClass(viewItem.getViewProviderClass());
    			if (i > 0)
    				sb.append("_");
    			sb.append(type.getId());
    		}
    		LogUtils.d("Card list order changed : " + sb.toString());
    		Config.setCardListOrder(sb.toString());
    	}
    }
    
    //恢复默认的卡片顺序
    public void restoreListOrder() {
    	// Writes an empty stored order; this class never reads the value back.
    	Config.setCardListOrder("");
    }
    
    /**
     * Type 1 builds the lottery view from the card provider and shows it, type 2 shows the prize
     * view, and any other type does nothing; nothing happens either if the card provider has not
     * been created yet.
     */
    public void mainCardInterface(int type) {
    	switch (type) {
		case 1:
			//抽奖 点击抽奖按钮
			if (mProvidersMap.containsKey(CardWantuViewProvider.class.getName())) {
				CardWantuViewProvider provider = (CardWantuViewProvider) mProvidersMap.get(CardWantuViewProvider.class.getName());
				if (provider != null) {
					// The status bar height is used as the top padding of the lottery view.
					int paddingTop = BaseActivity.getUiManager().getStatusBarHeight();
					// The Runnable goes to the provider, which can trigger LotteryManager's
					// drawWeb through it.
					View wantuWebView = provider.wantuLottery(new Runnable() {
						@Override
						public void run() {
							LotteryManager.getInstance().drawWeb();
						}
					}, paddingTop);
					BaseActivity.getUiManager().showLotteryView(wantuWebView);
				}
			}
			break;
		case 2:
			//抽奖 摇动手机
			if (mProvidersMap.containsKey(CardWantuViewProvider.class.getName())) {
				CardWantuViewProvider provider = (CardWantuViewProvider) mProvidersMap.get(CardWantuViewProvider.class.getName());
				if (provider != null) 
					provider.showPrizeView(true);
			}
			break;

		default:
			break;
		}
    }
    
    /*
     * 以下是万图SDK相关代码
     */
    
    private void wantuDirtyWork(View convertView, String className, IViewProvider viewProvider) {
    	// Only the card provider receives the view, and only once one has been set.
    	if (className.equals(CardWantuViewProvider.class.getName())&& mUrglySurfaceView != null) {
    		LogUtils.d("wantuDirtyWork setWantuSurfaceView...");
    		((CardWantuViewProvider) viewProvider).setWantuSurfaceView(mUrglySurfaceView);
    	}
    }
    private void wantuDirtyClean() {
    	LogUtils.d("wantuDirtyClean remove SurfaceView...");
    	mUrglySurfaceView = null;
    }
    
    /**
     * The view is passed on only when the card provider is created, so it must be set before that
     * row is first rendered.
     */
    public void setWanTuSurfaceView(ShakingSurfaceView surfaceView) {
    	mUrglySurfaceView = surfaceView;
    }
    
    public ShakingSurfaceView getWantuSurfaceView() {
    	return mUrglySurfaceView;
    }

	/**
	 * Has no effect until the card provider exists in the cache.
	 */
	public void setWanTuShaking(boolean isShaking) {
		if (mProvidersMap.containsKey(CardWantuViewProvider.class.getName())) {
			CardWantuViewProvider provider = (CardWantuViewProvider) mProvidersMap.get(CardWantuViewProvider.class.getName());
			if (provider != null) 
				provider.setWanTuShaking(isShaking);
		}		
	}
    
}
