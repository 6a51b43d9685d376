/*
 * Drives an SMS-composing voice scene: server responses for operation 2 are decoded into a
 * sub-command, matched against local contacts by pinyin, and turned into contact lists, an
 * editable SMS form, and printed or spoken tips. handleScene and dispatchMsgRsp decode and match,
 * then post numbered messages to mHandler, so the view work happens in handleMessage in posting
 * order. The int field state, selectedContact, pendingContent, pendingMatches and the print/read
 * tip fields carry the conversation from a response to the user's later tap on a list item in
 * onClick. Sending goes through SmsManager and records each part in the SMS provider. The outcome
 * arrives through a lazily registered receiver that onDestory unregisters.
 */
package com.tencent.yiya.scene.impl;

import TIRI.YiyaMsgRsp;
import TIRI.YiyaRsp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.content.BroadcastReceiver;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.module.ModuleManager;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.util.SceneStrings;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.ThemeManager;
import com.tencent.yiya.manager.SceneListener;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.scene.SceneHandler;
import com.tencent.yiya.scene.SceneId;
import com.tencent.yiya.view.ChangeSmsListener;
import com.tencent.yiya.view.EditTextWithLine;
import com.tencent.yiya.view.SceneViewCallback;
import com.tencent.yiya.view.SpanHolder;
import com.tencent.yiya.view.YiyaTitleTextView;

import java.util.List;

import qrom.component.log.QRomLog;

@SceneId(2)
public final class YiyaMessageSceneHandler extends SceneHandler implements View.OnClickListener, SceneListener, SceneViewCallback {
	/**
	 * Edit text of the SMS form now shown; showSmsEditor sets it and closeSmsViews nulls it, so
	 * insertTextAtCursor, handleClearRsp and onClientClick do nothing while no form is open.
	 */
	private EditTextWithLine smsEditText = null;
	/**
	 * Created on the first send and then kept; its constructor registers it, and onDestory
	 * unregisters it and clears this field.
	 */
	SmsBroadcastReceiver smsReceiver = null;
	/**
	 * SMS text waiting for the user to pick a recipient; the default branch of onClick hands it to
	 * showSmsEditor and then clears it.
	 */
	private String pendingContent = null;
	/**
	 * Tip added after a list item is tapped; onClick uses readText as the spoken form when it is
	 * non-null, else printText for both, and clears both afterwards.
	 */
	private String printText = null;
	private String readText = null;
	/**
	 * Step of the pick-from-list flow, separate from the manager's state. 2: the tapped item
	 * becomes the recipient and content is still needed. 3: a recipient is already held and the
	 * tapped item becomes the content. 4: a recipient list is showing and pendingMatches is listed
	 * next. Any other value opens the editor with pendingContent.
	 */
	private int state = 0;
	/**
	 * Recipient chosen earlier, as {name, number}; used when content is chosen in step 3 and by
	 * handleContentRsp.
	 */
	private String[] selectedContact = null;
	/**
	 * Content match array held in step 4 until the recipient has been tapped.
	 */
	private String[] pendingMatches = null;
	private View smsLayout;
	/**
	 * Copied from the response only for sub-commands 0 and 1; while it is 0, showSmsEditor ends
	 * non-empty text with a full stop unless alternative contents exist.
	 */
	private int secretType = 0;
	private View tipView;
	private View contactListView;
	/**
	 * Alternative message texts from a '|'-separated content, kept only when there are two or
	 * more; onClientClick cycles through them, and closeSmsViews drops them together with the
	 * form.
	 */
	private String[] contentOptions = null;
	/**
	 * Shared listener for the three form buttons; showSmsEditor gives each button the form's edit
	 * text as its default tag, and the send button also gets number and name tags.
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			EditTextWithLine smsContent = (EditTextWithLine) v.getTag();
			switch (v.getId()) {
			case R.id.deleteContentButton:
				smsContent.setText("");
				mYiyaManager.getMainView().refreshContent();
				break;
			case R.id.sendSmsButton:
				// Text, number and name are read before resetScene closes the form and reports
				// scene code 2.
				String text = smsContent.getText().toString();
				String tel = (String) v.getTag(R.id.contact_number);
				String name = (String) v.getTag(R.id.contact_name);
				resetScene(null, null, 2);
				if (TextUtils.isEmpty(tel)) {
					addYiyaMessage(R.string.yiya_tips_sms_fail);
				} else if (TextUtils.isEmpty(text)) {
					addYiyaMessage(R.string.yiya_tips_sms_content_null);
				} else {
					showSendSuccess(name, tel, text);
					// The receiver is created before the send, so the sent and delivery broadcasts
					// for this message reach a registered receiver.
					if (smsReceiver == null) {
						smsReceiver = new SmsBroadcastReceiver(YiyaMessageSceneHandler.this);
					}
					if (sendSmsTextMessage(tel, text)) {
						v.setEnabled(false);
					}
					// After a send attempt with both number and text, the button drops its
					// edit-text tag.
					v.setTag(null);
				}
				mYiyaManager.refreshSpeakViews(0);
				break;
			case R.id.cancelSmsButton:
				Resources res = mYiyaManager.context.getResources();
				text = res.getString(R.string.yiya_tips_sms_cancel);
				// Cancel reports scene code 1 and prints and speaks the cancel tip before ending
				// the session.
				resetScene(text, text, 1);
				mYiyaManager.endSession();
				mYiyaManager.refreshSpeakViews(0);
				break;
			}
		}
	};

	public YiyaMessageSceneHandler(YiyaManager mgr) {
		super(mgr);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_item:
			String name = (String) v.getTag(R.id.contact_name);
			String tel = (String) v.getTag();
			removeContactList();
			// The chosen name is echoed as a user message only in the steps where the tap picks a
			// recipient.
			if (state == 2 || state == 4) {
				mYiyaManager.getChatManager().showMessage(name, 0);
			}
			if (readText != null) {
				tipView = addYiyaMessage(printText, readText);
			} else {
				tipView = addYiyaMessage(printText, printText);
			}
			if (state == 2) {
				selectedContact = new String[] { name, tel };
				mYiyaManager.setState(3);
				mYiyaManager.getMainView().refreshContent();
			} else if (state == 3) {
				if (selectedContact != null) {
					showSmsEditor(selectedContact[0], selectedContact[1], name + "\n" + tel);
				}
			} else if (state == 4) {
				selectedContact = new String[] { name, tel };
				// Recipient taken; the content candidates from pendingMatches are listed next, and
				// the step moves to 3 so the next tap fills the content.
				contactListView = addContactListView(pendingMatches, "E", this, null);
				state = 3;
			} else {
				if (contentOptions != null) {
					showChangeTips();
				}
				showSmsEditor(name, tel, pendingContent);
			}
			// The tip fields and the pending content are one-shot and are cleared whichever branch
			// ran.
			pendingContent = null;
			readText = null;
			printText = null;
			break;
		}
	}

	@Override
	public final void onDestory() {
		// Only a receiver created by a send is unregistered; unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		if (smsReceiver != null) {
			mYiyaManager.context.unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
	}

	@Override
	public final void handleScene(int errCode, int subErrorCode, YiyaRsp rsp) {
		// Only operation command 2 belongs to this scene; other commands are ignored.
		switch (rsp.iOpCMD) {
		case 2:
			dispatchMsgRsp(rsp);
			break;
		default:
			break;
		}
	}

	/**
	 * Decodes the message payload and routes on its sub-command; a payload that fails to decode is
	 * dropped. Sub-commands 0, 1, 10 and 15 go to handleNameRsp, as do 8 and 17 with replay set. 9
	 * goes to handleMatchRsp, 12 and 16 to handleContentRsp, and 18 and 19 to handleContactRsp. 2,
	 * 3, 4, 5, 6 and 11 become handler messages.
	 */
	private void dispatchMsgRsp(YiyaRsp rsp) {
		YiyaMsgRsp msgRsp = new YiyaMsgRsp();
		if (PosterPreloader.decode(msgRsp, rsp.vcRes)) {
			int code = msgRsp.iSubCmd;
			// Sub-commands outside this list, such as 2, 9, 11, 18, 19 or an unknown value, have
			// their output text spoken here and the manager set idle before the switch; the listed
			// ones present their own text.
			if(code != 0  && code != 1 && code != 8 && code != 16 && code != 17 && code != 15
					&& code != 10 && code != 12 && code != 3 && code != 4 && code != 5 && code != 6
					&& !TextUtils.isEmpty(rsp.sOStr)){
				addVoiceMessage(1, rsp.iSecretType,rsp.sOStr);
				mYiyaManager.setState(0);
			}
			switch (code) {
			case 8:
				// Each name branch sets the step before the call, because handleNameRsp checks for
				// step 2 to decide that a single match only becomes the recipient.
				state = 0;
				handleNameRsp(rsp, true);
				break;
			case 9:
				handleMatchRsp(rsp);
				break;
			case 12:
				state = 3;
				handleContentRsp(rsp, false);
				break;
			case 16:
				state = 3;
				handleContentRsp(rsp, true);
				break;
			case 10:
				state = 2;
				handleNameRsp(rsp, false);
				break;
			case 17:
				state = 2;
				handleNameRsp(rsp, true);
				break;
			case 15:
				state = 1;
				handleNameRsp(rsp, false);
				break;
			case 19:
			case 18:
				handleContactRsp(rsp);
				break;
			case 2:
				mHandler.sendMessage(Message.obtain(mHandler, 8, rsp));
				break;
			case 11:
				mHandler.sendMessage(Message.obtain(mHandler, 8, rsp));
				break;
			case 3:
				// Sub-command 3 carries text to insert at the cursor of the open form.
				mHandler.sendMessage(Message.obtain(mHandler, 7, msgRsp.sContent));
				break;
			case 1:
			case 0:
				state = 0;
				secretType = rsp.iSecretType;
				handleNameRsp(rsp, false);
				break;
			case 4:
				mHandler.sendMessage(Message.obtain(mHandler, 9, rsp));
				break;
			case 5:
				mHandler.sendMessage(Message.obtain(mHandler, 10, rsp));
				break;
			case 6:
				mHandler.sendMessage(Message.obtain(mHandler, 11, rsp));
				break;
			}
		}
	}

	/**
	 * Builds a form target with an empty name, the response's name field as the number and the
	 * first content option as text. Message 4 prints the first tip segment before message 2 opens
	 * the editor, since the handler processes them in posting order.
	 */
	private void handleContactRsp(YiyaRsp rsp) {
		YiyaMsgRsp msgRsp = new YiyaMsgRsp();
		if (PosterPreloader.decode(msgRsp, rsp.vcRes)) {
			String content = parseContentOptions(msgRsp.getSContent());
			String[] target = new String[] { "", msgRsp.sName, content };
			mHandler.sendMessage(Message.obtain(mHandler, 4, rsp));
			mHandler.sendMessage(Message.obtain(mHandler, 2, target));
		}
	}

	/**
	 * Packs a tip into handler message 12; exist makes handleMessage refresh the main view after
	 * printing, which the no-match branches use.
	 */
	private void postPrintRead(String print, String read, boolean exist) {
		Bundle data = new Bundle();
		data.putString("print", print);
		data.putString("read", read);
		Message msg = new Message();
		msg.what = 12;
		msg.setData(data);
		msg.arg1 = exist ? 1 : 0;
		mHandler.sendMessage(msg);
	}

	/**
	 * Handles a response carrying both recipient and content. Print and read strings are
	 * '|'-separated groups, each split on ';': group 0 holds tips for a single recipient match,
	 * group 1 tips for several, and group 2 the no-recipient tip. A match array holds name, number
	 * pairs plus one trailing entry, so length 3 means one match and length 5 means two.
	 */
	private void handleMatchRsp(YiyaRsp rsp) {
		YiyaMsgRsp msgRsp = new YiyaMsgRsp();
		if (PosterPreloader.decode(msgRsp, rsp.vcRes)) {
			String sContact = msgRsp.getSName();
			String sContent = msgRsp.getSContent();
			String[] printStr = rsp.getSPrintStr().split("\\|");
			String[] readStr = rsp.getSReadStr().split("\\|");
			String[] contactMatchResult = null;
			if (!TextUtils.isEmpty(sContact)) {
				contactMatchResult = mYiyaManager.getPinYinMatcher().getMatchResult(mYiyaManager.context, sContact, 0, 2047, 9208);
			}
			String[] contentMatchResult = null;
			if (!TextUtils.isEmpty(sContent)) {
				// Content is matched against contacts with the same arguments, so a content match
				// yields a contact whose name and number become the SMS text.
				contentMatchResult = mYiyaManager.getPinYinMatcher().getMatchResult(mYiyaManager.context, sContent, 0, 2047, 9208);
			}
			if (contactMatchResult != null && contactMatchResult.length >= 3) {
				if (contactMatchResult.length - 1 == 2) {
					String[] printContact = printStr[0].split(";");
					String[] readContact = readStr[0].split(";");
					if (contentMatchResult != null && contentMatchResult.length >= 3) {
						if (contentMatchResult.length - 1 == 2) {
							// 联系人，内容匹配正常
							String append = contentMatchResult[0] + "\n" + contentMatchResult[1];
							// One recipient and one content contact: the text is that contact's
							// name and number on two lines, and the editor opens at once through
							// message 2.
							String[] target = new String[] { contactMatchResult[0], contactMatchResult[1], append };
							if (printContact.length > 0) {
								postPrintRead(printContact[0], readContact[0], false);
							}
							mYiyaManager.setState(0);
							mHandler.sendMessage(Message.obtain(mHandler, 2, target));
						} else {
							// 联系人正常，内容变更
							selectedContact = new String[] { contactMatchResult[0], contactMatchResult[1] };
							state = 3;
							if (printStr.length > 0) {
								printText = printContact[0];
								readText = readContact[0];
							} else {
								Resources res = mYiyaManager.context.getResources();
								printText = res.getString(R.string.yiya_tips_sms_ready);
							}
							if (printContact.length > 1) {
								postPrintRead(printContact[1], readContact[1], false);
							}
							mHandler.sendMessage(Message.obtain(mHandler, 3, contentMatchResult));
						}
					} else if (printContact.length > 2) {
						// 内容无匹配，提示变更内容
						selectedContact = new String[] { contactMatchResult[0], contactMatchResult[1] };
						mYiyaManager.setState(3);
						mYiyaManager.getMainView().refreshContent();
						postPrintRead(printContact[2], readContact[2], true);
					}
				} else {
					// Several recipients: tips come from group 1, with empty arrays when either
					// string lacks that group, so the length checks below skip them.
					boolean hasGroup1 = printStr.length > 1 && readStr.length > 1;
					String[] printContact = hasGroup1 ? printStr[1].split(";") : new String[0];
					String[] readContact = hasGroup1 ? readStr[1].split(";") : new String[0];
					if (contentMatchResult != null && contentMatchResult.length >= 3) {
						if (contentMatchResult.length - 1 == 2) {
							// One content contact: step 1 keeps the text pending until a recipient
							// is tapped, with tip 1 for after the tap.
							state = 1;
							pendingContent = contentMatchResult[0] + "\n" + contentMatchResult[1];
							if (printContact.length > 1) {
								printText = printContact[1];
								readText = readContact[1];
							} else {
								Resources res = mYiyaManager.context.getResources();
								printText = res.getString(R.string.yiya_tips_sms_ready);
							}
						} else {
							// Several content candidates as well: step 4 holds them until the
							// recipient is tapped, and then lists them.
							state = 4;
							pendingMatches = contentMatchResult;
							if (printContact.length > 2) {
								printText = printContact[2];
								readText = readContact[2];
							}
						}
					} else {
						// No content: step 2 makes the tapped item only the recipient, with tip 3
						// for after the tap.
						if (printContact.length > 3) {
							printText = printContact[3];
							readText = readContact[3];
						}
						state = 2;
					}
					// Tip 0 is posted before the recipient list in message 3, so it is printed
					// first.
					if (printContact.length > 0) {
						postPrintRead(printContact[0], readContact[0], false);
					}
					mHandler.sendMessage(Message.obtain(mHandler, 3, contactMatchResult));
				}
				// Names are reported for any recipient match, including the branch above that
				// shows nothing.
				reportMatchIds(contactMatchResult);
			} else if (printStr.length > 2) {
				// 联系人无匹配，提示变更联系人
				postPrintRead(printStr[2], readStr[2], true);
			}
		}
	}

	/**
	 * Handles a content-only response against the recipient in selectedContact. When nothing
	 * matches, retry picks message 6's arg1: true gives 0, which ends the scene with a session
	 * report; false gives 1, which refreshes for another try.
	 */
	private void handleContentRsp(YiyaRsp rsp, boolean retry) {
		YiyaMsgRsp msgRsp = new YiyaMsgRsp();
		if (PosterPreloader.decode(msgRsp, rsp.vcRes)) {
			String[] printStr = rsp.getSPrintStr().split("\\|");
			String[] readStr = rsp.getSReadStr().split("\\|");
			String sContent = msgRsp.getSContent();
			String[] contentMatchResult = null;
			if (!TextUtils.isEmpty(sContent)) {
				contentMatchResult = mYiyaManager.getPinYinMatcher().getMatchResult(mYiyaManager.context, sContent, 0, 2047, 9208);
			}
			if (contentMatchResult != null && contentMatchResult.length >= 3) {
				// count is twice the number of matches, as in handleMatchRsp.
				int count = contentMatchResult.length - 1;
				if (count == 2) {
					// The spoken content in the output text is replaced by the matched contact's
					// name before it is shown.
					String smsContent = SceneStrings.replaceName(rsp.sOStr, sContent, contentMatchResult[0]);
					mHandler.sendMessage(Message.obtain(mHandler, 1, rsp.iSecretType, 0, smsContent));
					mYiyaManager.setState(0);
					mHandler.sendMessage(Message.obtain(mHandler, 4, rsp));
					String append = contentMatchResult[0] + "\n" + contentMatchResult[1];
					// Without a held recipient only the tips appear, and no editor opens.
					if (selectedContact != null) {
						String[] target = new String[] { selectedContact[0], selectedContact[1], append };
						mHandler.sendMessage(Message.obtain(mHandler, 2, target));
					}
				} else if (count > 2) {
					// Checks that all candidate names are equal by comparing each even-index name
					// with the one two places ahead. Example: [A, n1, A, n2, x] gives count 4;
					// index 0 is compared with 2, both are A, so the name is substituted in the
					// output text.
					boolean theSame = true;
					for (int i = 0; i < count; i += 2) {
						if ((i + 2) < count) {
							if (!contentMatchResult[i].equals(contentMatchResult[i + 2])) {
								theSame = false;
							}
						}
					}
					String smsContent = rsp.sOStr;
					if (theSame) {
						smsContent = SceneStrings.replaceName(rsp.sOStr, sContent, contentMatchResult[0]);
					}
					if (printStr.length > 0) {
						printText = printStr[0];
						readText = readStr[0];
					} else {
						Resources res = mYiyaManager.context.getResources();
						printText = res.getString(R.string.yiya_tips_sms_ready);
					}
					mHandler.sendMessage(Message.obtain(mHandler, 1, rsp.iSecretType, 0, smsContent));
					mYiyaManager.setState(0);
					mHandler.sendMessage(Message.obtain(mHandler, 5, rsp));
					mHandler.sendMessage(Message.obtain(mHandler, 3, contentMatchResult));
				}
				reportMatchIds(contentMatchResult);
			} else {
				mHandler.sendMessage(Message.obtain(mHandler, 1, rsp.iSecretType, 0, rsp.sOStr));
				mYiyaManager.setState(0);
				if (retry) {
					// arg1 0 makes message 6 set the manager idle, and a session report follows.
					mHandler.sendMessage(Message.obtain(mHandler, 6, 0, -1, rsp));
					mYiyaManager.report(2, PosterPreloader.buildSessionReport(mYiyaManager.getSessionId()));
				} else {
					mHandler.sendMessage(Message.obtain(mHandler, 6, 1, -1, rsp));
				}
			}
		}
	}

	/**
	 * Handles a response naming a recipient, optionally with content. When content is absent it is
	 * taken from the spoken name after the longest matched name. filterRepeatResults runs before
	 * counting. replay selects message 6's arg1 on no match, as retry does in handleContentRsp.
	 */
	private void handleNameRsp(YiyaRsp rsp, boolean replay) {
		YiyaMsgRsp msgRsp = new YiyaMsgRsp();
		if (PosterPreloader.decode(msgRsp, rsp.vcRes)) {
			String sContact = msgRsp.getSName();
			String sContent = parseContentOptions(msgRsp.getSContent());
			String[] printStr = rsp.getSPrintStr().split("\\|");
			String[] readStr = rsp.getSReadStr().split("\\|");
			String[] result = null;
			if (!TextUtils.isEmpty(sContact)) {
				result = mYiyaManager.getPinYinMatcher().getMatchResult(mYiyaManager.context, sContact, 0, 2047, 9208);
			}
			// Fewer than three entries means no contact matched; an empty name skips matching and
			// lands here too.
			if (result == null || result.length < 3) {
				addVoiceMessage(1, rsp.iSecretType, rsp.sOStr);
				mYiyaManager.setState(0);
				if (replay) {
					mHandler.sendMessage(Message.obtain(mHandler, 6, 0, -1, rsp));
					mYiyaManager.report(2, PosterPreloader.buildSessionReport(mYiyaManager.getSessionId()));
				} else {
					mHandler.sendMessage(Message.obtain(mHandler, 6, 1, -1, rsp));
				}
			} else {
				result = filterRepeatResults(result);
				int count = result.length - 1;
				// Example: a spoken name of 5 characters whose longest matched name has 2
				// characters gives characters 2 to 4, the words after the name, as content.
				if (TextUtils.isEmpty(sContent)) {
					int length = 0;
					for (int i = 0; i < count; i += 2) {
						if (result[i] == null) {
							break;
						}
						if (result[i].length() > length) {
							length = result[i].length();
						}
					}
					if (sContact.length() > length) {
						sContent = sContact.substring(length);
					}
				}
				// Exactly one match.
				if (count == 2) {
					String smsContent = SceneStrings.replaceName(rsp.sOStr, sContact, result[0]);
					addVoiceMessage(1, rsp.iSecretType, smsContent);
					mYiyaManager.setState(0);
					// Step 2 only picks the recipient: it is stored, and the manager moves to
					// state 3 to hear the content.
					if (state == 2) {
						mHandler.sendMessage(Message.obtain(mHandler, 4, rsp));
						selectedContact = new String[] { result[0], result[1] };
						mYiyaManager.setState(3);
					} else if (result[0].length() == sContact.length()) {
						String[] target = new String[] { result[0], result[1], sContent };
						mHandler.sendMessage(Message.obtain(mHandler, 4, rsp));
						mHandler.sendMessage(Message.obtain(mHandler, 2, target));
					} else {
						pendingContent = sContent;
						mHandler.sendMessage(Message.obtain(mHandler, 5, rsp));
						mHandler.sendMessage(Message.obtain(mHandler, 3, result));
					}
				} else if (count > 3) {
					boolean theSame = true;
					for (int i = 0; i < count; i += 2) {
						if (result[i] == null) {
							break;
						}
						if ((i + 2) < count) {
							if (!result[i].equals(result[i + 2])) {
								theSame = false;
							}
						}
					}
					// With several matches the list is shown, and the tapped item opens the editor
					// with this pending content.
					pendingContent = sContent;
					if (printStr.length > 0) {
						printText = printStr[0];
						readText = readStr[0];
					} else {
						Resources res = mYiyaManager.context.getResources();
						printText = res.getString(R.string.yiya_tips_sms_ready);
					}
					String smsContent = rsp.sOStr;
					if (theSame) {
						smsContent = SceneStrings.replaceName(rsp.sOStr, sContact, result[0]);
					}
					addVoiceMessage(1, rsp.iSecretType, smsContent);
					mYiyaManager.setState(0);
					mHandler.sendMessage(Message.obtain(mHandler, 5, rsp));
					mHandler.sendMessage(Message.obtain(mHandler, 3, result));
				}
				reportMatchIds(result);
			}
		}
	}

	/**
	 * Returns the first '|'-separated option, or null for null or empty input. contentOptions is
	 * replaced only when two or more options exist, so a single option leaves any earlier array in
	 * place.
	 */
	private String parseContentOptions(String content) {
		String sContent = null;
		if (!TextUtils.isEmpty(content)) {
			String[] options = content.split("\\|");
			if (options.length > 1) {
				contentOptions = options;
			}
			sContent = options[0];
		}
		return sContent;
	}

	/**
	 * Reports the match count (count / 2) and the even-index names, each followed by a comma.
	 * Example: [A, n1, B, n2, x] gives count 4, 2 matches and "A,B,".
	 */
	private void reportMatchIds(String[] matches) {
		StringBuilder sb = new StringBuilder();
		int count = matches.length - 1;
		for (int i = 0; i < count; i += 2) {
			sb.append(matches[i]).append(',');
		}
		mYiyaManager.report(2, PosterPreloader.buildMatchReport(count / 2, sb.toString(), mYiyaManager.getSessionId()));
	}

	/**
	 * Voice-triggered send of the open form. The number and name come from the send button's tags,
	 * and the same checks and steps as the send button follow; nothing happens while no form is
	 * shown.
	 */
	private void sendSmsFromForm(YiyaRsp rsp) {
		if (smsLayout != null) {
			EditTextWithLine smsContent = (EditTextWithLine) smsLayout.findViewById(R.id.smsContent);
			TextView sendButton = (TextView) smsLayout.findViewById(R.id.sendSmsButton);
			String text = smsContent.getText().toString();
			String tel = (String) sendButton.getTag(R.id.contact_number);
			String name = (String) sendButton.getTag(R.id.contact_name);
			resetScene(null, null, 2);
			if (TextUtils.isEmpty(tel)) {
				addYiyaMessage(R.string.yiya_tips_sms_fail);
			} else if (TextUtils.isEmpty(text)) {
				addYiyaMessage(R.string.yiya_tips_sms_content_null);
			} else {
				showSendSuccess(name, tel, text);
				if (smsReceiver == null) {
					smsReceiver = new SmsBroadcastReceiver(this);
				}
				if (sendSmsTextMessage(tel, text)) {
					sendButton.setEnabled(false);
				}
				sendButton.setTag(null);
			}
		}
	}

	private void showSmsFromRsp(YiyaRsp rsp) {
		// The first two strings from getTips become the print and read text of the reset, which
		// reports scene code 1.
		String[] smsInfo = getTips(rsp, 0);
		resetScene(smsInfo[0], smsInfo[1], 1);
	}

	/**
	 * The first print segment is used as both print and read text, falling back to the clear tip
	 * resource; the open form is then emptied.
	 */
	private void handleClearRsp(YiyaRsp rsp) {
		String[] printStr = rsp.getSPrintStr().split("\\|");
		if (printStr.length > 0) {
			addYiyaMessage(printStr[0], printStr[0]);
		} else {
			addYiyaMessage(R.string.yiya_tips_sms_clear);
		}
		if (smsEditText != null) {
			smsEditText.setText("");
			mYiyaManager.getMainView().refreshContent();
		}
	}

	/**
	 * Inserts dictated text into the open form; nothing happens when there is no cursor (-1).
	 * Example: an empty form given "abc" becomes "abc。". "hi。" with the cursor at the end becomes
	 * "hi，abc。". With the cursor elsewhere the text goes in as is, and the cursor moves past it.
	 */
	private void insertTextAtCursor(String text) {
		if (smsEditText != null && !TextUtils.isEmpty(text)) {
			int curSize = smsEditText.length();
			int index = smsEditText.getSelectionStart();
			if (index != -1) {
				smsEditText.requestFocus();
				if (curSize == 0) {
					smsEditText.getText().insert(index, text);
					smsEditText.append("。");
					smsEditText.setSelection(smsEditText.length());
				} else if (curSize > 0 && curSize == index) {
					// The last character, the full stop added by an earlier insert, becomes a
					// comma so the sentence continues.
					smsEditText.getText().replace(curSize - 1, curSize, "，");
					smsEditText.getText().insert(index, text);
					smsEditText.append("。");
					smsEditText.setSelection(smsEditText.length());
				} else {
					smsEditText.getText().insert(index, text);
					smsEditText.setSelection(index + text.length());
				}
			}
		}
	}

	/**
	 * Opens the SMS form in the speak container and sets the manager to state 1. Null or empty
	 * text gives an empty form and a main-view refresh.
	 */
	private void showSmsEditor(String name, String tel, String sms) {
		if (sms == null || sms.length() == 0) {
			sms = "";
		} else {
			if (secretType == 0 && contentOptions == null) {
				sms += "。";
			}
		}
		Context ctx = mYiyaManager.context;
		ViewGroup overlay;
		ThemeManager tm = mYiyaManager.getThemeManager();
		Resources res = ctx.getResources();
		Typeface tf = mYiyaManager.getChatManager().getTypeface(ctx);
		overlay = (ViewGroup) View.inflate(ctx, R.layout.yiya_sms, null);
		// smsLayout marks an open form; sendSmsFromForm and onPause check it.
		smsLayout = overlay;
		mYiyaManager.getSpeakContainer().addView(overlay, FULL_LAYOUT_PARAMS);
		YiyaTitleTextView view = (YiyaTitleTextView) overlay.findViewById(R.id.yiya_scene_title);
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(name)) {
			sb.append(name).append(" : ");
		}
		view.setTitleContent(tf, "E", sb.append(tel), res.getColor(R.color.yiya_list_yellow_title_dot_line_color),
				res.getDrawable(R.drawable.yiya_title_yellow_bg));
		TextView deleteContentButton = (TextView) overlay.findViewById(R.id.deleteContentButton);
		deleteContentButton.setTypeface(tf);
		deleteContentButton.setText("!");
		TextView sendSmsButton = (TextView) overlay.findViewById(R.id.sendSmsButton);
		TextView cancelButton = (TextView) overlay.findViewById(R.id.cancelSmsButton);
		EditTextWithLine smsContent = (EditTextWithLine) overlay.findViewById(R.id.smsContent);
		smsContent.setTouchCallback(mYiyaManager.getContentScrollView());
		smsEditText = smsContent;
		// The buttons carry all send data as tags, so the shared listener reads no fields.
		sendSmsButton.setTag(smsContent);
		sendSmsButton.setTag(R.id.contact_number, tel);
		sendSmsButton.setTag(R.id.contact_name, name);
		cancelButton.setTag(smsContent);
		deleteContentButton.setTag(smsContent);
		smsContent.setTag(deleteContentButton);
		deleteContentButton.setOnClickListener(buttonClickListener);
		sendSmsButton.setOnClickListener(buttonClickListener);
		cancelButton.setOnClickListener(buttonClickListener);
		smsContent.requestFocus();
		smsContent.setText(sms);
		// With alternative options the cursor starts at 0, otherwise at the end for further
		// dictation.
		if(contentOptions != null){
			smsContent.setSelection(0);
		}else{
			smsContent.setSelection(sms.length());
		}
		playAnimation(overlay, 1);
		if (sms.length() == 0) {
			mYiyaManager.getMainView().refreshContent();
		}
		mYiyaManager.getThemeManager().register(null, this);
		mYiyaManager.setState(1);
	}

	/**
	 * Shows a read-only copy of the sent message with the same title as the form. It is added to
	 * the speak container but stored in no field, so closeSmsViews does not remove it.
	 */
	final void showSendSuccess(String name, String tel, String sms) {
		Context ctx = mYiyaManager.context;
		ViewGroup overlay;
		ThemeManager tm = mYiyaManager.getThemeManager();
		Resources res = ctx.getResources();
		Typeface tf = mYiyaManager.getChatManager().getTypeface(ctx);
		overlay = (ViewGroup) View.inflate(ctx, R.layout.yiya_sms_send_success, null);
		mYiyaManager.getSpeakContainer().addView(overlay, FULL_LAYOUT_PARAMS);
		YiyaTitleTextView view = (YiyaTitleTextView) overlay.findViewById(R.id.yiya_scene_title);
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(name)) {
			sb.append(name).append(" : ");
		}
		view.setTitleContent(tf, "E", sb.append(tel), res.getColor(R.color.yiya_list_yellow_title_dot_line_color),
				res.getDrawable(R.drawable.yiya_title_yellow_bg));
		EditTextWithLine smsContent = (EditTextWithLine) overlay.findViewById(R.id.smsContent);
		smsContent.setCursorVisible(false);
		smsContent.setFocusable(false);
		smsContent.setFocusableInTouchMode(false);
		smsContent.setText(sms);
		playAnimation(overlay, 1);
	}

	/**
	 * Removes the form, tip and contact list and resets the toolbar and settings menu. It returns
	 * true only if an edit text or contact list was present, which callers use to decide whether
	 * to show the cancel tip.
	 */
	private boolean closeSmsViews() {
		boolean removed = false;
		ViewGroup root = mYiyaManager.getSpeakContainer();
		if (smsEditText != null) {
			smsEditText.clearFocus();
			// Focus moves to the container before the edit text reference is dropped.
			root.requestFocus();
			smsEditText = null;
			removed = true;
		}
		if (smsLayout != null) {
			root.removeView(smsLayout);
			smsLayout = null;
			contentOptions = null;
		}
		if (tipView != null) {
			root.removeView(tipView);
			tipView = null;
		}
		if (contactListView != null) {
			root.removeView(contactListView);
			contactListView = null;
			removed = true;
		}
		if (mYiyaManager.getMainView().isToolbarVisible()) {
			mYiyaManager.getMainView().resetToVoice();
		}
		if (mYiyaManager.getMainView().isSettingMenuVisible()) {
			mYiyaManager.getMainView().hideSettingMenu();
		}
		return removed;
	}

	private void removeContactList() {
		ViewGroup root = mYiyaManager.getSpeakContainer();
		if (contactListView != null) {
			root.removeView(contactListView);
			contactListView = null;
		}
	}

	/**
	 * Sends the message and saves each sent part in the SMS provider, returning true whenever
	 * phone and message are non-empty, whether SmsManager or the fallback sent it. Text over 70
	 * characters, the single-part limit for UCS-2 text, is split with divideMessage, and each part
	 * is sent and saved separately.
	 */
	public final boolean sendSmsTextMessage(String phone, String message) {
		boolean succ = false;
		if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(message)) {
			SmsManager smsmgr = SmsManager.getDefault();
			String intentStr = "com.tencent.yiya.sms_sent";
			// Both pending intents use request code 0; their different actions keep them distinct,
			// and SmsBroadcastReceiver listens for both.
			PendingIntent pintent = PendingIntent.getBroadcast(this.mYiyaManager.context, 0, new Intent(intentStr), 0);
			PendingIntent dintent = PendingIntent.getBroadcast(this.mYiyaManager.context, 0, new Intent(
					"com.tencent.yiya.sms_delivery"), 0);

			if (message.length() > 70) {
				List<String> msgs = smsmgr.divideMessage(message);
				for (String msg : msgs) {
					try {
						smsmgr.sendTextMessage(phone, null, msg, pintent, dintent);
					} catch (Exception e) {
						// If SmsManager throws, the part goes to the module manager's fallback
						// with the same arguments.
						ModuleManager.getInstance().sendTextFallback(1, phone, null, msg, pintent, dintent);
					}
					saveSentSms(phone, msg);
				}
			} else {
				try {
					smsmgr.sendTextMessage(phone, null, message, pintent, dintent);
				} catch (Exception e) {
					ModuleManager.getInstance().sendTextFallback(1, phone, null, message, pintent, dintent);
				}
				saveSentSms(phone, message);
			}
			succ = true;
		}
		return succ;
	}

	private void saveSentSms(String phone, String content) {
		final int MESSAGE_TYPE_SENT = 2;
		ContentValues values = new ContentValues();
		values.put("date", System.currentTimeMillis());
		values.put("read", 0);
		values.put("type", MESSAGE_TYPE_SENT);
		values.put("address", phone);
		values.put("body", content);
		ContentResolver resolver = mYiyaManager.context.getContentResolver();
		resolver.insert(Uri.parse("content://sms"), values);
	}

	/**
	 * Shared exit: idle manager, closed views, tipType reported as the scene code, then the tip
	 * shown, even when print and read are null.
	 */
	protected final void resetScene(String print, String read, int tipType) {
		setIdleState();
		closeSmsViews();
		sendSceneCode(tipType);
		addYiyaMessage(print, read);
	}

	private void sendSceneCode(int tipType) {
		mYiyaManager.report(2, PosterPreloader.buildSceneReport(tipType, mYiyaManager.getSessionId()));
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Only in manager state 2 with no form open does pausing end the scene: idle, views closed
		// with a cancel tip if any were shown, and a session report.
		if (mYiyaManager.getState() == 2) {
			if (smsLayout == null) {
				setIdleState();
				if (closeSmsViews()) {
					String text = mYiyaManager.context.getResources().getString(R.string.yiya_tips_sms_cancel);
					addYiyaMessage(text, null);
				}
				mYiyaManager.report(2, PosterPreloader.buildSessionReport(mYiyaManager.getSessionId()));
			}
		}
	}

	// scene callback
	@Override
	public final void onYiyaHide() {
		super.onYiyaHide();
		// Hiding closes any form or contact list and prints the cancel tip, without changing the
		// manager's state.
		if (closeSmsViews()) {
			String text = mYiyaManager.context.getResources().getString(R.string.yiya_tips_sms_cancel);
			addYiyaMessage(text, null);
		}
	}

	private void setIdleState() {
		mYiyaManager.setState(0);
	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 12:
			addYiyaMessage(msg.getData().getString("print"), msg.getData().getString("read"));
			if (msg.arg1 == 1) {
				mYiyaManager.getMainView().refreshContent();
			}
			break;
		case 9:
			YiyaRsp clearRsp = (YiyaRsp) msg.obj;
			handleClearRsp(clearRsp);
			break;

		case 11:
			YiyaRsp resendRsp = (YiyaRsp) msg.obj;
			showSmsFromRsp(resendRsp);
			break;

		case 10:
			YiyaRsp sendRsp = (YiyaRsp) msg.obj;
			sendSmsFromForm(sendRsp);
			break;

		case 2:
			if (contactListView != null) {
				removeContactList();
			}
			String[] strings = (String[]) msg.obj;
			// Only a three-element array opens the editor; any list still shown is removed first.
			if (strings.length == 3) {
				if(contentOptions != null){
					showChangeTips();
				}
				showSmsEditor(strings[0], strings[1], strings[2]);
			}
			break;
		case 3:
			if (contactListView != null) {
				removeContactList();
			}
			String[] contents = (String[]) msg.obj;
			contactListView = addContactListView(contents, "E", this, null);
			break;
		case 1:
			String tipString = (String) msg.obj;
			mYiyaManager.getChatManager().showMessage(tipString, msg.arg1);
			break;
		case 7:
			String content = (String) msg.obj;
			insertTextAtCursor(content);
			break;
		case 8:
			YiyaRsp messageRsp = (YiyaRsp) msg.obj;
			addYiyaMessage(messageRsp.sPrintStr, messageRsp.sReadStr);
			mYiyaManager.getMainView().refreshContent();
			break;
		case 4:
			YiyaRsp tipRsp = (YiyaRsp) msg.obj;
			String[] printStrs = tipRsp.sPrintStr.split("\\|");
			String[] readStrs = tipRsp.sReadStr.split("\\|");
			if (printStrs.length > 0 && readStrs.length > 0) {
				tipView = addYiyaMessage(printStrs[0], readStrs[0]);
			} else {
				tipView = addYiyaMessage(R.string.yiya_tips_sms_ready);
			}
			// The main view is refreshed when the tapped contact will only be the recipient.
			if (YiyaMessageSceneHandler.this.state == 2) {
				mYiyaManager.getMainView().refreshContent();
			}
			break;
		case 5:
			YiyaRsp contactResponse = (YiyaRsp) msg.obj;
			String[] contactPrintStrs = contactResponse.sPrintStr.split("\\|");
			String[] contactReadStrs = contactResponse.sReadStr.split("\\|");
			if (contactPrintStrs.length > 1 && contactReadStrs.length > 1) {
				addYiyaMessage(contactPrintStrs[1], contactReadStrs[1]);
			} else {
				addYiyaMessage(R.string.yiya_tips_sms_morecontact);
			}
			break;
		case 6:
			YiyaRsp responseR = (YiyaRsp) msg.obj;
			String[] rPrintStrs = responseR.sPrintStr.split("\\|");
			String[] rReadStrs = responseR.sReadStr.split("\\|");
			if (rPrintStrs.length > 2 && rReadStrs.length > 2) {
				addYiyaMessage(rPrintStrs[2], rReadStrs[2]);
			}
			// arg1 1 refreshes for another attempt; 0 returns the manager to idle.
			if (msg.arg1 == 1) {
				mYiyaManager.getMainView().refreshContent();
			} else {
				setIdleState();
			}
			break;
		}
		return true;
	}

	/**
	 * Shows the change tip with a clickable span over characters 4 to 7, wired to
	 * ChangeSmsListener.
	 */
	private void showChangeTips() {
		Resources res = mYiyaManager.context.getResources();
		String text = res.getString(R.string.yiya_tips_change_sms_tips);
		int start = 4;
		int end = 7;
		ThemeManager tm = mYiyaManager.getThemeManager();
		ChangeSmsListener c = new ChangeSmsListener(mYiyaManager, this);
		mYiyaManager.getChatManager().showAnswerWithLinks(text, null, new SpanHolder(c, 2), start, end, false, false);
	}
	
	/**
	 * Next index into contentOptions for onClientClick; it starts at 1 because the form already
	 * shows option 0.
	 */
	private int optionIndex = 1;

	@Override
	public final void onViewRemove() {
		closeSmsViews();
	}

	@Override
	public final void onClientClick() {
		if (smsEditText != null) {
			if (contentOptions != null) {
				if (optionIndex >= contentOptions.length) {
					optionIndex = 0;
				}
				smsEditText.setText(contentOptions[optionIndex]);
				optionIndex++;
			}
		}
	}

	/**
	 * Receiver for the sent and delivery broadcasts; it registers itself in its constructor, so
	 * creating it is enough.
	 */
	final class SmsBroadcastReceiver extends BroadcastReceiver {
		final YiyaMessageSceneHandler handler;

		public SmsBroadcastReceiver(YiyaMessageSceneHandler handler) {
			super();
			this.handler = handler;
			IntentFilter filter = new IntentFilter("com.tencent.yiya.sms_sent");
			filter.addAction("com.tencent.yiya.sms_delivery");
			handler.mYiyaManager.context.registerReceiver(this, filter);
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			QRomLog.trace("YiyaView", "SmsBroadcastReceiver->onReceive() action = " + action);
			if (!isRepeatedClick()) {
				if ("com.tencent.yiya.sms_sent".equals(action)) {
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						handler.addYiyaMessage(R.string.yiya_sms_send_tip);
						Toast.makeText(context, R.string.yiya_tips_sms_send_success, Toast.LENGTH_SHORT).show();
						break;
					default:
						handler.addYiyaMessage(R.string.yiya_tips_sms_send_fail);
						Toast.makeText(context, R.string.yiya_tips_sms_send_fail, Toast.LENGTH_SHORT).show();
						break;
					}
				} else if ("com.tencent.yiya.sms_delivery".equals(action)) {
					QRomLog.d("YiyaView", "对方成功收到");
				}
			}
		}
	}
}
