package com.tencent.tms.search.model;

import android.content.Context;

import com.tencent.qrom.tms.res.SearchDimenIds;
import com.tencent.tms.search.main.LauncherSearchManager;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

/**
 * Search model over launcher apps; building it also registers the installed apps with the launcher
 * search manager.
 */
public class AppsSearchableModel extends BaseDialog
{

    private Context appContext;
    private int iconSize;

    public AppsSearchableModel(Context context)
    {
        items = new ArrayList();
        appContext = context;
        iconSize = appContext.getResources().getDimensionPixelSize(SearchDimenIds.ICON_SIZE);
        // Any failure during registration is only logged, so the model is still constructed with
        // an empty item list.
        try
        {
            initSearchManager(context);
            return;
        }
        catch(Exception exception)
        {
            QRomLog.e("AppsSearchableModel", exception.getMessage());
        }
    }

    private static void initSearchManager(Context context)
    {
        LauncherSearchManager.initAndInsertApps(context);
    }
}
