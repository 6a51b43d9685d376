/*
 * A Dialog in the customAlertDialog style that hands its content to a CustomAlertController built
 * on its own window. The controller lays out the window in onCreate, so it must be configured
 * before the dialog is first shown.
 */
package com.tencent.module.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.tencent.qqlauncher.R;

public class CustomAlertDialog extends Dialog implements DialogInterface {
   CustomAlertController controller;

   /**
    * The byte argument is ignored; this is the constructor that subclasses can reach.
    */
   protected CustomAlertDialog(Context context, byte b) {
      this(context);
   }

   private CustomAlertDialog(Context context) {
      super(context, R.style.customAlertDialog);
      this.controller = new CustomAlertController(context, this, getWindow());
   }

   public final Button getButton() {
      return this.controller.getPositiveButton();
   }

   public final View getListView() {
      return this.controller.getListView();
   }

   public void setTitle(CharSequence title) {
      super.setTitle(title);
      this.controller.setTitle(title);
   }

   public final void showButtonDivider() {
      this.controller.showButtonDivider();
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setCanceledOnTouchOutside(true);
      this.controller.setupDialog();
   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // The controller's scroll view gets each key first, and Dialog's default handling runs only
      // when the scroll view does not consume it.
      return this.controller.handleKeyDown(event) ? true : super.onKeyDown(keyCode, event);
   }

   public boolean onKeyUp(int keyCode, KeyEvent event) {
      return this.controller.handleKeyUp(event) ? true : super.onKeyUp(keyCode, event);
   }
}
