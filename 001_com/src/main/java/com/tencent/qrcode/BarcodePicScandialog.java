/*
 * Shows the picture-scan layout in an untitled dialog anchored to the bottom of the screen, and
 * records its own visible state in a flag that isShowing reports.
 */
package com.tencent.qrcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.qqlauncher.R;

public class BarcodePicScandialog extends Dialog
{
  private boolean showing = false;
  public Context context = null;
  
  public BarcodePicScandialog(Context context)
  {
    super(context, R.style.barcode_recogniz_dialog_style);
    this.context = context;
    // 1 is FEATURE_NO_TITLE. It has to be requested before setContentView, which initView calls.
    requestWindowFeature(1);
    initView();
  }
  
  private void initView()
  {
    setWindowPosition(80);
    setCanceledOnTouchOutside(false);
    setContentView(R.layout.barcode_pic_scan);
  }
  
  /**
   * With BOTTOM gravity, y raises the window's bottom edge by half the display height, for example
   * 960 pixels on a 1920-pixel display. The context must be an Activity, or the cast throws
   * ClassCastException.
   */
  private void setWindowPosition(int gravity)
  {
    Window window = getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.gravity = Gravity.BOTTOM;
    lp.y = (((Activity)context).getWindowManager().getDefaultDisplay().getHeight() / 2);
    window.setAttributes(lp);
  }
  
  public void dismiss()
  {
    super.dismiss();
    showing = false;
  }
  
  public void show()
  {
    super.show();
    showing = true;
  }
  
  public void hide()
  {
    super.hide();
    showing = false;
  }
  
  /**
   * Only show, hide and dismiss change this flag.
   */
  public boolean isShowing()
  {
    return showing;
  }
}
