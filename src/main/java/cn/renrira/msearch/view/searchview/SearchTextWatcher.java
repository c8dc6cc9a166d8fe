/*
 * Keeps the search view's side buttons in step with the field text and relays each TextWatcher
 * callback to an optional outer watcher stored on the view. With text present, the clean button
 * and splitter show unless the voice button is forced visible; with an empty field, cancel or
 * nothing shows on the search side, and voice and scan may return. The outer watcher's
 * onTextChanged runs after the buttons have been updated.
 */
package cn.renrira.msearch.view.searchview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.renrira.msearchpublic.util.CheckUtil;

public final class SearchTextWatcher implements TextWatcher {
    final QihooSearchView searchView;

    public SearchTextWatcher(QihooSearchView paramQihooSearchView) {
        searchView = paramQihooSearchView;
    }

    public final void afterTextChanged(Editable s) {
        if (searchView.textWatcher != null) {
            searchView.textWatcher.afterTextChanged(s);
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (searchView.textWatcher != null) {
            searchView.textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text: the search button replaces cancel only when the view allows a search
        // button; otherwise both stay hidden.
        if (s.toString().length() != 0) {
            if (searchView.searchButtonVisible) {
                searchView.searchButton.setVisibility(View.VISIBLE);
                searchView.cancelButton.setVisibility(View.GONE);
            } else {
                searchView.searchButton.setVisibility(View.GONE);
                searchView.cancelButton.setVisibility(View.GONE);
            }

            // A forced voice button leaves voice and scan as they are and hides clean and the
            // splitter instead.
            if (!searchView.forceVoiceButtonVisible) {
                searchView.voiceButton.setVisibility(View.GONE);
                searchView.codeButton.setVisibility(View.GONE);

                searchView.cleanButton.setVisibility(View.VISIBLE);
                searchView.buttonSplit.setVisibility(View.VISIBLE);
            } else {
                searchView.cleanButton.setVisibility(View.GONE);
                searchView.buttonSplit.setVisibility(View.GONE);
            }
        } else {
            searchView.cleanButton.setVisibility(View.GONE);
            searchView.buttonSplit.setVisibility(View.GONE);

            if (searchView.searchButtonVisible) {
                searchView.cancelButton.setVisibility(View.VISIBLE);
                searchView.searchButton.setVisibility(View.GONE);
            } else {
                searchView.cancelButton.setVisibility(View.GONE);
                searchView.searchButton.setVisibility(View.GONE);
            }

            // Voice reappears only when one of these two flags is set, and the scan button
            // additionally needs device support.
            if(searchView.unusedFlag || searchView.forceVoiceButtonVisible) {
                searchView.voiceButton.setVisibility(View.VISIBLE);
                if(CheckUtil.isCodeScanSupported()) {
                    searchView.codeButton.setVisibility(View.VISIBLE);
                }
            }
        }

        if(searchView.textWatcher != null) {
            searchView.textWatcher.onTextChanged(s, start, before, count);
        }
    }
}
