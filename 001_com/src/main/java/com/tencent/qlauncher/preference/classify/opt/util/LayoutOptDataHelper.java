/*
 * Reads and writes service-300 layout messages through the shared OptManager instance, and builds
 * default groups from a bundled XML asset. The query methods pass a selection on package_name and
 * class_name to queryMsgs. The list methods hand a whole list to a single OptManager call and
 * report its count. loadFolderOptGroups walks the asset with a pull parser, keeping the current
 * folder id, group and message across events, so each element is attached to the nearest open
 * parent.
 */
package com.tencent.qlauncher.preference.classify.opt.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qlauncher.folder.opt.util.OptUtil;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.opt.mode.LayoutOptMsg;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.OptManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LayoutOptDataHelper {
    private Context context;
    private OptManager optDao;

    public LayoutOptDataHelper(Context context) {
        // Keeps the application context, not the caller's, for asset and package lookups; optDao
        // is the OptManager singleton.
        this.context = context.getApplicationContext();
        optDao = OptManager.getInstance();
    }

    public final List<LayoutOptMsg> getAllMsgs() {
        return optDao.queryMsgs(300, null, null, null);
    }

    public final SparseArray<LayoutOptMsg> getMsgSparseArray() {
        // Keyed by service message id: when two messages share an id, the later one in query order
        // replaces the earlier. An empty or null result gives an empty array, never null.
        List<LayoutOptMsg> msgs = optDao.queryMsgs(300, null, null, null);
        SparseArray<LayoutOptMsg> result = new SparseArray<LayoutOptMsg>();
        if (msgs != null && !msgs.isEmpty()) {
            for (LayoutOptMsg msg : msgs) {
                result.put(msg.getServiceMsgId(), msg);
            }
        }

        return result;
    }

    public final List<LayoutOptMsg> getMsgsByPackage(String packageName) {
        return optDao.queryMsgs(300, "package_name=?", new String[]{packageName}, null);
    }

    public final LayoutOptMsg getMsgByPackageAndClass(String packageName, String className) {
        // Several rows may match; only the first in query order is returned, or null when none
        // match.
        List<LayoutOptMsg> msgs = optDao.queryMsgs(300, "package_name=? and class_name=?", new String[]{packageName, className}, null);
        return msgs != null && !msgs.isEmpty() ? msgs.get(0) : null;
    }

    public final int replaceMsgs(List<LayoutOptMsg> msgs) {
        int row = 0;
        // msgs must be non-null; an empty list returns 0 without calling the store. Otherwise the
        // result is the count reported by optDao.deleteMsgs.
        if (!msgs.isEmpty()) {
            row += optDao.deleteMsgs(msgs);
        }
        return row;
    }

    public final boolean removeMsgs(List<LayoutOptMsg> msgs) {
        // Returns true when optDao.insertMsgs reports at least one row.
        return optDao.insertMsgs(msgs) > 0;
    }

    public final boolean saveMsgs(List<LayoutOptMsg> msgs) {
        // Returns true when optDao.updateMsgs reports at least one row.
        return optDao.updateMsgs(msgs) > 0;
    }

    public final List<OptMsgGroup> loadFolderOptGroups() {

        List<OptMsgGroup> result = new ArrayList<OptMsgGroup>();
        // Expected nesting is folder, group, msg, action, e.g. folder folderId="2" containing a
        // group, which contains msg elements with action children. XML and IO errors are printed,
        // and the groups finished so far are returned. A missing or non-numeric numeric attribute
        // makes parseInt throw NumberFormatException, which is not caught here.
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(context.getAssets().open("operate/folder_opt_msgs.xml"), "UTF-8");
            int eventType = xmlPullParser.getEventType();

            // currFolderId stays -1 until the first folder tag, so any group before it gets folder
            // id -1. It is not reset at a folder's end tag, so it carries over to later groups.
            int currFolderId = -1;
            OptMsgGroup currGroup = null;
            LayoutOptMsg currMsg = null;
            OptMsgAction currAction = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("folder".equals(tagName)) {
                            currFolderId = Integer.parseInt(xmlPullParser.getAttributeValue(null, "folderId"));
                        } else if ("group".equals(tagName)) {
                            currGroup = new OptMsgGroup();
                            currGroup.setServiceId(300);
                            currGroup.setFolderId(currFolderId);
                            currGroup.setGroupId(Integer.parseInt(xmlPullParser.getAttributeValue(null, "groupId")));
                            currGroup.setPri(Integer.parseInt(xmlPullParser.getAttributeValue(null, "pri")));
                            currGroup.setSpecFlag(Integer.parseInt(xmlPullParser.getAttributeValue(null, "specFlag")));
                            // Both interval values are stored as parsed, without the
                            // multiplication by 1000 that createGroup applies.
                            currGroup.setcInterval(Integer.parseInt(xmlPullParser.getAttributeValue(null, "cInterval")));
                            currGroup.setIntervalAfterInstalled(Integer.parseInt(xmlPullParser.getAttributeValue(null, "iInterval")));
                        } else if ("msg".equals(tagName)) {
                            // A msg outside an open group is skipped, so its actions are ignored
                            // too.
                            if (currGroup != null) {
                                currMsg = new LayoutOptMsg();
                                currMsg.setGroupId(currGroup.getGroupId());
                                currMsg.setServiceMsgId(Integer.parseInt(xmlPullParser.getAttributeValue(null, "msgId")));
                                currMsg.setType(Integer.parseInt(xmlPullParser.getAttributeValue(null, "type")));
                                currMsg.setPkgName(xmlPullParser.getAttributeValue(null, "packageName"));
                                currMsg.setClassName(xmlPullParser.getAttributeValue(null, "className"));
                                currMsg.setTitle(xmlPullParser.getAttributeValue(null, "title"));
                                currMsg.setContent(xmlPullParser.getAttributeValue(null, "content"));
                                currMsg.setIconUrl(xmlPullParser.getAttributeValue(null, "iconUrl"));
                                currMsg.setItemSpecFlag(Long.parseLong(xmlPullParser.getAttributeValue(null, "itemSpecFlag")));
                                currMsg.setPutCond(Integer.parseInt(xmlPullParser.getAttributeValue(null, "putCond")));
                                currMsg.setWifiSilentDownload(Boolean.parseBoolean(xmlPullParser.getAttributeValue(null, "isWifiDownload")));

                                // Install state is checked on the device at load time: 1 when the
                                // package is installed, otherwise 0.
                                if (OptUtil.isPackageInstalled(context, currMsg.getPkgName())) {
                                    currMsg.setAppStatus(1);
                                } else {
                                    currMsg.setAppStatus(0);
                                }
                                //设置默认显示时间
                                currMsg.setShowFlag(OptItemManager.getInstance().getShowFlagFor(currMsg));
                            }
                        } else if ("action".equals(tagName)) {
                            // Actions are attached to the message at their start tag. Action end
                            // tags are not handled, so no closing step is needed.
                            if (currMsg != null) {
                                currAction = new OptMsgAction();
                                currAction.setPriority(Integer.parseInt(xmlPullParser.getAttributeValue(null, "pri")));
                                currAction.setOperType(Integer.parseInt(xmlPullParser.getAttributeValue(null, "operType")));
                                currAction.setPkgName(xmlPullParser.getAttributeValue(null, "packageName"));
                                currAction.setClassName(xmlPullParser.getAttributeValue(null, "className"));
                                currAction.setAction(xmlPullParser.getAttributeValue(null, "action"));
                                String paramType = xmlPullParser.getAttributeValue(null, "paramType");
                                // paramType is optional; without it, the action keeps its initial
                                // param type.
                                if (!TextUtils.isEmpty(paramType)) {
                                    currAction.setParamType(Integer.parseInt(paramType));
                                }
                                currAction.setParamStr(xmlPullParser.getAttributeValue(null, "paramStr"));
                                currAction.setUrl(xmlPullParser.getAttributeValue(null, "url"));
                                currAction.setChannel(xmlPullParser.getAttributeValue(null, "channel"));
                                currAction.setTipImgUrls(xmlPullParser.getAttributeValue(null, "tipImgUrls"));
                                currAction.setTipTitle(xmlPullParser.getAttributeValue(null, "tipTitle"));
                                currAction.setTipContent(xmlPullParser.getAttributeValue(null, "tipContent"));
                                currAction.setTipBtnText(xmlPullParser.getAttributeValue(null, "tipBtnText"));
                                currAction.setTipInstallBtnText(xmlPullParser.getAttributeValue(null, "tipInstallBtnText"));

                                currMsg.addOptMsgAction(currAction);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("msg".equals(tagName)) {
                            // A msg joins its group only at its end tag, and currMsg is cleared
                            // either way, so a later action outside any msg is ignored.
                            if (currMsg != null && currGroup != null) {
                                currGroup.addOptMsg(currMsg);
                            }
                            currMsg = null;
                        } else if ("group".equals(tagName)) {
                            // Groups enter the result only when their end tag is reached, so a
                            // group cut off by a parse error is dropped.
                            if (currGroup != null) {
                                result.add(currGroup);
                            }
                            currGroup = null;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}
