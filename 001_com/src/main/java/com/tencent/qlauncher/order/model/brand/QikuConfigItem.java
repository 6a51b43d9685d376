/*
 * Maps folder titles written as packageName:string references to display names through a table
 * built once from pairs of string resources in that package. The first qualifying call records the
 * package and loads its resources into the inherited field. loadFolderTitles then fills titleMap
 * by resolving each pair's key and value strings. Later calls reuse both the cached resources and
 * the table.
 */
package com.tencent.qlauncher.order.model.brand;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qlauncher.order.util.DebugUtils;
import com.tencent.qlauncher.order.model.OrderConfigItem;

import java.util.HashMap;

public class QikuConfigItem extends OrderConfigItem {

    /**
     * Keys and values are resolved resource strings; the map stays null until the first lookup
     * that needs it.
     */
    private HashMap titleMap;
    /**
     * Set before loadFolderTitles runs, since putFolderTitle resolves identifiers in this package.
     */
    private String resourcePackage;

    public QikuConfigItem(Context context) {
        super(context);
    }

    @Override
    protected final String resolveFolderTitle(String packageName, String title) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(packageName)) {
            title = "文件夹";
        } else if (title.startsWith(packageName + ":string")) {
            this.resourcePackage = packageName;
            if (resources == null) {
                try {
                    this.resources = packageManager.getResourcesForApplication(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    // A failure here returns the default title at once, without building the
                    // table.
                    DebugUtils.logError(TAG, Log.getStackTraceString(e));
                    title = "文件夹";
                    return title;
                }
            }
            String folderTitle = "文件夹";
            if (resources != null) {
                // The table is filled only on the first resolution, so its contents depend on the
                // package recorded at that time.
                if (titleMap == null) {
                    loadFolderTitles();
                }
                try {
                    // The title must equal a map key exactly; a missing or empty value gives the
                    // default title, and any exception is swallowed with the default kept.
                    if (TextUtils.isEmpty(title) || TextUtils.isEmpty((CharSequence)titleMap.get(title))) {
                        folderTitle = "文件夹";
                    } else {
                        folderTitle = (String) titleMap.get(title);
                    }
                } catch (Exception e) {
                }
            }
            title = folderTitle;
        }
        return title;
    }

    // Maps each folder title string of the launcher to its display name.
    private void loadFolderTitles() {
        // Pairs are added in this order, so if two key resources resolve to the same string, the
        // later pair's value wins.
        titleMap = new HashMap();

        putFolderTitle("title_system_folder", "display_system_folder");
        putFolderTitle("title_game_folder", "display_game_folder");
        putFolderTitle("title_security_folder", "display_security_folder");
        putFolderTitle("title_social_folder", "display_socical_folder");
        putFolderTitle("title_audio_folder", "display_audio_folder");
        putFolderTitle("title_news_folder", "display_news_folder");
        putFolderTitle("title_life_folder", "display_life_folder");
        putFolderTitle("title_navigation_folder", "display_navigation_folder");
        putFolderTitle("title_shopping_folder", "display_shopping_folder");
        putFolderTitle("title_photography_folder", "display_photography_folder");
        putFolderTitle("title_sport_folder", "display_sport_folder");
        putFolderTitle("title_education_folder", "display_education_folder");
        putFolderTitle("title_wallpaper_folder", "display_wallpaper_folder");
        putFolderTitle("title_finance_folder", "display_finance_folder");
        putFolderTitle("title_business_folder", "display_business_folder");
        putFolderTitle("title_children_folder", "display_children_folder");
        putFolderTitle("title_internet_folder", "display_internet_folder");
        putFolderTitle("title_other_folder", "display_other_folder");
        putFolderTitle("title_other_app_folder", "display_other_app_folder");
        putFolderTitle("title_normal_folder", "folder_name");
        putFolderTitle("title_system_app_folder", "display_system_app_folder");
        putFolderTitle("title_socical_chat_folder", "display_socical_chat_folder");
        putFolderTitle("title_tool_folder", "display_tool_folder");
        putFolderTitle("title_photo_movie_music_folder", "display_photo_movie_music_folder");
        putFolderTitle("title_health_life_folder", "display_health_life_folder");
        putFolderTitle("title_travel_map_folder", "display_travel_map_folder");
        putFolderTitle("title_shoping_folder", "display_shoping_folder");
        putFolderTitle("title_recreation_folder", "display_recreation_folder");
        putFolderTitle("title_child_folder", "display_child_folder");
        putFolderTitle("title_finance_money_folder", "display_finance_money_folder");
        // Like title_wallpaper_folder, this key maps to display_wallpaper_folder, so both titles
        // show the same name.
        putFolderTitle("title_wallpaper_tools", "display_wallpaper_folder");
    }

    /**
     * Skips the pair when the key resource is absent or unreadable; a value resource that is
     * absent or unreadable becomes the default title.
     */
    private void putFolderTitle(String keyName, String valueName) {
        int keyId = this.resources.getIdentifier(keyName, "string", this.resourcePackage);
        if (keyId > 0) {
            String key = "";
            try {
                key = this.resources.getString(keyId);
            } catch (Exception e) {
                return;
            }
            int valueId = this.resources.getIdentifier(valueName, "string", this.resourcePackage);
            String value = "文件夹";
            if (valueId > 0) {
                try {
                    value = this.resources.getString(valueId);
                } catch (Exception e) {
                }
            }
            // Empty keys or values are never stored.
            if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) {
                this.titleMap.put(key, value);
            }
        }
    }
}
