/*
 * Static helpers for the recommended-app folder: package and activity checks through
 * PackageManagerUtils, app launch, id and action tests, and building BitmapInfo load parameters
 * from an image url. Each method stands alone with no shared state.
 */
package com.tencent.qlauncher.folder.opt.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.wehome.component.opt.entity.OptMsgAction;

import java.util.List;

import qrom.component.log.QRomLog;

/**
 * 工具方法
 *
 */
public final class OptUtil {

    /**
     * NameNotFoundException is swallowed, so an absent package yields false instead of an
     * exception.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        PackageInfo info = null;
        try {
            info = PackageManagerUtils.getPackageInfo(context, pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Here ignore exception.
        }
        return info != null;
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        List<ResolveInfo> list =
                PackageManagerUtils.queryActivities(context, intent, 0);
        // True only when at least one activity matches; a null list counts as no match.
        return list != null && list.size() > 0;
    }

    public static boolean startAppByPackage(Context context, String packageName) {
        Intent intent = new Intent();
        // Any exception from looking up or starting the launch intent makes the method return
        // false.
        try {
            intent = PackageManagerUtils.getLaunchIntent(context, packageName);
            context.startActivity(intent);
            return true;
        } catch (Exception excep) {
            return false;
        }
    }

    /**
     * 是否是预置标志， 以2099 和2100开头
     *
     * @param id
     * @return
     */
    public static boolean isReservedIdPrefix(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // For example "20991234" and "2100" give true, while "2101", empty and null give false.
        return id.startsWith("2099") || id.startsWith("2100");
    }

    public static boolean isInSecondFolderPos(FolderOptMsg folderOptMsg) {
        return folderOptMsg.getFolderPos() == 2;
    }

    public static boolean isYybDownloadAction(OptMsgAction action) {
        // All four must hold: a non-null action, oper type 2, ACTION_VIEW, and the fixed
        // downloader package name.
        return action != null
                && action.getOperType() == 2
                && TextUtils.equals(action.getAction(), Intent.ACTION_VIEW)
                && TextUtils.equals(action.getPackageName(), "com.tencent.android.qqdownloader");
    }

    /**
     * 获取图片参数
     *
     * @param context
     * @param url
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static BitmapInfo buildImageParams(Context context, String url, int maxWidth, int maxHeight) {
        QRomLog.d("OptUtil", "getParams > url : " + url);

        BitmapInfo bp = new BitmapInfo();
        bp.config = Bitmap.Config.RGB_565;
        bp.width = maxWidth;
        bp.height = maxHeight;

        // url must not be null. The rotation field carries a source-type code: the asset and
        // drawable branches each set their own, and any other url gets 0.
        if (url.startsWith("file:///android_asset/")) {
            // replace strips every occurrence of the prefix, leaving the asset-relative path as
            // the name.
            url = url.replace("file:///android_asset/", "");
            bp.rotation = 3;
            bp.name = url;

        } else if (url.startsWith("res:///drawable/")) {
            String resName = url.replace("res:///drawable/", "");
            int resId =
                    context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
            QRomLog.d("OptUtil", "resName : " + resName + ", resId : " + resId);
            bp.rotation = 2;
            bp.name = String.valueOf(resId);

        } else {
            bp.rotation = 0;
            bp.name = url;
        }

        QRomLog.d("OptUtil", "getParams > sourceType : " + bp.rotation + ", url : " + bp.name);
        return bp;
    }

}
