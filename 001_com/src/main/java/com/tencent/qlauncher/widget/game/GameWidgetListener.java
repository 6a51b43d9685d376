/*
 * Interface through which GameWidgetManager hands the widget parsed widget data, user-info updates
 * and a cleared state.
 */
package com.tencent.qlauncher.widget.game;

import com.tencent.qlauncher.widget.game.data.GameUserInfo;
import com.tencent.qlauncher.widget.game.data.GameWidgetInfo;

public interface GameWidgetListener {
    void onWidgetInfoLoaded(GameWidgetInfo gameWidgetInfo);

    void onUserInfoLoaded(GameUserInfo gameUserInfo);

    void onWidgetCleared();
}
