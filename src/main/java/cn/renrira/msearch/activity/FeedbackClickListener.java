/*
 * Opens the feedback page in WebViewActivity, passing UrlBuilder.feedbackUrl as the url extra and
 * a fixed Chinese title meaning feedback as the title extra.
 */
package cn.renrira.msearch.activity;

import android.content.Intent;
import android.view.View;

import cn.renrira.msearch.config.UrlBuilder;

final class FeedbackClickListener implements View.OnClickListener {
  final SettingsActivity activity;
  FeedbackClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(activity, WebViewActivity.class);
    intent.putExtra("url", UrlBuilder.feedbackUrl);
    intent.putExtra("title", "意见反馈");
    activity.startActivity(intent);
  }
}
