/*
 * Describes one action attached to a message row: the target package, class, action and
 * parameters, a version window, a priority and the text and images of an update dialog. Each field
 * maps to a column of the opt_msg_actions table through the @Column annotations, and the table
 * declares version 4, with OptMsgActionTableCallback migrating older tables. The same fields
 * travel across a Parcel: writeToParcel writes them and readFromParcel reads them back in one
 * fixed order. update copies most of them from another instance onto an existing row.
 */
package com.tencent.wehome.component.opt.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Table;
import com.tencent.component.db.annotation.Transient;

@Table(name = OptMsgAction.TABLE_NAME, version = 4, callback = OptMsgActionTableCallback.class)
public class OptMsgAction implements OptParcelable{

	public static final String TABLE_NAME = "opt_msg_actions";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_MSG_ID = "msg_id";
	public static final String COLUMN_SERVICE_ACTION_ID = "service_action_id";
	public static final String COLUMN_PRIORITY = "pri";
	public static final String COLUMN_OPER_TYPE = "oper_type";
	public static final String COLUMN_PACKAGE_NAME = "package_name";
	public static final String COLUMN_CLASS_NAME = "class_name";
	public static final String COLUMN_ACTION = "action";
	public static final String COLUMN_PARAM_TYPE = "param_type";
	public static final String COLUMN_PARAMS = "params";

	public static final String COLUMN_MIN_VERSION = "min_version";

	public static final String COLUMN_MAX_VERSION = "max_version";

	public static final String COLUMN_URL = "url";

	public static final String COLUMN_CHANNEL = "channel";

	public static final String COLUMN_TIP_IMG_URLS = "tip_img_urls";

	public static final String COLUMN_TIP_TITLE = "tip_title";

	public static final String COLUMN_TIP_CONTENT = "tip_content";
	
	public static final String COLUMN_TIP_BTN_TEXT = "tip_btn_text";

	public static final String COLUMN_APK_SIZE = "apk_size";
	
	public static final String COLUMN_TIP_INSTALL_BTN_TEXT = "tip_install_btn_text";
	
	public static final String COLUMN_CATEGORIES = "categories";

	/**
	 * Marks an itemId that has not been assigned; a new instance holds it until setId or
	 * readFromParcel sets a real value.
	 */
	public static final int NO_ID = -1;

	/**
	 * Default value of pri; an instance built with the no-argument constructor reports
	 * getPriority() as 8 until setPriority, update or readFromParcel changes it.
	 */
	@Transient
	public static final int DEF_PRI = 8;

	/**
	 * Separator between the entries of tipImgUrls. String.split takes a regular expression in
	 * which a bare | matches the empty string, so a caller splitting on it must quote it first,
	 * for example with Pattern.quote.
	 */
	public static final String TIP_IMG_URLS_SPLIT = "|";
	
	/** 默认id */
	@Column(column = COLUMN_ID, notNull = true, unique = true) 
	private long itemId = NO_ID;

	/** 服务号配置的activity_id */
	@Column(column = COLUMN_SERVICE_ACTION_ID, notNull = true) 
	private int serviceActionId;

	/** opt_msg表的主键 */
	@Column(column = COLUMN_MSG_ID, notNull = true)
	private long optMsgId;

	/** 优先级 */
	@Column(column = COLUMN_PRIORITY, notNull = true) 
	private int pri = DEF_PRI;

	/** 操作类型 */
	@Column(column = COLUMN_OPER_TYPE, notNull = true) 
	private int operType;

	/** 包名. */
	@Column(column = COLUMN_PACKAGE_NAME)
	private String packageName;

	/** 类名. */
	@Column(column = COLUMN_CLASS_NAME)
	private String className;
	
	/** 执行操作的最小版本 */
	@Column(column = COLUMN_MIN_VERSION)
	private int minVersion;
	
	/** 执行操作的最大版本 */
	@Column(column = COLUMN_MAX_VERSION)
	private int maxVersion;

	/** action. */
	@Column(column = COLUMN_ACTION)
	private String action;
	
	/**
	 * Added to existing tables by the version 4 step of OptMsgActionTableCallback; it is written
	 * last in the Parcel and is not copied by update.
	 */
	@Column(column = COLUMN_CATEGORIES)
	private String categories;

	/** data params类型. */
	@Column(column = COLUMN_PARAM_TYPE, notNull = true)
	private int paramType;

	/** data params. */
	@Column(column = COLUMN_PARAMS)
	private String paramStr;

	@Column(column = COLUMN_URL)
	private String url;

	@Column(column = COLUMN_CHANNEL)
	private String channel;

	/** 更新弹窗上显示的图片url列表，多个用|分隔 */
	@Column(column = COLUMN_TIP_IMG_URLS)
	private String tipImgUrls;

	/** 更新弹窗标题 */
	@Column(column = COLUMN_TIP_TITLE)
	private String tipTitle;

	/** 更新弹窗内容 */
	@Column(column = COLUMN_TIP_CONTENT)
	private String tipContent;

	/** 更新弹窗按钮文案 */
	@Column(column = COLUMN_TIP_BTN_TEXT)
	private String tipBtnText;
	
	/**
	 * Added by the version 3 step of OptMsgActionTableCallback, so rows created before that step
	 * hold SQL NULL here.
	 */
	@Column(column = COLUMN_TIP_INSTALL_BTN_TEXT)
	private String tipInstallBtnText;

	/**
	 * Added by the version 2 step of OptMsgActionTableCallback as an INTEGER column; rows from
	 * before that step hold SQL NULL here.
	 */
	@Column(column = COLUMN_APK_SIZE)
	private int apkSize;

	/**
	 * Android looks up a static field with exactly this name to rebuild instances from a Parcel;
	 * it is declared with the raw Creator type.
	 */
	public static final Parcelable.Creator CREATOR = new OptMsgActionCreator();

	public OptMsgAction() {
	}

	/**
	 * Fills every field from the Parcel, which must have been produced by this class's
	 * writeToParcel, since the values carry no names and are read purely by position.
	 */
	public OptMsgAction(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order here is the wire format: apkSize comes after tipBtnText and before
	 * tipInstallBtnText, and categories is last, unlike the declaration order. Any field added,
	 * removed or moved must change readFromParcel the same way, or every later value is read into
	 * the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(itemId);
		dest.writeInt(serviceActionId);
		dest.writeLong(optMsgId);
		dest.writeInt(pri);
		dest.writeInt(operType);
		dest.writeString(packageName);
		dest.writeString(className);
		dest.writeInt(minVersion);
		dest.writeInt(maxVersion);
		dest.writeString(action);
		dest.writeInt(paramType);
		dest.writeString(paramStr);
		dest.writeString(url);
		dest.writeString(channel);
		dest.writeString(tipImgUrls);
		dest.writeString(tipTitle);
		dest.writeString(tipContent);
		dest.writeString(tipBtnText);
		dest.writeInt(apkSize);
		dest.writeString(tipInstallBtnText);
		dest.writeString(categories);
	}

	/**
	 * Mirrors writeToParcel step for step; reading apkSize before tipBtnText, for example, would
	 * shift every following read by one position and mix ints with strings.
	 */
	@Override
	public void readFromParcel(Parcel source) {
		itemId = source.readLong();
		serviceActionId = source.readInt();
		optMsgId = source.readLong();
		pri = source.readInt();
		operType = source.readInt();
		packageName = source.readString();
		className = source.readString();
		minVersion = source.readInt();
		maxVersion = source.readInt();
		action = source.readString();
		paramType = source.readInt();
		paramStr = source.readString();
		url = source.readString();
		channel = source.readString();
		tipImgUrls = source.readString();
		tipTitle = source.readString();
		tipContent = source.readString();
		tipBtnText = source.readString();
		apkSize = source.readInt();
		tipInstallBtnText = source.readString();
		categories = source.readString();
	}
	
	/**
	 * Copies the content fields of another action onto this one, so a stored row keeps its own
	 * itemId while taking new values. categories is not among the copied fields, so it keeps this
	 * instance's value. A null argument fails with a NullPointerException on the first getter.
	 */
	public void update(OptMsgAction optMsgAction) {
		setServiceActionId(optMsgAction.getServiceActionId());
		setOptMsgId(optMsgAction.getOptMsgId());
		setPriority(optMsgAction.getPriority());
		setAction(optMsgAction.getAction());
		setPackageName(optMsgAction.getPackageName());
		setClassName(optMsgAction.getClassName());
		setUrl(optMsgAction.getUrl());
		setChannel(optMsgAction.getChannel());
		setApkSize(optMsgAction.getApkSize());
		setOperType(optMsgAction.getOperType());
		setTipImgUrls(optMsgAction.getTipImgUrls());
		setTipTitle(optMsgAction.getTipTitle());
		setTipContent(optMsgAction.getTipContent());
		setTipBtnText(optMsgAction.getTipBtnText());
		setTipInstallBtnText(optMsgAction.getTipInstallBtnText());
		setParamType(optMsgAction.getParamType());
		setParamStr(optMsgAction.getParamStr());
		setMinVersion(optMsgAction.getMinVersion());
		setMaxVersion(optMsgAction.getMaxVersion());
	}

	public long getId() {
		return itemId;
	}

	public void setId(long id) {
		this.itemId = id;
	}

	public int getServiceActionId() {
		return serviceActionId;
	}

	public void setServiceActionId(int serviceActionId) {
		this.serviceActionId = serviceActionId;
	}

	public long getOptMsgId() {
		return optMsgId;
	}

	public void setOptMsgId(long optMsgId) {
		this.optMsgId = optMsgId;
	}

	public int getPriority() {
		return pri;
	}

	public void setPriority(int priority) {
		this.pri = priority;
	}

	public int getOperType() {
		return operType;
	}

	public void setOperType(int operType) {
		this.operType = operType;
	}

	/**
	 * Reads and writes the same packageName field as getPackageName and setPackageName, so the two
	 * pairs are interchangeable.
	 */
	public String getPkgName() {
		return packageName;
	}

	public void setPkgName(String pkgName) {
		this.packageName = pkgName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
	
	public int getMinVersion() {
		return minVersion;
	}

	public void setMinVersion(int minVersion) {
		this.minVersion = minVersion;
	}

	public int getMaxVersion() {
		return maxVersion;
	}

	public void setMaxVersion(int maxVersion) {
		this.maxVersion = maxVersion;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getCategories() {
		return categories;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}

	public int getParamType() {
		return paramType;
	}

	public void setParamType(int paramType) {
		this.paramType = paramType;
	}

	public String getParamStr() {
		return paramStr;
	}

	public void setParamStr(String paramStr) {
		this.paramStr = paramStr;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getTipImgUrls() {
		return tipImgUrls;
	}

	public void setTipImgUrls(String tipImgUrls) {
		this.tipImgUrls = tipImgUrls;
	}

	public String getTipTitle() {
		return tipTitle;
	}

	public void setTipTitle(String tipTitle) {
		this.tipTitle = tipTitle;
	}

	public String getTipContent() {
		return tipContent;
	}

	public void setTipContent(String tipContent) {
		this.tipContent = tipContent;
	}

	public String getTipBtnText() {
		return tipBtnText;
	}

	public void setTipBtnText(String tipBtnText) {
		this.tipBtnText = tipBtnText;
	}

	public int getApkSize() {
		return apkSize;
	}

	public void setApkSize(int apkSize) {
		this.apkSize = apkSize;
	}

	public String getTipInstallBtnText() {
		return tipInstallBtnText;
	}

	public void setTipInstallBtnText(String tipInstallBtnText) {
		this.tipInstallBtnText = tipInstallBtnText;
	}

	/**
	 * Debug text only; it leaves out itemId, serviceActionId, optMsgId, channel, apkSize and
	 * categories, so two rows that differ only in those print the same.
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("[ pri : ").append(pri);
		stringBuilder.append(", operType : ").append(operType);
		stringBuilder.append(", packageName : ").append(packageName);
		stringBuilder.append(", className : ").append(className);
		stringBuilder.append(", minVersion : ").append(minVersion);
		stringBuilder.append(", maxVersion : ").append(maxVersion);
		stringBuilder.append(", action : ").append(action);
		stringBuilder.append(", paramType : ").append(paramType);
		stringBuilder.append(", paramStr : ").append(paramStr);
		stringBuilder.append(", url : ").append(url);
		stringBuilder.append(", tipImgUrls : ").append(tipImgUrls);
		stringBuilder.append(", tipTitle : ").append(tipTitle);
		stringBuilder.append(", tipContent : ").append(tipContent);
		stringBuilder.append(", tipBtnText : ").append(tipBtnText);
		stringBuilder.append(", tipInstallBtnText : ").append(tipInstallBtnText);
		stringBuilder.append("]");
		
		return stringBuilder.toString();
	}
}
