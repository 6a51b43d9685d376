// Stand-in for the maker's app market update SDK (com.tencent.apkupdate): told the result of a check.
package com.tencent.apkupdate;

import java.util.ArrayList;

public interface UpdateListener {
    /** The packages asked about that have a newer version (AppUpdateInfo each). */
    void onUpdateSuccess(ArrayList updateInfoList);

    void onUpdateFailed(String errorMsg);
}
