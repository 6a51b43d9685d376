package com.tencent.qlauncher.widget.city;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.qlauncher.allapps.index.PinyinUtil;
import com.tencent.settings.SettingsCloudManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public final class CityDatabase 
{
    /**
     * Replaces the city tables with the bundled asset whenever the stored version is not 4. The
     * version is written only after the copy has been written, so a failed copy is retried on the
     * next call.
     */
    public static void initCityDatabase(Context context)
    {
        // Replace the city database with the bundled asset when the stored version is not 4
        if( 4 != SettingsCloudManager.getInstance().miscHandler.getInt( "weather_city_db_version" ) )
        {
            SQLiteDatabase db = null;
            try
            {
                // The old tables are dropped first. Any failure here is ignored, and the file is
                // overwritten below whether or not the drop worked.
                db = context.openOrCreateDatabase( getDatabasePath(context), Context.MODE_PRIVATE, null );
                db.execSQL("DROP TABLE IF EXISTS hotcity");
                db.execSQL("DROP TABLE IF EXISTS city");
            }
            catch( Exception e )
            {
                // ignored, the database file is copied over anyway
            }
            finally
            {
                if( db != null )
                {
                    db.close();
                }
            }
            // mkdir creates only the last directory level. If a parent directory is missing, the
            // directory is not created and opening the output stream fails, so the method returns
            // without setting the version.
            File file = new File( getDatabaseDirectory( context ) );
            if (!file.exists()) {
                file.mkdir();
            }
            
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                File databaseFile = new File(file, "city.db");
                AssetManager assetManager = context.getAssets();
                inputStream = assetManager.open("qws/city.db");
                outputStream = new FileOutputStream(databaseFile);
                byte[] buffer = new byte[8192];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
                outputStream.flush();
                SettingsCloudManager.getInstance().miscHandler.putInt("weather_city_db_version", 4);
            } catch (Exception e) {
                // Returns without recording the version, so the copy is attempted again the next
                // time this runs.
                return;
            } finally {
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != outputStream) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    /**
     * The app's database file "city.db" (on a phone "/data/data/<package>/databases/city.db").
     * This must stay the same file that the copy below writes.
     */
    public static String getDatabasePath(Context context)
    {
        return context.getDatabasePath("city.db").getAbsolutePath();
    }
    
    private static String getDatabaseDirectory(Context context)
    {
        return context.getDatabasePath("city.db").getParent();
    }

    /**
     * Joins the pinyin of every character, lowercases the result, then uppercases the first letter.
     * For example, tokens "CHENG" and "DU" give "Chengdu". Input with no tokens returns "", and
     * the emptiness check keeps substring from running on an empty string.
     */
    public static String toCapitalizedPinyin(String str) {
        List tokens = PinyinUtil.toPinyinList(str);
        
        String result = "";
        for (Object token : tokens) {
            result += token;
        }
        
        if (!TextUtils.isEmpty(result)) {
            result = result.toLowerCase(Locale.ENGLISH);
            result = result.substring(0, 1).toUpperCase(Locale.ENGLISH) + result.substring(1);
        }
        
        return result;
    }

    /**
     * Same joining as above, fully lowercased with the English locale so that the case mapping
     * does not depend on the device locale. Input with no tokens returns "".
     */
    public static String toLowerPinyin(String str) {
        List tokens = PinyinUtil.toPinyinList(str);
        
        String result = "";
        for (Object token : tokens) {
            result += token;
        }
        return result.toLowerCase(Locale.ENGLISH);
    }
}
