/*
 * Runs the all-apps drawer: a search field, a sectioned app list and a side strip of section
 * titles that stay in step with each other. At construction it copies the section list and the
 * title list out of the shared AppSectionIndex. onFinishInflate hands those copies to the list
 * adapter and the strip, and refreshApps swaps in fresh copies later. Scrolling the list reports
 * the visible section range to uiHandler, while dragging the strip jumps the list to a section and
 * posts VisibleRangeUpdater to read the range back. The field lock guards these updates, and
 * onDetachedFromWindow cancels pending work, clears both lists and frees the background bitmap.
 */
package com.tencent.qlauncher.allapps.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.allapps.index.AppSectionIndex;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.event.opt.EventOptManager;
import com.tencent.qlauncher.event.opt.mode.EventOptMsg;
import com.tencent.qlauncher.theme.icon.ThemeIconManager;
import com.tencent.qlauncher.thirdpartycoop.provider.ExternalProviders;
import com.tencent.qlauncher.utils.ActivityLauncher;
import com.tencent.qlauncher.utils.DeviceUtils;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.engine.statistics.StatLog;
import com.tencent.tms.qube.util.UiUtils;
import com.tencent.tms.remote.util.BuildConstants;
import com.tencent.tms.util.SystemInfo;
import com.tencent.wehome.component.opt.OptManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

/**
 * 所有应用（UI）。包含一个用于过滤应用程序的文本框。包含一个显示所有应用的ListView。
 * 
 */
public class AllAppContentView extends RelativeLayout implements TextWatcher,
        View.OnClickListener, AbsListView.OnScrollListener, OnDataRefreshCallback,
        OnProgressCallback {

    ClearEditText searchEditText;
    private View updateView;
    ListView appListView;
    ListViewFilter letterFilter;// 字母过滤列表

    private LoadAppsTask loadTask;
    private List filterList;
    RedPointTextView updateCountText;
    ThemeIconManager themeIconManager;

    private Bitmap backgroundBitmap;
    private Rect backgroundRect;
    TitleMessageDialog downloadDialog;

    ArrayList appList;// 当前用户显示的元素列表
    AllAppListAdapter adapter;// 列表适配器

    ImageView optImageView;

    AppSectionIndex appDataManager;
    /**
     * Held by onScroll, onProgress and refreshApps, so swapping in new lists never interleaves
     * with a visible-range calculation.
     */
    private Object lock = new Object();// 同步锁
    
    /**
     * Starts true and is read and reset by isClosable.
     */
    boolean pendingFlag = true;

    public AllAppContentView(Context context) {
        this(context, null);
    }

    public AllAppContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllAppContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Created by a field initializer, so it already exists when init runs in the constructor body.
     */
    public OnStateChangedListener adapterListener = new StateChangeListener(
            this);

    /**
     * The view starts disabled until refreshApps or setLoadingState(false) enables it. It holds
     * copies of the index's sections and titles rather than the index's own lists, and an index
     * that returns null yields empty lists through copyList.
     */
    private void init(Context context) {
        setEnabled(false);

        themeIconManager = LauncherApp.getInstance().getThemeIconManager();

        appDataManager = AppSectionIndex.getInstance(context);

        appList = copyList(appDataManager.getSections());
        filterList = copyList(appDataManager.getSectionTitles());
        
        visibleRangeUpdater = new VisibleRangeUpdater(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();

        // 绘背景
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            // The destination rect is built once, on the first draw that has a bitmap, from the
            // view size at that moment, and the bitmap is stretched to fill it. Drawing it before
            // super.dispatchDraw puts it behind the children.
            if (backgroundRect == null)
                backgroundRect = new Rect(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(backgroundBitmap, null, backgroundRect, null);
        }

        canvas.restore();
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception from dispatching to children is caught and dropped, and the event is
        // always reported as handled.
        try {
            super.dispatchTouchEvent(ev);
        } catch (Exception e) {

        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The same simple class name is logged as an action here and as a result on detach, so the
        // two form a pair.
        StatLog.getInstance().logAction(getClass().getSimpleName());

        Statistics.logAction("QLAUNCHER_WIFI_COUNT_766");
    }

    /**
     * Last range computed by onScroll: the section of the first visible row, and how many sections
     * beyond it the last visible row lies.
     */
    private int sectionStart;
    private int sectionCount;
    private Runnable visibleRangeUpdater;
    ContentHandler uiHandler;
    private int lastVisiblePosition;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        StatLog.getInstance().logResult(getClass().getSimpleName());

        // A pending strip update is dropped before the adapter and lists are torn down below.
        if (visibleRangeUpdater != null)
            removeCallbacks(visibleRangeUpdater);

        // The view owns the blur bitmap, so it is recycled here and nulled so that dispatchDraw
        // skips it.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }

        if (adapter != null)
            adapter.detach();

        if (loadTask != null)
            loadTask.cancel(true);

        if (appList != null)
            appList.clear();

        // filterList is the same object the strip holds through setSections, so clearing it
        // empties the strip's sections too.
        if (filterList != null)
            filterList.clear();

        // 释放适配器
        releaseAdapter();

        new WaitTask(this).execute(new Void[0]);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Text changes from the field start searches through onTextChanged; clicks on it are only
        // counted in onClick.
        searchEditText = (ClearEditText) findViewById(R.id.all_apps_search_edittext);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnClickListener(this);
        searchEditText.configure();

        updateView = findViewById(R.id.all_apps_search_update);
        updateView.setOnClickListener(this);

        // The badge is reset to zero and CountTask is started to fill it in; refreshApps repeats
        // the same reset-then-count sequence.
        updateCountText = (RedPointTextView) findViewById(R.id.all_apps_search_update_count_text);
        SettingsCloudManager.getInstance().miscHandler.putBoolean("key_has_allapp_store_open", false);

        // The strip draws filterList, the snapshot taken in init, and reports drags back through
        // onProgress.
        letterFilter = (ListViewFilter) findViewById(R.id.all_apps_filter);
        letterFilter.setSections(filterList);
        letterFilter.setListener(this);

        appListView = (ListView) findViewById(R.id.all_apps_list);
        adapter = new AllAppListAdapter(getContext());
        updateCountText.setCount(0);
        new CountTask(this).execute(new Void[0]);
        adapter.setApps(appList);
        appListView.setAdapter(adapter);
        appListView.setOnScrollListener(this);
        adapter.setCallback(this);

        // 列表底部留白
        View footerPaddingView = new TextView(getContext());
        int h = getResources().getDimensionPixelSize(
                R.dimen.allapps_filter_magin_bottom);
        footerPaddingView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, h));
        appListView.addFooterView(footerPaddingView);

        // 关闭列表的overscroll效果
        if (SystemInfo.supportsOverScroll() && !BuildConstants.belowSdk9)
            appListView.setOverScrollMode(OVER_SCROLL_NEVER);

        appListView.setOnItemClickListener(new ItemClickListener(this));

        uiHandler = new ContentHandler(new WeakReference<AllAppContentView>(
                this));

        optImageView = (ImageView)this.findViewById(R.id.iv_opt);
        optImageView.setOnClickListener(new OptClickListener(this));
        
        // A message is requested with the same argument 3 that onOptMessageChanged uses. If one
        // exists, its icon is shown and the message is stored as the tag, which
        // onOptMessageChanged later compares by service id.
        EventOptMsg optMsg = EventOptManager.getInstance().getAvailableMsg(3);
        if (optMsg != null) {
            optImageView.setVisibility(View.VISIBLE);
            Bitmap bmp = OptManager.getInstance().loadIcon(
                    214, optMsg,
                    optMsg.getIconUrl(),null, false);
            optImageView.setImageBitmap(bmp);
            optImageView.setTag(optMsg);
            
            EventOptManager.getInstance().markShownTime(3);
            
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1463",
                    optMsg.getStatValue());
        } else {
            optImageView.setVisibility(View.GONE);
        }
    }

    public final void onOptMessageChanged() {
        // Acts only while the icon is showing, so once it is hidden, later changes return here. A
        // message with a different service id replaces the tag at once and posts the new icon to
        // the UI queue, while the same id changes nothing.
        if (optImageView == null || optImageView.getVisibility() != View.VISIBLE) {
            return;
        }
        
        EventOptMsg optMsg = EventOptManager.getInstance().getAvailableMsg(3);
        if (optMsg == null) {
            this.post(new HideIconRunnable(this));
        } else {
            boolean same = false;
            Object tagObj = optImageView.getTag();
            if (tagObj != null && tagObj instanceof EventOptMsg) {
                EventOptMsg oldOptMsg = (EventOptMsg) tagObj;
                if (optMsg.getServiceMsgId() == oldOptMsg.getServiceMsgId())
                    same = true;
            }
            
            if (!same) {
                optImageView.setTag(optMsg);
                this.post(new SetIconRunnable(this, optMsg));
                
                EventOptManager.getInstance().markShownTime(3);
                
                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1463",
                        optMsg.getStatValue());
            }
        }
    }

    /**
     * Tries each provider authority in order and returns the first positive value from
     * queryUpdateCount. If neither is positive, the second authority's result is returned: 0 then
     * 4 gives 4, and 0 then 0 gives 0.
     */
    static int queryProviderVersion() {
        int version = 0;

        String[] AUTHORITIES = new String[] {
                "com.tencent.android.qqdownloader.external.provider",
                "com.huawei.gamecenter.external.provider" };
        for (String auth : AUTHORITIES) {
            version = ExternalProviders.queryUpdateCount(auth);
            if (version > 0)
                break;
        }

        return version;
    }

    private static ArrayList copyList(ArrayList original) {
        // Shallow copy: the new list holds the same element references. Null becomes an empty
        // list, so callers need no null checks.
        return (original == null) ? new ArrayList() : new ArrayList(original);
    }

    public final void refresh() {
        // Each call starts a new LoadAppsTask and keeps only the latest one, which is the task
        // cancelled on detach.
        loadTask = new LoadAppsTask(this);
        loadTask.execute(new Void[0]);
    }

    /**
     * Sections of the index to show, copied under the index's lock so a rebuild running at the
     * same time is never seen half done.
     */
    final ArrayList filterSections(ArrayList sections) {
        // Keeps the order and drops null entries, so [A, null, B] gives [A, B]. The loop holds
        // appDataManager's monitor, so it waits for any other code synchronized on the index.
        ArrayList result = new ArrayList();
        synchronized (appDataManager) {
            for (Object section : sections) {
                if (section != null) {
                    result.add(section);
                }
            }
        }
        return result;
    }

    final void setLoadingState(boolean loading) {
        // Disables the whole view while loading; refreshApps turns it back on.
        setEnabled(!loading);
    }

    /**
     * The launcher UI hands in what runs once the drawer is shown; the drawer then plays its
     * entrance and loads its apps.
     */
    public final void setPageListener(OnFinishCallback callback) {
        animateIn(callback);
    }

    @Override
    public final void onProgress(float progress, int itemIndex,
            String sectionTitle) {
        if (UiUtils.isInputActive(getContext(), searchEditText)) {
            UiUtils.hideSoftInput(getContext(), letterFilter);
            UiUtils.restartInput(getContext(), searchEditText);
        }

        synchronized (lock) {
            // The title is mapped to a list position through the index's title-to-position map,
            // and that row is placed at the top with an offset of -1. The strip highlight is not
            // set here. VisibleRangeUpdater reads it back from the list 10 ms later, because
            // onScroll skips its update while the strip reports touching.
            Object position = appDataManager.getSectionIndexMap().get(
                    sectionTitle);
            appListView.setSelectionFromTop((Integer) position, -1);

            // 更新滚动区域
            postDelayed(visibleRangeUpdater, 10);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_apps_search_edittext:
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_97");
                break;
            case R.id.all_apps_search_update:
                // 先收起键盘
                if (UiUtils.isInputActive(getContext(), searchEditText)) {
                    UiUtils.hideSoftInput(getContext(), updateView);
                    UiUtils.restartInput(getContext(), searchEditText);
                }
                // Without the store app installed, the download prompt is shown instead and
                // neither count below is logged.
                if (!PackageManagerUtils.isPackageInstalled(getContext(), "com.tencent.android.qqdownloader")) {
                    showDownloadDialog();
                    return;
                }
                boolean rv = false;
                // The intent is limited to the store package. If starting it fails for any of the
                // three caught reasons, rv stays false and a web page opens instead. The last
                // count is logged whether the app or the page opened.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setPackage("com.tencent.android.qqdownloader");
                intent.setData(Uri.parse("tmast://update?via=ANDROIDQLIFANGJJ.YYB.UPDATE"));
                try {
                    getContext().startActivity(intent);
                    rv = true;
                    
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_770");
                } catch (ActivityNotFoundException ex) {
                    QRomLog.e("AllAppContentView", ex);
                } catch (SecurityException ex) {
                    QRomLog.e("AllAppContentView", ex);
                } catch (RuntimeException ex) {
                    QRomLog.e("AllAppContentView", ex);
                }
                if (!rv) {
                    ActivityLauncher.openWebUrl(getContext(), "http://app.qq.com/#rootvia=ANDROIDQLIFANGJJH5");
                }
                Statistics
                        .logAction("QLAUNCHER_WIFI_COUNT_1127");
                break;
        }
    }
    
    private void showDownloadDialog() {
        // The dialog is built once and reused, while its button texts, colors and positive
        // listener are set again on every show.
        if (downloadDialog == null) {
            String msg = getContext().getResources().getString(R.string.all_app_download_yyb_dialog_msg) ;
            downloadDialog = new TitleMessageDialog(getContext(), null, msg, true);
        }
        
        downloadDialog.setLeftButtonText(android.R.string.no);
        downloadDialog.setRightButtonText(R.string.all_app_download_yyb_dialog_right_btn_text);
        downloadDialog.hideTitleBar();
        downloadDialog.setRightButtonTextColor(getContext().getResources().getColor(R.color.setting_btn_hightlight_text_color));
        downloadDialog.setLeftButtonTextColor(getContext().getResources().getColor(R.color.setting_btn_not_hightlight_text_color));
        downloadDialog.setPositiveListener(new DownloadPromptListener(this));
        downloadDialog.show();
    }

    public final void setBlurBackground(Bitmap bitmap) {
        // Takes ownership of the bitmap: any previous one is recycled, and the new one is recycled
        // on detach, so callers must not recycle or reuse it.
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }

        backgroundBitmap = bitmap;
        invalidate();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        synchronized (lock) {
            // Skipped while the strip is being dragged, since onProgress is moving the list then.
            // For example, first visible row 10 in section 2 and last visible row 18 in section 4
            // give sectionStart 2 and sectionCount 2, sent as message 1 with those two arguments.
            if (visibleItemCount > 0
                    && (letterFilter != null && !letterFilter.isTouching())) {
                sectionStart = adapter.getSectionForPosition(firstVisibleItem);
                // A negative section from the adapter is treated as section 0.
                if (sectionStart < 0)
                    sectionStart = 0;

                // The footer row counts in visibleItemCount, so this can be one past the adapter's
                // last item, hence the clamp.
                lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
                if (lastVisiblePosition >= adapter.getCount())
                    lastVisiblePosition = adapter.getCount() - 1;

                sectionCount = adapter.getSectionForPosition(lastVisiblePosition) - sectionStart;

                Message.obtain(uiHandler, 1, sectionStart, sectionCount)
                        .sendToTarget();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (UiUtils.isInputActive(getContext(), searchEditText)) {
            // Any scroll-state change closes an open keyboard and restarts input on the search
            // field.
            UiUtils.hideSoftInput(getContext(), appListView);
            UiUtils.restartInput(getContext(), searchEditText);
        }
    }

    final void updateFilterSelection(int sectionStart, int sectionCount) {
        // Passes the range straight to the strip, which moves back a range that runs past its last
        // section.
        letterFilter.setSelectionRange(sectionStart, sectionCount);
    }

    final void refreshApps() {
        // Runs under the same lock as onScroll and onProgress. Fresh snapshots replace appList and
        // filterList rather than clearing them, the badge is reset and recounted, and the view is
        // enabled, undoing the disabled state from init or setLoadingState.
        synchronized (AllAppContentView.this.lock) {
            if (appListView != null) {
                appList = copyList(appDataManager.getSections());

                updateCountText.setCount(0);
                new CountTask(this).execute(new Void[0]);

                adapter.setApps(appList);
                adapter.notifyDataSetChanged();
            }

            if (letterFilter != null) {
                filterList = copyList(appDataManager.getSectionTitles());
                letterFilter.setSections(filterList);
            }

            setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String query = s.toString();
        // Every change starts its own SearchTask with the whole current text, so typing three
        // letters starts three tasks.
        new SearchTask(this).execute(new String[] { query });
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public final void onRefresh() {
        // Closes an open keyboard when the adapter reports a refresh, the same way scroll-state
        // changes do.
        if (UiUtils.isInputActive(getContext(), searchEditText)) {
            UiUtils.hideSoftInput(getContext(), appListView);
            UiUtils.restartInput(getContext(), searchEditText);
        }
    }

    public final void animateIn(final OnFinishCallback callback) {
        // The entrance animation runs only on high-end devices; elsewhere the apps load and the
        // callback runs at once.
        if (DeviceUtils.isHighEndDevice()) {
            // Fades in from transparent and grows from 70% to full size over 200 ms. Loading and
            // the callback are handed to AnimationEndListener on this path.
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha",
                    new float[] { 0.0f, 1.0f });
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX",
                    new float[] { 0.7f, 1.0f });
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY",
                    new float[] { 0.7f, 1.0f });

            AnimatorSet set = new AnimatorSet();
            set.playTogether(alphaAnim, scaleXAnim, scaleYAnim);
            set.setDuration(200);
            set.setInterpolator(new DecelerateInterpolator());
            set.addListener(new AnimationEndListener(this, callback));
            set.start();
        } else {
            refresh();
            if (callback != null) {
                callback.onFinished();
            }
        }
    }
    
    public final boolean isClosable() {
        // Returns the flag and sets it back to true, so a false value is reported once: two calls
        // give false then true, unless something sets it false again in between.
        boolean closable = pendingFlag;
        if (!pendingFlag)
            pendingFlag = true;
        
        return closable;
    }

    private void releaseAdapter() {
        if (adapter != null)
            adapter.release();
    }
}
