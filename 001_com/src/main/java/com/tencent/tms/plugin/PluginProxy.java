/*
 * Forwards host-activity lifecycle and input events to a Handler.Callback loaded by reflection,
 * either from an installed plugin package or from the host's own class loader. Each event becomes
 * a Message whose what code names it, delivered synchronously through handleMessage. Results come
 * back when the callback replaces msg.obj, which is read as a Boolean, or as a View for
 * createView. The callback is loaded on the first event and cached; reset notifies it and then
 * drops it, so the next event loads a fresh instance.
 */
package com.tencent.tms.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import qrom.component.log.QRomLog;

public class PluginProxy {

    private static final String logTag = PluginProxy.class.getName();

    /** The plugin package name. */
    private final String pluginName;

    /** The class name. */
    private final String className;

    /** The settings. */
    private final PluginCallback settings;

    /** The initialized flag. */
    private boolean initialized = false;

    /** The host activity. */
    private Activity activity;

    /** The plugin instance. */
    private Handler.Callback callback;

    /**
     * No loading happens here; the plugin class is resolved on the first forwarded event.
     */
    public PluginProxy(Activity activity, String pluginName, String className, PluginCallback settings) {
        this.pluginName = pluginName;
        this.className = className;
        this.settings = settings;
        this.activity = activity;
    }

    /** Load the plugin callback */
    private Handler.Callback loadCallback() {
        // Only a successful load is cached. After a failure, callback stays null and every later
        // event tries the load again.
        if (callback != null) {
            return callback;
        }

        Handler.Callback loadCallbackTemp = null;

        try {

            Context context = null;
            // Load mode 1 loads className from the plugin package's code once ReflectUtils has
            // checked its signature. Any other mode, or null settings, loads it through the
            // activity's class loader.
            if (isPluginEnabled()) {
                context = ReflectUtils.getPluginContext(activity, pluginName);
            } else {
                context = activity;
            }

            if (context == null) {
                return loadCallbackTemp;
            }
            if (context != null) {
                QRomLog.e(logTag, "getPatchMsg reflect stime=" + System.currentTimeMillis());
                // Passing null parameters makes ReflectUtils call the no-argument constructor. A
                // class that is not a Handler.Callback throws ClassCastException, which the catch
                // below handles.
                loadCallbackTemp = (Handler.Callback) ReflectUtils.createInstance(context, pluginName, className, null, null);
                QRomLog.e(logTag, "getPatchMsg reflect etime=" + System.currentTimeMillis());
            }
        } catch (Exception e) {
            QRomLog.e(logTag, "getPatchMsg exception=" + e.getMessage());
            e.printStackTrace();
        }

        callback = loadCallbackTemp;

        return callback;
    }

    public final void onResume() {
        try {
            Handler.Callback loadCallback = loadCallback();
            if (loadCallback != null) {
                Message msg = new Message();
                // The what codes are: 0 createView, 1 create, 2 resume, 3 back, 4 pause, 5
                // dispatch touch, 6 intercept touch, 7 destroy, 8 restart, 10 low memory, 11 key,
                // 12 window mode, 13 new intent, 14 dialog dismissed, 16 save state, 17 start, 18
                // stop. The loaded callback tells events apart only by these numbers.
                msg.what = 2;
                loadCallback.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean onBackPressed() {
        try {
            Handler.Callback loadCallback = loadCallback();
            if (loadCallback != null) {
                Message msg = new Message();
                msg.what = 3;
                loadCallback.handleMessage(msg);

                // The plugin reports whether it handled back by setting msg.obj to a Boolean; a
                // null or non-Boolean obj yields false.
                if (msg.obj != null && msg.obj instanceof Boolean) {
                    return ((Boolean) msg.obj).booleanValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public final void onCreate() {
        try {
            Handler.Callback loadCallback = loadCallback();
            if (loadCallback != null) {
                Message msg = new Message();
                msg.what = 1;
                loadCallback.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onPause() {
        try {
            Handler.Callback loadCallback = loadCallback();
            if (loadCallback != null) {
                Message msg = new Message();
                msg.what = 4;
                loadCallback.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onStart() {
        try {
            Handler.Callback loadCallback = loadCallback();
            if (loadCallback != null) {
                Message msg = new Message();
                msg.what = 17;
                loadCallback.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onStop() {
        try {
            Handler.Callback loadCallback = loadCallback();
            if (loadCallback != null) {
                Message msg = new Message();
                msg.what = 18;
                loadCallback.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            Handler.Callback loadCallback = loadCallback();
            if (loadCallback != null) {
                Message msg = new Message();
                msg.what = 5;
                // msg.obj carries the MotionEvent in. If the callback leaves it there instead of
                // writing a Boolean, the instanceof test fails and the method returns false.
                msg.obj = ev;
                loadCallback.handleMessage(msg);
                if (msg.obj != null && msg.obj instanceof Boolean) {
                    return ((Boolean) msg.obj).booleanValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean interceptTouchEvent(MotionEvent ev) {
        try {
            Handler.Callback loadCallback = loadCallback();
            if (loadCallback != null) {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = ev;
                loadCallback.handleMessage(msg);

                if (msg.obj != null && msg.obj instanceof Boolean) {
                    return ((Boolean) msg.obj).booleanValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public final void onDestroy() {
        try {
            Handler.Callback loadCallback = loadCallback();
            if (loadCallback != null) {
                Message msg = new Message();
                msg.what = 7;
                loadCallback.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This className parameter shadows the field: it goes to the plugin as parm_5, while the
     * callback class itself still comes from the field.
     */
    public final View createView(Bundle bundle, String className) {
        View view = null;
        Context indexPointIntentContext = null;

        try {
            // Resolves the same context loadCallback uses, here only to put it in the payload. If
            // this throws, for example because the package is missing or signed differently, no
            // view is created.
            if (isPluginEnabled()) {
                indexPointIntentContext = ReflectUtils.getPluginContext(activity, pluginName);
            } else {
                indexPointIntentContext = activity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (indexPointIntentContext != null) {
            Handler.Callback loadCallback = loadCallback();
            if (loadCallback != null) {
                // The plugin reads the Bundle, host Activity, resolved Context, settings and
                // requested class name back under keys parm_1 to parm_5.
                JSONObject json = new JSONObject();
                try {
                    json.put("parm_1", bundle);
                    json.put("parm_2", activity);
                    json.put("parm_3", indexPointIntentContext);
                    json.put("parm_4", settings);
                    json.put("parm_5", className);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Message msg = new Message();
                msg.what = 0;
                msg.obj = json;
                loadCallback.handleMessage(msg);

                // The plugin returns its view by replacing msg.obj; if the JSONObject is still
                // there, null is returned.
                if (msg.obj != null && msg.obj instanceof View) {
                    return (View) msg.obj;
                }
            }
        }

        return view;
    }

    private boolean isPluginEnabled() {
        boolean isEnabled = false;

        if (settings != null) {
            // Load mode 1 selects the separate plugin package; null settings count as not enabled.
            isEnabled = settings.getLoadMode() == 1;
        }

        return isEnabled;
    }

    public final void onRestart() {
        try {
            Handler.Callback loadCallback = loadCallback();
            if (loadCallback != null) {
                Message msg = new Message();
                msg.what = 8;
                loadCallback.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void reset() {
        // Sends the low-memory message (what 10) before dropping the callback, loading a callback
        // first if none is cached.
        onLowMemory();
        this.callback = null;
        this.initialized = false;
    }

    private void onLowMemory() {
        try {
            Handler.Callback loadCallback = loadCallback();
            if (loadCallback != null) {
                Message msg = new Message();
                msg.what = 10;
                loadCallback.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean onKeyEvent() {
        try {
            Handler.Callback loadCallback = loadCallback();
            if (loadCallback != null) {
                Message msg = new Message();
                msg.what = 11;
                loadCallback.handleMessage(msg);
                // No event data goes in; the plugin answers with a Boolean in msg.obj, and
                // anything else yields false.
                if (msg.obj != null && msg.obj instanceof Boolean)
                    return ((Boolean) msg.obj).booleanValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean getInitialized() {
        return this.initialized;
    }

    public final void onWindowModeChanged(int mode) {
        try {
            Handler.Callback loadCallback = loadCallback();
            if (loadCallback != null) {
                Message msg = new Message();
                msg.what = 12;
                // The mode travels boxed as an Integer in msg.obj.
                msg.obj = Integer.valueOf(mode);
                loadCallback.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onNewIntent(Intent intent) {
        try {
            Handler.Callback loadCallback = loadCallback();
            if (loadCallback != null) {
                Message msg = new Message();
                msg.what = 13;
                msg.obj = intent;
                loadCallback.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onDialogDismissed(DialogInterface intent) {
        try {
            Handler.Callback loadCallback = loadCallback();
            if (loadCallback != null) {
                Message msg = new Message();
                msg.what = 14;
                msg.obj = intent;
                loadCallback.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onSaveState() {
        try {
            Handler.Callback loadCallback = loadCallback();
            if (loadCallback != null) {
                Message msg = new Message();
                msg.what = 16;
                loadCallback.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
