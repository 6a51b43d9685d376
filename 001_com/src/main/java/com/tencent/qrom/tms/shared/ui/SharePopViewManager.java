/*
 * Shows a bottom-anchored share popup and turns a tapped button into a launch of ShareActivity
 * with the matching ShareWay and content. The constructor inflates the popup, wires the seven
 * buttons and hides the WeChat or QQ buttons when com.tencent.mm or com.tencent.mobileqq is not
 * installed. Call setDataProvider before show, since each button reads its content from the
 * provider when it is clicked. show can also dim the parent with a mask view that fades in, and
 * every dismissal, including a tap outside the popup, fades the mask out through onDismiss.
 */
package com.tencent.qrom.tms.shared.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qqlauncher.R;
import com.tencent.qrom.tms.shared.model.ShareContent;
import com.tencent.tms.PackageManagerUtils;

public class SharePopViewManager implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Animation hideAnimation;
    private Context context;
    private ShareSelectListener shareSelectListener;
    private PopupWindow popupWindow;
    private BaseShareData dataProvider;
    View maskView;
    private Animation showAnimation;
    ViewGroup parentView;

    public SharePopViewManager(Context context) {
        this.context = context;
        initPopupView();
        loadAnimations();
    }

    public final void show(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // The mask is created once per manager and added only to a RelativeLayout or
            // FrameLayout parent. A later show on a different parent reuses the existing mask and
            // does not move it.
            if (this.maskView == null && (viewGroup instanceof RelativeLayout
                    || viewGroup instanceof FrameLayout)) {
                this.maskView = new ImageView(this.context);
                this.maskView.setBackgroundColor(1711276032);
                viewGroup.addView(this.maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            // The parent is stored each time show is called; the show and hide animations play
            // only when a mask exists.
            this.parentView = viewGroup;
            this.popupWindow.showAtLocation(viewGroup, Gravity.BOTTOM, 0, 0);
            startShowAnimation();
        }
    }

    public final void setShareSelectListener(ShareSelectListener shareSelectListener) {
        this.shareSelectListener = shareSelectListener;
    }

    public final void setDataProvider(BaseShareData dataProvider) {
        this.dataProvider = dataProvider;
    }

    private void loadAnimations() {
        this.showAnimation = AnimationUtils.loadAnimation(this.context, R.anim.share_popup_bg_show);
        this.hideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.share_popup_bg_hide);
        // HideAnimationListener receives this manager.
        this.hideAnimation.setAnimationListener(new HideAnimationListener(this));
    }

    private void initPopupView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.tms_share_popview, null);
        // The final true makes the popup focusable, which together with outside touches lets a tap
        // elsewhere dismiss it.
        this.popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        this.popupWindow.setTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setAnimationStyle(R.style.share_popupWindow_animation_style);
        // Setting this manager as the dismiss listener ties the mask's hide animation to every way
        // the popup can close.
        this.popupWindow.setOnDismissListener(this);
        // The cancel button shares this listener; in onClick its id matches no case.
        inflate.findViewById(R.id.share_weixin).setOnClickListener(this);
        inflate.findViewById(R.id.share_weixin_group).setOnClickListener(this);
        inflate.findViewById(R.id.share_qq).setOnClickListener(this);
        inflate.findViewById(R.id.share_qzone).setOnClickListener(this);
        inflate.findViewById(R.id.share_broswer).setOnClickListener(this);
        inflate.findViewById(R.id.share_copy).setOnClickListener(this);
        inflate.findViewById(R.id.share_cancel).setOnClickListener(this);
        // Hiding is decided once, at construction time, so installing an app while the popup
        // exists does not bring its buttons back.
        if (!isAppInstalled("com.tencent.mm")) {
            inflate.findViewById(R.id.share_weixin).setVisibility(View.GONE);
            inflate.findViewById(R.id.share_weixin_group).setVisibility(View.GONE);
        }
        if (!isAppInstalled("com.tencent.mobileqq")) {
            inflate.findViewById(R.id.share_qq).setVisibility(View.GONE);
            inflate.findViewById(R.id.share_qzone).setVisibility(View.GONE);
        }
    }

    private boolean isAppInstalled(String packageName) {
        try {
            // Only whether the lookup throws NameNotFoundException matters; the returned info is
            // discarded.
            PackageManagerUtils.getApplicationInfo(this.context, packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
	public void onClick(View view) {
        ShareWay shareWay = null;
        ShareContent sharedContent = null;
        // The WeChat pair reads WX content, the QQ pair reads QQ content, and the browser and copy
        // buttons read common content. Each button picks the format that its ShareActivity branch
        // expects.
        switch (view.getId()) {
            case R.id.share_weixin:
                shareWay = ShareWay.WEIXIN;
                // Without a provider the way is still set but the content stays null, and
                // ShareActivity then does nothing for a null extra.
                if (this.dataProvider != null) {
                    sharedContent = this.dataProvider.getWXShareContent();
                    break;
                }
                break;
            case R.id.share_weixin_group:
                shareWay = ShareWay.WEIXIN_GROUP;
                if (this.dataProvider != null) {
                    sharedContent = this.dataProvider.getWXShareContent();
                    break;
                }
                break;
            case R.id.share_qq:
                shareWay = ShareWay.QQ;
                if (this.dataProvider != null) {
                    sharedContent = this.dataProvider.getQQShareContent();
                    break;
                }
                break;
            case R.id.share_qzone:
                shareWay = ShareWay.QZONE;
                if (this.dataProvider != null) {
                    sharedContent = this.dataProvider.getQQShareContent();
                    break;
                }
                break;
            case R.id.share_broswer:
                shareWay = ShareWay.OPEN;
                if (this.dataProvider != null) {
                    // Only the browser button logs an action here, before fetching content; the
                    // others log later in ShareActivity.
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_861");
                    sharedContent = this.dataProvider.getCommonShareContent();
                    break;
                }
                break;
            case R.id.share_copy:
                shareWay = ShareWay.COPY;
                if (this.dataProvider != null) {
                    sharedContent = this.dataProvider.getCommonShareContent();
                    break;
                }
                break;
            // Cancel, or any other id, leaves shareWay null, so the listener is told null and no
            // activity starts.
            default:
                break;
        }
        // The listener is notified before the activity is launched, and it receives null on
        // cancel.
        this.notifyShareSelected(shareWay);
        if (shareWay != null) {
            Intent intent = new Intent();
            intent.setClass(this.context, ShareActivity.class);
            intent.putExtra(ShareActivity.EXTRA_WAY, shareWay);
            intent.putExtra(ShareActivity.EXTRA_CONTENT, sharedContent);
            // CLEAR_TOP brings an existing ShareActivity in the task to the front instead of
            // stacking another one on top of it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.context.startActivity(intent);
        }
        // The popup is dismissed on every click, cancel included, which triggers onDismiss and the
        // mask fade-out.
        this.popupWindow.dismiss();
    }

    private void notifyShareSelected(ShareWay shareWay) {
        if (this.shareSelectListener != null) {
            this.shareSelectListener.onShareSelected(shareWay);
        }
    }

    @Override
	public void onDismiss() {
        // A dismissal without a mask runs no animation.
        startHideAnimation();
    }

    private void startShowAnimation() {
        // The mask is null when show has never run or when the parent was neither a RelativeLayout
        // nor a FrameLayout.
        if (this.maskView != null) {
            this.maskView.startAnimation(this.showAnimation);
        }
    }

    private void startHideAnimation() {
        if (this.maskView != null) {
            this.maskView.startAnimation(this.hideAnimation);
        }
    }
}
