/*
 * A database entity for the weather page's operation message, stored in its own table through the
 * component db annotations.
 */
package com.tencent.qlauncher.widget.weatherclock.opt;

import com.tencent.component.db.annotation.Table;
import com.tencent.qlauncher.widget.optgame.entity.OptGameTableCallback;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

/**
 * The operation message shown on the weather detail page (operation id 204); what it offers is
 * in its action (OptMsgBase), it has no fields of its own. Its table needs no upgrade steps (the
 * game widget's no-op table callback).
 */
@Table(name = WeatherOptMsg.TABLE_NAME, version = 1, callback = OptGameTableCallback.class)
public class WeatherOptMsg extends OptMsgBase {

    public static final String TABLE_NAME = "weather_opt_msg";
}
