package com.tencent.qqlauncher.wxapi;

import com.tencent.qlauncher.lite.wxapi.WXEntryActivityProxy;

/**
 * 微信回调界面
 * 
 */
public class WXEntryActivity extends WXEntryActivityProxy {}
