/*
 * When run, opens the soft keyboard on the search view's edit text through the fragment's
 * toggleKeyboard.
 */
package cn.renrira.msearch.fragment;

final class ShowKeyboardRunnable implements Runnable {

    final SearchFloatFragment fragment;

    ShowKeyboardRunnable(SearchFloatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.toggleKeyboard(fragment.searchView.getEditText(), true);
    }
}
