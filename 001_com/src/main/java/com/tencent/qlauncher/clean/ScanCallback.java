/*
 * Collects results from the remote scanner for a CleanScanTask into its manager's cleanResult.
 * Each onResult appends the reported paths and adds the size to a category chosen by the result
 * type. onScanFinished clears the cleaning flag, sends message 1 to the manager's handler and,
 * unless a clean has already finished, reports the scan with the task's auto flag.
 */
package com.tencent.qlauncher.clean;

import com.tencent.tmsecurelite.commom.DataEntity;
import com.tencent.tmsecurelite.remote.StatusCallback;

import org.json.JSONArray;
import org.json.JSONException;

final class ScanCallback extends StatusCallback
{

    ScanCallback(CleanScanTask cleanscantask)
    {
        super();
        owner = cleanscantask;
    }

    @Override
    public final void onMessage(String s)
    {
    }

    @Override
    public final void onProgress(int i)
    {
    }

    @Override
    public final void onResult(int i, DataEntity dataentity)
    {
        try
        {
            // A missing key makes a getter throw before anything is added. A bad element thrown
            // from the loop leaves the paths appended before it in place.
            boolean flag = dataentity.getBoolean("rubbish.suggest");
            long l = dataentity.getLong("rubbish.size");
            JSONArray jsonarray = dataentity.getJSONArray("rubbish.path.array");
            // Entries not marked as suggested add nothing. Paths are appended without a duplicate
            // check, so a path reported twice is listed twice.
            if(flag)
            {
                for(int j = 0; j < jsonarray.length(); j++)
                    owner.manager.cleanResult.paths.add(jsonarray.get(j).toString());

                // Type 1 adds to cacheSize, 2 to uninstallSize, 3 to junkFileSize and 4 to
                // redundantApkSize; for example, type 3 with size 2048 adds 2048 to junkFileSize.
                // Other types keep their paths but add no size.
                switch(i)
                {
                default:
                    break;

                case 1: // '\001'
                    owner.manager.cleanResult.cacheSize += l;
                    break;

                case 2: // '\002'
                    owner.manager.cleanResult.uninstallSize += l;
                    break;

                case 3: // '\003'
                    owner.manager.cleanResult.junkFileSize += l;
                    break;

                case 4: // '\004'
                    owner.manager.cleanResult.redundantApkSize += l;
                    break;
                }
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            jsonexception.toString();
        }
    }

    @Override
    public final void onScanCanceled()
    {
        (new StringBuilder("onScanCanceled() 扫描结束取消 ")).append(System.currentTimeMillis() - scanStartTime).append("ms");
        // A cancel clears the cleaning flag but sends no handler message and makes no listener
        // call.
        owner.manager.cleaning = false;
    }

    @Override
    public final void onScanFinished()
    {
        (new StringBuilder("onScanFinished() 扫描结束时间 ")).append(System.currentTimeMillis() - scanStartTime).append("ms");
        owner.manager.cleaning = false;
        // Message 1 is queued before the manager is told of the result.
        owner.manager.handler.sendEmptyMessage(1);
        if(!owner.manager.cleanFinished)
            owner.manager.onScanFinished(owner.autoScan);
    }

    @Override
    public final void onScanStart()
    {
        // The start time is the base for the elapsed times in the finish and cancel log strings.
        scanStartTime = System.currentTimeMillis();
        if(owner.manager.cleanListener != null)
            owner.manager.cleanListener.onScanStart(owner.autoScan);
    }

    private long scanStartTime;
    final CleanScanTask owner;
}
