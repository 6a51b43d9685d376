/*
 * Handles the call scene. It decodes each server call response and finds matching contacts through
 * the pinyin matcher, the contacts provider or the server's own name list. It then speaks the
 * reply and posts numbered handler messages that show confirmation text, a contact list and a
 * cancellable call prompt. handleScene routes command 1 to handleCallResponse, whose sub-command
 * branches only queue messages, and handleMessage builds the views when those messages arrive.
 * Match results are flat arrays of name/number pairs, and arrays from the pinyin matcher are
 * treated as having one extra trailing entry. Clicks, confirms and cancels clear lastCalledNumber
 * before they dial or cancel, and onResume reports the dial outcome kept in pendingCallStatus.
 */
package com.tencent.yiya.scene.impl;

import TIRI.YiyaCallRsp;
import TIRI.YiyaRsp;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.util.SceneStrings;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.scene.SceneHandler;
import com.tencent.yiya.scene.SceneId;
import com.tencent.yiya.view.CancelListener;
import com.tencent.yiya.view.YiyaCancelView;

import qrom.component.log.QRomLog;

@SceneId(id = 1)
public final class YiyaCallSceneHandler extends SceneHandler implements View.OnClickListener, CancelListener {
    /**
     * Single projected column; "data1" is the column ContactsContract exposes as Phone.NUMBER, so
     * queryContactNumbers reads each row's phone number at index 0.
     */
    private static final String[] PHONE_PROJECTION = {"data1"};
    /**
     * Session id of the last decoded call response; canReportServer checks it before any match,
     * session or call report is sent.
     */
    private String sessionId;
    /**
     * Outcome of the last dial for onResume: -1 means nothing pending, 0 means callUp returned
     * false, 1 means callUp returned true.
     */
    private int pendingCallStatus;
    /**
     * Most recently called number among the matched contacts, found by lookupCallLogNumber. While
     * it is set, the contact list gets it and a cancel view tagged with it is shown. Every click,
     * confirm or cancel resets the phone state and clears it.
     */
    private String lastCalledNumber = null;

    public YiyaCallSceneHandler(YiyaManager yiyaManager) {
        super(yiyaManager);
        this.pendingCallStatus = -1;
    }

    @Override
    public final void handleScene(int state, int msgType, YiyaRsp rsp) {
        // Only operation command 1 is handled; other commands are ignored without a log.
        switch (rsp.iOpCMD) {
            case 1: {
                handleCallResponse(rsp);
                break;
            }
        }
    }

    private void handleCallResponse(YiyaRsp rsp) {
        YiyaCallRsp response = new YiyaCallRsp();
        // Each sub-command handler decodes vcRes again into its own YiyaCallRsp; nothing happens
        // when decoding fails.
        if (PosterPreloader.decode(response, rsp.vcRes)) {
            this.sessionId = rsp.sSessionID;
            // Sub-commands 0, 5, 6 and 1 speak sOStr in their own handlers, often after replacing
            // a name. The generic reply and the state reset to 0 therefore apply only to the
            // others; sub-command 3 with sOStr set, for example, is spoken here and then shows its
            // print text.
            if (response.iSubCmd != 0 && response.iSubCmd != 5 && response.iSubCmd != 6
                    && response.iSubCmd != 1 && !TextUtils.isEmpty(rsp.sOStr)) {
                addVoiceMessage(8, rsp.iSecretType, rsp.sOStr);
                mYiyaManager.setState(0);
            }
            switch (response.iSubCmd) {
                case 0:
                case 5: {
                    // Sub-command 5 passes match=true, which keeps the session open when no
                    // contact matches; sub-command 0 ends it.
                    handleNameMatch(rsp, response.iSubCmd == 5);
                    return;
                }
                case 1: {
                    handleContactMatch(rsp);
                    return;
                }
                case 6: {
                    handleNameLookup(rsp);
                    return;
                }
                case 3: {
                    // String.split drops trailing empty strings, so a print string made only of
                    // separators, such as "||", yields an empty array and the cancel tip is shown
                    // instead.
                    String[] arrayPrint = rsp.getSPrintStr().split("\\|");
                    sendPrintText(arrayPrint.length > 0 ? arrayPrint[0] : mYiyaManager.context.getResources().getString(R.string.yiya_tips_sms_cancel));
                    return;
                }
                case 2: {
                    // Message 4 shows the response's print and read text and then ends the
                    // session.
                    mHandler.sendMessage(Message.obtain(mHandler, 4, rsp));
                    return;
                }
                // Sub-command 4 only gets the generic reply above.
                case 4: {
                    return;
                }
                default: {
                    QRomLog.e(getClass().getSimpleName(), "Unknown sub command : " + response.iSubCmd);
                    return;
                }
            }
        }
    }

    private void handleContactMatch(YiyaRsp rsp) {
        YiyaCallRsp response = new YiyaCallRsp();
        if (PosterPreloader.decode(response, rsp.vcRes)) {
            // With a server name list, sName is parsed as "flag|name". Without one, the reply is
            // spoken and message 9 shows the print and read text from its data bundle after 1
            // second.
            if (response.vcNameList != null && response.vcNameList.size() > 0) {
                String[] customcall = response.sName.split("\\|");
                String[] names = null;
                String msg;
                String[] contactnames = null;
                // A flag of "0" asks for a local pinyin match, and any other flag for an exact
                // display-name lookup in contacts. With fewer than two parts both results stay
                // null and the server list is used.
                if (customcall.length > 1) {
                    // customcall[0]: match flag, customcall[1]: name
                    if ("0".equals(customcall[0])) {
                        names = mYiyaManager.getPinYinMatcher().getMatchResult(mYiyaManager.context, customcall[1], 0, 2047, 9208);
                    } else {
                        contactnames = queryContactNumbers(customcall[1]);
                    }
                }
                String msgConfirm = mYiyaManager.context.getResources().getString(R.string.yiya_call_match_contact_printstr);
                if (names != null) {
                    // A pinyin result of length 3 is one name/number pair plus a trailing entry,
                    // so the spoken reply names that contact and the call prompt for its number is
                    // queued.
                    if (names.length - 1 == 2) {
                        msg = SceneStrings.replaceName(rsp.sOStr, customcall[1], names[0]);
                        addVoiceMessage(8, rsp.iSecretType, msg);
                        sendMatchMessages(getLocalTips(msgConfirm, msgConfirm, 0), names);
                    } else {
                        // With several matches, the name is replaced only when isSameNumber finds
                        // that all share the first entry. The confirmation and the list follow
                        // after 1 second, without a call prompt.
                        if (isSameNumber(names))
                            msg = SceneStrings.replaceName(rsp.sOStr, customcall[0], names[0]);
                        else
                            msg = rsp.sOStr;
                        addVoiceMessage(8, rsp.iSecretType, msg);

                        mHandler.sendMessageDelayed(Message.obtain(mHandler, 2, getLocalTips(msgConfirm, msgConfirm, 1)), 1000L);//确认话术
                        mHandler.sendMessageDelayed(Message.obtain(mHandler, 1, names), 1000L); //确认弹窗
                    }
                } else if (contactnames != null) {
                    addVoiceMessage(8, rsp.iSecretType, rsp.sOStr);
                    // Contacts query results have no trailing entry, so length 2 is a single
                    // number.
                    if (contactnames.length == 2) {
                        sendMatchMessages(getLocalTips(msgConfirm, msgConfirm, 0), contactnames);
                    } else {
                        mHandler.sendMessageDelayed(Message.obtain(mHandler, 2, getLocalTips(msgConfirm, msgConfirm, 1)), 1000L);
                        mHandler.sendMessageDelayed(Message.obtain(mHandler, 1, contactnames), 1000L);
                    }
                } else {
                    // Each server entry is "name|number" and fills slots 2i and 2i+1; an entry
                    // without a separator leaves both slots null. For ["Ann|111", "Bob|222"] the
                    // array is [Ann, 111, Bob, 222].
                    int length = response.vcNameList.size();
                    String[] nmaeNumberArray = new String[2 * length];
                    //contacts name list
                    for (int i = 0; i < length; i++) {
                        String name = response.vcNameList.get(i);
                        String[] nameNumber = name.split("\\|");
                        if (nameNumber.length > 1) {
                            nmaeNumberArray[i * 2] = nameNumber[0];
                            nmaeNumberArray[i * 2 + 1] = nameNumber[1];
                        }
                    }
                    addVoiceMessage(8, rsp.iSecretType, rsp.sOStr);
                    // Length 2 means one server entry, which gets the server tips and the call
                    // prompt. Otherwise the confirmation is posted at once and the list 1 second
                    // later.
                    if (nmaeNumberArray.length == 2) {
                        sendMatchMessages(getTips(rsp, 0), nmaeNumberArray);
                    }else {
                        mHandler.sendMessage(Message.obtain(mHandler, 2, getLocalTips(msgConfirm, msgConfirm, 1))); //播报确认
                        mHandler.sendMessageDelayed(Message.obtain(mHandler, 1, nmaeNumberArray), 1000L); //显示弹框
                    }
                }
            } else {
                addVoiceMessage(8, rsp.iSecretType, rsp.sOStr);
                Message handleMsg = mHandler.obtainMessage(9, response.sName);
                Bundle bundle = handleMsg.getData();
                bundle.putString("print", rsp.sPrintStr);
                bundle.putString("read", rsp.sReadStr);
                mHandler.sendMessageDelayed(handleMsg, 1000L);
            }
        }
    }

    /**
     * Posts confirmation text, the contact list and a cancellable call prompt tagged with the
     * first pair's number, all with the same 1 second delay, so the handler receives them in this
     * order.
     */
    private void sendMatchMessages(String[] confirmMsg, String[] nameDetail) {
        mHandler.sendMessageDelayed(Message.obtain(mHandler, 2, confirmMsg), 1000L);
        mHandler.sendMessageDelayed(Message.obtain(mHandler, 1, nameDetail), 1000L);
        mHandler.sendMessageDelayed(Message.obtain(mHandler, 3, nameDetail[1]), 1000L);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_item: {
                String phoneNumber = (String) v.getTag();
                // Resets the phone state left by the call-log suggestion before dialing the tapped
                // number; clearing the field stops later lists from receiving it.
                if (this.lastCalledNumber != null) {
                    resetDefaultPhoneState();
                    this.lastCalledNumber = null;
                }
                dialContact(phoneNumber);
                break;
            }
        }
    }

    private void handleNameLookup(YiyaRsp rsp) {
        YiyaCallRsp response = new YiyaCallRsp();
        if (PosterPreloader.decode(response, rsp.vcRes)) {
            String msg = null;
            String matchFlag = null;
            String[] confirmMsgs = null;
            String[] numbers = null;
            String[] customcall = null;
            // Here sName is read as "name|flag", the reverse of handleContactMatch. Flag "0" asks
            // for a pinyin match, and any other flag for an exact contacts lookup.
            if (!TextUtils.isEmpty(response.sName)) {
                customcall = response.sName.split("\\|");
                if (customcall.length > 1) {
                    // customcall[0]: name, customcall[1]: match flag
                    matchFlag = customcall[1];
                    if ("0".equals(customcall[1])) {
                        QRomLog.d("YiyaCallSecneHandler", "names = " + customcall[0] + customcall[1]);
                        confirmMsgs = mYiyaManager.getPinYinMatcher().getMatchResult(mYiyaManager.context, customcall[0], 0, 2047, 9208);
                    } else {
                        QRomLog.d("YiyaCallSecneHandler", "names = " + customcall[0] + customcall[1]);
                        numbers = queryContactNumbers(customcall[0]);
                    }
                }
            }
            // A pinyin result is spoken, the state set to 0 and the server tips posted at once,
            // and the list follows in either case. The name is replaced for a single match, or
            // when all matches share the first entry.
            if (confirmMsgs != null) {
                if (confirmMsgs.length - 1 == 2) {
                    msg = SceneStrings.replaceName(rsp.sOStr, customcall[0], confirmMsgs[0]);
                    addVoiceMessage(8, rsp.iSecretType, msg);
                    mYiyaManager.setState(0);
                    mHandler.sendMessage(Message.obtain(mHandler, 2, getTips(rsp, 0)));
                } else {
                    if (isSameNumber(confirmMsgs))
                        msg = SceneStrings.replaceName(rsp.sOStr, customcall[0], confirmMsgs[0]);
                    else
                        msg = rsp.sOStr;
                    addVoiceMessage(8, rsp.iSecretType, msg);

                    mYiyaManager.setState(0);
                    //单个话术
                    mHandler.sendMessage(Message.obtain(mHandler, 2, getTips(rsp, 0)));
                }
                mHandler.obtainMessage(1, confirmMsgs).sendToTarget();
            } else {
                addVoiceMessage(8, rsp.iSecretType, rsp.sOStr);
                mYiyaManager.setState(0);
                // Without pinyin matches, a flag other than "0" shows tips and a list. The list
                // comes from the contacts query or, when that found nothing, from the server's
                // "name|number" entries.
                if (matchFlag != null && !"0".equals(matchFlag)) {
                    mHandler.sendMessage(Message.obtain(mHandler, 2, getTips(rsp, 0)));
                    if (numbers != null)
                        mHandler.obtainMessage(1, numbers).sendToTarget();
                    else {
                        if (response.vcNameList != null && response.vcNameList.size() > 0) {
                            int length = response.vcNameList.size();
                            // customcall is reused for the pairs built from vcNameList, two slots
                            // per entry.
                            customcall = new String[2 * length];
                            //contacts name list
                            for (int i = 0; i < length; i++) {
                                String name = response.vcNameList.get(i);
                                String[] nameNumber = name.split("\\|");
                                if (nameNumber.length > 1) {
                                    customcall[i * 2] = nameNumber[0];
                                    customcall[i * 2 + 1] = nameNumber[1];
                                }
                            }
                        }
                        mHandler.obtainMessage(1, customcall).sendToTarget();
                    }
                } else {
                    // With no flag, or flag "0" and no pinyin match, message 5 with arg2=1 shows
                    // the second segment of the print and read text and leaves the session open.
                    mHandler.sendMessage(Message.obtain(mHandler, 5, -1, 1, rsp));
                }
            }
        }
    }

    /**
     * Compares the entries at even indices 0, 2, 4 and so on below length-1, the first item of
     * each pair, and returns true when all are equal. For [A, 111, A, 222, s] it compares index 0
     * with index 2 and returns true, while [A, 111, B, 222, s] returns false. The loop stops at
     * the first null entry, and arrays of length 3 or less return true.
     */
    private static boolean isSameNumber(String[] numberArray) {
        boolean same = true;
        int N = numberArray.length - 1;
        for (int i = 0; i < N && numberArray[i] != null; i += 2) {
            if (i + 2 < N && !numberArray[i].equals(numberArray[i + 2])) {
                same = false;
                break;
            }
        }
        return same;
    }

    /**
     * Returns name/number pairs for contacts whose display name equals userName exactly, two slots
     * per phone row. It returns null when there are no rows or the query throws before allocation.
     * A row with an empty number leaves its pair null, because index advances for every row.
     * Exceptions are logged, and the cursor is closed in every case.
     */
    private String[] queryContactNumbers(String userName) {
        String[] result = null;
        Cursor cursor = null;
        ContentResolver resolver = mYiyaManager.context.getContentResolver();
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONE_PROJECTION,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + "=?", new String[]{userName}, null);

            if (cursor != null && cursor.getCount() > 0) {
                result = new String[cursor.getCount() * 2];
                int index = 0;
                while (cursor.moveToNext()) {
                    String number = cursor.getString(0);
                    if (!TextUtils.isEmpty(number)) {
                        if (!TextUtils.isEmpty(userName)) {
                            result[index] = userName;
                            result[index + 1] = number;
                            QRomLog.d("YiyaCallSecneHandler", "search = " + result[index] + result[index + 1]);
                        }
                    }
                    index += 2;
                }
            }
        } catch (Exception e) {
            QRomLog.e(YiyaCallSceneHandler.class.getSimpleName(), e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    private void handleNameMatch(YiyaRsp rsp, boolean match) {
        YiyaCallRsp response = new YiyaCallRsp();
        if (PosterPreloader.decode(response, rsp.vcRes)) {
            String[] matched = null;
            // The server's sName is matched against contacts by pinyin; an empty name counts as no
            // match.
            if (!TextUtils.isEmpty(response.sName))
                matched = mYiyaManager.getPinYinMatcher().getMatchResult(mYiyaManager.context, response.sName, 0, 2047, 9208);
            if (matched != null) {
                // 过滤重复联系人
                QRomLog.d("1111", "before filter repate length = " + matched.length);
                // filterRepeatResults runs before the report and the length checks below, so both
                // see the filtered array.
                matched = filterRepeatResults(matched);
                QRomLog.d("1111", "after filter repate length = " + matched.length);
                // When the session allows reporting, it reports how many names matched and which
                // ones.
                if (canReportServer(sessionId))
                    saveMatchedNames(matched);
                String[] confList;
                // Length 3 is a single pair plus a score in matched[2].
                if (matched.length - 1 == 2) {
                    int iScore = 0;
                    String oStr = rsp.sOStr;
                    try {
                        // A score that is not a number becomes -1.
                        iScore = Integer.parseInt(matched[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        iScore = -1;
                    }
                    // The mask test holds only for scores 0 to 31: 20 & 0x1f is 20, but 40 & 0x1f
                    // is 8 and -1 & 0x1f is 31. Such a score gets the name substituted in the
                    // reply plus the call prompt. Any other score shows the find tip and the list
                    // with no prompt.
                    if ((iScore & 0x1f) == iScore) {
                        if (!TextUtils.isEmpty(rsp.sOStr) && !TextUtils.isEmpty(response.sName) && !TextUtils.isEmpty(matched[0])) //只有找到联系人后才替换数据
                            oStr = rsp.sOStr.replace(response.sName, matched[0]);
                        addVoiceMessage(8, rsp.iSecretType, oStr);
                        sendMatchMessages(getTips(rsp, 0), matched);
                    } else {
                        addVoiceMessage(8, rsp.iSecretType, oStr);
                        mHandler.sendMessageDelayed(Message.obtain(mHandler, 2, mYiyaManager.context.getResources().getString(R.string.yiya_tips_call_find)),
                                1000L);
                        mHandler.sendMessageDelayed(Message.obtain(mHandler, 1, matched), 1000L);
                    }
                } else {
                    String oStr;
                    // When all matches share the first entry, the reply names that contact and the
                    // call log is searched for the most recent of their numbers.
                    if (isSameNumber(matched)) {
                        oStr = SceneStrings.replaceName(rsp.sOStr, response.sName, matched[0]);
                        lookupCallLogNumber(matched);
                    } else
                        oStr = rsp.sOStr;
                    addVoiceMessage(8, rsp.iSecretType, oStr);
                    mYiyaManager.setState(0);
                    confList = getTips(rsp, 1);
                    // A call-log hit appends the calling tip with the number's first digits to the
                    // print text and makes the tip the read text; handleMessage case 1 then shows
                    // the call prompt for that number.
                    if (lastCalledNumber != null) {
                        String postfix = mYiyaManager.context.getResources().getString(R.string.yiya_calling_tip, getNumberPrefix());
                        confList[0] = confList[0] + postfix;
                        confList[1] = postfix;
                    }
                    mHandler.sendMessage(Message.obtain(mHandler, 2, confList));
                    mHandler.obtainMessage(1, matched).sendToTarget();
                }
            } else {
                addVoiceMessage(8, rsp.iSecretType, rsp.sOStr);
                mYiyaManager.setState(0);
                // arg1 records whether this came from sub-command 5. Message 5 shows the third
                // print/read segment and ends the session only when arg1 is 0.
                mHandler.sendMessage(Message.obtain(mHandler, 5, match ? 1 : 0, -1, rsp));
            }
        }
    }

    /**
     * Returns up to four characters of lastCalledNumber after a "+86" or "17951" prefix, or from
     * its start otherwise, and needs lastCalledNumber to be non-null. For example,
     * "+8613812345678" gives "1381", "13812345678" gives "1381", "+861" gives "1", and "+86" alone
     * gives an empty string.
     */
    private String getNumberPrefix() {
        int MAX = 4;
        int prefixStart = 0;
        int prefixEnd = MAX;
        int length = lastCalledNumber.length();
        if (lastCalledNumber.startsWith("+86")) {
            prefixStart = 3;
            prefixEnd = MAX + prefixStart;
        } else if (lastCalledNumber.startsWith("17951")) {
            prefixStart = 5;
            prefixEnd = MAX + prefixStart;
        } else if (lastCalledNumber.startsWith("17951+86")) {
            prefixStart = 8;
            prefixEnd = MAX + prefixStart;
        }
        // Clamping the end to the length keeps short numbers from overrunning substring.
        if (length > prefixEnd) {
            length = prefixEnd;
        }
        if (prefixStart < length)
            return lastCalledNumber.substring(prefixStart, length);
        else
            return "";
    }

    /**
     * Builds a selection with one placeholder per number at the odd indices of names, so the
     * trailing entry of a pinyin result is skipped. [A, 111, A, 222, s] gives "number IN (?,?)"
     * with arguments 111 and 222.
     */
    private void lookupCallLogNumber(String[] names) {
        StringBuilder numbers = new StringBuilder();
        StringBuilder where = new StringBuilder("number IN (");

        for (int i = 1; i < names.length; i += 2) {
            if (i != 1) {
                numbers.append(",");
                where.append(",");
            }
            numbers.append(names[i]);
            where.append("?");
        }
        ContentResolver resolver = mYiyaManager.context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(CallLog.Calls.CONTENT_URI, new String[]{"number", "date"},
                    where.append(")").toString(), numbers.toString().split(","), "date DESC");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                lastCalledNumber = cursor.getString(0);
            }
        } catch (Exception e) {
            QRomLog.e(YiyaCallSceneHandler.class.getSimpleName(), e);
        } finally {
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Reports the even-index names of a result that has a trailing entry: [A, 111, B, 222, s]
     * gives len 4, the names "A,B," and a count of 2.
     */
    private void saveMatchedNames(String[] matched) {
        int len = matched.length - 1;
        StringBuilder nameInfo = new StringBuilder();
        for (int i = 0; i < len; i += 2) //跳过号码
        {
            nameInfo.append(matched[i]).append(',');
        }
        String matchReport = PosterPreloader.buildMatchReport(len / 2, nameInfo.toString(), mYiyaManager.getSessionId());
        mYiyaManager.report(2, matchReport);
    }

    @Override
    public final void onConfirm(YiyaCancelView view) {
        // Confirming the prompt dials the number in the cancel view's tag, after resetting any
        // call-log suggestion state.
        if (this.lastCalledNumber != null) {
            resetDefaultPhoneState();
            this.lastCalledNumber = null;
        }
        dialContact((String) view.getTag());
    }

    @Override
    public final void onCancel(YiyaCancelView view) {
        if (this.lastCalledNumber != null) {
            resetDefaultPhoneState();
            this.lastCalledNumber = null;
        }
        // Cancelling reports call status 2 and shows the cancel tip.
        showCallTips(R.string.yiya_tips_call_cancel, 2);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1 carries a name/number array. lastCalledNumber goes to the list view, and
            // when it is set a prompt tagged with it is added.
            case 1: {
                String[] contacts = (String[]) msg.obj;
                addContactListView(contacts, "C", this, this.lastCalledNumber);
                if (this.lastCalledNumber != null) {
                    YiyaCancelView tipsView = createCancelView(3, this);
                    tipsView.setTag(this.lastCalledNumber);
                    playAnimation(tipsView, 1);
                }
                break;
            }
            // Message 2 takes either one string used for both print and read, or an array with
            // print at 0 and read at 1; shorter arrays are ignored.
            case 2: {
                String readText;
                if (msg.obj instanceof String) {
                    readText = (String) msg.obj;
                    addYiyaMessage(readText, readText);
                } else if (msg.obj instanceof String[]) {
                    String[] message = (String[]) msg.obj;
                    if (message.length >= 2)
                        addYiyaMessage(message[0], message[1]);
                }
                break;
            }
            case 9: {
                Bundle bundle = msg.getData();
                addYiyaMessage(bundle.getString("print"), bundle.getString("read"));
            }
            // Message 3 shows a cancellable call prompt whose tag is the number dialed on confirm.
            case 3: {
                YiyaCancelView detailView = this.createCancelView(3, this);
                detailView.setTag((String) msg.obj);
                playAnimation(detailView, 1);
                break;
            }
            case 8: {
                mYiyaManager.getChatManager().showMessage((String) msg.obj, msg.arg1);
                break;
            }
            // Message 5 splits the print and read text on "|". arg2=1, from the name lookup, shows
            // segment 1, and any other value shows segment 2, each only when both strings have
            // that segment.
            case 5: {
                YiyaRsp rsp = (YiyaRsp) msg.obj;
                String[] print = rsp.sPrintStr.split("\\|");
                String[] read = rsp.sReadStr.split("\\|");
                if (msg.arg2 == 1) {
                    if (print.length > 1 && read.length > 1)
                        addYiyaMessage(print[1], read[1]);
                    break;
                } else {
                    if (print.length > 2 && read.length > 2)
                        addYiyaMessage(print[2], read[2]);
                    // Only a failed match from sub-command 0 ends the session here; sub-command 5
                    // keeps it open.
                    if (msg.arg1 == 0) {
                        mYiyaManager.endSession();
                    }
                }
                break;
            }
            case 4: {
                YiyaRsp rsp = (YiyaRsp) msg.obj;
                addYiyaMessage(rsp.sPrintStr, rsp.sReadStr);
                mYiyaManager.endSession();
                break;
            }
        }
        // Every message is reported as handled, including unknown codes.
        return true;
    }

    @Override
    public final void onYiyaHide() {
        cancelPending();
    }

    @Override
    public final void onPause() {
        super.onPause();
        cancelPending();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The dial outcome is reported only when the manager's state is 1 on resume. A failed dial
        // adds the failure tip, and a started one reports status 1 without text.
        if (mYiyaManager.getState() == 1) {
            if (canReportServer(this.sessionId)) {
                mYiyaManager.report(2, PosterPreloader.buildSessionReport(mYiyaManager.getSessionId()));
                switch (this.pendingCallStatus) {
                    case 0: {
                        showCallTips(R.string.yiya_tips_call_fail, 1);
                        break;
                    }
                    case 1: {
                        showCallTips(-1, 1);
                        break;
                    }
                }
            }
            // The pending status is cleared whenever the state is 1, even when nothing was
            // reported, so each dial is reported at most once.
            this.pendingCallStatus = -1;
        }
    }

    /**
     * Stores whether callUp succeeded so onResume can report it.
     */
    private void dialContact(String phoneNumber) {
        pendingCallStatus = callUp(phoneNumber) ? 1 : 0;
    }

    /**
     * Sends a call report with the given status when reporting is allowed, and shows the string
     * resource unless messageId is -1.
     */
    private void showCallTips(int messageId, int status) {
        if (canReportServer(this.sessionId)) {
            mYiyaManager.report(2, PosterPreloader.buildCallReport(status, mYiyaManager.getSessionId()));
        }
        if (messageId != -1) {
            mHandler.sendMessage(Message.obtain(mHandler, 2, mYiyaManager.context.getResources().getString(messageId)));
        }
    }

    private void sendPrintText(String print) {
        mHandler.sendMessage(Message.obtain(mHandler, 2, print));
    }
}
