/*
 * Gives every folder that has no tag name a tag and saves the result. renameTags walks all folders
 * from the AppListProvider and, for each untagged one, first matches its title against a tag table
 * read from assets/operate/folder_tags.xml. When that finds nothing, it uses the tag shared by the
 * most apps in the folder according to TagClassifier. Folders that gained a tag are written back
 * in one batch, both to the store and to the launcher manager. The tag table is loaded lazily into
 * tagMap on the first title lookup and then kept for later calls.
 */
package com.tencent.qlauncher.operate;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qlauncher.AppListProvider;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.model.FolderInfo;
import com.tencent.qlauncher.model.ShortcutInfo;
import com.tencent.qlauncher.model.TagInfo;
import com.tencent.qlauncher.preference.classify.TagClassifier;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import qrom.component.log.QRomLog;

public class FolderTagManager {

	private Context context;
	/**
	 * Maps each tag name to the List of folder-name fragments that select it; null until
	 * loadTagXml has run.
	 */
	private Map tagMap = null;
	private AppListProvider folderStore;

    public FolderTagManager(Context context) {
        this.context = context.getApplicationContext();
		folderStore = new AppListProvider();
    }

    /**
     * Folders that already have a tagName are left alone, and so are folders for which no tag can
     * be found.
     */
    public final void renameTags() {
		QRomLog.d("FolderTagManager", "rename tags");
		List allFolders = folderStore.getAllFolders();
		List tmp = new ArrayList();
		if (allFolders != null && !allFolders.isEmpty()) {
			FolderInfo info;
			String tag;
			for (Iterator iterator = allFolders.iterator(); iterator.hasNext();) {
				info = (FolderInfo) iterator.next();
				if (TextUtils.isEmpty(info.tagName)) {
					tag = getTagForFolder(info);
					if (!TextUtils.isEmpty(tag)) {
						info.tagName = tag;
						tmp.add(info);
					}
				}
			}
			
		}
		// The store and the launcher manager are updated only when at least one folder gained a
		// tag.
		if (!tmp.isEmpty()) {
			folderStore.updateFolders(tmp);
			LauncherApp.getInstance().getLauncherManager().updateFolders(tmp);
		}
    }
    
    /**
     * A match on the title wins over the vote among the folder's apps.
     */
    private String getTagForFolder(FolderInfo folderInfo) {
    	String result = findTagByTitle(folderInfo.title.toString());
    	
    	if (TextUtils.isEmpty(result)) {
    		result = getTagFromFolderApps(folderInfo);
    	}
    	
    	return result;
    }
    
    /**
     * Counts how many apps carry each tag and returns the tag with the highest count; for example,
     * apps tagged Game, Game and Tool give Game 2 and Tool 1, so Game. On a tie the strict ">"
     * keeps whichever tag the HashMap yields first, and that order is not fixed. Returns null when
     * the folder has no apps or none of its apps has a tag.
     */
    private String getTagFromFolderApps(FolderInfo folderInfo) {
    	String result = null;
    	
    	List appList = folderStore.getFolderApps(folderInfo.id);
		if (appList != null && !appList.isEmpty()) {
			Map m = new HashMap();
			TagInfo[] tagInfos;
			Integer integer;
			for (Iterator iterator = appList.iterator(); iterator.hasNext();) {
				ShortcutInfo shortcutInfo = (ShortcutInfo) iterator.next();
				tagInfos = TagClassifier.getTags(shortcutInfo.packageName);
				if (tagInfos != null) {
					for (TagInfo tagInfo : tagInfos) {
						integer = m.containsKey(tagInfo.name) ? (((Integer) m.get(tagInfo.name)).intValue() + 1) : 1;
						m.put(tagInfo.name, integer);
					}
				}
			}
			int resultCount = 0;
			for (Iterator iterator = m.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry en = (Map.Entry) iterator.next();
				int val = ((Integer)en.getValue()).intValue();
				if (val > resultCount) {
					resultCount = val;
					result = (String)en.getKey();
				}
			}
			
			QRomLog.d("FolderTagManager", "getTagFromFolderApp > folderName : " + folderInfo.title + ", innerTitle : " + result); 
		}
		
    	return result;
    }
    
    /**
     * Reloads only while tagMap is null or empty. A parse or IO error prints the stack trace and
     * leaves tagMap as the parse left it.
     */
    private void loadTagXml() {
    	if (tagMap == null || tagMap.isEmpty()) {
    		try {
    			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    			factory.setNamespaceAware(true);
    			XmlPullParser parser = factory.newPullParser();
	            InputStream is = context.getAssets().open("operate/folder_tags.xml");
	            parser.setInput(is, "UTF-8");
	            
    			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
    				String tagName = parser.getName();
    				switch (eventType) {
    				case XmlPullParser.START_TAG:
    					// The map is created on the "tags" element, so each "tag" element must
    					// come inside it. Its "folderNames" attribute is a ";"-separated list of
    					// fragments.
    					if ("tags".equals(tagName)) {
    						tagMap = new HashMap();
    					} else	if ("tag".equals(tagName)) {
    						String name = parser.getAttributeValue(null, "name");
    						String folderNames = parser.getAttributeValue(null, "folderNames");
    						String[] names = folderNames.split(";");
    						tagMap.put(name, Arrays.asList(names));
    					}
    					break;
    				case XmlPullParser.END_TAG:
    					if ("tag".equals(tagName)) {
    					}
    					break;
    				default:	
    					break;
    				}
    			}
    		} catch (XmlPullParserException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * Returns the title itself when it is exactly a tag name. Otherwise it returns the first tag,
     * in HashMap order, whose fragment list has an entry contained in the title, so when several
     * tags match, which one wins is not fixed. For example, a tag with fragments "game;play"
     * matches the title "my games". Returns null when nothing matches.
     */
    private String findTagByTitle(String title) {
    	String tagTitle = null;
    	
    	loadTagXml();
    	Set keys = tagMap.keySet();
    	if (keys.contains(title)) {
    		QRomLog.d("FolderTagManager", "title is tag : " + title);
    		return title;
    	} else {
    		for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
    			String innerTitle = (String)iterator.next();
    			String matchResult = matchTagName((List) tagMap.get(innerTitle), title);
    			if (!TextUtils.isEmpty(matchResult)) {
    				QRomLog.d("FolderTagManager", "title : " + title + ", innerTitle : " + innerTitle);
    				return innerTitle;
    			}
    		}
    	}
    	
    	return tagTitle;
    }
    
    /**
     * Returns the first fragment found as a case-sensitive substring of the title. Returns null
     * for a null or empty list or title.
     */
    private static String matchTagName(List tagNames, String title) {
    	if (tagNames == null || tagNames.isEmpty() || TextUtils.isEmpty(title)) {
    		return null;
    	}
    	
    	for (Iterator iterator = tagNames.iterator(); iterator.hasNext();) {
    		String item = (String)iterator.next();
    		if (title.contains(item)) {
    			return item;
    		}
    	}
    	
    	return null;
    }
}
