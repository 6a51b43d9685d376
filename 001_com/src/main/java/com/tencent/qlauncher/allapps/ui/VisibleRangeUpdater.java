/*
 * Posted by AllAppContentView after a strip drag jumps the list, it reads the list's first and
 * last visible rows, maps them to sections through the adapter and sets that span on the strip.
 * The first position is raised to 0 and the last is clamped to the adapter's last item, as in
 * onScroll.
 */
package com.tencent.qlauncher.allapps.ui;

final class VisibleRangeUpdater implements Runnable {
	final AllAppContentView contentView;

	VisibleRangeUpdater(AllAppContentView contentView) {
		this.contentView = contentView;
	}

	@Override
	public final void run() {
		final int firstVisiblePosition = contentView.appListView
				.getFirstVisiblePosition();
		final int lastVisiblePosition = contentView.appListView
				.getLastVisiblePosition();

		if (contentView.adapter != null) {
			final int sectionStart = ((firstVisiblePosition < 0) ? 0
					: firstVisiblePosition);
			final int first = contentView.adapter.getSectionForPosition(sectionStart);

			final int newIndex = ((lastVisiblePosition >= contentView.adapter
					.getCount()) ? contentView.adapter.getCount() - 1
					: lastVisiblePosition);

			final int second = contentView.adapter.getSectionForPosition(newIndex);
			contentView.letterFilter.setSelectionRange(first, second - first);
		}
	}
}
