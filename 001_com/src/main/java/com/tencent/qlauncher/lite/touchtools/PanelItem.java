/*
 * Pairs a title with an OverlayContainerView; the fields are package-private, so same-package code
 * can set them without the setters.
 */
package com.tencent.qlauncher.lite.touchtools;

public final class PanelItem {

	String title;
	OverlayContainerView panelData;

	public final OverlayContainerView getPanelData() {
		return panelData;
	}

	public final void setPanelData(OverlayContainerView panelData) {
		this.panelData = panelData;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}
}
