/*
 * Holds one lazily created toast popup that all callers share, so success and failure messages
 * reuse the same window. The popup is built from the context of the first show call and kept for
 * later calls. Before any show, isShowing returns false and dismiss does nothing.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.content.Context;

/**
 * manage the view。
 *
 */
public final class OptToastManager
{
    private static OptToastPopup instance;
    
    public static boolean isShowing()
    {
        return instance != null ? instance.isShowing() : false;
    }
    
    public static void dismiss()
    {
        if (instance != null)
        {
            instance.dismiss();
        }
    }
    
    public static void showMsg( Context ctx )
    {
        ensureInstance( ctx );
        instance.showSuccess();
    }
    
    public static void showFailMsg( Context ctx )
    {
        ensureInstance( ctx );
        instance.showFailure();
    }
    
    private static void ensureInstance( Context ctx )
    {
        if ( instance == null )
        {
            instance = new OptToastPopup( ctx );
        }
    }
}
