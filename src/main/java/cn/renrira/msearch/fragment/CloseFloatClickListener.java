/*
 * Closes the floating search screen. It hides the soft keyboard first, then pops the activity's
 * fragment back stack synchronously.
 */
package cn.renrira.msearch.fragment;

import android.view.View;

final class CloseFloatClickListener implements View.OnClickListener {

    final SearchFloatFragment fragment;

    CloseFloatClickListener(SearchFloatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.toggleKeyboard(v, false);
        fragment.getActivity().getSupportFragmentManager().popBackStackImmediate();
    }
}
