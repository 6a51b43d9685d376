package com.tencent.qlauncher.beautify.model;

/**
 * 卡片基类
 */
public class BeautifyCardBase extends BeautifyItem {
}
