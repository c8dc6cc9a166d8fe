/*
 * Receives the first page of bobos from a network request. On success it replaces the activity's
 * list and passes it to setBoboList at a computed position. On error it shows the message. On
 * completion it finishes the activity if the list is still null or empty.
 */
package cn.renrira.mshaking.sdk;

import java.util.Vector;

import cn.renrira.mshaking.sdk.callback.Callback;
import cn.renrira.mshaking.sdk.model.Bobo;

final class FirstPageCallback extends Callback {
        final ShakingPreviewActivity activity;

        FirstPageCallback(ShakingPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(Object obj) {
            Vector<Bobo> bobos = (Vector) obj;
            // Each callback checks isFinishing first, so a late result never updates a closing
            // activity; hideLoading runs only then.
            if (!activity.isFinishing()) {
                activity.hideLoading();
                int position = 0;
                activity.boboList = bobos;
                if (activity.viewPager != null) {
                    int count = activity.viewPager.getAdapter().getCount();
                    if (!(activity.boboList == null || activity.boboList.size() == 0)) {
                        // Position is the list size minus the adapter count minus one. Example: 10
                        // bobos and an adapter count of 3 give 10 - 3 - 1 = 6. An empty result
                        // keeps 0.
                        position = activity.boboList.size() - count - 1;
                    }
                    // Runs only when viewPager exists; without it the list is stored but nothing
                    // is displayed.
                    activity.setBoboList(activity.boboList, position);
                }
            }
        }

        @Override
        public final void onError(int statusCode, String errorMsg) {
            if (!activity.isFinishing()) {
                activity.hideLoading();
                activity.showToast(errorMsg);
            }
        }

        @Override
        public final void onComplete() {
            if (!activity.isFinishing()) {
                activity.hideLoading();
                // If no bobos arrived by completion, the screen closes, whatever onSuccess or
                // onError did before.
                if (activity.boboList == null || activity.boboList.size() == 0) {
                    activity.finish();
                }
            }
        }
    }
