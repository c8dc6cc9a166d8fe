/*
 * Text watcher for the quick search edit box. It switches the buttons between the typing and empty
 * states and forwards all three callbacks to an optional delegate.
 */
package cn.renrira.floatwin.view;

import android.text.Editable;
import android.text.TextWatcher;

import cn.renrira.msearchpublic.util.CheckUtil;

/**
 * 文字监听
 */
public final class SearchTextWatcher2 implements TextWatcher {

    final QuickSearchViewEdit editView;

    public SearchTextWatcher2(QuickSearchViewEdit edit) {
        this.editView = edit;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.editView.delegateTextWatcher != null) {
            this.editView.delegateTextWatcher.afterTextChanged(editable);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        if (this.editView.delegateTextWatcher != null) {
            this.editView.delegateTextWatcher.beforeTextChanged(sequence, start, count, after);
        }
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Non-empty text shows the clear and search buttons and hides cancel, voice and code (0 is
        // VISIBLE, 8 is GONE).
        if (sequence.toString().length() != 0) {
            this.editView.cleanButton.setVisibility(0);
            this.editView.cancelButton.setVisibility(8);
            this.editView.searchButton.setVisibility(0);
            this.editView.voiceButton.setVisibility(8);
            this.editView.codeButton.setVisibility(8);
        } else {
            this.editView.cleanButton.setVisibility(8);
            this.editView.searchButton.setVisibility(8);

            // Empty text hides clear and search. Voice and cancel come back only when the voice
            // flag is set, and code also needs CheckUtil.isValid(); otherwise they keep their
            // current visibility.
            if (this.editView.voiceButtonVisible) {
                this.editView.voiceButton.setVisibility(0);
                if (CheckUtil.isValid()) {
                    this.editView.codeButton.setVisibility(0);
                }
                this.editView.cancelButton.setVisibility(0);
            }
        }
        // The delegate is called only after the buttons have changed.
        if (this.editView.delegateTextWatcher != null) {
            this.editView.delegateTextWatcher.onTextChanged(sequence, start, before, count);
        }
    }
}
