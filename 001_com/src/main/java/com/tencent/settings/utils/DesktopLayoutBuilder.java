/*
 * Exports the launcher's current layout as an indented UTF-8 XML file under the external storage
 * directory, built from the item rows returned by LauncherDataHelper. exportLayout writes a
 * qlauncherLayout root holding a desktop element, with one screen element per non-empty screen,
 * and a dockbar element with a single screen. Each row goes to writeItem, which picks an element
 * by the row's item type and recurses into folder contents. The two query methods share one
 * appType filter and one sort order. findIdByUrl maps a stored URI back to the integer key
 * registered in initLayoutUrls, which the constructor fills once.
 */
package com.tencent.settings.utils;

import android.content.Context;
import android.os.Environment;
import android.util.SparseArray;
import android.util.Xml;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.item.AppShortcutInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class DesktopLayoutBuilder {
	
	private LauncherDataHelper dataHelper;
	
	/**
	 * Maps integer type ids to URI strings; it is only read in reverse by findIdByUrl, so each URI
	 * must stay unique for a lookup to give one answer.
	 */
	private SparseArray layoutUrls = new SparseArray();
	
	public DesktopLayoutBuilder(Context ctx) {
		initLayoutUrls();
		dataHelper = LauncherDataHelper.getInstance();
	}
	
	/**
	 * Registers 15 id/URI pairs. Insertion order does not matter because SparseArray keeps its
	 * keys sorted, and any URI missing here is exported as type -1.
	 */
	private void initLayoutUrls() {
		layoutUrls.put(100, "qlauncher://launcher_app_setting");
		layoutUrls.put(102, "qlauncher://launcher_app_flashlight");
		layoutUrls.put(103, "qlauncher://launcher_app_lockscreen");
		layoutUrls.put(105, "qlauncher://launcher_app_swap_wallpaper");
		layoutUrls.put(104, "qlauncher://launcher_app_cleanmemory");
		layoutUrls.put(1001, "qlauncher://launcher_app_shortcut");
		layoutUrls.put(111, "qlauncher://launcher_app_theme");
		layoutUrls.put(112, "qlauncher://launcher_app_allApps");
		layoutUrls.put(113, "qlauncher://launcher_app_feedback");
		layoutUrls.put(115, "qlauncher://launcher_app_backup_restore");
		layoutUrls.put(2000, "qlauncher://launcher_widget_weather_clock");
		layoutUrls.put(2002, "qlauncher://launcher_widget_analog_clock");
		layoutUrls.put(2003, "qlauncher://launcher_widget_digital_clock");
		layoutUrls.put(2004, "qlauncher://launcher_game_widget_uri");
		layoutUrls.put(2005, "qlauncher://launcher_opt_game_widget");
	}
	
	
	/**
	 * Only the MEDIA_MOUNTED state counts; any other state makes exportLayout return false before
	 * any file is touched.
	 */
	private static boolean isExternalStorageMounted() {
		String stage = Environment.getExternalStorageState();
		if(stage.equals(Environment.MEDIA_MOUNTED)) {	
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true only after the whole document is written and flushed. It returns false when
	 * storage is not mounted, the file cannot be created, or an IOException occurs; a stream that
	 * was opened is closed in the finally block.
	 */
	public final boolean exportLayout() {
		final String folder = "/tencent/qube/export";
		final String fileName = "launcher_layout.xml";
		if(isExternalStorageMounted() == false) {
			return false;
		}
		FileOutputStream outStream = null;
		try {
			File file = new File(Environment.getExternalStorageDirectory(), folder);
			if(file.exists() == false) {
				file.mkdirs();
			}
			file = new File(file, fileName);
			// An earlier export is deleted first so that createNewFile can succeed; if it still
			// returns false, the method gives up without writing.
			if(file.exists()) {
				file.delete();
			}
			if(file.createNewFile()) {
				outStream = new FileOutputStream(file);
			}else {
				return false;
			}
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			serializer.setOutput(outStream, "utf-8");
			serializer.startDocument("utf-8", null);
			serializer.startTag(null, "qlauncherLayout");
			// desktop workspace
			serializer.startTag(null, "desktop");
			// The grid size and screen count are stored as attributes, so the file records the
			// dimensions that the cellX and cellY values refer to.
			final int cellXCount = LauncherManagerRefined.getWorkspaceXCount();
			final int cellYCount = LauncherManagerRefined.getWorkspaceYCount();
			final int screenCount = LauncherManagerRefined.getScreenCount();
			serializer.attribute(null, "cellXCount", String.valueOf(cellXCount));
			serializer.attribute(null, "cellYCount", String.valueOf(cellYCount));
			serializer.attribute(null, "screenCount", String.valueOf(screenCount));
			{
				// desktop screen
				for(int screen = 0, count = LauncherManagerRefined.getScreenCount(); screen < count; ++screen) {
					final List list = queryScreenItems(screen);
					// Empty screens get no element, but the index attribute keeps each written
					// screen's real position. For example, with items only on screens 0 and 2 of
					// 3, the output holds index 0 and index 2, and screenCount stays 3.
					if(list == null || list.size() == 0) {
						continue;
					}
					serializer.startTag(null, "screen");
					serializer.attribute(null, "index", String.valueOf(screen));
					{
						Iterator iter = list.iterator();
						// desktop component items
						while(iter.hasNext()) {
							final AppShortcutInfo appInfo = (AppShortcutInfo) iter.next();
							writeItem(serializer, appInfo);
						}
					}
					serializer.endTag(null, "screen");
				}
			}
			serializer.endTag(null, "desktop");
			// desktop dockbar
			serializer.startTag(null, "dockbar");
			{
				// Dockbar rows are those whose container is -101. They are always wrapped in one
				// screen element with index 0, which is written even when the list is empty.
				List dockItems = queryDockItems(-101L);
				final int dockCellXCount = LauncherManagerRefined.getDockbarXCount();
				final int dockCellYCount = LauncherManagerRefined.getDockbarYCount();
				serializer.attribute(null, "cellXCount", String.valueOf(dockCellXCount));
				serializer.attribute(null, "cellYCount", String.valueOf(dockCellYCount));
				serializer.startTag(null, "screen");
				serializer.attribute(null, "index", "0");
				{
					// dockbar component items
					Iterator iter = dockItems.iterator();
					while(iter.hasNext()) {
						final AppShortcutInfo appInfo = (AppShortcutInfo) iter.next();
						writeItem(serializer, appInfo);
					}
				}
				serializer.endTag(null, "screen");
			}
			serializer.endTag(null, "dockbar");
			serializer.endTag(null, "qlauncherLayout");
			serializer.endDocument();
			outStream.flush();
			return true;
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(outStream!=null){
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	/**
	 * When the title is present, it is written as an XML comment ahead of the element, so item
	 * types that fall to the default branch still leave that comment but no element.
	 */
	private void writeItem(XmlSerializer serializer, AppShortcutInfo info) throws IOException {
		if(info.title != null) {
			serializer.comment(info.title.toString());
		}
		// Every branch writes cellX and cellY, and only the two widget kinds add spanX and spanY.
		// Types 6, 7 and 10 store a type id from findIdByUrl in place of package and class names,
		// and a null or unregistered uriString yields -1.
		switch (info.itemType) {
		case 0:
		case 13:
			serializer.startTag(null, "app");
			serializer.attribute(null, "cellX", ""+info.cellX);
			serializer.attribute(null, "cellY", ""+info.cellY);
			serializer.attribute(null, "packageName", info.packageName);
			serializer.attribute(null, "className", info.className);
			serializer.endTag(null, "app");
			break;
		// Folder children are items whose container is this folder's id, written recursively in
		// the same screen, row, column order. The title attribute is written only when present.
		case 4:
			serializer.startTag(null, "folder");
			serializer.attribute(null, "cellX", ""+info.cellX);
			serializer.attribute(null, "cellY", ""+info.cellY);
			if(info.title != null) {
				serializer.attribute(null, "title", info.title.toString());
			}
			{
				// Folder contents reuse queryDockItems with the folder's own id as the container,
				// so a folder row found inside a folder is written by the same recursion.
				final List<AppShortcutInfo> dockItems = queryDockItems(info.id);
				Iterator iter = dockItems.iterator();
				while(iter.hasNext()) {
					final AppShortcutInfo folderItemInfo = (AppShortcutInfo) iter.next();
					writeItem(serializer, folderItemInfo);
				}
			}
			serializer.endTag(null, "folder");
			break;
		case 5:
			serializer.startTag(null, "appWidget");
			serializer.attribute(null, "cellX", ""+info.cellX);
			serializer.attribute(null, "cellY", ""+info.cellY);
			serializer.attribute(null, "spanX", ""+info.spanX);
			serializer.attribute(null, "spanY", ""+info.spanY);
			serializer.attribute(null, "packageName", info.packageName);
			serializer.attribute(null, "className", info.className);
			serializer.endTag(null, "appWidget");
			break;
		case 6:
			serializer.startTag(null, "launcherWidget");
			serializer.attribute(null, "cellX", ""+info.cellX);
			serializer.attribute(null, "cellY", ""+info.cellY);
			serializer.attribute(null, "spanX", ""+info.spanX);
			serializer.attribute(null, "spanY", ""+info.spanY);
			serializer.attribute(null, "type", String.valueOf(findIdByUrl(info.uriString)));
			serializer.endTag(null, "launcherWidget");
			break;
		case 7:
			serializer.startTag(null, "fastlink");
			serializer.attribute(null, "cellX", ""+info.cellX);
			serializer.attribute(null, "cellY", ""+info.cellY);
			serializer.attribute(null, "type", String.valueOf(findIdByUrl(info.uriString)));
			
			serializer.endTag(null, "fastlink");
			break;
		case 10:
			serializer.startTag(null, "build_in");
			serializer.attribute(null, "cellX", ""+info.cellX);
			serializer.attribute(null, "cellY", ""+info.cellY);
			int id = findIdByUrl(info.uriString);
			serializer.attribute(null, "type", String.valueOf(id));
			serializer.endTag(null, "build_in");
			break;
		default:
			break;
		}
	}
	
	/**
	 * The appType filter keeps rows whose appType differs from "1". The explicit NULL test is
	 * needed because in SQL a NULL compared with <> is not true, so rows with no appType would
	 * otherwise be dropped. Results are ordered by screen, then row, then column, which fixes the
	 * element order in the XML.
	 */
	private List queryDockItems(long folderId) {
		String[] args = new String[] {
				String.valueOf(folderId),
				"1"
		};
		return dataHelper.queryItems(
				AppShortcutInfo.class,
				"container = ? AND (appType <> ? OR appType is NULL)",
				args,
				"screen ASC,cellY ASC,cellX ASC");
	}
	
	private List queryScreenItems(int screen) {
		// Negative screens are rejected with IllegalArgumentException; the loop in exportLayout
		// starts at 0, so it never passes one.
		if(screen < 0) {
			throw new IllegalArgumentException("LauncherDataHelper: screen < 0");
		}
		// The container is fixed at -100 and the screen number is bound as text, so each call
		// returns the rows of exactly one screen.
		String[] args = new String[] {
				"-100",
				String.valueOf(screen),
				"1"
		};
		return dataHelper.queryItems(
				AppShortcutInfo.class,
				"container = ? AND screen = ? AND (appType <> ? OR appType is NULL)",
				args, 
				"screen ASC,cellY ASC,cellX ASC");
	}
	
	private int findIdByUrl(String url) {
		int index = -1;
		if(url != null) {
			for(int i = 0, size = layoutUrls.size(); i < size; ++i){
				int key = layoutUrls.keyAt(i);
			    if(url.equals(layoutUrls.get(key))) {
			    	return key;
			    }
			}
		}
		return index;
	}

	
}
