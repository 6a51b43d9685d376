/*
 * Decides off the main thread whether an HD icon query is due and, if so, starts
 * HDIconUpdateService with a QUERY_UPDATE intent for the theme in use. The setters have to be
 * called before execute, because doInBackground reads silent and apps. themeId is set in
 * doInBackground and read in onPostExecute.
 */
package com.tencent.qlauncher.hdicons;

import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.hdicons.db.HDIconDao;
import com.tencent.qlauncher.theme.database.ThemeDatabase;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.ArrayList;
import java.util.List;

final class HDIconUpdateTask extends AsyncTaskCompat<Void, Void, Boolean>
{
    final HDIconManager manager;
    private Context context;
    private boolean silent;
    private ArrayList apps;
    private int themeId;

    public HDIconUpdateTask(HDIconManager manager, Context context)
    {
        this.manager = manager;
        this.context = context;
    }

    public final void setApps(ArrayList apps)
    {
        this.apps = apps;
    }

    public final void setSilent(boolean silent)
    {
        this.silent = silent;
    }

    @Override
    protected final Boolean doInBackground(Void... params)
    {
        themeId = ThemeDatabase.getUsedThemeId();
        
        // Only a non-silent full-theme run is throttled; silent runs and package lists always
        // proceed. A theme with no stored records also proceeds. A missing stamp reads as -1,
        // which gives a huge delta, so the first run proceeds as well.
        if (!silent && apps == null)
        {
            HDIconDao.getInstance();
            List hdRecordList = HDIconDao.queryByTheme(
                    (long) themeId);
            if (hdRecordList == null || hdRecordList.size() == 0)
            {
                return Boolean.valueOf(true);
            }

            long cloudLastSetting = SettingsCloudManager.getInstance().miscHandler
                    .getLong("last_silent_update_hdicon_time", -1L);
            
            // Silent updates run at most once a day.
            long delta = Math.abs(System.currentTimeMillis() - cloudLastSetting);
            // Math.abs also covers a stamp later than now. Example: a stamp 23 hours old gives
            // 82800000, which is below the limit, so the result is false.
            return Boolean.valueOf(delta >= 86400000L);
        }
        else
        {
            return Boolean.valueOf(true);
        }
    }

    @Override
    protected final void onPostExecute(Boolean needUpdate)
    {
        if (needUpdate)
        {
            try
            {
                Intent intent = new Intent(context, HDIconUpdateService.class);
                intent.setAction("HDIconUpdateService.ACTION.QUERY_UPDATE");
                // With source 2, the service records the send time and sends no result broadcast
                // for this query.
                intent.putExtra("HDIconUpdateService.KEY.QUERY_SOURCE", 2);
                intent.putExtra("HDIconUpdateService.KEY.THEME_ID", themeId);
                // A null apps extra reads back as null in the service, which selects the
                // full-theme path.
                intent.putExtra("HDIconUpdateService.KEY.QUERY_APPS", apps);
                context.startService(intent);
            }
            catch (Exception e)
            {
                return;
            }
        }
    }
}
