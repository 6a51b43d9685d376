/*
 * Shows one online theme category as a paged list. onCreate reads the column id, class id and
 * title from the launching intent, registers with ThemeDataManager and requests the first page;
 * when offline it shows an error screen built in code instead. Results arrive through
 * notifyOnlineTabThemeDataChange, which filters by class id and posts either an update or an error
 * runnable to the list frame. The frame asks for further pages through onLoadNextPage. The
 * callback added in onCreate is removed in onDestroy, and both the back key and the action bar
 * arrow close with an animation.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.beautify.BaseBeatifyActivity;
import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.qlauncher.beautify.theme.core.listener.ThemeDataListener;
import com.tencent.qlauncher.beautify.theme.model.OnlineThemeInfo;
import com.tencent.qqlauncher.R;
import com.tencent.tms.remote.util.RemoteEnv;

import java.util.List;

public class ThemeListActivity extends BaseBeatifyActivity implements View.OnClickListener, ThemeDataListener, ThemeOnlineListener {
    private String className;
    private ImageView arrowView;
    TextView titleView;
    ThemeOnlineListFrame listFrame;
    /**
     * The account id comes from the channel id and searchKey stays empty; both are sent with every
     * page request.
     */
    private String accountId = FeatureConfig.getInstance().getChannelId();
    private String searchKey = "";
    /**
     * -1 marks an id that was not given or could not be parsed; a column id of -1 makes onCreate
     * call finish.
     */
    private int columnId = -1;
    private int classId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A non-numeric extra such as "abc" throws NumberFormatException, which is swallowed,
            // so that id stays -1 and any id parsed before it is kept.
            try {
                String columnIdText = intent.getStringExtra("extra_column_id");
                String classIdText = intent.getStringExtra("extra_class_id");
                this.className = intent.getStringExtra("extra_class_name");
                if (!TextUtils.isEmpty(columnIdText)) {
                    this.columnId = Integer.parseInt(columnIdText);
                }
                if (!TextUtils.isEmpty(classIdText)) {
                    this.classId = Integer.parseInt(classIdText);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        // finish() does not return from onCreate, so the registration and setup below still run
        // for this instance.
        if (this.columnId == -1) {
            finish();
        }
        // Registering before the network check lets onDestroy's removeCallback match on both the
        // error path and the normal path.
        ThemeDataManager.getInstance().addCallback(this);
        if (!RemoteEnv.isNetworkAvailable(getApplicationContext())) {
            showNetworkError();
            // On this path listFrame stays null, which notifyOnlineTabThemeDataChange checks
            // before using it.
            return;
        }
        setContentView(R.layout.theme_theme_list_view);
        this.listFrame = (ThemeOnlineListFrame)findViewById(R.id.beauty_theme_list_frame);
        this.listFrame.setTabType(1);
        this.listFrame.setViewState(0);
        this.listFrame.setTabId(this.columnId);
        // The class id is passed here as it stands; later notifications are matched against the
        // same classId.
        this.listFrame.setItemCount(this.classId);
        this.listFrame.markSelected(1);
        this.listFrame.setListener(this);
        this.titleView = (TextView)findViewById(R.id.beautify_actionbar_title);
        if (!TextUtils.isEmpty(this.className)) {
            this.titleView.setText(this.className);
        }
        this.arrowView = (ImageView)findViewById(R.id.beautify_actionbar_arrow);
        this.arrowView.setOnClickListener(this);
        ThemeDataManager.getInstance();
        // Requests page 0 with a page size of 18, following the parameter order that
        // onLoadNextPage also uses.
        ThemeDataManager.submitThemeAction(false, 0, 18, this.accountId, this.searchKey, this.classId, this.columnId, 0L);
    }

    /**
     * Builds the offline screen in code: the inflated action bar pinned to the top and a centered
     * icon-and-message text, with the arrow closing through ThemeListCloseListener.
     */
    final void showNetworkError() {
        RelativeLayout view = new RelativeLayout(this);
        view.setBackgroundColor(getResources().getColor(R.color.setting_layout_bg));
        View actionBar = LayoutInflater.from(this).inflate(R.layout.beautify_theme_actionbar, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleView = (TextView)actionBar.findViewById(R.id.beautify_actionbar_title);
        titleView.setText(this.className);
        arrowView = (ImageView)actionBar.findViewById(R.id.beautify_actionbar_arrow);
        arrowView.setOnClickListener(new ThemeListCloseListener(this));
        // 10 is RelativeLayout.ALIGN_PARENT_TOP and -1 is RelativeLayout.TRUE.
        params.addRule(10, -1);
        view.addView(actionBar, params);
        TextView errorTextView = new TextView(this);
        errorTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.beautify_wallpaper_bad_network_icon), null, null);
        errorTextView.setText(getResources().getString(R.string.theme_detail_bad_network));
        errorTextView.setMovementMethod(LinkMovementMethod.getInstance());
        errorTextView.setTextColor(getResources().getColor(R.color.wallpaper_bad_network_prompt));
        // COMPLEX_UNIT_PX, matching the pixel size read from the dimension.
        errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.launcher_setting_version_text_version_info_size));
        RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 13 is RelativeLayout.CENTER_IN_PARENT.
        errorParams.addRule(13);
        view.addView(errorTextView, errorParams);
        setContentView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThemeDataManager.getInstance().removeCallback(this);
    }

    @Override
    public void onRetryLoadData(int columnId, int classId) {
    }

    @Override
    public void onLoadNextPage(int columnId, int classId, int page, int pageSize, int state) {
        ThemeDataManager.getInstance();
        // Uses the column and class ids the frame passes in, not the fields, together with this
        // activity's account id and search key.
        ThemeDataManager.submitThemeAction(false, page, pageSize, this.accountId, this.searchKey, classId, columnId, 0L);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key event is still handed to the superclass after closing starts.
            closeWithAnimation();
        }
        return super.onKeyDown(keyCode, event);
    }

    final void closeWithAnimation() {
        finishWithAnimation();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.beautify_actionbar_arrow:
                // Falls through to default, which just returns.
                closeWithAnimation();
            default:
                return;
        }
    }

    @Override
    public void notifySdcardChange() {
    }

    @Override
    public void notifyLocalThemeDataChange() {
    }

    @Override
    public void notifyOnlineTabThemeDataChange(boolean dataload, int action, int classId) {
        if (this.classId == classId && this.listFrame != null) {
            OnlineThemeInfo themeInfo = ThemeDataManager.getInstance().getThemeModel(action, classId);
            List themeData = ThemeDataManager.getInstance().getThemeList(classId);
            if (themeData == null || themeData.isEmpty()) {
                this.listFrame.post(new ThemeListNetworkErrorRunnable(this, classId));
                return;
            }
            if (!this.listFrame.loading) {
                this.listFrame.loading = true;
            }
            this.listFrame.post(new ThemeListUpdateRunnable(this, themeInfo, themeData));
        }
    }

    @Override
    public void notifyThemeDetailListLoad(List categoryModel) {
    }
}
