/*
 * Copies each server FolderMsg field by field onto a new FolderOptMsg stamped with the caller's
 * folder id and position. convertList runs convert on every non-null entry, in order, and returns
 * a new list that the caller owns. Title, content and icon come only from a non-null stNotifyMsg.
 * Actions are set only for messages that open a web page. The gift source text is parsed
 * leniently, so a bad value never stops a conversion.
 */
package com.tencent.qlauncher.folder.opt.util;

import TRom.FolderMsg;
import TRom.NotifyMsg;

import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.wehome.component.opt.entity.OptMsgAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the folder messages of a server response (TRom.FolderMsg) into the recommendations the
 * folder stores and shows, for one folder and place in it.
 */
public final class FolderOptMsgConverter {

    /**
     * Static helpers only; the class has no instances.
     */
    private FolderOptMsgConverter() {
    }

    /** Null or empty input gives an empty list; null entries are skipped. */
    public static List<FolderOptMsg> convertList(int folderId, int folderPos, List<FolderMsg> msgs) {
        List<FolderOptMsg> result = new ArrayList<FolderOptMsg>();
        if (msgs == null) {
            return result;
        }
        for (FolderMsg msg : msgs) {
            if (msg != null) {
                result.add(convert(folderId, folderPos, msg));
            }
        }
        return result;
    }

    /**
     * msg must not be null; convertList drops null entries before it calls this.
     */
    public static FolderOptMsg convert(int folderId, int folderPos, FolderMsg msg) {
        FolderOptMsg optMsg = new FolderOptMsg();
        optMsg.setFolderId(folderId);
        optMsg.setFolderPos(folderPos);
        optMsg.setServiceMsgId(msg.iMsgId);
        // The server's message id tells messages of a folder apart.
        optMsg.setFlag(String.valueOf(msg.iMsgId));
        optMsg.setType(msg.eMsgType);
        optMsg.setPkgName(msg.sPackageName);
        optMsg.setShowFlag(msg.iShowFlag);
        optMsg.setDownloadUrl(msg.sDownloadUrl);
        optMsg.setChannel(msg.sChannel);
        optMsg.setAppId(msg.lAppId);
        optMsg.setApkId(msg.lApkId);
        optMsg.setRecommendId(msg.vRecommendId);
        optMsg.setTaskCount(msg.iTaskCount);
        // sGiftSrc arrives as text. parseInt turns null, blank or non-numeric text into 0, so " 12
        // " gives 12 and "abc" gives 0.
        optMsg.setGiftSource(parseInt(msg.sGiftSrc));
        NotifyMsg notify = msg.stNotifyMsg;
        if (notify != null) {
            optMsg.setTitle(notify.sTitle);
            optMsg.setContent(notify.sContent);
            optMsg.setIconUrl(notify.sIconUrl);
        }
        // A message that opens as a web page (iOpenH5) gets its page (sExtUrl) as a web action
        // (oper type 3), which the folder's message callback opens in OptWebViewActivity.
        if (msg.iOpenH5 != 0 && msg.sExtUrl != null && msg.sExtUrl.length() > 0) {
            // The action list is built only here and holds exactly one action. When iOpenH5 is 0
            // or sExtUrl is null or empty, setOptMsgActions is never called.
            OptMsgAction action = new OptMsgAction();
            action.setOperType(3);
            action.setUrl(msg.sExtUrl);
            List<OptMsgAction> actions = new ArrayList<OptMsgAction>();
            actions.add(action);
            optMsg.setOptMsgActions(actions);
        }
        return optMsg;
    }

    /**
     * The text is trimmed before parsing, so surrounding spaces are accepted. A number beyond the
     * int range also throws NumberFormatException and gives 0.
     */
    private static int parseInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
