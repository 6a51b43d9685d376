/*
 * Displays a news article by loading the HTML template yiya/read_content.html from assets. It
 * fills the template's placeholders with the intent extras "from", "time", "title" and "txt", then
 * loads the result into a WebView. If the template can't be read, the WebView is hidden instead.
 * The back icon calls onBackPressed, and onDestroy destroys the WebView before killing the
 * process.
 */
package com.tencent.yiya;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;
import com.tencent.settings.fragment.BaseSettingActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import qrom.component.log.QRomLog;

public class YiyaHotNewsActivity extends BaseSettingActivity implements View.OnClickListener {
    private WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(YiyaHotNewsActivity.this, R.layout.yiya_news_content_view, null);
        root.findViewById(R.id.yiya_news_icon_back).setOnClickListener(this);
        root.setOnClickListener(this);
        webView = (WebView) root.findViewById(R.id.yiya_news_content_web);
        // The scroll bar style is set only from Gingerbread up, and the named JavaScript interface
        // is removed only from Honeycomb up.
        if (!LauncherApp.sLessGingerbread) {
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        }
        if (!LauncherApp.sLessHoneycomb) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        InputStream is = null;
        try {
            AssetManager assM = getAssets();
            is = assM.open("yiya/read_content.html");
        } catch (Exception e) {
            // On failure is stays null, so readStream returns null and the WebView is hidden
            // below.
            QRomLog.d("YiyaNewsContentFragment", e.getMessage());
        }
        String source = getIntent().getStringExtra("from");
        String time = getIntent().getStringExtra("time");
        String title = getIntent().getStringExtra("title");
        String txt = getIntent().getStringExtra("txt");
        String content = readStream(is);
        if (content != null) {
            if (TextUtils.isEmpty(source)) {
                // Only the source gets a default; the other extras are inserted as they arrive.
                source = getResources().getString(R.string.yiya_nwes_from);
            }
            content = content.replace("<%= from%>", source)
                             .replace("<%= time%>", time)
                             .replace("<%= title%>", title)
                             .replace("<%= content%>", txt);

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            DisplayMetrics dMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dMetrics);
            // The width is converted to density-independent units and scaled by 0.88. For example,
            // 480 px at density 1.5 gives 320 × 0.88 = 281.6, which is below 300, so 320px becomes
            // 280px. 720 px at density 2 gives 316.8, which keeps 320px.
            if (width / dMetrics.density * 0.88 < 300) {
                content = content.replace("320px", "280px");
            }
            // String.replace changes every occurrence in the filled page, including any inside the
            // article text.
            content = content.replace("news-img", "news-pic");
            webView.loadDataWithBaseURL(null,
                    content, "text/html", "utf-8", null);
        } else {
            webView.setVisibility(View.GONE);
        }
        setContentView(wrapContentView(root));
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        // This ends the whole process this activity runs in, so it has to stay after the WebView
        // is destroyed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * Returns null when the stream is null or a read fails, and otherwise the bytes decoded as
     * UTF-8. Both streams are closed only when reading succeeds.
     */
    private static String readStream(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i = -1;
        byte[] buf = new byte[1024];
        String s = null;
        if (is != null) {
            try {
                while ((i = is.read(buf)) != -1) {
                    bo.write(buf, 0, i);
                }
                bo.close();
                is.close();
            } catch (Exception e) {
                return s;
            }
            try {
                s = bo.toString("UTF8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    @Override
    public void onClick(View v) {
        // Clicks on the root view also arrive here but match no case, so they do nothing.
        switch (v.getId()) {
            case R.id.yiya_news_icon_back: {
                this.onBackPressed();
                break;
            }
        }
    }

}
