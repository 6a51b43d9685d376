/*
 * Holds one lazily created, shared instance that gathers classification inputs when it is first
 * requested: a game tag and a tool tag read from string resources, a fixed set of package names to
 * skip, and package tags that the data helper loads into layoutSource. The constructor runs the
 * four loaders once. After that, the getters hand out the live collections rather than copies, so
 * a change made by any caller is seen by every other caller. WorkspaceUtils reads cellLayouts
 * through getCellLayouts to replace computed cell coordinates. The static buildTagList works apart
 * from the instance, joining the first and second level tag arrays from a Context into one quoted,
 * comma separated string.
 */
package com.tencent.qlauncher.preference.classify;

import android.content.Context;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qqlauncher.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 应用分类器
 */
public final class AppClassifier {

    /**
     * Created on the first getInstance call and kept afterwards; no code here clears or replaces
     * it.
     */
    private static AppClassifier instance = null;
    
    /**
     * Returns the same instance on every later call, so the resource reads and data helper loading
     * in the constructor happen only once.
     */
    public static AppClassifier getInstance() {
        if (instance == null) instance = new AppClassifier();
        return instance;
    }

    /**
     * Each tag set ends up holding exactly one string read from resources in the constructor,
     * which the initial capacity of 1 matches.
     */
    private final Set gameTags;
    private final Set toolTags;
    /**
     * Filled once by initSkipPackages; as a set it keeps a single copy of any name that is added
     * more than once.
     */
    private final Set skipPackages;
    /**
     * Filled in place by the data helper's loadPackageTags during construction and exposed through
     * getLayoutSource.
     */
    private final Map layoutSource;
    /**
     * Starts empty here; WorkspaceUtils looks up keys of the form screen,column,row in it and
     * casts each value to an int[] of three coordinates.
     */
    private final Map cellLayouts;
    private int lastIndex;
    
    /**
     * The loaders run in a fixed order, but each one writes only its own collection, so none of
     * them depends on another having run first.
     */
    private AppClassifier() {
        this.gameTags = new HashSet( 1 );
        this.toolTags = new HashSet( 1 );
        this.skipPackages = new HashSet();
        this.layoutSource = new HashMap();
        this.cellLayouts = new HashMap( 4 );
        this.lastIndex = -1;
        loadGameTag();
        loadToolTag();
        initSkipPackages();
        loadLayouts();
    }
    
    private void loadGameTag() {
        // Reads the resource through the application instance rather than a passed Context, so
        // LauncherApp must be available before the first getInstance call.
        String gameTag = LauncherApp.getInstance().getString( R.string.game_tag );
        this.gameTags.add( gameTag );
    }
    
    private void loadToolTag() {
        // Has the same dependency on the application instance as loadGameTag.
        String toolTag = LauncherApp.getInstance().getString( R.string.tool_sub_tag );
        this.toolTags.add( toolTag );
    }
    
    private void loadLayouts() {
        // The helper fills the passed map in place, and whatever it adds stays in layoutSource for
        // callers of getLayoutSource.
        LauncherDataHelper.getInstance().loadPackageTags(layoutSource);
        
        Iterator entries = layoutSource.entrySet().iterator();
        
        // the entries are walked, but their keys and values are not used further
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            
            entry.getKey();
            entry.getValue();
        }
    }
    
    private void initSkipPackages() {
        // The names are fixed in code; when a name already in the set is added again further down,
        // the set is left unchanged.
        skipPackages.add("com.autonavi.xmgd.navigator.phone.samsung.gt.i9300");
        skipPackages.add("com.autonavi.xmgd.navigator.keyboard");
        skipPackages.add("com.sec.chaton");
        skipPackages.add("com.diotek.diodict3.phone.samsung.chn");
        skipPackages.add("com.sec.android.app.fm");
        skipPackages.add("com.sec.android.app.gamehub");
        skipPackages.add("com.sec.android.widgetapp.diotek.smemo");
        skipPackages.add("com.baidu.searchbox");
        skipPackages.add("com.sina.mfweibo");
        skipPackages.add("com.hexin.app.android");
        skipPackages.add("com.tencent.mtt");
        skipPackages.add("net.hidroid.hiapn.cn");
        skipPackages.add("com.lidroid.lockscreen");
        skipPackages.add("com.opera.mini.android");
        skipPackages.add("com.dropbox.android");
        skipPackages.add("flipboard.cn");
        skipPackages.add("flipboard.app");
        skipPackages.add("com.longtop.travel");
        skipPackages.add("com.neusoft.td.android.wo116114");
        skipPackages.add("com.hexin.app.android.navi");
        skipPackages.add("com.hexin.plat.android");
        skipPackages.add("com.opera.mini.android.samsung");
        skipPackages.add("com.google.android.youtube");
        skipPackages.add("com.google.android.talk");
        skipPackages.add("com.lge.fmradio");
        skipPackages.add("com.android.chrome");
        skipPackages.add("com.google.android.apps.plus");
        skipPackages.add("com.moji.mjweather");
        skipPackages.add("com.chaozh.iReaderFree");
        skipPackages.add("com.chaozh.iReaderFree15");
        skipPackages.add("com.huawei.SecurityGuard");
        skipPackages.add("com.huawei.android.FMRadio");
        skipPackages.add("com.intsig.BizCardReader");
        skipPackages.add("com.huawei.flashlight");
        skipPackages.add("com.mapbar.android.navigation");
        skipPackages.add("com.mapbar.android.mapbarmap");
        skipPackages.add("com.mapbar.android.trybuynavi");
        skipPackages.add("bdmobile.android.app");
        skipPackages.add("com.qo.android.moto");
        skipPackages.add("com.qo.android.am3");
        skipPackages.add("com.vectorunit.blues");
        skipPackages.add("com.vectorunit.bluesoco");
        skipPackages.add("com.tencent.mqq");
        skipPackages.add("com.vectorunit.bluehuawei");
        skipPackages.add("com.infraware.polarisoffice");
        skipPackages.add("com.eg.android.AlipayGphone");
        skipPackages.add("cn.goapk.market");
        skipPackages.add("com.baidu.BaiduMap");
        skipPackages.add("com.baidu.searchbox_tianyi");
        skipPackages.add("cn.jj");
        skipPackages.add("com.peopleClients.views");
        skipPackages.add("com.qo.android.sp.oem");
        skipPackages.add("com.sohu.newsclient");
        skipPackages.add("com.sohu.sohuvideo");
        skipPackages.add("cn.kuwo.player");
        skipPackages.add("com.UCMobile");
        skipPackages.add("com.dataviz.docstogo");
        skipPackages.add("cn.am321.android.am321");
        skipPackages.add("com.tencent.mqq");
        skipPackages.add("com.sohu.newsclient");
        skipPackages.add("com.wochacha");
        skipPackages.add("com.nqmobile.antivirus20");
        skipPackages.add("com.yybackup");
        skipPackages.add("com.nearme.gamecenter");
        skipPackages.add("com.oppo.reader");
        skipPackages.add("com.oppo.compass");
        skipPackages.add("com.oppo.powermanager");
        skipPackages.add("com.speedsoftware.rootexplorer");
        skipPackages.add("com.oppo.safe");
        skipPackages.add("com.oppo.flashLight");
        skipPackages.add("com.hiapk.marketpho");
        skipPackages.add("com.oppo.LockNow");
        skipPackages.add("com.android.phonenoareainquire");
        skipPackages.add("com.evernote");
        skipPackages.add("com.twitter.android");
        skipPackages.add("com.facebook.katana");
        skipPackages.add("com.google.android.apps.plus");
        skipPackages.add("com.qo.android.moto");
        skipPackages.add("StopWatch.MotoStopWatch");
        skipPackages.add("com.oupeng.mini.android");
        skipPackages.add("com.douguo.recipe");
        skipPackages.add("com.taobao.taobao");
        skipPackages.add("com.autonavi.minimap");
        skipPackages.add("com.dianping.v1");
        skipPackages.add("com.android.dazhihui");
        skipPackages.add("com.qo.android.moto");
        skipPackages.add("com.tudou.android");
        skipPackages.add("com.mt.mtxx.mtxx");
        skipPackages.add("com.tencent.qq");
        skipPackages.add("com.tencent.mobileqq");
        skipPackages.add("com.sina.weibo");
        skipPackages.add("baoshi.playplus.hd");
        skipPackages.add("com.soco");
        skipPackages.add("com.chaozh.iReaderFree15");
        skipPackages.add("com.youdao.dict");
        skipPackages.add("com.sohu.newsclientfemale");
        skipPackages.add("com.renren.mobile.android");
        skipPackages.add("com.motorola.quicknote");
        skipPackages.add("com.motorola.firewall");
        skipPackages.add("com.motorola.numberlocation");
        skipPackages.add("com.lenovo.converter");
        skipPackages.add("com.snda.inote.lenovo");
        skipPackages.add("com.lenovo.levoice");
        skipPackages.add("com.lenovo.safecenter");
        skipPackages.add("com.lenovo.notepad");
        skipPackages.add("com.lenovo.compass");
        skipPackages.add("com.mediatek.FMTransmitter");
        skipPackages.add("com.mediatek.FMRadio");
        skipPackages.add("com.battery.view");
        skipPackages.add("com.sohu.inputmethod.sogou");
        skipPackages.add("com.oupeng.mini.android");
        skipPackages.add("com.dolphin.browser.cn");
        skipPackages.add("com.google.android.talk");
        skipPackages.add("com.adobe.flashplayer");
        skipPackages.add("com.htc.fm");
        skipPackages.add("com.htc.flashlight");
        skipPackages.add("com.htc.music");
    }
    
    /**
     * Returns the map itself, not a copy, so an entry put here by a caller changes the result of
     * later nextCell lookups.
     */
    public final Map getCellLayouts() {
        return this.cellLayouts;
    }
    
    /**
     * Returns the live set, so a change made by one caller affects every other user of the shared
     * instance.
     */
    public final Set getSkipPackages() {
        return this.skipPackages;
    }
    
    public final Map getLayoutSource() {
        return this.layoutSource;
    }
    
    /**
     * Merges both resource arrays into one set, so a tag that appears at both levels, or twice in
     * one array, is kept once, and the set's order need not match the order of the arrays.
     */
    private static Set collectTags(Context context) {
        Set tagList = new HashSet();
        String[] tags = context.getResources().getStringArray( R.array.classifyTagsFirstLevel );
        String[] subTags = context.getResources().getStringArray( R.array.classifyTagsSecondLevel );
        List list = Arrays.asList( tags );
        tagList.addAll( list );
        List subList = Arrays.asList( subTags );
        tagList.addAll( subList );
        
        return tagList;
    }
    
    /**
     * build a comma separated string of the quoted
     * first and second level classify tags,
     * or null if there are none
     */
    public static String buildTagList(Context context) {
        Set tagList = AppClassifier.collectTags( context );
        if (tagList.isEmpty()) {
            return null;
        }
        
        // The emptiness check above guarantees that this first next call has an element to return.
        Iterator iterator = tagList.iterator();
        String first = (String) iterator.next();
        
        // The first tag is written without a leading comma and every later tag with one, so tags a
        // and b give "a","b". The order follows the HashSet iteration and can differ from the
        // resource order.
        StringBuffer buffer = new StringBuffer( "\"" + first + "\"" );
        
        while (iterator.hasNext()) {
            String tag = (String) iterator.next();
            buffer.append( ",\"" )
                  .append( tag )
                  .append( "\"" );
        }
        
        return buffer.toString();
    }
    
}
