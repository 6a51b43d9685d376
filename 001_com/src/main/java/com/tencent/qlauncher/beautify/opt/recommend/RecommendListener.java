/*
 * Receives the outcome of a recommendation refresh from HomeRecommendManager's main-looper
 * handler.
 */
package com.tencent.qlauncher.beautify.opt.recommend;

public interface RecommendListener {
    void onRecommendChanged(boolean success, int type, int count);
}
