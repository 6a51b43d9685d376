/*
 * Shows one upgrade feature: an image, a title and a scrollable text body, inflated from a layout.
 * bind fills the title and text from an UpgradeFeature, then posts a FeatureDescUpdater to run on
 * this view 500 ms later. onShown and onHidden forward to the ScrollLockListener, if one is set,
 * as scroll lock and unlock.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.preference.UpgradeFeature;
import com.tencent.qqlauncher.R;
import com.tencent.settings.utils.UpgradeInfoCache;
import com.tencent.tms.qube.memory.BitmapInfo;

public class FeatureDescView extends RelativeLayout {
    
    /*package*/ ImageView imageView;
    
    private TextView titleView;
    
    private TextView contentView;
    /*package*/ UpgradeFeature prefItem;
    /*package*/ UpgradeInfoCache settingsHelper;
    private ScrollLockListener stateCallback;
    
    public FeatureDescView(final Context context) {
        super(context);
        this.initViews(context, null);
    }
    
    public FeatureDescView(final Context context, final AttributeSet set) {
        super(context, set);
        this.initViews(context, set);
    }
    
    public FeatureDescView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.initViews(context, set);
    }
    
    private void initViews(final Context context, final AttributeSet set) {
        inflate(context, R.layout.launcher_feature_desc_view, this);
        this.imageView = (ImageView)this.findViewById(R.id.iv_img);
        this.titleView = (TextView)this.findViewById(R.id.tv_title);
        this.contentView = (TextView)this.findViewById(R.id.tv_content);
        // ScrollingMovementMethod lets the body text scroll inside its own bounds. The touch
        // listener set next is given this view.
        this.contentView.setMovementMethod(new ScrollingMovementMethod());
        this.contentView.setOnTouchListener(new FeatureDescTouchListener(this));
        this.settingsHelper = UpgradeInfoCache.getInstance(context);
    }
    
    final void onShown() {
        if (this.stateCallback != null) {
            this.stateCallback.onScrollLock();
        }
    }
    
    final void onHidden() {
        if (this.stateCallback != null) {
            this.stateCallback.onScrollUnlock();
        }
    }
    
    /**
     * Builds a BitmapInfo with only the name and a zero rotation set.
     */
    static BitmapInfo createEntry(final String name) {
        final BitmapInfo bitmapInfo = new BitmapInfo();
        bitmapInfo.rotation = 0;
        bitmapInfo.name = name;
        return bitmapInfo;
    }
    
    public final void setStateCallback(final ScrollLockListener stateCallback) {
        this.stateCallback = stateCallback;
    }
    
    /**
     * prefItem must be non-null, since its title and content are read at once. The delayed
     * FeatureDescUpdater is given this view, not the feature.
     */
    public final void bind(final UpgradeFeature prefItem) {
        this.prefItem = prefItem;
        this.titleView.setText(this.prefItem.featureTitle);
        this.contentView.setText(this.prefItem.featureContent);
        this.postDelayed(new FeatureDescUpdater(this), 500L);
    }
}
