package com.tencent.qmasterplugin.core.proxy;

import android.app.Activity;

/**
 * The host activity a plugin activity of launch mode singleTop is started as (PluginUtils); when the
 * system creates it, the plugin's own activity comes in its place (PluginInstrumentation).
 */
public class PluginProxyActivity1 extends Activity {
}
