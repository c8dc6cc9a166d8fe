/*
 * Floating search screen: a search box over a suggestion list. search rejects blank queries with a
 * dialog; otherwise it posts an OpenBrowserEvent and a sticky SearchEvent on the event bus. The
 * starting text and search mode arrive as a sticky SearchEntry. It is read once when the view is
 * created and handled again if posted while the fragment is registered, then removed so it is not
 * applied twice. Views exist only between onCreateView and onDestroyView, so the handlers check
 * them for null.
 */
package cn.renrira.msearch.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.OpenBrowserEvent;
import cn.renrira.msearch.event.SearchEvent;
import cn.renrira.msearch.suggest.SuggestCallback;
import cn.renrira.msearch.view.dialog.AlertDialogBuilder;
import cn.renrira.msearch.view.searchview.QihooSearchView;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearch.view.suggest2.SuggestAdapter;
import cn.renrira.msearch.view.tabsview.TabType;

/**
 * 悬浮搜索页
 */
public class SearchFloatFragment extends BaseFragment implements SuggestCallback {

    QihooSearchView searchView;

    private ListView suggestionListView;

    SuggestAdapter suggestionAdapter;

    /**
     * Sent with each search as its ordinal; it stays Others until a SearchEntry sets it.
     */
    SearchType searchMode = SearchType.Others;

    /**
     * True when the last applied SearchEntry carried non-empty text.
     */
    boolean hasQuery = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_float_search, container, false);
        // Registration happens before the views exist; onEventMainThread skips events while
        // searchView is null and leaves them sticky.
        QEventBus.getEventBus().registerSticky(this);
        searchView = (QihooSearchView) rootView.findViewById(R.id.searchView);
        suggestionListView = (ListView) rootView.findViewById(R.id.sugesstion_listview);

        searchView.setButtonVoiceVisiable(false);
        searchView.setMenuButtonShow(true);
        searchView.setSearchButtonVisiable(true);

        searchView.setCancelButtonOnClickListener(new CloseFloatClickListener(this));

        searchView.getEditText().setOnEditorActionListener(new SearchEditorActionListener(this));
        searchView.setSearchButtonOnClickListener(new SearchClickListener(this));
        searchView.setDelegateTextWatcher(new SearchTextWatcher(this));

        // The adapter reports back through this fragment's SuggestCallback methods, search and
        // getQuery.
        suggestionAdapter = new SuggestAdapter(getActivity());
        suggestionAdapter.setSuggestCallback(this);
        suggestionListView.setAdapter(suggestionAdapter);
        suggestionListView.setOnScrollListener(new SearchScrollListener(this));
        suggestionListView.setOnTouchListener(new SearchTouchListener(this));

        // Applies any pending sticky SearchEntry now that the views exist; a null result is
        // ignored by the handler's null check.
        onEventMainThread(QEventBus.getEventBus().getStickyEvent(SearchEntry.class));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        QEventBus.getEventBus().unregister(this);
        suggestionListView = null;
        searchView = null;
        suggestionAdapter = null;
        super.onDestroyView();
    }

    /**
     * With show set, the soft keyboard is toggled rather than forced, so a call while the keyboard
     * is up hides it; hiding uses the view's window token. A null view or detached activity makes
     * this a no-op.
     */
    final void toggleKeyboard(View view, boolean show) {
        if (view != null) {
            Context context = getActivity();
            if (context != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    if (show) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    } else {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        }
    }

    @Override
    public final void search(String query, String selected, TabType selectedTabType) {
        boolean shouldSearch = true;

        // query must be non-null; because it is trimmed, spaces-only input such as "  " also
        // counts as blank.
        if (TextUtils.isEmpty(query.trim())) {
            shouldSearch = false;
            new AlertDialogBuilder(getActivity()).setTitleRes(R.string.msearch_widget_alert)
            .setMessageRes(R.string.msearch_widget_search_query_can_not_be_null)
            .setPositiveButton(R.string.msearch_widget_ensure, new ClearDialogClickListener(this)).show();
        }
        // The box shows the query and the keyboard is hidden before the events go out.
        if (shouldSearch) {
            if (null != searchView) {
                searchView.setText(query);
                toggleKeyboard(searchView.getEditText(), false);
            }
            QEventBus.getEventBus().post(new OpenBrowserEvent());
            // Posted sticky, so a receiver that registers later still gets the latest search; mode
            // and tab travel as enum ordinals.
            QEventBus.getEventBus().postSticky(new SearchEvent(query, selected, searchMode.ordinal(), selectedTabType.ordinal()));
        }
        return;
    }

    public void onEventMainThread(SearchEntry event) {
        if (event != null && event.title != null && searchView != null) {
            // An event with a null title is ignored and stays sticky; an empty title still resets
            // the mode and text.
            searchMode = event.item;
            if (TextUtils.isEmpty(event.title)) {
                hasQuery = false;
            } else {
                hasQuery = true;
            }
            searchView.setText(event.title);
            searchView.requestEditorFocus();

            // 延时再弹一次键盘
            new Handler().postDelayed(new ShowKeyboardRunnable(this), 50);
            // 清空当前sticky
            QEventBus.getEventBus().removeStickyEvent(SearchEntry.class);
        }
    }

    /**
     * Returns an empty string once the view has been destroyed.
     */
    @Override
    public final String getQuery() {
        return searchView != null ? searchView.getText() : "";
    }
}
