/*
 * Holds the row views of one list item and binds a card to the view matching the style code: 0 the
 * line view, 1 the theme row, 2 the wallpaper row. Callers set the public view fields. bind skips
 * a style whose view is still null and ignores a null card or any other style.
 */
package com.tencent.qlauncher.beautify.view;

import android.content.Context;

import com.tencent.qlauncher.beautify.model.BeautifyCard;
import com.tencent.qlauncher.beautify.model.BeautifyCardBase;
import com.tencent.qlauncher.beautify.theme.model.ThemeGroup;
import com.tencent.qlauncher.beautify.theme.ui.ThemeRowItemView;
import com.tencent.qlauncher.beautify.theme.ui.components.RoundCornerBitmapCache;
import com.tencent.qlauncher.beautify.wallpaper.mode.EvenWallpaperList;
import com.tencent.qlauncher.beautify.wallpaper.view.WallpaperRowItemView;
import com.tencent.tms.qube.memory.ImageLoader;

public class BeautifyItemHolder {

    public BeautifyLineView lineView;

    public ThemeRowItemView themeRow;

    public WallpaperRowItemView wallpaperRow;

    private RoundCornerBitmapCache themeListener;

    private ImageLoader imageCache;

    private Context context;

    public BeautifyItemHolder(Context context) {
        this(context, null, null);
    }

    /**
     * The listener goes to theme rows and the imageLoader to wallpaper rows. The one-argument
     * constructor passes null for both.
     */
    public BeautifyItemHolder(Context context, RoundCornerBitmapCache listener, ImageLoader imageLoader) {
        this.context = context;
        themeListener = listener;
        imageCache = imageLoader;
    }

    /**
     * The card is cast to the type its style expects, so a card that does not match its style
     * throws ClassCastException.
     */
    public final void bind(int style, BeautifyCardBase card) {
        if (card != null) {
            switch (style) {
                case 0:
                    if (lineView != null) {
                        lineView.bind((BeautifyCard) card);
                    }
                    break;

                case 1:
                    if (themeRow != null) {
                        themeRow.bind(style, ((ThemeGroup) card).getItems(), themeListener);
                    }
                    break;

                case 2:
                    if (wallpaperRow != null) {
                        EvenWallpaperList evenWallpaperList = (EvenWallpaperList) card;
                        wallpaperRow.bindItems(imageCache, evenWallpaperList.getItems());
                    }
                    break;

                default:
                    break;
            }
        }
    }
    
}
