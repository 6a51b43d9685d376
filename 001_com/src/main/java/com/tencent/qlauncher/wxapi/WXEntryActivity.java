/*
 * Declares an activity that takes all its behavior from WXEntryActivityProxy and adds nothing.
 */
package com.tencent.qlauncher.wxapi;

import com.tencent.qlauncher.lite.wxapi.WXEntryActivityProxy;

public class WXEntryActivity extends WXEntryActivityProxy
{
}
