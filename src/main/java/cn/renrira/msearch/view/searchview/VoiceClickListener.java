/*
 * Handles the voice button: a listener stored on the search view takes over the click; otherwise a
 * VoiceIndexEvent is posted with a fixed source string.
 */
package cn.renrira.msearch.view.searchview;

import android.view.View;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.VoiceIndexEvent;

final class VoiceClickListener implements View.OnClickListener {
    final QihooSearchView searchView;

    VoiceClickListener(QihooSearchView paramQihooSearchView) {
        searchView = paramQihooSearchView;
    }

    public final void onClick(View v) {
        if (searchView.voiceClickListener != null) {
            searchView.voiceClickListener.onClick(v);
            return;
        }
        QEventBus.getEventBus().post(new VoiceIndexEvent("msearch_app_result_voice"));
    }
}
