/*
 * Callback that receives the result code of a wallpaper import run.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

public interface OnImportFinishListener
{
    public abstract void onImportFinish(int i);
}
