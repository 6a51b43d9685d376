/*
 * Holds the asset file names of the game widget's pictures. The class cannot be instantiated.
 */
package com.tencent.qlauncher.widget.optgame;

/**
 * The pictures of the game widget that ship in assets/gamewidget/ and are copied to its cache,
 * where the server's pictures later replace them.
 */
public final class OptGameAssets {

    /**
     * Bare file names, to be joined with a folder by the caller. The one array object is shared by
     * every user.
     */
    public static final String[] fileNames = {
        "launcher_opt_game_widget_bg.png",
        "launcher_opt_game_widget_btn_normal.png",
        "launcher_opt_game_widget_btn_pressed.png",
        "launcher_opt_game_widget_video.png",
        "launcher_opt_game_widget_gift.png",
        "launcher_opt_game_widget_news.png",
        "launcher_opt_game_widget_image_pressed.png",
        "launcher_opt_game_widget_item_title_bg.png",
        "launcher_opt_game_widget_preview.png",
    };

    private OptGameAssets() {
    }
}
