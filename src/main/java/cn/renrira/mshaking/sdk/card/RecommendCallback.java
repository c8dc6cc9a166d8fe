/*
 * Receives the outcome of loadRecommendations: the parsed item list, or a failure.
 */
package cn.renrira.mshaking.sdk.card;

import cn.renrira.mshaking.sdk.model.Bobo;

import java.util.ArrayList;

public interface RecommendCallback {
    void onFailure();

    void onSuccess(ArrayList<Bobo> arrayList);
}
