/*
 * Keeps one static flag shared by the whole process; the class has no instances. close only clears
 * the flag.
 */
package com.tencent.qlauncher.folder.opt.view;

/**
 * State of the folder's side menu: a tap on the folder's empty space closes it when it is open.
 */
public final class SlideMenu {
    private static boolean opened = false;

    private SlideMenu() {
    }

    public static boolean isOpened() {
        return opened;
    }

    public static void close() {
        opened = false;
    }
}
