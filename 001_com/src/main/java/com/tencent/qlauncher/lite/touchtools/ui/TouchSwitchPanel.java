/*
 * Builds a full-screen overlay of quick-setting switches such as ringer, brightness, Bluetooth,
 * mobile data, Wi-Fi, location, rotation, airplane mode and flashlight, each drawn from current
 * system state and changed on tap. show() inflates the layout, initItems() builds one
 * TouchItemInfo per configured switch, and setupItemViews() binds them to fixed view ids and calls
 * register(), which starts a settings observer, a broadcast receiver and, on old platforms, GPS
 * updates. Those callbacks reach refreshSwitch(), which redraws matching items through
 * refreshItem() and updateItemView(). The static panelOpenCount lets one panel open at a time;
 * dismiss() or closeOpenPanel() must reset it, and release() undoes register().
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tencent.qqlauncher.R;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.lite.touchtools.OverlayContainerView;
import com.tencent.qlauncher.lite.touchtools.TouchItemInfo;
import com.tencent.qlauncher.lite.touchtools.util.SystemSettingsUtils;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.engine.statistics.StatLog;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class TouchSwitchPanel{
    /**
     * Set by show() and overwritten by every broadcast the receiver gets; refreshSwitch() and the
     * mobile-data toast in toggleSwitch() read it.
     */
    Context context = null;
    /**
     * Built by show(); dismiss() releases listeners only when it is non-null.
     */
    OverlayContainerView panelView = null;
    /**
     * Parent panel passed to show(); closeOpenPanel() dismisses it and onItemClick() hands
     * switchable items to its pendingAction.
     */
    TouchOpenPanel openPanel = null;

    private ViewFlipper bgFlipper = null;
    private ViewFlipper containFlipper = null;
    private ImageView backImage = null;

    /**
     * One TouchItemInfo per configured switch in resource order; the list index is also the item
     * id and selects the view id.
     */
    private List switchItems = null;
    /**
     * Set by register() to the very list passed in, which is itemLayouts, so refreshSwitch() walks
     * the bound item layouts.
     */
    private List itemViews = null;
    private List itemLayouts = null;

    /**
     * Shared by the background, back image and every item layout; PanelClickListener3 decides what
     * each click does.
     */
    View.OnClickListener clickListener = new PanelClickListener3(this);
    View.OnTouchListener touchListener = new PanelTouchListener3(this);

    private SettingsObserver settingsObserver;	
    private TouchSwitchPanel$QuickSettingBroadcastReciver quickSettingReceiver;
    private LocationManager locationManager;
    private LocationChangeListener locationListener;

    /**
     * Static, so the one-panel gate covers every instance; show() refuses while it is 1.
     */
    public static int panelOpenCount = 0;

    private static final String logTag = TouchSwitchPanel.class.getName();
    public static List openPanels = new ArrayList();

    /**
     * Returns null when inContext is null or another panel is already open; otherwise returns
     * panelView, even when building threw and was printed.
     */
    public final OverlayContainerView show(Context inContext, TouchOpenPanel inOpenPanel){
        OverlayContainerView ret = null;

        if (inContext != null){
            try{

                context= inContext;

                // Only one switch panel may be open at a time
                if (1 == panelOpenCount){
                    return ret;
                }

                // Raised before any view is built; it returns to 0 only through dismiss() or
                // closeOpenPanel(), so a build that throws leaves later show() calls refused.
                panelOpenCount++;
                openPanel = inOpenPanel;
                // The parent panel's flipper gets its background here, as a side effect of opening
                // this panel.
                openPanel.getContainFlipper().setBackgroundResource(R.drawable.touch_open_panel_bg);

                int width = TouchToolsHelper.getScreenWidth();
                int height = TouchToolsHelper.getScreenHeight();

                StatLog.getInstance().logAction(this.getClass().getSimpleName());

                panelView = new OverlayContainerView(context, R.layout.touch_switch_panel, width, height, 0, 0);
                bgFlipper = (ViewFlipper)panelView.findViewById(R.id.switch_panel_bg_ly);
                containFlipper = (ViewFlipper)panelView.findViewById(R.id.switch_panel_contain_ly);
                bgFlipper.setOnClickListener(clickListener);
                backImage = (ImageView)panelView.findViewById(R.id.switchpanel_back_img);
                backImage.setOnClickListener(clickListener);

                containFlipper.setOnClickListener(clickListener);
                containFlipper.setBackgroundColor(context.getResources().getColor(R.color.transparent));

                PanelCloseListener listener = new PanelCloseListener(this);
                panelView.setListener(listener);

                // initItems() must run first: it fills switchItems and creates itemLayouts, both
                // of which setupItemViews() uses without checking for null.
                initItems();
                setupItemViews();
            }
            catch(Exception e){
                e.printStackTrace();
            }

            ret = panelView;
        }		

        return ret;
    }

    /**
     * Titles and tags are parallel resource arrays; the tags array must have at least as many
     * entries as the titles array. Each item gets type 2, which refreshSwitch() requires for
     * redraws, and its array index as id, so the title at index 2 becomes item 2 and is bound to
     * switch_item_three.
     */
    private void initItems(){
        itemLayouts = new ArrayList();
        switchItems = new ArrayList();

        String[] titles = context.getResources().getStringArray(R.array.choose_feature_switch);
        String[] tags = context.getResources().getStringArray(R.array.choose_feature_switch_extra);

        for (int i = 0; i < titles.length; i++){
            TouchItemInfo item = new TouchItemInfo();

            item.setType(2);	
            item.setId(i);
            item.setTag(tags[i]);
            item.setTitle(titles[i]);

            switchItems.add(item);
        }
    }

    /**
     * Binds item i to the view from getItemViewId(i), sets listeners and tag, draws its current
     * state and collects its layout. With no items nothing is bound and register() is not called,
     * so no observers or receivers start.
     */
    private void setupItemViews(){
        if (switchItems != null && switchItems.size() > 0){
            for (int i = 0; i < switchItems.size(); i++){
                int viewId = getItemViewId(i);
                View itemView = panelView.findViewById(viewId);

                ImageView img  = (ImageView)itemView.findViewById(R.id.open_panel_item_img);
                TextView text = (TextView)itemView.findViewById(R.id.open_panel_item_name);

                LinearLayout itemLy = (LinearLayout)itemView.findViewById(R.id.open_panel_item_ly);
                itemLy.setOnClickListener(clickListener);
                itemLy.setOnTouchListener(touchListener);

                TouchItemInfo item = (TouchItemInfo)switchItems.get(i);
                updateItemView(context,item, img, text);
                // The TouchItemInfo travels as the layout's tag; onItemClick(), refreshItem() and
                // refreshSwitch() all cast getTag() back to it.
                itemLy.setTag(item);

                itemLayouts.add(itemLy);
            }

            // Registration happens after every layout is tagged, so refreshSwitch() never meets an
            // untagged view.
            register(context, itemLayouts);
        }	

    }

    /**
     * Maps indexes 0 to 7 onto the eight item slots in the layout; any other index gives -1.
     */
    private static int getItemViewId(int index){
        int id = -1;
        if (index == 0){
            id = R.id.switch_item_one;
        }else if (1 == index){
            id = R.id.switch_item_two;
        }else if (2 == index){
            id = R.id.switch_item_three;
        }else if (3 == index){
            id = R.id.switch_item_four;
        }else if ( 4 == index){
            id = R.id.switch_item_five;
        }else if ( 5 == index){
            id = R.id.switch_item_six;
        }else if ( 6 == index){
            id = R.id.switch_item_seven;
        }else if ( 7 == index){
            id = R.id.switch_item_eight;
        }

        return id;
    }

    /**
     * Takes one of three paths by tag. Location and airplane mode close this panel and its parent
     * before toggling, with no panel passed on. Switchable items are not toggled here; their info
     * and view go to the parent's pendingAction and the parent closes, and nothing happens when
     * either is missing. Every other tag is toggled and redrawn at once; for Wi-Fi the toggle is
     * posted 100 ms later, so this redraw shows the old state and the Wi-Fi broadcasts to the
     * receiver bring it up to date.
     */
    final void onItemClick(View v){
        TouchItemInfo itemInfo = (TouchItemInfo)v.getTag();
        String  switchTag = (String)itemInfo.getTag();

        if (switchTag.equals("switch_location") || switchTag.equals("switch_flymode")){
            dismiss();
            closeOpenPanel();

            toggleSwitch(context, switchTag, null);
        }

        else if (isSwitchable(switchTag)) {
            if (openPanel != null && openPanel.pendingAction != null){
                openPanel.pendingAction.setPageState(itemInfo);
                openPanel.pendingAction.setView(v);

                closeOpenPanel();
            }
        }

        else{
            toggleSwitch(context, switchTag, null);
            refreshItem(context, v);
        }
    }

    /**
     * True only for the tags "switch_bluetooth" and "switch_wifi" and only when isSmDevice()
     * holds; for example "switch_wifi" on any other device gives false and is toggled directly.
     */
    public static boolean isSwitchable(String switchTag){
        return (!TextUtils.isEmpty(switchTag) && TouchToolsHelper.isSmDevice() && 
                (switchTag.equals("switch_bluetooth") || switchTag.equals("switch_wifi")));
    }

    /**
     * Clears the gate so show() may run again, and stops the observer, receiver and location
     * updates; the overlay view itself is not touched here.
     */
    final void dismiss(){
        panelOpenCount = 0;
        if (panelView != null){
            release(context);
        }
    }

    /**
     * Clears the gate as well, since either close path ends this panel's turn.
     */
    final void closeOpenPanel(){
        panelOpenCount = 0;
        if (openPanel != null){
            openPanel.dismiss();
        }
    }

    final void refreshState(){
        TouchToolsHelper.animateIcon(false, null, new RefreshCallback(this));
    }

    /**
     * The view must be an item layout whose tag is a TouchItemInfo; a null view is ignored and a
     * wrong tag is caught and printed.
     */
    public static void refreshItem(Context ctx,View itemView){
        if (itemView != null){
            try{
                TouchItemInfo item = (TouchItemInfo)itemView.getTag();
                ImageView img  = (ImageView)itemView.findViewById(R.id.open_panel_item_img);
                TextView text = (TextView)itemView.findViewById(R.id.open_panel_item_name);	
                updateItemView(ctx, item, img, text);
            }
            catch(Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Draws one item from live system state and does nothing unless all four arguments are
     * non-null. Most switches keep one icon and show on at alpha 255 and off at 153, about 60
     * percent of full opacity. Ringer and brightness swap icons instead, and the flashlight swaps
     * the foreground image over a fixed background. An unknown tag draws nothing.
     */
    public static void updateItemView(Context ctx , TouchItemInfo item , ImageView img , TextView text){
        if (item != null && ctx != null && img != null && text != null){
            try{
                String name = (String)item.getTag();

                if (name.equals("switch_voice")){
                    int state = SystemSettingsUtils.getRingerMode(ctx);

                    if (state == AudioManager.RINGER_MODE_SILENT){
                        img.setBackgroundResource(R.drawable.touch_silent);
                        text.setText(ctx.getResources().getString(R.string.quick_switch_sound_silent));
                    }
                    else if (state == AudioManager.RINGER_MODE_VIBRATE){
                        img.setBackgroundResource(R.drawable.touch_vib);
                        text.setText(ctx.getResources().getString(R.string.quick_switch_sound_vibrate));
                    }
                    else{
                        img.setBackgroundResource(R.drawable.touch_voice);
                        text.setText(ctx.getResources().getString(R.string.quick_switch_sound_normal));
                    }
                }

                else if (name.equals("switch_brightness")){ 
                    // Levels 0, 1 and 2 map to their own icons and any other value, such as 5,
                    // falls to icon 3. Each branch also stores the shown level under
                    // "brightness_level", so drawing the item updates that setting.
                    int level = SystemSettingsUtils.getBrightnessLevel(ctx);

                    text.setText(ctx.getResources().getString(R.string.quick_switch_dark));
                    if (level == 0){
                        img.setBackgroundResource(R.drawable.touch_brightness_0);
                        SettingsCloudManager.getInstance().launcherHandler.setInt("brightness_level", 0);
                    }
                    else if (level == 1){
                        img.setBackgroundResource(R.drawable.touch_brightness_1);
                        SettingsCloudManager.getInstance().launcherHandler.setInt("brightness_level", 1);
                    }
                    else if (level == 2){
                        img.setBackgroundResource(R.drawable.touch_brightness_2);
                        SettingsCloudManager.getInstance().launcherHandler.setInt("brightness_level", 2);
                    }
                    else{
                        img.setBackgroundResource(R.drawable.touch_brightness_3);
                        SettingsCloudManager.getInstance().launcherHandler.setInt("brightness_level", 3);
                    }
                }

                else if (name.equals("switch_bluetooth")){
                    img.setBackgroundResource(R.drawable.touch_boolue);
                    text.setText(item.getTitle());
                    if (SystemSettingsUtils.isBluetoothEnabled()){
                        TouchToolsHelper.applyViewAlpha(ctx, img, 255, R.drawable.touch_boolue);
                    }
                    else{
                        TouchToolsHelper.applyViewAlpha(ctx, img, 153, R.drawable.touch_boolue);	
                    }
                }

                else if (name.equals("switch_gprs")){
                    img.setBackgroundResource(R.drawable.touch_gprs);
                    text.setText(item.getTitle());
                    // Mobile data is shown as on only when all three hold: data enabled, SIM ready
                    // and airplane mode not active.
                    if (SystemSettingsUtils.invokeConnectivityMethod("getMobileDataEnabled", ctx)
                            && SystemSettingsUtils.isSimReady(ctx)
                            && !SystemSettingsUtils.isAirplaneModeActive(ctx)){
                        TouchToolsHelper.applyViewAlpha(ctx, img, 255, R.drawable.touch_gprs);
                    }
                    else{
                        TouchToolsHelper.applyViewAlpha(ctx, img, 153, R.drawable.touch_gprs);
                    }
                }

                else if (name.equals("switch_wifi")){
                    img.setBackgroundResource(R.drawable.touch_wifi);
                    text.setText(item.getTitle());
                    if (SystemSettingsUtils.isWifiEnabled(ctx)){
                        TouchToolsHelper.applyViewAlpha(ctx, img, 255, R.drawable.touch_wifi);
                    }
                    else{
                        TouchToolsHelper.applyViewAlpha(ctx, img, 153, R.drawable.touch_wifi);	
                    }
                }

                else if (name.equals("switch_location")){
                    img.setBackgroundResource(R.drawable.touch_location);	
                    text.setText(item.getTitle());
                    if (SystemSettingsUtils.isGpsEnabled(ctx)){
                        TouchToolsHelper.applyViewAlpha(ctx, img, 255, R.drawable.touch_location);		
                    }	
                    else{
                        TouchToolsHelper.applyViewAlpha(ctx, img, 153, R.drawable.touch_location);		
                    }
                }

                else if (name.equals("switch_rotate")){
                    img.setBackgroundResource(R.drawable.touch_rotate);
                    text.setText(item.getTitle());
                    if (SystemSettingsUtils.isAutoRotateOn(ctx)){
                        TouchToolsHelper.applyViewAlpha(ctx, img, 255, R.drawable.touch_rotate);	
                    }
                    else{
                        TouchToolsHelper.applyViewAlpha(ctx, img, 153, R.drawable.touch_rotate);	
                    }
                }

                else if (name.equals("switch_flymode")){
                    img.setBackgroundResource(R.drawable.touch_flymode);
                    text.setText(item.getTitle());
                    if (SystemSettingsUtils.isAirplaneModeOn(ctx)){
                        TouchToolsHelper.applyViewAlpha(ctx, img, 255, R.drawable.touch_flymode);
                    }
                    else{
                        TouchToolsHelper.applyViewAlpha(ctx, img, 153, R.drawable.touch_flymode);	
                    }	
                }	
                else if (name.equals("fastlink_flashlight")){
                    img.setBackgroundResource(R.drawable.touch_light);
                    text.setText(item.getTitle());
                    if (TouchToolsHelper.isFlashlightOn(ctx)){
                        img.setImageResource(R.drawable.touch_light_open);
                    }
                    else{
                        img.setImageResource(R.drawable.touch_light);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Flips the named setting from its current state; an empty name or null context does nothing
     * and any failure is printed. The panel argument only matters for mobile data: when the direct
     * change fails, that panel is dismissed, or the parent through closeOpenPanel() when it is
     * null, before the data usage settings open.
     */
    public final void toggleSwitch(Context inContext, String switchName, TouchOpenPanel panel){
        try{
            if (!TextUtils.isEmpty(switchName) && inContext != null){
                if (switchName.equals("switch_voice")){
                    // cycleRingerMode() computes the next mode from the current one, and
                    // setRingerMode() then applies it.
                    int mode = (SystemSettingsUtils.cycleRingerMode(inContext));
                    SystemSettingsUtils.setRingerMode(inContext, mode);	
                }

                else if (switchName.equals("switch_brightness")){
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1381");
                    SystemSettingsUtils.cycleBrightness(inContext);		
                }

                else if (switchName.equals("switch_bluetooth")){
                    boolean enabled = SystemSettingsUtils.isBluetoothEnabled();
                    SystemSettingsUtils.toggleBluetooth(inContext, !enabled);
                }	

                else if (switchName.equals("switch_wifi")){
                    // The Handler binds to the calling thread's Looper, so this must run on a
                    // thread that has one; the toggle runs 100 ms later.
                    Handler handler = new Handler();
                    handler.postDelayed(new WifiToggleRunnable(this, inContext), 100L);
                }	

                else if (switchName.equals("switch_location")){
                    boolean enabled = SystemSettingsUtils.isGpsEnabled(inContext);
                    // The negated GPS state is passed, so a currently enabled provider asks for
                    // off.
                    SystemSettingsUtils.openLocationSettings(inContext, !enabled);		
                }

                else if (switchName.equals("switch_rotate")){
                    boolean isOn = SystemSettingsUtils.isAutoRotateOn(inContext);
                    SystemSettingsUtils.setAutoRotate(inContext, !isOn);	
                }

                else if (switchName.equals("switch_flymode")){
                    boolean isOn = SystemSettingsUtils.isAirplaneModeOn(inContext);
                    SystemSettingsUtils.setAirplaneMode(inContext, !isOn);	
                }	

                else if (switchName.equals("switch_gprs")){						
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1382");
                    QRomLog.i(logTag, "showFullScreenHidePanel");
                    // Mobile data can only be toggled with a SIM and airplane mode off
                    if (!SystemSettingsUtils.isAirplaneModeActive(inContext) && SystemSettingsUtils.isSimReady(inContext)){
                        boolean enabled = SystemSettingsUtils.invokeConnectivityMethod("getMobileDataEnabled",inContext);
                        boolean ret = SystemSettingsUtils.setMobileDataEnabled(inContext, !enabled);	
                        if (!ret){
                            if (panel != null){
                                panel.dismiss();
                            }
                            else{
                                closeOpenPanel();
                            }
                            SystemSettingsUtils.openDataUsageSettings(inContext);
                        }							
                    }

                    else{
                        // Uses the field context rather than inContext, so show() or a broadcast
                        // must have set it before this toast can appear.
                        String s = this.context.getResources().getString(R.string.opengprs_toast);
                        TouchToolsHelper.showTouchToast(this.context, s);
                        QRomLog.i(logTag, "QuickSwitchUtil.checkSim(inContext)");
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Undoes register() step by step and nulls each part, so a second call does nothing.
     * Unregister failures of the receiver are swallowed. Clearing itemViews empties itemLayouts
     * too, since both name the same list.
     */
    public final void release(Context inContext){
        if (settingsObserver != null){
            settingsObserver.unregisterObservers();
            settingsObserver = null;
        }

        if (quickSettingReceiver != null){
            try{inContext.unregisterReceiver(quickSettingReceiver);}catch(Exception e){}
            quickSettingReceiver = null;
        }

        if (locationManager != null){
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }

        if (itemViews != null){
            itemViews.clear();
            itemViews = null;
        }
    }

    /**
     * Needs a non-null context and view list, otherwise nothing starts. The observer posts on the
     * main Looper, so its callbacks run on the main thread. If building the filter throws, the
     * method returns before the receiver is registered, while the observer may already be running.
     * The filter's actions match the branches of TouchSwitchPanel$QuickSettingBroadcastReciver.
     */
    public final void register(Context inContext,List views){
        if (inContext != null  && views != null){
            IntentFilter filter;
            try{
                itemViews = views;

                settingsObserver = new SettingsObserver(this,new Handler(Looper.getMainLooper()),inContext);
                settingsObserver.registerObservers();

                filter = new IntentFilter();
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

                filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);

                filter.addAction("android.intent.action.SERVICE_STATE");	

                filter.addAction("android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED");

                filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

                filter.addAction("com.tencent.qlauncher.lite.action.FlashLight");
                quickSettingReceiver = new TouchSwitchPanel$QuickSettingBroadcastReciver(this);
            }catch(Exception e){
                e.printStackTrace();
                return;
            }

            // A failed registration is ignored, leaving quickSettingReceiver set but not
            // registered; release() then swallows the unregister error.
            try{inContext.registerReceiver(quickSettingReceiver, filter);}catch(Exception e){	}

            try{
                // GPS updates, every 1000 ms or 1 metre, are requested only below API level 9, and
                // failures are ignored.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD){
                    locationManager = (LocationManager) inContext.getSystemService(Context.LOCATION_SERVICE);
                    locationListener = new LocationChangeListener(this);
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 1.0F, this.locationListener);
                }
            }catch(Exception e){}
        }
    }

    /**
     * Redraws each bound item whose tag equals the given tag and whose type is 2; a type 4 item is
     * redrawn only for "fastlink_flashlight". Items built by initItems() are all type 2. A null
     * tag or an untagged view throws and is printed.
     */
    final void refreshSwitch(String tag){
        try{
            if (itemViews != null && itemViews.size() > 0){
                for (int i = 0 ; i < itemViews.size() ; i++){
                    View v = (View)itemViews.get(i);
                    TouchItemInfo info =(TouchItemInfo)v.getTag();
                    String viewObj = (String)info.getTag();
                    int type = info.getType();

                    if (tag.equals(viewObj) && type == 2){
                        refreshItem(context,v);
                    }
                    else if (tag.equals(viewObj) && type == 4 && tag.equals("fastlink_flashlight")){
                        refreshItem(context,v);
                    }
                }
            }		
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
