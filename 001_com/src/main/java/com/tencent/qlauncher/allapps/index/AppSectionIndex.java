/*
 * Builds the alphabetical index behind the all-apps list from one shared instance. Workspace items
 * and extra items are filtered, each tagged with an initial from PinyinUtil, and sorted.
 * rebuildIndex puts up to eight clicked apps, retagged '*', in front of that list and cuts it into
 * AppSection rows of at most four entries, recording each initial's title and the position of its
 * first row. recordUsage writes the click records that findShortcuts reads on the next rebuild,
 * and groupBySection applies the same row splitting to a list of entries that is already built.
 */
package com.tencent.qlauncher.allapps.index;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.allapps.data.AllAppDataHelper;
import com.tencent.qlauncher.allapps.data.AppSection;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.item.AppShortcutInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class AppSectionIndex {
	private static AppSectionIndex instance;

	/**
	 * Created on the first call with that call's context; later calls ignore their context and
	 * return the same instance.
	 */
	public static AppSectionIndex getInstance(Context context) {
		if (instance == null) {
			instance = new AppSectionIndex(context);
		}
		return instance;
	}

	private AppSectionIndex(Context context) {
		packageManager = context.getPackageManager();
		appDataSource = new AllAppDataHelper();
		dataLoader = LauncherDataHelper.getInstance();
		sections = new ArrayList();
		sectionTitles = new ArrayList();
		sectionIndexMap = new HashMap();

		// Reads the pinyin string array up front, before any title is turned into an initial.
		PinyinUtil.loadPinyinTable(context);
	}

	public final ArrayList getSectionTitles() {
		return sectionTitles;
	}

	/**
	 * Maps each section title to the position in sections of that initial's first row.
	 */
	public final HashMap getSectionIndexMap() {
		return sectionIndexMap;
	}

	public final ArrayList getSections() {
		return sections;
	}

	public final void refresh() {
		rebuildIndex();
	}

	/**
	 * Clears the three collections in place rather than replacing them, so lists already handed
	 * out by the getters show the new content. An empty app list leaves all three empty.
	 */
	public final synchronized void rebuildIndex() {

		String previousTitle = null;
		int currentSectionIndex = -1;
		int sectionCount = 0;
		AppSection currentSection = null;
		AppSection sectionHeader = null;

		if (sections != null) {
			sections.clear();
		} else {
			sections = new ArrayList();
		}

		if (sectionTitles != null) {
			sectionTitles.clear();
		} else {
			sectionTitles = new ArrayList();
		}

		if (sectionIndexMap != null) {
			sectionIndexMap.clear();
		} else {
			sectionIndexMap = new HashMap();
		}

		// Shortcuts are put at the front only after sorting, so their '*' initial is never
		// reordered and they always form the first section. Each app also stays in its own letter
		// section.
		List list = buildSortedApps();
		final List shortCuts = this.findShortcuts(list);
		list.addAll(0, shortCuts);

		int listSize = list.size();
		for (int i = 0; i < listSize; i++) {
			final IndexedApp indexed = (IndexedApp) list.get(i);

			String sectionTitle = Character.toString(indexed.initial);
			if (sectionTitle != null) {
				// Example with titles *,*,*,*,*,A: row 0 holds four '*' entries and shows a
				// header, row 1 holds the fifth '*' without a header, row 2 starts A, and the map
				// becomes {*:0, A:2}.
				boolean htChangedWithChar = !sectionTitle.equals(previousTitle);
				if (htChangedWithChar) {
					if (currentSection != null) {
						sections.add(currentSection);
						sectionCount++;
					}
					currentSectionIndex++;
					currentSection = new AppSection();
					currentSection.indexTitle = sectionTitle;
					currentSection.showHeader = true;
					SectionEntry sectionEntry = new SectionEntry(indexed);
					currentSection.entries.add(sectionEntry);
					currentSection.index = currentSectionIndex;
					sectionTitles.add(sectionTitle);
					// sectionCount counts the rows already added, so it equals the position this
					// new row takes once it is flushed.
					sectionIndexMap.put(sectionTitle, sectionCount);
				} else {
					if (currentSection != null) {
						// a section row holds at most four entries
						if (currentSection.entries.size() == 4) {
							sections.add(currentSection);
							sectionCount++;
							// A continuation row keeps the title and section index but hides the
							// header.
							sectionHeader = new AppSection();
							sectionHeader.indexTitle = sectionTitle;
							sectionHeader.showHeader = false;
							sectionHeader.index = currentSectionIndex;
							currentSection = sectionHeader;
							SectionEntry sectionEntry = new SectionEntry(
									indexed);
							currentSection.entries.add(sectionEntry);
						} else {
							SectionEntry sectionEntry = new SectionEntry(
									indexed);
							currentSection.entries.add(sectionEntry);
						}
					}
				}

				// Rows are only added when the next one starts, so the last item must flush the
				// open row.
				if (i == listSize - 1 && currentSection != null) {
					sections.add(currentSection);
					sectionCount++;
				}

				previousTitle = sectionTitle;
			}
		}

	}

	/**
	 * Returns an empty list when loadApps gives null. Extra items are added only while a Launcher
	 * instance exists.
	 */
	private List buildSortedApps() {
		List indexedItems = new ArrayList();
		List items = loadApps();
		if (items != null) {
			final Launcher launcher = Launcher.getInstance();
			List extraItems = null;
			if (launcher != null)
				extraItems = ExtraItems.getExtraItems(launcher);
			if (null != extraItems && !extraItems.isEmpty()) {
				items.addAll(extraItems);
			}
			Iterator it = items.iterator();
			while (it.hasNext()) {
				AppShortcutInfo info = (AppShortcutInfo) it.next();

				if (info != null && info.title != null
						&& info.title.length() != 0 && !isExcluded(info)) {
					// Resets the flag on the shortcut object itself, not on a copy.
					info.isNewInstall = 0;
					IndexedApp item = new IndexedApp();
					item.initial = PinyinUtil.getFirstLetter(info.title
							.toString());
					item.app = info;
					indexedItems.add(item);
				}
			}
			// Ordered by IndexedApp.compareTo.
			Collections.sort(indexedItems);
		}
		return indexedItems;
	}

	private static boolean isExcluded(AppShortcutInfo app) {
		return app == null 
		        || app.isUnavailable
				|| app.isInstallingOrOperating()
				|| app.isFolderFlagged()
				|| "qlauncher://launcher_app_allApps".equals(app.uriString)
				|| "qlauncher://launcher_app_cleanmemory"
						.equals(app.uriString)
				|| "qlauncher://launcher_app_flashlight".equals(app.uriString)
				|| "qlauncher://launcher_app_clean_rubbish"
						.equals(app.uriString)
				|| "qlauncher://launcher_app_swap_wallpaper"
						.equals(app.uriString);
	}

	private List loadApps() {
		return dataLoader.getWorkspaceItems(false);
	}

	/**
	 * Walks the stored click records in the store's order and takes the first indexed app each one
	 * matches. Type 0 records match by non-empty package and class name, type 7 records match by
	 * uri; && binds tighter than ||, so the two cases stay separate. Collection stops at eight
	 * items.
	 */
	private List findShortcuts(List indexedItems) {
		List recentItems = new ArrayList();
		List storedValues = this.appDataSource.getClickedItems();

		Iterator i = storedValues.iterator();
		while (i.hasNext()) {
			AppUsageRecord recentValue = (AppUsageRecord) i.next();

			for (int j = 0; j < indexedItems.size(); j++) {
				final AppShortcutInfo app = ((IndexedApp) indexedItems.get(j)).app;
				if (recentValue.type == 0
						&& !TextUtils.isEmpty(recentValue.packageName)
						&& TextUtils.equals(recentValue.packageName,
								app.packageName)
						&& !TextUtils.isEmpty(recentValue.className)
						&& TextUtils
								.equals(recentValue.className, app.className)
						|| recentValue.type == 7
						&& TextUtils.equals(recentValue.uri, app.uriString)) {

					// A copy is needed so that retagging it '*' leaves the sorted item under its
					// real letter.
					final IndexedApp item = ((IndexedApp) indexedItems.get(j))
							.copy();
					item.initial = '*';
					recentItems.add(item);
					break;
				}
			}

			if (recentItems.size() == 8) {
				break;
			}
		}

		return recentItems;
	}

	/**
	 * Looks up the stored record by package and class for type 0 or by uri for type 7; any other
	 * type is never found and is always saved as new. When a match exists, its lastUsed is
	 * refreshed, its useCount is raised by one, and its rowId is copied back into the caller's
	 * record.
	 */
	public final void recordUsage(AppUsageRecord clickedRecord) {
		
		AppUsageRecord storedRecord = null;
		
		if (clickedRecord.type == 0) {
			storedRecord = appDataSource.findByPackage(
					clickedRecord.packageName, clickedRecord.className);
		} else if (clickedRecord.type == 7) {
			storedRecord = appDataSource.findByUri(clickedRecord.uri);
		}
		
		if (storedRecord != null) {
			clickedRecord.rowId = storedRecord.rowId;
			storedRecord.lastUsed = clickedRecord.lastUsed;
			storedRecord.useCount += 1;
			appDataSource.updateItem(storedRecord);
		} else {
			appDataSource.saveItem(clickedRecord);
		}
	}

	/**
	 * Splits the entries into rows the same way rebuildIndex does, but derives titles from each
	 * app title and builds no title list or map. It does not sort: for input A, B, A it yields
	 * three header rows. Entry copies share the app reference, and empty input returns an empty
	 * list.
	 */
	public static ArrayList groupBySection(ArrayList entries) {
		ArrayList result = new ArrayList();
		String previousTitle = null;
		int i = -1;
		int j = 0;
		int k = entries.size();
		AppSection section = null;
		while (j < k) {
			SectionEntry entry = (SectionEntry) entries
					.get(j);
			String title = String.valueOf(PinyinUtil
					.getFirstLetter(entry.app.title.toString()));
			if (title != null) {
				if (!title.equals(previousTitle)) {
					if (section != null) {
						result.add(section);
					}
					i++;
					section = new AppSection();
					section.indexTitle = title;
					section.showHeader = true;
					SectionEntry firstEntry = new SectionEntry(
							entry);
					section.entries.add(firstEntry);
					section.index = i;
				} else if (section != null) {
					if (section.entries.size() == 4) {
						result.add(section);
						section = new AppSection();
						section.indexTitle = title;
						section.showHeader = false;
						section.index = i;
						SectionEntry entryCopy = new SectionEntry(
								entry);
						section.entries.add(entryCopy);
					} else {
						SectionEntry entryCopy = new SectionEntry(
								entry);
						section.entries.add(entryCopy);
					}
				}
				if ((j == k - 1) && (section != null)) {
					result.add(section);
				}
				previousTitle = title;
			}
			j++;
		}
		return result;
	}

	public final AllAppDataHelper getAppStore() {
		return appDataSource;
	}

	/**
	 * Read by callers through the getters and refilled by rebuildIndex.
	 */
	private ArrayList sections;
	private ArrayList sectionTitles;
	private HashMap sectionIndexMap;

	private PackageManager packageManager;
	private AllAppDataHelper appDataSource;
	private LauncherDataHelper dataLoader;
}
