/*
 * A list of all applications, sorted and grouped by first letter, with a section header pinned
 * over the top. The adapter passed to setAdapter is only the source. The list itself shows a
 * SectionAdapter over the items field, which updateSections rebuilds from the source by flattening
 * folders, sorting and counting letters. The header view is not a child, so this class measures,
 * lays out and draws it, and updateHeader chooses its position and opacity. setLauncher has to run
 * before setAdapter, which uses the launcher to build the SectionAdapter and inflate the header.
 */
package com.tencent.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class AllAppsListView extends ListView implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DragObject {
	/**
	 * Backing list of the SectionAdapter. updateSections clears and refills this same list instead
	 * of replacing it.
	 */
	ArrayList items = new ArrayList();

	private ArrayAdapter adapter;
	private SectionDataObserver adapterObserver;

	private Launcher launcher;

	private SectionAdapter sectionAdapter;

	// 分组标题
	private View sectionHeader;
	/**
	 * Header size measured in onMeasure, used during layout and by updateHeader.
	 */
	private int headerWidth, headerHeight;

	private AppListData dragController;

	public AllAppsListView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	public AllAppsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setDragController(final AppListData dragger) {
		dragController = dragger;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (sectionHeader != null) {
			// The header is inflated without being attached, so the normal child pass never
			// measures it.
			measureChild(sectionHeader, widthMeasureSpec, heightMeasureSpec);
			headerWidth = sectionHeader.getMeasuredWidth();
			headerHeight = sectionHeader.getMeasuredHeight();
		}

	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t,
			final int r, final int b) {

		super.onLayout(changed, l, t, r, b);

		if (sectionHeader != null) {
			sectionHeader.layout(0, 0, headerWidth, headerHeight);
			// A new layout can shift rows, so the header is placed again for the first visible
			// row.
			updateHeader(getFirstVisiblePosition());
		}
	}

	private boolean headerVisible;

	public final void updateHeader(final int firstVisiblePosition) {
		if (sectionHeader != null) {
			// State 1 pins the header fully opaque at the top, and state 2 slides it up and fades
			// it. State 0 hides it, and any other value changes nothing.
			switch (sectionAdapter.getHeaderState(firstVisiblePosition)) {
			case 1:
				sectionAdapter.configureHeader(sectionHeader, firstVisiblePosition, 255);

				if (sectionHeader.getTop() != 0) {
					sectionHeader.layout(0, 0, headerWidth, headerHeight);
				}
				headerVisible = true;

				break;
			case 2:

				View firstChild = getChildAt(0);

				// With no rows on screen the header is left as it was, headerVisible included.
				if (firstChild != null) {
					int bottom = firstChild.getBottom();
					int itemHeight = firstChild.getHeight();

					int headerHeight = sectionHeader.getHeight();

					int y = 0;

					int alpha = 255;

					// Example: a header height of 40 and a first-row bottom of 30 give y = -10 and
					// alpha = 30 * 255 / 40 = 191. Once the row bottom reaches the header height,
					// the header sits at 0 and is fully opaque.
					if (bottom < headerHeight) {
						y = (bottom - headerHeight);
						alpha = (headerHeight + y) * 255 / headerHeight;
					}

					sectionAdapter.configureHeader(sectionHeader, firstVisiblePosition, alpha);

					if (sectionHeader.getTop() != y) {
						sectionHeader.layout(0, y, headerWidth, this.headerHeight
								+ y);
					}
					headerVisible = true;
				}

				break;
			case 0:
				headerVisible = false;
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			final long drawingTime = getDrawingTime();
			// The header is drawn after the rows, so it covers them.
			drawChild(canvas, sectionHeader, drawingTime);
		}
	}

	final void setLauncher(final Launcher activity) {
		launcher = activity;
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		// A null adapter is ignored and the current one stays in place.
		if (adapter != null) {
			// The SectionAdapter is made only once and is kept for every later source adapter.
			// Automatic change notification is off, so the list refreshes only when updateSections
			// calls notifyDataSetChanged.
			if (sectionAdapter == null) {
				sectionAdapter = new SectionAdapter(launcher, items);

				super.setAdapter(sectionAdapter);

				setOnScrollListener(sectionAdapter);

				sectionAdapter.setNotifyOnChange(false);
			}

			// The observer is taken off the previous adapter, the one it was registered with.
			if (adapterObserver != null) {
				this.adapter.unregisterDataSetObserver(adapterObserver);
			}

			// The source must be an ArrayAdapter, otherwise this cast throws ClassCastException.
			this.adapter = (ArrayAdapter) adapter;

			updateSections();

			adapterObserver = new SectionDataObserver(this);

			this.adapter.registerDataSetObserver(adapterObserver);

			// The header is inflated only once, and requestLayout makes the next pass measure and
			// place it.
			if (sectionHeader == null) {
				sectionHeader = launcher.getLayoutInflater().inflate(
						R.layout.list_section, this, false);
				final View view = sectionHeader;
				requestLayout();
			}
		}

	}

	/**
	 * Application entries are copied, and a folder contributes a copy of each app inside it,
	 * marked with container -300. Other item types are dropped. After sorting, runs of equal
	 * upper-cased first letters become sections, so sorted keys apple, avocado, banana give
	 * sections A and B with counts 2 and 1. Keys whose first character fails isSortLetter go into
	 * one # section added last, and null or empty keys are counted nowhere.
	 */
	final void updateSections() {
		final int count = adapter.getCount();

		final ArrayList sectionItems = new ArrayList();
		for (int i = 0; i < count; i++) {
			final ItemInfo item = (ItemInfo) adapter.getItem(i);
			if (item instanceof ApplicationInfo) {
				final ApplicationInfo t = new ApplicationInfo((ApplicationInfo) item);
				sectionItems.add(t);
			} else if (item instanceof UserFolderInfo) {
				ArrayList<ApplicationInfo> folderApps = ((UserFolderInfo) item).items;
				for (ApplicationInfo info : folderApps) {
					ApplicationInfo appInfo = new ApplicationInfo(info);
					appInfo.container = -300;
					sectionItems.add(appInfo);
				}
			}
		}

		Collections.sort(sectionItems, new ApplicationInfoComparator());

		final int itemCount = sectionItems.size();
		// Sized for the worst case of one section per item, then trimmed below.
		final String[] sections = new String[itemCount];
		final int[] counts = new int[itemCount];
		int sectionCount = 0;

		String lastSection = null;
		// items whose first character is not a section letter go under "#"
		int otherCount = 0;
		for (int i = 0; i < itemCount; i++) {
			final ApplicationInfo item = (ApplicationInfo) sectionItems.get(i);
			final String sectionKey = item.sortKey;
			if (sectionKey != null && sectionKey.length() > 0) {
				char sectionChar = sectionKey.charAt(0);

				if (LauncherModel.isSortLetter(sectionChar)) {
					if (Character.isLowerCase(sectionChar)) {
						sectionChar = Character.toUpperCase(sectionChar);
					}

					final String currentSection = Character
							.toString(sectionChar);

					// Only consecutive items share a section, so a letter that the sort splits
					// apart would appear as two sections.
					if (sectionCount == 0
							|| !TextUtils.equals(currentSection, lastSection)) {
						sections[sectionCount] = lastSection = currentSection;
						counts[sectionCount++] = 1;
					} else {
						counts[sectionCount - 1]++;
					}
				} else {
					otherCount++;
				}

			}
		}

		if (otherCount > 0) {
			sections[sectionCount] = "#";
			counts[sectionCount] = otherCount;
			sectionCount++;
		}

		String[] sectionsResult;
		int[] countsResult;

		// When every item opened its own section the arrays are already full and are used as they
		// are.
		if (sectionCount < itemCount) {
			sectionsResult = new String[sectionCount];
			System.arraycopy(sections, 0, sectionsResult, 0, sectionCount);
			countsResult = new int[sectionCount];
			System.arraycopy(counts, 0, countsResult, 0, sectionCount);
		} else {
			sectionsResult = sections;
			countsResult = counts;
		}

		items.clear();
		items.addAll(sectionItems);
		sectionAdapter.setSections(sectionsResult, countsResult);
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * 首字母排序，滚动至对应的字母
	 * 
	 * @param section
	 */
	public final void scrollToSection(final String section) {
		if (sectionAdapter != null) {
			final String[] sections = (String[]) sectionAdapter.getSections();
			int index;
			if (sections != null) {
				// # is mapped to the last section, which is where updateSections appends it.
				if ("#".equals(section)) {
					index = sections.length - 1;
				} else {
					// binarySearch needs the sections in ascending order. A missing letter returns
					// -(insertion point) - 1, which is turned into the section just before it:
					// searching B in A, C, D returns -2, giving index 0.
					index = Arrays.binarySearch(sections, section);
					if (index < 0) {
						index = -index - 2;
					}
				}

				setSelection(sectionAdapter.getPositionForSection(index));
			}
		}

	}

	@Override
	public void onItemClick(AdapterView av, View v, int pos, long id) {
		ApplicationInfo app = (ApplicationInfo) av.getItemAtPosition(pos);

		launcher.startActivitySafely(app.intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// Without a view or a drag controller the press is not consumed.
		if (view != null && dragController != null) {
			// 检查是否处于触摸模式
			if (!view.isInTouchMode()) {
				// Outside touch mode the press is consumed, but no drag starts.
				return true;
			}

			// The entry is read from the row view's tag, not from the adapter.
			ApplicationInfo app = (ApplicationInfo) view.getTag();

			// 查找需要拖拽的view
			TextView textView = ((VerticalAppLayout) getParent())
					.getDragCacheView();

			// 处理View被拖拽时的背景和位置信息
			if (app != null && textView != null) {
				CharSequence label = app.title != null ? app.title : "";
				textView.setText(label);
				Drawable appIcon = app.icon != null ? app.icon
						: null;
				textView.setCompoundDrawablesWithIntrinsicBounds(null, appIcon,
						null, null);
				// The parent's cache view is filled with this entry's label and icon and rendered
				// into a drawing cache, which becomes the drag image. This needs the parent to be
				// a VerticalAppLayout.
				textView.setDrawingCacheEnabled(true);
				textView.buildDrawingCache();
				dragController.startDrag(view, textView.getDrawingCache(), this, app, 1);

				return true;
			}
		}

		return false;
	}

	@Override
	public final void onDragVisibilityChanged(View v, boolean appeared) {
	}

}
