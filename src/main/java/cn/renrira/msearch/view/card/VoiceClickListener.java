/*
 * Click handler for the home voice entry. Each click posts a VoiceIndexEvent tagged with the
 * source string "msearch_app_index_voice" on the default event bus.
 */
package cn.renrira.msearch.view.card;

import android.view.View;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.VoiceIndexEvent;

final class VoiceClickListener implements View.OnClickListener
{
    final HomePageScrollView scrollView;

    VoiceClickListener(HomePageScrollView scrollview)
    {
        scrollView = scrollview;
    }

    @Override
    public final void onClick(View v)
    {
        QEventBus.getEventBus().post(new VoiceIndexEvent("msearch_app_index_voice"));
    }
}
