/*
 * Lists the editing states a CropHighlightView can be set to.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

enum ModifyMode {
    None, Move, Grow
}
