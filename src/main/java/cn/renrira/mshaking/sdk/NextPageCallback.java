/*
 * Receives the next page of bobos and merges it into the activity's state. onSuccess calls
 * BoboLists.removeDuplicates on the page and existingBobos, records belowBoboId, adopts or appends
 * the page, and hands the list to setBoboList. onError shows the message, and onComplete finishes
 * the activity if the list is still null or empty.
 */
package cn.renrira.mshaking.sdk;

import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.tools.BoboLists;

import java.util.Vector;

import cn.renrira.mshaking.sdk.callback.Callback;

final class NextPageCallback extends Callback {
        final ShakingPreviewActivity activity;

        NextPageCallback(ShakingPreviewActivity context) {
            activity = context;
        }

        @Override
        public final void onSuccess(Object result) {
            Vector<Bobo> newBobos = (Vector) result;
            if (!activity.isFinishing()) {
                activity.hideLoading();
                int position = 0;
                // A null or empty page does nothing beyond hideLoading; ids and list stay as they
                // were.
                if (newBobos != null && newBobos.size() != 0) {
                    BoboLists.removeDuplicates(newBobos, activity.existingBobos);
                    // Both ids at -1 means no boundary is known yet, so belowBoboId takes the id
                    // of the last bobo in the new page.
                    if (activity.aboveBoboId == -1L && activity.belowBoboId == -1L) {
                        activity.belowBoboId = newBobos.get(newBobos.size() - 1).getId();
                    }

                    if (activity.viewPager != null) {
                        int count = activity.viewPager.getAdapter().getCount();
                        if (!(activity.boboList == null || activity.boboList.size() == 0)) {
                            // With an existing non-empty list, the page to show is the adapter's
                            // count; for example, count 5 gives position 5. With no list, position
                            // stays 0.
                            position = count;
                        }
                        if (activity.boboList == null) {
                            activity.boboList = newBobos;
                        } else if (activity.dataSource == 4) {
                            activity.boboList.addAll(newBobos);
                        }
                        // Reached with belowBoboId still -1 only when aboveBoboId was set, because
                        // the branch above covers the case where both are unset.
                        if (activity.belowBoboId == -1L) {
                            activity.belowBoboId = newBobos.get(0).getId();
                        }
                        activity.setBoboList(activity.boboList, position);
                    }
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
                if (activity.boboList == null || activity.boboList.size() == 0) {
                    activity.finish();
                }
            }
        }
    }
