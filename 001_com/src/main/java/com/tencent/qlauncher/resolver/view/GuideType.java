/*
 * Pairs each guide variant with two string resource ids, the upper and lower texts of the resolver
 * guide dialog. Every constant except STAY uses the same upper text. THEME and THEME_DIALOG carry
 * identical pairs, so they differ only in identity.
 */
package com.tencent.qlauncher.resolver.view;

import com.tencent.qqlauncher.R;

public enum GuideType {
        // guideType(上半部文本资源，下半部文本资源)
        FAST(R.string.resolver_dialog_content_default_up, R.string.resolver_dialog_content_clean_down),
        CLASSIFY(R.string.resolver_dialog_content_default_up, R.string.resolver_dialog_content_classify_down),
        THEME(R.string.resolver_dialog_content_default_up, R.string.resolver_dialog_content_mytheme_down),
        THEME_DIALOG(R.string.resolver_dialog_content_default_up, R.string.resolver_dialog_content_mytheme_down),
        STAY(R.string.resolver_dialog_content_homekey_up, R.string.resolver_dialog_content_homekey_down),
        GIFT(R.string.resolver_dialog_content_default_up, R.string.resolver_dialog_content_new_user_gift_down),
        OUTER_INTO(R.string.resolver_dialog_content_default_up, R.string.resolver_dialog_content_function_down);
        /**
         * Resource ids from R.string, assigned once per constant when the enum is initialised.
         */
        public int mUpTextResId;
        public int mDownTextResId;

        GuideType(int mUpTextResId, int mDownTextResId) {
            this.mUpTextResId = mUpTextResId;
            this.mDownTextResId = mDownTextResId;
        }
    }
