/*
 * Invisible pass-through activity that carries out one share chosen in the share popup and then
 * closes. The intent carries a ShareWay under extra_way and a parcelable content object under
 * shareContent. dispatchShareIntent acts only when the way and the content type agree: WeChat ways
 * need WXShareContent, QQ ways need QQShareContent, and OPEN or COPY need CommonShareContent. Each
 * branch logs a statistics action and then hands off to the WeChat or QQ manager, the browser or
 * the clipboard.
 */
package com.tencent.qrom.tms.shared.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qrom.tms.shared.QQShareManager;
import com.tencent.qrom.tms.shared.WXShareManager;
import com.tencent.qrom.tms.shared.model.CommonShareContent;
import com.tencent.qrom.tms.shared.model.QQShareContent;
import com.tencent.qrom.tms.shared.model.WXShareContent;

public class ShareActivity extends StateCachedFragmentActivity {
    public static final String EXTRA_CONTENT = "shareContent";
    public static final String EXTRA_WAY = "extra_way";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        // finish sits in the finally block, so the activity closes whether the dispatch succeeds,
        // does nothing or throws.
        super.onCreate(savedInstanceState);
        try {
            dispatchShareIntent();
        } catch (Exception e) {
            // Any exception from the dispatch is printed and otherwise swallowed.
            e.printStackTrace();
        } finally {
            finish();
        }
    }

    private void dispatchShareIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            ShareWay shareWay = (ShareWay) intent.getSerializableExtra(EXTRA_WAY);
            if (shareWay != null) {
                Parcelable parcelableExtra = intent.getParcelableExtra(EXTRA_CONTENT);
                if (parcelableExtra != null) {
                    // A mismatched pair, such as WEIXIN with QQShareContent, falls through every
                    // branch and nothing happens, not even logging.
                    if ((shareWay == ShareWay.WEIXIN || shareWay == ShareWay.WEIXIN_GROUP) && (parcelableExtra instanceof WXShareContent)) {
                        WXShareContent wXShareContent = (WXShareContent) parcelableExtra;
                        if (shareWay == ShareWay.WEIXIN) {
                            Statistics.logAction("QLAUNCHER_WIFI_COUNT_759");
                            // The activity passed here becomes the manager's current context, and
                            // for QQ that context is what gets cast to Activity.
                            WXShareManager.getInstance(this).shareToSession(wXShareContent);
                        } else if (shareWay == ShareWay.WEIXIN_GROUP) {
                            Statistics.logAction("QLAUNCHER_WIFI_COUNT_760");
                            WXShareManager.getInstance(this).shareToTimeline(wXShareContent);
                        }
                    } else if ((shareWay == ShareWay.QQ || shareWay == ShareWay.QZONE) && (parcelableExtra instanceof QQShareContent)) {
                        QQShareContent qQShareContent = (QQShareContent) parcelableExtra;
                        if (shareWay == ShareWay.QQ) {
                            Statistics.logAction("QLAUNCHER_WIFI_COUNT_761");
                            QQShareManager.getInstance(this).shareToQQ(qQShareContent);
                        } else if (shareWay == ShareWay.QZONE) {
                            Statistics.logAction("QLAUNCHER_WIFI_COUNT_762");
                            QQShareManager.getInstance(this).shareToQZone(qQShareContent);
                        }
                    } else if ((shareWay == ShareWay.OPEN || shareWay == ShareWay.COPY) && (parcelableExtra instanceof CommonShareContent)) {
                        CommonShareContent CS2Content = (CommonShareContent) parcelableExtra;
                        if (shareWay == ShareWay.OPEN) {
                            Statistics.logAction("QLAUNCHER_WIFI_COUNT_763");
                            openInBrowser(CS2Content.targetUrl);
                        } else if (shareWay == ShareWay.COPY) {
                            Statistics.logAction("QLAUNCHER_WIFI_COUNT_764");
                            copyToClipboard(CS2Content.targetUrl);
                        }
                    }
                }
            }
        }
    }

    /**
     * The text is trimmed before it is copied.
     */
    private void copyToClipboard(String String) {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(String.trim());
    }

    private void openInBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The view intent is started in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // Failures such as no app being able to handle the URL are swallowed. An empty URL
                // never reaches this point.
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
