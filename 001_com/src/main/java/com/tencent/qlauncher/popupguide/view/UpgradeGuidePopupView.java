/*
 * Popup that lists apps offered for upgrade. Each entry is inflated as an item row, alternating
 * between left and right layouts, and appended to a container. Each item's icon is loaded
 * asynchronously by an ImageLoader with this view as the callback. stateMap records each icon key
 * as pending or done. When the number of tracked keys equals upgradeCount and every key is done,
 * popupListener receives the popup's message, so the notice comes after the icons have loaded. On
 * detach the loader is paused and its memory cache is cleared.
 */
package com.tencent.qlauncher.popupguide.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.popupguide.entity.GuidePopupOptMsg;
import com.tencent.qlauncher.popupguide.entity.GuidePopupUpgradeMsg;
import com.tencent.qlauncher.windbell.util.WindBellReporter;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.ImageLoadCallback;
import com.tencent.tms.qube.memory.ImageLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 应用升级，推荐弹窗View */
public class UpgradeGuidePopupView extends GuidePopupView implements ImageLoadCallback {

    /**
     * The two state values are boxed to Integer when stored in stateMap and unboxed for comparison
     * in onExecuteTaskEnd.
     */
    private static int STATE_PENDING = 0;

    private static int STATE_DONE = 1;

    private LinearLayout upgradeContainer;

    private ImageLoader imageLoader;

    /**
     * Maps an icon's bitmap key to STATE_PENDING or STATE_DONE. It is created lazily when the
     * first item is added, and the callback returns early while it is still null.
     */
    private Map stateMap = null;

    public UpgradeGuidePopupView(Context context) {
        this(context, null);
    }

    public UpgradeGuidePopupView(Context context, AttributeSet set) {
        super(context, set);
        // The loader is created only after the superclass constructor returns, so it does not
        // exist yet while createContentView runs.
        initImageLoader();
    }

    public UpgradeGuidePopupView(Context context, AttributeSet attset, int defStyle) {
        this(context, attset);
    }

    private void initImageLoader() {
        this.imageLoader = new ImageLoader(context, Environment.getExternalStorageDirectory());
        this.imageLoader.setMemoryCacheRatio(0.2F);
    }

    private int imageWidth;

    private int imageHeight;

    private int upgradeCount;

    protected final View createContentView(Context context) {

        // Uses the context field, which the superclass assigns before it calls createContentView.
        View contentView = inflate(this.context, R.layout.launcher_guide_upgrade_popup_views, null);

        // 标题
        this.titleView = (TextView)contentView.findViewById(R.id.upgrade_guide_popup_title);

        // 小应用介绍布局
        this.upgradeContainer = (LinearLayout)contentView.findViewById(R.id.upgrade_guide_popup_layout);

        //操作按钮
        this.button = (Button)contentView.findViewById(R.id.upgrade_guide_popup_btn);

        return contentView;
    }

    @Override
    public final void bindData(GuidePopupOptMsg msg, List imageList) {
        if (msg == null) {
            return;
        }

        // 绑定标题
        bindTitle(msg);

        // 绑定按钮
        bindButton(msg);

        // 绑定升级项目
        List upgradeList = msg.getUpgradeList();
        // With no upgrades, no items are added and upgradeCount keeps its earlier value (0 at
        // first), so onExecuteTaskEnd returns before notifying the listener.
        if (upgradeList == null || upgradeList.isEmpty()) {
            return;
        }

        // Stored before any loads start so the completion check in onExecuteTaskEnd has a target
        // count to compare against.
        upgradeCount = upgradeList.size();

        addUpgradeItems(upgradeList);

    }

    private void addUpgradeItems(List infos) {
        int count = infos.size();
        // Even indexes use the left layout and odd indexes the right one: entry 0 is left, 1 is
        // right, 2 is left again.
        for (int i = 0; i < count; i++) {
            // 取出待升级应用详情
            GuidePopupUpgradeMsg upgrade = (GuidePopupUpgradeMsg)infos.get(i);

            // 选择当前布局
            if (i % 2 == 0) {
                addUpgradeItem(true, upgrade);
            } else {
                addUpgradeItem(false, upgrade);
            }
        }
    }

    private void addUpgradeItem(boolean isLeftLayout, GuidePopupUpgradeMsg upgrade) {
        View itemView = null;
        if (isLeftLayout) {
            itemView = inflate(context, R.layout.launcher_guide_upgrade_popup_item_left, null);
        } else {
            itemView = inflate(context, R.layout.launcher_guide_upgrade_popup_item_right, null);
        }
        TextView titleView = (TextView)itemView.findViewById(R.id.upgrade_guide_popup_item_itle);
        TextView contentView = (TextView)itemView.findViewById(R.id.upgrade_guide_popup_item_content);
        ImageView imageView = (ImageView)itemView.findViewById(R.id.guide_popup_item_image);

        // 读取小应用信息
        titleView.setText(upgrade.getTitle());
        contentView.setText(upgrade.getContent());

        if (this.stateMap == null) {
            this.stateMap = new HashMap();
        }

        // 图片地址
        String imageUrl = upgrade.getIconUrl();

        // 显示图片
        BitmapInfo info = WindBellReporter.createBitmapInfo(imageWidth, imageHeight, imageUrl);
        // An entry whose BitmapInfo is null is not added to the container. Only entries with a
        // non-empty key are tracked in stateMap.
        if (info != null) {
            String key = info.getKey();
            if (!TextUtils.isEmpty(key)) {
                // The key is recorded as pending before display is called, because the callback
                // marks only keys already in the map. A load that finishes right away therefore
                // still finds its entry.
                this.stateMap.put(key, STATE_PENDING);

                this.imageLoader.display(info, imageView, this);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.upgradeContainer.addView(itemView, params);
        }
    }

    @Override
    public void onExecuteTaskEnd(BitmapInfo info, ImageView view, BitmapDrawable drawable) {
        // Callbacks that arrive without info, or before any item registered the map, are ignored.
        if (info == null || this.stateMap == null) {
            return;
        }

        String key = info.getKey();
        // Unknown keys are not added, so the map size counts only the keys registered in
        // addUpgradeItem.
        if (!TextUtils.isEmpty(key) && this.stateMap.containsKey(key)) {
            this.stateMap.put(key, STATE_DONE);
        }

        if (this.upgradeCount <= 0) {
            return;
        }

        // 检测是否加载完成
        if (this.stateMap.size() == this.upgradeCount) {
            Iterator iterator = this.stateMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry state = (Map.Entry)iterator.next();

                // 如果有图片未加载完成，需要继续等待
                if ((Integer)state.getValue() == STATE_DONE) {
                    continue;
                }
                // Any entry still pending ends the check without notifying; a later callback runs
                // the check again.
                return;
            }

            // 显示完成
            if (this.popupListener != null) {
                // getOptMsg returns the message only if the caller set this view's tag to it;
                // otherwise the listener receives null.
                this.popupListener.onOptMsgAction(getOptMsg());
            }
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (this.imageLoader != null) {
            // Pausing stops further loads for a view that is no longer shown, and clearing the
            // memory cache frees the loaded icons.
            this.imageLoader.setPaused(true);
            this.imageLoader.getMemoryCache().clear();
        }
    }
}
