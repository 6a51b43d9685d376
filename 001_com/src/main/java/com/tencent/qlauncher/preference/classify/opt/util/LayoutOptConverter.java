/*
 * Turns server-side ad-seat and message records into the launcher's OptMsgGroup, LayoutOptMsg and
 * OptMsgAction objects, all under service id 300. createGroupWithMsgs builds a group the same way
 * createGroup does, then calls createMsg for each listed opt id. createMsg decodes the message's
 * diff buffer, converts its actions with convertActions and derives its type from them with
 * resolveMsgType. getQuickLoadMsg and getQuickLoadMsgAlt instead read a stored message for one
 * fixed package and activity through LayoutOptDataHelper, and rewrite it in place with copied
 * actions plus one extra launch action.
 */
package com.tencent.qlauncher.preference.classify.opt.util;

import TRom.AdvSeatInfo;
import TRom.LayoutUnit;
import TRom.OptMsgCommInfo;
import TRom.ProfileInfo;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.folder.opt.util.OptUtil;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.opt.OptIconManager;
import com.tencent.qlauncher.opt.OptItemDao;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.OptMsgHelper;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.qlauncher.preference.classify.opt.mode.LayoutOptMsg;
import com.tencent.wehome.component.opt.entity.OptMsgAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Only static methods; no state is kept between calls.
 */
public final class LayoutOptConverter {

    /**
     * 获取OptMsgGroup
     */
    public static OptMsgGroup createGroup(int groupPri, int pri, AdvSeatInfo advSeatInfo, LayoutUnit parentLayoutUnit) {
        // groupPri becomes the folder id, while pri is the group's own priority. The two interval
        // fields are multiplied by 1000, e.g. an lCInterval of 60 is stored as 60000.
        OptMsgGroup group = new OptMsgGroup();
        // 服务ID
        group.setServiceId(300);
        // 分类
        group.setFolderId(groupPri);
        group.setPri(pri);

        group.setGroupId(advSeatInfo.iAdvId);
        // 广告位规则位图表
        group.setSpecFlag(advSeatInfo.lAdvSpecFlag);
        // 广告位展示间隔
        group.setcInterval(advSeatInfo.lCInterval * 1000L);
        // 广告位安装后多少时间展示
        group.setIntervalAfterInstalled(advSeatInfo.lIInterval * 1000L);

        group.setValid(advSeatInfo.iValid > 0);

        // With no parent layout unit, the group's layout position is left unset.
        if (parentLayoutUnit != null) {
            //设置group配置的位置为父位置
            group.setLayoutPos(OptItemManager.layoutPosToString(parentLayoutUnit));
        }

        return group;
    }

    /**
     * Builds the group exactly as createGroup does, then attaches one message per opt id that has
     * an entry in commInfos. commInfos and advSeatInfo.mProfileInfo must be non-null whenever
     * vOptId has entries.
     */
    public static OptMsgGroup createGroupWithMsgs(int groupPri, int pri, AdvSeatInfo advSeatInfo, Map<Integer, OptMsgCommInfo> commInfos, LayoutUnit parentLayoutUnit) {
        OptMsgGroup group = new OptMsgGroup();
        // 服务ID
        group.setServiceId(300);
        // 分类
        group.setFolderId(groupPri);
        group.setPri(pri);

        group.setGroupId(advSeatInfo.iAdvId);
        // 广告位规则位图表
        group.setSpecFlag(advSeatInfo.lAdvSpecFlag);
        // 广告位展示间隔
        group.setcInterval(advSeatInfo.lCInterval * 1000L);
        // 广告位安装后多少时间展示
        group.setIntervalAfterInstalled(advSeatInfo.lIInterval * 1000L);

        group.setValid(advSeatInfo.iValid > 0);

        if (parentLayoutUnit != null) {
            //设置group配置的位置为父位置
            group.setLayoutPos(OptItemManager.layoutPosToString(parentLayoutUnit));
        }

        if (advSeatInfo.vOptId != null && !advSeatInfo.vOptId.isEmpty()) {
            // The pri parameter is reused as the in-group item priority and restarts at 0. It
            // advances only for ids found in commInfos, so priorities stay contiguous: ids [5, 7,
            // 9] with 7 missing give 5 priority 0 and 9 priority 1.
            pri = 0;
            OptMsgCommInfo commInfo;
            for (Object optIdObj : advSeatInfo.vOptId) {
                // Each vOptId entry is cast to Integer, and the same id keys both commInfos and
                // mProfileInfo. A missing profile entry passes null to createMsg.
                int optId = (Integer) optIdObj;
                commInfo = commInfos.get(optId);
                if (commInfo != null) {
                    group.addOptMsg(createMsg(commInfo, advSeatInfo.iAdvId, (ProfileInfo) advSeatInfo.mProfileInfo.get(optId), pri));
                    pri++;
                }
            }
        }

        return group;
    }

    /**
     * 获取消息体
     */
    public static LayoutOptMsg createMsg(OptMsgCommInfo msg, int groupId, ProfileInfo profileInfo, int itemInGroupPri) {
        LayoutOptMsg message = new LayoutOptMsg();
        message.setGroupId(groupId);
        // 运营消息ID
        message.setServiceMsgId(msg.iInfoId);
        // 文案
        message.setTitle(msg.sTitle);
        // Icon下载地址
        message.setIconUrl(msg.sIconUrl);
        message.setContent(msg.sContent);

        // 位图表
        message.setSpecFlag(msg.lSpecFlag);

        // Profile fields stay 0 when profileInfo is null. The steps after this must keep their
        // order: parseParams sets the package and class name from the diff buffer; the type is
        // derived from the actions converted just before it; and the install check reads the
        // package name parseParams set, setting app status 1 only when that package is installed.
        if (profileInfo != null) {
            message.setProfileGroupId(profileInfo.iGroupId);
            message.setProfileMatchStatus(profileInfo.iMatchStatus);
        }

        // group内部的item优先级
        message.setItemPri(itemInGroupPri);
        // 运营消息业务相关字段列表
        message.parseParams(msg.vDiffInfo);
        // action
        message.setOptMsgActions(convertActions(msg.vOptAction));

        //获取消息类型
        message.setType(resolveMsgType(message.getOptMsgActions()));

        //设置安装状态
        if (OptUtil.isPackageInstalled(LauncherApp.getInstance(), message.getPkgName()))
            message.setAppStatus(1);

        return message;
    }

    /**
     * 根据action确定消息类型: 无action为0, 含operType为8的action为1, 否则为3
     */
    private static int resolveMsgType(List<OptMsgAction> actions) {
        int result;

        // A non-null but empty list still yields 3. convertActions returns null rather than an
        // empty list for empty input.
        if(actions != null){
            result = 3;
            for(OptMsgAction action : actions){
                if (action.getOperType() == 8){
                    result = 1;
                    break;
                }
            }
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * 通信层数据到DB层的转换
     */
    private static List<OptMsgAction> convertActions(List<TRom.OptMsgAction> oMsgActions) {
        // Returns null, not an empty list, when the input is null or empty; otherwise it returns
        // one converted action per input, in input order.
        List<OptMsgAction> oActions = null;
        if (oMsgActions != null && !oMsgActions.isEmpty()) {
            oActions = new ArrayList<OptMsgAction>();
            for (TRom.OptMsgAction oAcion : oMsgActions) {
                OptMsgAction oAction = new OptMsgAction();
                oAction.setServiceActionId(oAcion.iActionId);
                oAction.setPriority(oAcion.iPri);
                oAction.setAction(oAcion.sAction);
                oAction.setCategories(oAcion.sCategory);

                oAction.setPackageName(oAcion.sPackage);
                oAction.setClassName(oAcion.sClassName);
                oAction.setUrl(oAcion.sUrl);
                oAction.setChannel(oAcion.sChannel);
                oAction.setApkSize(oAcion.iApkSize);

                // Maps eActionType to operType: 0→0, 1→4 or 8, 2→2, 3→3, 4→1, 6→6. For any other
                // value, setOperType is not called and the action keeps its initial operType.
                if (oAcion.eActionType == 0) {
                    oAction.setOperType(0);
                } else if (oAcion.eActionType == 1) {
                    // For type 1, a non-empty title selects 8 instead of 4, and resolveMsgType
                    // reads 8 as message type 1.
                    if (TextUtils.isEmpty(oAcion.sTitle)){
                        oAction.setOperType(4);
                    } else {
                        oAction.setOperType(8);
                    }

                    if (TextUtils.isEmpty(oAction.getUrl())) {
                        oAction.setUrl("PullDownloadUrl:///requestPackageName/" + oAcion.sPackage);
                    }
                } else if (oAcion.eActionType == 2) {
                    oAction.setOperType(2);
                } else if (oAcion.eActionType == 3) {
                    oAction.setOperType(3);
                } else if (oAcion.eActionType == 4) {
                    oAction.setOperType(1);
                } else if (oAcion.eActionType == 6) {
                    oAction.setOperType(6);
                }

                // A non-empty banner from OptIconManager for this package and class takes
                // precedence. Only without one are the server image URLs joined with "|", e.g.
                // ["a", "b"] becomes "a|b". With neither, tipImgUrls is not set.
                String customTip = OptIconManager.getInstance(LauncherApp.getInstance()).getBanner(oAcion.sPackage, oAcion.sClassName);
                if(!TextUtils.isEmpty(customTip)){
                    oAction.setTipImgUrls(customTip);
                } else if (oAcion.vImgUrl != null && !oAcion.vImgUrl.isEmpty()) {
                    StringBuilder tipImgUrls = new StringBuilder();
                    int size = oAcion.vImgUrl.size();
                    for (int i = 0; i < size; i++) {
                        tipImgUrls.append(oAcion.vImgUrl.get(i));
                        if (i < size - 1) {
                            tipImgUrls.append("|");
                        }
                    }
                    oAction.setTipImgUrls(tipImgUrls.toString().trim());
                }

                oAction.setTipTitle(oAcion.sTitle);
                oAction.setTipContent(oAcion.sContent);
                oAction.setTipBtnText(oAcion.sBtnText);
                oAction.setTipInstallBtnText(oAcion.sBtnTextWifi);
                // The two param types are swapped: server 1 becomes 2 and server 2 becomes 1; any
                // other value leaves paramType unset.
                if (oAcion.eParamType == 1) {
                    oAction.setParamType(2);
                } else if (oAcion.eParamType == 2) {
                    oAction.setParamType(1);
                }
                oAction.setParamStr(oAcion.sParams);

                oAction.setMinVersion(oAcion.iMinVersion);
                oAction.setMaxVersion(oAcion.iMaxVersion);

                oActions.add(oAction);
            }
        }

        return oActions;
    }


    /**
     * 获取快速加载消息
     */
    public static LayoutOptMsg getQuickLoadMsg(Context context, boolean install, int type) {
        String qqpimsecure = "com.tencent.qqpimsecure";

        com.tencent.qlauncher.preference.classify.opt.LayoutOptManager optManager = com.tencent.qlauncher.preference.classify.opt.LayoutOptManager.getInstance(context);
        LayoutOptDataHelper dataHelper = optManager.getDataHelper();
        // Looks up the stored message for a fixed package and activity. With no match, the method
        // returns null and none of the rewriting below runs.
        LayoutOptMsg result = dataHelper.getMsgByPackageAndClass(qqpimsecure, "com.tencent.server.fore.QuickLoadActivity");

        if (result == null) {
            result = null;
        } else {
            // Finds the desktop item for the message's group. An id of -1 or below means none, and
            // the shortcut becomes the tag only when the launcher manager still has that item.
            long itemId = OptItemDao.getItemId(context, optManager.getGroup(result.getGroupId()));
            AppShortcutInfo shortcutInfo = null;
            if (itemId > -1) {
                shortcutInfo = LauncherApp.getInstance().getLauncherManager().findItemById(itemId);
                if (shortcutInfo != null) {
                    result.setTag(shortcutInfo);
                }
            }

            // The stored actions are copied rather than reused: each copy gets id -999 and
            // optMsgId 0, and an operType of 8 is changed to 4 on the copy only.
            List<OptMsgAction> actions = new ArrayList<OptMsgAction>();
            List<OptMsgAction> oActions = result.getOptMsgActions();
            // minPri starts at 8 and ends as the lowest action priority if any is lower, e.g.
            // priorities [5, 3] give 3. The extra action then takes one less (here 2), or 7 when
            // there are no actions.
            int minPri = 8;
            if (oActions != null && !oActions.isEmpty()) {
                for (OptMsgAction action : oActions) {
                    OptMsgAction copyAction = new OptMsgAction();
                    copyAction.update(action);
                    copyAction.setId(-999L);
                    copyAction.setOptMsgId(0L);

                    if (action.getOperType() == 8) {
                        copyAction.setOperType(4);
                    }

                    actions.add(copyAction);

                    minPri = minPri > copyAction.getPriority() ? copyAction.getPriority() : minPri;
                }
            }

            OptMsgAction exMsgAction = new OptMsgAction();
            exMsgAction.setId(-999L);
            exMsgAction.setOperType(2);
            // Reads the message's stored id before it is overwritten with -999 below. Moving
            // result.setId above this line would give the extra action -999 instead.
            exMsgAction.setOptMsgId(result.getId());
            exMsgAction.setPriority(--minPri);
            exMsgAction.setPackageName(qqpimsecure);
            exMsgAction.setParamType(2);

            StringBuilder exParameter = new StringBuilder();
            exParameter.append("platform_Id=wehome&launchParam=");
            // Shift binds tighter than |, so this packs 171 into the bits above 16 and 1 into the
            // low bits: 171 << 16 | 1 = 11206657. The result is
            // "platform_Id=wehome&launchParam=11206657".
            exParameter.append(171 << 16 | 1);

            exMsgAction.setParamStr(exParameter.toString());
            actions.add(exMsgAction);

            result.setOptMsgActions(actions);

            // The returned object is the one the query produced, changed in place: id -999, and
            // group and service message ids 0. The stat key is built afterwards, so buildStatKey
            // receives the message with these values already reset, plus 102. From then on,
            // getStatValue returns that key whenever it is non-empty.
            result.setId(-999L);
            result.setGroupId(0);
            result.setServiceMsgId(0);
            result.setStatValue(OptMsgHelper.buildStatKey(result, 102));
        }
        return result;
    }

    /**
     * 获取快速加载消息
     */
    public static LayoutOptMsg getQuickLoadMsgAlt(Context context, boolean install, int type) {
        // Same steps as getQuickLoadMsg; only the packed launch parameter and the stat code
        // differ.
        String qqpimsecure = "com.tencent.qqpimsecure";

        com.tencent.qlauncher.preference.classify.opt.LayoutOptManager optManager = com.tencent.qlauncher.preference.classify.opt.LayoutOptManager.getInstance(context);
        LayoutOptDataHelper dataHelper = optManager.getDataHelper();
        LayoutOptMsg result = dataHelper.getMsgByPackageAndClass(qqpimsecure, "com.tencent.server.fore.QuickLoadActivity");

        if (result == null) {
            result = null;
        } else {
            long itemId = OptItemDao.getItemId(context, optManager.getGroup(result.getGroupId()));
            AppShortcutInfo shortcutInfo = null;
            if (itemId > -1) {
                shortcutInfo = LauncherApp.getInstance().getLauncherManager().findItemById(itemId);
                if (shortcutInfo != null) {
                    result.setTag(shortcutInfo);
                }
            }

            List<OptMsgAction> actions = new ArrayList<OptMsgAction>();
            List<OptMsgAction> oActions = result.getOptMsgActions();
            int minPri = 8;
            if (oActions != null && !oActions.isEmpty()) {
                for (OptMsgAction action : oActions) {
                    OptMsgAction copyAction = new OptMsgAction();
                    copyAction.update(action);
                    copyAction.setId(-999L);
                    copyAction.setOptMsgId(0L);

                    if (action.getOperType() == 8) {
                        copyAction.setOperType(4);
                    }

                    actions.add(copyAction);

                    minPri = minPri > copyAction.getPriority() ? copyAction.getPriority() : minPri;
                }
            }

            OptMsgAction exMsgAction = new OptMsgAction();
            exMsgAction.setId(-999L);
            exMsgAction.setOperType(2);
            exMsgAction.setOptMsgId(result.getId());
            exMsgAction.setPriority(--minPri);
            exMsgAction.setPackageName(qqpimsecure);
            exMsgAction.setParamType(2);

            StringBuilder exParameter = new StringBuilder();
            exParameter.append("platform_Id=wehome&launchParam=");
            // Here the packed value is 145 << 16 | 1 = 9502721.
            exParameter.append(145 << 16 | 1);

            exMsgAction.setParamStr(exParameter.toString());
            actions.add(exMsgAction);

            result.setOptMsgActions(actions);

            // The stat key below is built with 100 instead of the 102 used by getQuickLoadMsg.
            result.setId(-999L);
            result.setGroupId(0);
            result.setServiceMsgId(0);
            //修改统计值
            result.setStatValue(OptMsgHelper.buildStatKey(result, 100));
        }
        return result;
    }
}
