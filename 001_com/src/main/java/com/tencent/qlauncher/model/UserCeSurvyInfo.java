/*
 * Holds one survey question the user can answer, built from a SurveyInfo, and carries it between
 * components as a Parcelable and into storage as ContentValues. The constructor copies the
 * question, picture, advice text and the success and failure tail content, and joins the option
 * list into one ";"-separated string that getOptions later splits back. hasChecked starts false,
 * and isReady starts true only when there is no picture to download. writeToParcel writes the
 * fields in a fixed order, and the CREATOR has to read them back in that same order.
 */
package com.tencent.qlauncher.model;

import OPT.SurveyInfo;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.tms.customized.PublicBuildInfo;

import java.util.ArrayList;

/**
 * 用户参与调查项ItemInfo
 * 
 *
 */
public class UserCeSurvyInfo implements Parcelable{
	public UserCeSurvyInfo(){		
	}	
	
	public UserCeSurvyInfo(SurveyInfo info){
		survyId = info.iSurveyId;
		survyType = info.eSurType;
		question = info.sQuestion;
		picUrl = info.sPicUrl;
		options = getOptionsString(info.vtOptions);
		choiceType  = info.eChoiceType;
		adviceTips = info.sAdviceTips;
		adviceMsg = info.sAdviceMess;
		// The version comes from the running app, not from the SurveyInfo.
		version = PublicBuildInfo.getAppVn(LauncherApp.getInstance());
		tailSuccTips = info.getSuccTips().sTextTips;
		tailSuccPicurl = info.getSuccTips().sPicUrl;
		tailSuccUrl = info.getSuccTips().sForwardUrl;
		tailFailTips = info.getFailTips().sTextTips;
		tailFailPicurl = info.getFailTips().sPicUrl;
		tailFailUrl = info.getFailTips().sForwardUrl;
		
		hasChecked = false;		

		// 没有配图时视为已就绪
		isReady = TextUtils.isEmpty(info.sPicUrl);
	}
	
	/**
	 * Row id, not set by either constructor; it is written to the parcel but not put into the
	 * ContentValues in onAddToDatabase.
	 */
	public long id;
	
	/** 问题Id ,唯一 */
	public int survyId;
	/** 问题类型 */
	public int survyType;
	/** 客户端版本号 */
	public String version;
	/** 问题*/
	public String question;
	/** 问题配图 */
	public String picUrl;
	/** 选项 ";"分隔*/
	public String options;
	/** 选多选单 */
	public int choiceType;
	/** 调查后台建议 */
	public String adviceTips;
	/** 调查后台建议按钮文字 */
	public String adviceMsg;
	
	public String tailSuccTips;
	public String tailSuccPicurl;
	public String tailSuccUrl;
	public String tailFailTips;
	public String tailFailPicurl;
	public String tailFailUrl;
	
	/** 是否是用户已经选择的 */
	public boolean hasChecked;
	/** 是否配图已经下载好 */
	public boolean isReady;
	
	/**
	 * Returns null when options is null or empty, otherwise splits on ";", so "A;B;C" gives [A, B,
	 * C]; String.split drops trailing empty parts, so "A;B;" gives [A, B].
	 */
	public ArrayList getOptions(){
		if(TextUtils.isEmpty(options)){
			return null;
		}else{
			ArrayList list = new ArrayList();
			String[] tmps = options.split(";");
			for(String txt : tmps){
				list.add(txt);
			}
			return list;
		}
	}
	
	/**
	 * Joins the list with ";" and no leading separator, so [A, B] gives "A;B"; a null or empty
	 * list gives "". An option that itself contains ";" comes back from getOptions as two options.
	 */
	public String getOptionsString(ArrayList vtOptions){
		String txt = "";
		if(vtOptions==null || vtOptions.size()<=0){ 
			return txt;		
		}else{
			for(int i=0;i<vtOptions.size();i++){
				if(i==0){
					txt = (String)vtOptions.get(i);
				}else{
					txt +=(";" + (String)vtOptions.get(i));
				}
			}
		}
		return txt;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		
		dest.writeInt(survyId);
		dest.writeInt(survyType);
		dest.writeString(version);
		dest.writeString(question);
		dest.writeString(picUrl);
		dest.writeString(options);
		dest.writeInt(choiceType);
		dest.writeString(adviceTips);
		dest.writeString(adviceMsg);
		dest.writeString(tailSuccTips);
		dest.writeString(tailSuccPicurl);
		dest.writeString(tailSuccUrl);
		dest.writeString(tailFailTips);
		dest.writeString(tailFailPicurl);
		dest.writeString(tailFailUrl);
		
		// Booleans are stored as 1 or 0 ints.
		dest.writeInt(hasChecked ? 1 :0);
		dest.writeInt(isReady ? 1 : 0);
	}
	
	public static final Parcelable.Creator CREATOR = new UserCeSurvyInfoCreator();	

	/**
	 * Some column names differ from the field names: version goes to "survyVersion", choiceType to
	 * "optionType" and isReady to "picReady".
	 */
	public void onAddToDatabase(ContentValues values) {
		values.put("survyId", survyId);
		values.put("survyType", survyType);
		values.put("survyVersion", version);
		values.put("question", question);
		values.put("picUrl", picUrl);
		values.put("options", options);
		values.put("optionType", choiceType);
		values.put("adviceTips", adviceTips);
		values.put("adviceMsg", adviceMsg);
		
		values.put("tailSuccTips", tailSuccTips);
		values.put("tailSuccPicurl", tailSuccPicurl);
		values.put("tailSuccUrl", tailSuccUrl);
		values.put("tailFailTips", tailFailTips);
		values.put("tailFailPicurl", tailFailPicurl);
		values.put("tailFailUrl", tailFailUrl);
		
		values.put("hasChecked", hasChecked ? 1 : 0);
		values.put("picReady", isReady ? 1 : 0 );
	}

}
