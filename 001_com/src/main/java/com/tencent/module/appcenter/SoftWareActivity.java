/*
 * Shows the detail page of one app-center software item and keeps its download button and progress
 * views in step with the download. onCreate reads the product, soft and file ids from the launch
 * extras or from saved state, then sends a detail request whose reply comes back through
 * `handler`. The page layout stays hidden until onReceiveSoftDetail copies the model into fields
 * and binds the text, tags, snapshots and icon. Button labels come from comparing three version
 * codes: the server's latest, any APK in the download folder, and the installed package. Download
 * callbacks find this item by matching its download URL.
 */
package com.tencent.module.appcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.tencent.launcher.ApplicationInfo;
import com.tencent.launcher.AppItemList;
import com.tencent.launcher.ItemInfo;
import com.tencent.launcher.Launcher;
import com.tencent.launcher.LauncherModel;
import com.tencent.launcher.UserFolderInfo;
import com.tencent.launcher.base.BaseApp;
import com.tencent.module.dm.DataModelManager;
import com.tencent.module.dm.SoftwareDetailModel;
import com.tencent.module.dm.SoftwareModel;
import com.tencent.module.download.DownloadInfo;
import com.tencent.module.download.listener.DownloadListener;
import com.tencent.qqlauncher.R;
import com.tencent.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * The listeners and handlers this page uses are created in the constructor, each with a reference
 * to this activity, so they exist before onCreate wires them to views.
 */
public class SoftWareActivity extends TActivity {
	/**
	 * A description longer than this many characters is cut to its first 100 characters plus "..."
	 * and the read-full control is shown. For example, a 150-character text shows 100 characters
	 * and the ellipsis.
	 */
	protected static final int	MAX_LENGTH				= 100;
	/**
	 * Tag text colours are used in turn by tag index (i % 5), so the sixth tag gets the first
	 * colour again.
	 */
	private int[]				tagBackground			= { R.color.tag_color_1, R.color.tag_color_2, R.color.tag_color_3,
			R.color.tag_color_4, R.color.tag_color_5	};
	/**
	 * Text sizes in dip; genPositionForTag picks one at random for each tag.
	 */
	private int[]				tagSize					= { 14, 15, 16, 17, 18, 19, 20 };
	/**
	 * getOriSnapshotUrl replaces the same number of trailing characters (seven) with this suffix.
	 */
	public static final String	ORIGINE_PIC_EXT_NAME	= "480.png";
	public static final int		TAB_INTRODUCE			= 0;
	public static final int		TAB_MARK				= 1;
	public static final int		TAB_RELATIVE			= 2;
	/**
	 * Static, so it is shared by every instance of the page; onDestroy sets it back to null.
	 */
	public static Drawable		snapShotCache			= null;
	protected static final String TAG = "SoftwareActivity";
	AndroidDLoader.DownloadStat	stat					= null;

	/**
	 * Certification states for isCertified, which starts as untested.
	 */
	private static final byte	File_Certified_UNTESTED	= 0;

	private static final byte	File_Certified_FAIL		= -1;

	private static final byte	File_Certified_OK		= 1;

	private int					initTab;

	public static final int 	PAGE_SIZE				= 20;

	/**
	 * Holds the raw "stat" extra, which is turned into a DownloadStat just below it in onCreate.
	 */
	private int					mPreActivity			= 0;
	
	private byte isCertified							= File_Certified_UNTESTED;
	
	/**
	 * Values for downloadStatus. updateStatus sets DOWNLOAD_OVER when a downloaded APK is ready to
	 * install, and onResume sets it back to 0 once the app shows up as installed.
	 */
	private final int			NO_DOWNLOAD				= 0;
	private final int			DOWNLOADING				= 1;
	private final int			DOWNLOAD_OVER			= 2;
	private final int			DOWNLOAD_ERROR			= 3;
	private final int			DOWNLOAD_CANCEL			= 4;
	/**
	 * Values compared with nSoftWareDownloadStatus. When the launch intent has no
	 * "SoftWareDownloadStatus" extra, getInt returns 0, which is SOFTWARE_DOWNLOAD_READY.
	 */
	public static final int		SOFTWARE_DOWNLOAD_READY	= 0;
	public static final int		SOFTWARE_DOWNLOADING	= 1;
	public static final int		SOFTWARE_DOWNLOAD_OVER	= 2;
	public static final int		SOFTWARE_DOWNLOAD_DELETE	= 3;
	private  int nSoftWareDownloadStatus;	//表示当前下载状态
	int							downloadStatus			= NO_DOWNLOAD;

	boolean						TOOL_IS_UP				= true;
	RotateAnimation				animation_up			= null;
	RotateAnimation				animation_down			= null;

	SoftwareModel				software;

	/**
	 * Version codes filled in by updateStatus: the installed one, the one in the downloaded APK,
	 * and the server's latest.
	 */
	int							nCurrentVerison;
	int							nDownloadedVersion;
	int							nLatestVersion;

	String						textSDescription;
	private boolean				bIsSafe					= false;
	private ViewFlipper			tabContent;
	private ListView			markList;
	public static final int		MSG_UPDATE_PROGRESS		= 2;
	public static final int		MSG_DOWNLOAD_SOFTGIC	= 3;
	public static final int		MSG_SET_ADAPTER			= 4;
	public static final int		MSG_SET_NO_COMMENTS		= 5;
	public static final int     MSG_DOWNLOAD_SOFTICON   = 6;
	private LayoutInflater		layoutInflater;

	/**
	 * Thumbnail URLs from the detail model. picOriURL holds the original-size URLs;
	 * getSoftSnapshot falls back to picURL when it is null.
	 */
	ArrayList					picURL;
	private ArrayList			picOriURL;
	/**
	 * Maps an Integer label id to its String name. bindTags reads the keys and buildTagPopWindow
	 * reads the values.
	 */
	Map							labelMap;
	/**
	 * Comes from the model as 0 or 1. bindMarkLayout uses it to choose between an open or closed
	 * comment box.
	 */
	private byte 				bHasComment;
	private View				tabIntroduce;
	private View				tabMark;
	private View				tabRelative;
	private ImageView			tab1Bg;
	private ImageView			tab2Bg;
	private ImageView			tab3Bg;
	private ImageView[]			tabsBg;
	private TextView[]			tabsText;
	private TextView			textIntroduce;
	private TextView			textMark;
	private TextView			textRelative;
	DownloadListener			mDownloadListener;

	private int					requestId;
	int							mProductid;
	int							mSoftid;
	private int					mFileid;

	ImageView					softwareIcon;
	TextView					softwareName;
	RatingBar					ratingBarSmall;
	private RatingBar			ratingBarEdit;
	TextView					softwareMark;
	TextView					infoPublishDate;
	TextView					infoFileSize;
	TextView					infoDownloadNumber;
	TextView					infoDeveloper;
	TextView					infoContent;
	View						infoDevLayout;
	EditText					infoEditTags;
	Button 						infobtTags;

	private View				buttonLayout;
	private View				processbarLayout;
	private ProgressBar			processbar;
	private ImageView			startButton;
	private ImageView			cancelButton;
	private TextView			waitingText;

	ImageView					infoSnapshot1;
	ImageView					infoSnapshot2;
	Button						downloadAction;
	TextView					downloadingText;
	TextView					softwareTitle;
	Button 						downloadButton;
	CheckBox					viewCannotDownload;
	CheckBox					viewCannotInstall;
	private View				readerFull;
	ImageView					readFullImg;
	TextView					readFullTxt;
	protected boolean			readingFull;
	private ScrollView			scroll;
	private PopupWindow			tagPopWindow;
	private AutoBreakLineLayout	infoTagPop;
	private View				tagPopContainer;

	private View				tagLayout;
	RelativeAdapter				swRelativeAdapter;
	ListView					relativeList;

	private View				markEditLayout;
	private TextView			markStartText;

	private TextView			nomark;
	private TextView			noRelative;
	private EditText			commentContent;
	private Button				markBt;
	/**
	 * These flags are set to true by the status checks. JudgeDownloadButtonStatus falls back to
	 * the plain download label only when neither of them is set.
	 */
	boolean						bDownloadButtonStatusIsUpdate;
	boolean						bStartSoftware;
	/**
	 * Index into mAppList of the installed app that matches this software; it stays -1 until a
	 * match is found.
	 */
	int							nStartSoftwareIndex		= -1;

	/**
	 * Filled by getAllApp with every ApplicationInfo from the launcher, including the apps inside
	 * folders.
	 */
	ArrayList					mAppList				= new ArrayList();
	//用于举报的checkbox
	private ArrayList			reports;
	private CheckBox			viewReportVirsu;
	private CheckBox			viewReportInfoError;
	private CheckBox			viewReportCharge;
	private CheckBox			viewReportTooOld;

	private LauncherModel		sModel;

	Handler mHandler;
	private Handler iconHandler;
	private MoreDataListener moreRelativeDataListener;
	private MoreDataListener moreMarkDataListener;
	private DefaultThemeIconReceiver relativeListMoreItem;
	DefaultThemeIconReceiver markListMoreItem;
	private View.OnClickListener  snapOnClick;
	private View.OnClickListener  readFullClickListener;
	private View.OnClickListener  snapShotClick;
	private View.OnClickListener  popTextClick;
	View.OnClickListener tagClickListener;
	View.OnClickListener downloadButtonListener;
	private View.OnClickListener startClickListener;
	private View.OnClickListener cancelClickListener;
	private View.OnClickListener onDownloadButtonClickListener;
	Handler handler;
	Handler async_handler;
	private View.OnClickListener favouriteBtnLisnener;
	private View.OnClickListener shareBtnLisnener;
	private View.OnClickListener addLabelBtnLisnener;
	private CompoundButton.OnCheckedChangeListener reportCheckListener;
	/**
	 * Static and keyed by package name. Once a package is in it, canWriteTag closes tag input for
	 * that package in every later instance of the page within the same process.
	 */
	static HashMap userTagged;
	String addLabelName;

	public SoftWareActivity(){
	      mHandler = new MessageHandler(this);
	      iconHandler = new IconHandler(this);
	      moreRelativeDataListener = new RelativeDataListener(this);
	      moreMarkDataListener = new MarkDataListener(this);
	      snapOnClick = new SnapOnClickListener(this);
	      readFullClickListener = new ReadFullClickListener(this);
	      snapShotClick = new SnapShotClickListener(this);
	      popTextClick = new PopTextClickListener(this);
	      tagClickListener = new TagClickListener(this);
	      downloadButtonListener = new DownloadButtonListener(this);
	      startClickListener = new StartClickListener(this);
	      cancelClickListener = new CancelClickListener(this);
	      onDownloadButtonClickListener = new OnDownloadButtonClickListener(this);
	      handler = new ActivityHandler(this);
	      async_handler = new AsyncHandler(this);
	      favouriteBtnLisnener = new FavouriteBtnListener(this);
	      shareBtnLisnener = new ShareBtnListener(this);
	      addLabelBtnLisnener = new AddLabelBtnListener(this);
	      reportCheckListener = new ReportCheckListener(this);
	}
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.software_header);
		initTabControl();
		if(userTagged == null){
			userTagged  = new HashMap();
		}
		// On a first launch the values come from the intent extras; on re-creation they come from
		// the saved state. onSaveInstanceState stores only the three ids, so "Tab",
		// "SoftWareDownloadStatus" and "stat" read as 0 after re-creation.
		Bundle bundle = new Bundle();
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			bundle = intent.getExtras();
		}
		else {
			bundle = savedInstanceState;
		}
		mProductid = bundle.getInt("Software_Open_Product_ID");
		mSoftid = bundle.getInt("Software_Open_Soft_ID");
		mFileid = bundle.getInt("Software_Open_File_ID");
		initTab = bundle.getInt("Tab");
		nSoftWareDownloadStatus = bundle.getInt("SoftWareDownloadStatus");
		mPreActivity = bundle.getInt("stat");
		stat = AndroidDLoader.DownloadStat.fromValue(mPreActivity);
		
		// The layout is hidden here and made visible again by BindDataToUI once the detail has
		// arrived.
		softwareLayout = this.findViewById(R.id.software_layout);
		mDownloadListener = new DownloadListenerImpl(this);
		initUI();
		softwareLayout.setVisibility(View.INVISIBLE);
		// The request id is kept so that onProgressDialogBack can cancel the request. The result
		// is delivered through `handler`.
		requestId = DataModelManager.getInstance().requestSoftwareDetail(handler, mProductid, mSoftid, mFileid);
		setWaitScreen(null);
		// getAllApp calls finish() when the launcher has no app list.
		getAllApp();

		StatManager.getInstance().report(AndroidDLoader.DownloadStat.SOFTWARE_DETAIL);
		// Posts DelayedStartTask to run one second later on the same handler.
		handler.postDelayed(new DelayedStartTask(this), 1000);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
    @Override
    protected void finalize() throws Throwable {
        super.finalize();

    }
    @Override
    protected void onDestroy() {
        // Clears the static snapshot cache, drops the listener, clears the download manager's
        // callbacks and stops it before the activity is torn down.
        snapShotCache = null;
    	mDownloadListener = null;
    	AppDownloadManager.getInstance();
    	AppDownloadManager.clearCallbacks();
    	AppDownloadManager.getInstance().stop();
        super.onDestroy();
    }

	protected void refreshLabelButton(){
	}
	/**
	 * Chooses the label of the top download button. isInUpdateList returns false, so the label is
	 * "open" when the package is installed and "free download" otherwise.
	 */
	final void updateDownloadStatus() {
		AppDownloadManager.getInstance();
		AppDownloadManager.getInstance();
		String url = software.downloadUrl;
		AppDownloadManager.refreshTasks();

		if (isInUpdateList()) {
			downloadButton.setText(R.string.isUpdate);
		} else if (isSoftwareInstalled()) {
			downloadButton.setText(R.string.menu_open);
		} else {
			downloadButton.setText(R.string.free_download);
		}
	}

	/**
	 * Flattens the launcher's item list into mAppList. Top-level ApplicationInfo items are added
	 * directly, each folder's contents are added one by one, and items of any other type are
	 * skipped. If the list is null the activity finishes and mAppList keeps its old contents.
	 */
	private void getAllApp() {
		sModel = Launcher.getModel();
		AppItemList list = sModel.getAllAppsList();
		int i = 0;
		//把掌上应用放到list中
		if (list == null) {
			finish();
			return;
		}
		else
		{
			int size = list
			.getCount();
			mAppList.clear();

			for (i = 0; i < size; i++) {
				ItemInfo info = (ItemInfo) list
				.getItem(i);
				if (info instanceof ApplicationInfo) {
					mAppList.add((ApplicationInfo) info);
				}
				else if (info instanceof UserFolderInfo) {
					// Every folder entry is cast to ApplicationInfo; an entry of any other type
					// would throw ClassCastException here.
					int folder_size = ((UserFolderInfo) info).contents
					.size();
					for (int j = 0; j < folder_size; j++) {
						mAppList.add((ApplicationInfo) ((UserFolderInfo) info).contents
								.get(j));
					}
				}
			}		
		}
	}

	/**
	 * Copies every model field first, because the binding calls that follow read them from fields.
	 * An empty or null package name is reported through onReceivedBlankDataFromServer, but the
	 * binding still goes on.
	 */
	final void onReceiveSoftDetail(SoftwareDetailModel model) {							
		//software/picurl/label/softbrief
		software = model.software;
		textSDescription = model.description;
		nCommentCount = model.commentCount;
		picURL = model.picUrls;
		labelMap = model.labels;
		bHasComment = model.hasComment;
		String log = "hascommented onreciver" + (int)bHasComment;
		picOriURL = model.originalPicUrls;
		// bIsSafe records the flag so that BindDataToUI can set the same visibility again.
		if (model.safe) {
			infoQQSafeTop.setVisibility(View.VISIBLE);
			bIsSafe = true;
		} else {
			infoQQSafeTop.setVisibility(View.GONE);
		}
		if(picURL.size() >0){
			getSoftSnapshot();
		}
		if(software.packageName == null || software.packageName.equalsIgnoreCase("")){
			onReceivedBlankDataFromServer(R.string.Error_Server_ReturnPackageNameNull);
		}
		// Runs the two button-status checks before BindDataToUI makes the layout visible.
		updateDownloadStatus();//update download status
		JudgeDownloadButtonStatus();
		BindDataToUI();
		bindTags();
		buildTagPopWindow();
		getSoftIcon();
		canWriteTag();
	}

	/*
	 * 判断软件是否已安装
	 */
	private boolean isSoftwareInstalled() {
		// Rescans the launcher list on every call and compares each app's component package name
		// with software.packageName. On a match it records the index in nStartSoftwareIndex. It
		// returns false while no detail has been received.
		if (software != null) {
			getAllApp();
			for(int i = 0; i < mAppList.size(); i++)
			{				
				if ( ((ApplicationInfo)mAppList.get(i)).intent.getComponent().getPackageName().equals(software.packageName)) {
					nStartSoftwareIndex = i;
					return true;
				} else {
					continue;
				}
			}
		}
		return false;
	}

	/*
	 * 判断download文件夹中是否有该应用程序
	 */
	private boolean judgeIfFileExist(){
		// The expected file is DOWNLOAD_PATH/<toFileName(downloadUrl)>.apk. When that file exists,
		// updateStatus sets the button label from it.
		String fileName = StringUtils.toFileName(software.downloadUrl) + ".apk";
		String filePath =  AppCenterPaths.DOWNLOAD_PATH + "/" + fileName;
		File file = new File(filePath);
		boolean fileExits = false;
		if( file.exists()) {
			fileExits = true;
			updateStatus(filePath);
		}
		return fileExits;
	}
	
	/*
	 * 根据已下载的安装包更新按钮状态
	 */
	private void updateStatus(String filePath) {
		// If external storage is not mounted, a toast is shown and the button is left as it was.
		if ( !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			BaseApp.showToast(R.string.theme_sdcard_disable);
			return;
		}
		else {
			PackageInfo packageinfo_dowmloaded = null;
			PackageInfo packageinfo_installed = null;
			// A missing installed package throws NameNotFoundException, which leaves
			// packageinfo_installed null. If getPackageArchiveInfo returns null while the package
			// is installed, none of the branches below runs and the button is unchanged.
			try
			{
				// 获取当前下载软件的PackageInfo
				packageinfo_dowmloaded = this.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
				// 通过包名获取已有安装软件的信息
				packageinfo_installed  = this.getPackageManager().getPackageInfo(software.packageName, 0);
			}
			catch(PackageManager.NameNotFoundException e)
			{
				packageinfo_installed = null;
			}
			// The downloaded APK exists but nothing is installed, so the button offers install
			// ("安装").
			if (packageinfo_installed == null) {
				downloadAction.setText("安装");
				downloadStatus = DOWNLOAD_OVER;
			}
			else if (packageinfo_dowmloaded != null && packageinfo_installed != null) {
				nDownloadedVersion 	= Integer.valueOf(packageinfo_dowmloaded.versionCode);
				nLatestVersion		= Integer.valueOf(software.versionCode);
				nCurrentVerison		= Integer.valueOf(packageinfo_installed.versionCode);

				// Decision examples, written as latest/downloaded/installed. 5/5/4 gives install
				// ("安装"); 5/4/4 gives update ("更新"); 5/5/5, 5/4/5 and 5/4/6 give launch ("启动").
				// Any case where latest is less than downloaded also gives launch.
				if ( nLatestVersion == nDownloadedVersion) {
					if (nDownloadedVersion == nCurrentVerison) {
						downloadAction.setText("启动");
						bStartSoftware = true;
					} else if (nDownloadedVersion > nCurrentVerison) {
						downloadAction.setText("安装");
						downloadStatus = DOWNLOAD_OVER;
					} else {
						downloadAction.setText("启动");
						bStartSoftware = true;
					}
				} else if (nLatestVersion > nDownloadedVersion && nLatestVersion == nCurrentVerison) {
					downloadAction.setText("启动");
					bStartSoftware = true;
				} else if (nLatestVersion > nDownloadedVersion && nLatestVersion > nCurrentVerison) {
					downloadAction.setText("更新");
					bDownloadButtonStatusIsUpdate = true;
				} else if (nLatestVersion > nDownloadedVersion && nLatestVersion < nCurrentVerison){
					downloadAction.setText("启动");
					bStartSoftware = true;
				}
				else {
					downloadAction.setText("启动");
					bStartSoftware = true;
				}

			}

		}
	}
	
	/*
	 * 根据状态设置下载按钮
	 */
	private void JudgeDownloadButtonStatus() {
		// Acts only when no downloaded APK exists, because otherwise updateStatus has already set
		// the label. In the ready state it finds the installed app by title, not by package name,
		// and stops at the first title match.
		boolean isSoftwareInstalled = isSoftwareInstalled();
		boolean isFileExist = judgeIfFileExist();
		if (!isFileExist) {
			if (nSoftWareDownloadStatus == SOFTWARE_DOWNLOAD_READY) {
				int nInstalledVersion;
				int nLatestVersion;
				PackageInfo packageInfo = null;
				for(int i = 0; i < mAppList.size(); i++) {
					ApplicationInfo info = (ApplicationInfo) mAppList.get(i);

					CharSequence name = info.title;
					String libName = software.appTitle;
					if ( name.equals(libName)) {
						String packageName = software.packageName;
						try {
							// The version is looked up by software.packageName even though the app
							// was matched by title. If that lookup fails, the match leaves the
							// label undecided.
							packageInfo = this.getPackageManager().getPackageInfo(packageName, 0);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						if (packageInfo != null) {
							nInstalledVersion = Integer.valueOf(packageInfo.versionCode);
							nLatestVersion = Integer.valueOf(software.versionCode);
							// A newer server version gives a highlighted update button, and an
							// equal version gives launch. An installed version newer than the
							// server's sets neither flag, so the label ends as download ("下载").
							if (nLatestVersion > nInstalledVersion) {
								downloadAction.setTextColor(Color.WHITE);
								downloadAction.setBackgroundDrawable(getResources().getDrawable(R.drawable.software_button_highlight));
								downloadAction.setText("更新");
								bDownloadButtonStatusIsUpdate = true;
							} else if (nLatestVersion == nInstalledVersion) {
								downloadAction.setText("启动");
								bStartSoftware = true;
								nStartSoftwareIndex = i;
							}
						}
						break;
					}
				}
				if(!bDownloadButtonStatusIsUpdate && !bStartSoftware){
					downloadAction.setText("下载");
				}
			}else if( nSoftWareDownloadStatus == SOFTWARE_DOWNLOADING){
				downloadAction.setText("下载中");
			} else if (nSoftWareDownloadStatus == SOFTWARE_DOWNLOAD_OVER) {
				downloadAction.setText("安装");
			}
		}
	}

	/**
	 * Tag input is enabled only when the package is installed; otherwise the hint explains why
	 * input is closed.
	 */
	private void bindTagLayout() {
		if (isSoftwareInstalled()) {
			infobtTags.setEnabled(true);
			infoEditTags.setEnabled(true);
			infoEditTags.setHint(R.string.pls_input_tag);
		} else {
			if (!isSoftwareInstalled()) {
				infobtTags.setEnabled(false);
				infoEditTags.setEnabled(false);
				infoEditTags.setHint(R.string.not_installed_tag);
			}
		}
	}

	/**
	 * Chooses one of three states: installed and not yet commented opens the comment box;
	 * installed and already commented closes it with the "has remarked" hint; not installed closes
	 * it. Each condition calls isSoftwareInstalled again, which rescans the launcher list.
	 */
	final void bindMarkLayout() {
		String log = "hascommented onbindMarkLayout" + (int)bHasComment;
		if(bHasComment == 0 && isSoftwareInstalled()){
			enableMarkLayout(true);
			commentContent.setHint(R.string.pls_input_mark);
			commentContent.setText("");
		}else if (bHasComment == 1&& isSoftwareInstalled()) {
			enableMarkLayout(false);
			commentContent.setHint(R.string.has_remarket);
			commentContent.setText("");
		}else if(!isSoftwareInstalled()){
			enableMarkLayout(false);
			commentContent.setHint(R.string.not_installed);
			commentContent.setText("");
		}
	}

	/**
	 * Enabling leaves markBt as it is. Disabling also disables markBt and greys its text to
	 * 0xFF868686.
	 */
	private void enableMarkLayout(boolean enable) {
		commentContent.setEnabled(enable);
		ratingBarEdit.setEnabled(enable);

		if(enable){
			return;
		}else{
			markBt.setEnabled(false);
			markBt.setTextColor(0xFF868686);
		}
	}

	@Override
	protected void onResume() {
		// Covers a return from the installer. An install label becomes launch once the package
		// shows as installed, and downloadStatus goes back to 0 (NO_DOWNLOAD). Tag rights are then
		// checked again.
		BaseApp.onActivityResume();
		super.onResume();
		boolean installed = isSoftwareInstalled();
		if (downloadAction.getText().equals("安装")) {
			if (installed) {
				downloadAction.setText("启动");
				bStartSoftware = true;
				downloadStatus = 0;
			}
			else {
				downloadAction.setText("安装");
			}
		}
		if(installed){
			canWriteTag();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	
	/**
	 * Allows one tag per package per process, tracked by the static userTagged map. Disabled
	 * controls are greyed to 0xFF868686 and enabled ones use 0xFF1D1D1D. It needs software to be
	 * set whenever the package counts as installed.
	 */
	final void canWriteTag() {
		if (isSoftwareInstalled()) {
			if(userTagged.containsKey(software.packageName)){
				infoEditTags.setHint(R.string.has_tagged);
				infoEditTags.setEnabled(false);
				infobtTags.setEnabled(false);
				infobtTags.setTextColor(0xFF868686);
				infoTags.setEnabled(false);
				infoEditTags.setFocusable(false);
			}else{
				// Focusability is turned off and on again, the focus is cleared, and
				// softwareLayout takes the focus, so the reopened edit box does not end up holding
				// focus.
				infoEditTags.setFocusable(false);
				infoEditTags.setHint(R.string.pls_input_tag);
				infobtTags.setEnabled(true);
				infoEditTags.setEnabled(true);
				infobtTags.setTextColor(0xFF1D1D1D);
				infoTags.setEnabled(true);
				infoEditTags.setFocusable(true);
				infoEditTags.clearFocus();
				softwareLayout.requestFocus(); 
			}
		} else {
			infoEditTags.setHint(R.string.not_installed_for_tag);
			infoEditTags.setEnabled(false);
			infobtTags.setEnabled(false);
			infobtTags.setTextColor(0xFF868686);
			infoTags.setEnabled(false);
			infoEditTags.setFocusable(false);
		}
	}

	/**
	 * Expects software and textSDescription to be set, which onReceiveSoftDetail does first.
	 */
	private void BindDataToUI() {
		softwareLayout.setVisibility(View.VISIBLE);	
		softwareName.setText(software.name);
		// The server score is halved for the star bar; for example, a score of 7 shows 3.5 stars.
		ratingBarSmall.setRating(software.score / 2.0f);
		softwareMark.setText(nCommentCount + getString(R.string.ManypeoCom));
		infoPublishDate.setText(software.publishTime);
		// fileSize is multiplied by 1024 before formatting, so 300 is passed to formatSize as
		// 307200.
		infoFileSize.setText(StringUtils.formatSize((long) (software.fileSize * 1024)));
		infoDownloadNumber.setText(StringUtils.formatSize(software.downloadCount));
		String developer = software.developer;
		if (developer != null && developer.length() != 0) {
			infoDeveloper.setText(developer);
		} else {
			// An empty or null developer hides the whole developer row.
			infoDevLayout.setVisibility(View.GONE);
		}
		if (bIsSafe) {
			infoQQSafeTop.setVisibility(View.VISIBLE);
		} else {
			infoQQSafeTop.setVisibility(View.GONE);
		}
		softwareTitle.setText(software.name);
		if (textSDescription.length() <= MAX_LENGTH) {
			infoContent.setText(textSDescription);
			readerFull.setVisibility(View.GONE);
		} else {
			infoContent.setText(textSDescription.substring(0, MAX_LENGTH) + "...");
			readerFull.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the bitmap if getImage returns one and the default icon otherwise. iconHandler is
	 * passed along with the URL.
	 */
	public void getSoftIcon() {
		String str = software.iconUrl;
		Bitmap bitmap = DataModelManager.getInstance().getImage(str, iconHandler);
		if(bitmap!=null){
			softwareIcon.setImageBitmap(bitmap);
		}else{
			softwareIcon.setImageResource(R.drawable.sw_default_icon);
		}
	}

	/**
	 * The snapshot views are tagged with the original-size URLs for their click listener, and the
	 * thumbnail bitmaps are set on them. Only the first two pictures are shown, and a thumbnail
	 * whose bitmap is not returned is skipped. With exactly one thumbnail the second view is
	 * hidden.
	 */
	public void getSoftSnapshot() {
		if (picOriURL == null) {
			picOriURL = picURL;
		}
		if (picOriURL.size() > 0) {
			infoSnapshot1.setTag(picOriURL.get(0));
		}
		if (picURL.size() == 1) {
			infoSnapshot2.setVisibility(View.GONE);
		}
		else if (picOriURL.size() > 1) {
			infoSnapshot2.setTag(picOriURL.get(1));
		}
		if (picURL.size() >= 1) {
			for(int i=0;i<picURL.size();i++){
				String str = (String) picURL.get(i);
				Bitmap bitmap = DataModelManager.getInstance().getImage(str, iconHandler);
				if(bitmap!=null){
					if(i==0){
						infoSnapshot1.setImageBitmap(bitmap);
					}else if(i==1){
						infoSnapshot2.setImageBitmap(bitmap);
					}
				}else{
					continue;
				}
			}
		}

	}


	private int nCommentCount;

	/**
	 * Header views are bound first, then the introduce tab. onCreate has already set up the tab
	 * controls.
	 */
	private void initUI() {
		initHeader();
		initIntroduce();
	}
	/**
	 * Adds one framed ImageView to the scroll view for each array slot, sized to the screen width
	 * minus 15 by 200 pixels. Only the array's length is read.
	 */
	private void bindSnapshot(ControlledScrollView scroll, Bitmap[] snapshots){
		int size = snapshots.length;
		ImageView view;
		for(int i =0;i<size;i++){
			view = new ImageView(this);
			view.setBackgroundResource(R.drawable.app_single_snapshot_bg);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setPadding(0, 0, 0, 0);
			view.setLayoutParams(new FrameLayout.LayoutParams(StringUtils.getScreenWidth(this) -15 , 200));
			scroll.addWorkSpaceView(view);
		}
	}

	private void initIntroduce() {
		infoPublishDate = (TextView) findViewById(R.id.sw_publishtime);
		infoFileSize = (TextView) findViewById(R.id.sw_filesize);
		infoDownloadNumber = (TextView) findViewById(R.id.sw_download_times);
		infoDeveloper = (TextView) findViewById(R.id.sw_developer);
		infoQQSafeTop = (View) findViewById(R.id.safety_certification);
		infoContent = (TextView) findViewById(R.id.sw_content);
		infoSnapshot1 = (ImageView) findViewById(R.id.snapshot_1);
		infoSnapshot1.setOnClickListener(snapShotClick);
		infoSnapshot2 = (ImageView) findViewById(R.id.snapshot_2);
		infoSnapshot2.setOnClickListener(snapShotClick);
		infoTags = (RelativeLayout) findViewById(R.id.sw_tags);
		infoEditTags = (EditText) findViewById(R.id.lable_edit);
		infobtTags = (Button) findViewById(R.id.bt_sw_tags);
		infoDevLayout = (View) findViewById(R.id.linear_dev);
		infobtTags.setOnClickListener(addLabelBtnLisnener);

		// The tag popup is touchable but not focusable, so showing it does not take focus from the
		// page.
		tagPopContainer = layoutInflater.inflate(R.layout.tag_popup_window, null);
		infoTagPop = (AutoBreakLineLayout) tagPopContainer.findViewById(R.id.tag_popup);
		tagLayout = findViewById(R.id.tag_layout);
		tagPopWindow = new PopupWindow(this);
		tagPopWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		tagPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		tagPopWindow.setFocusable(false);
		tagPopWindow.setTouchable(true);
		tagPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_popup_bg));
		tagPopWindow.setContentView(tagPopContainer);
		readerFull = findViewById(R.id.read_full_bt);
		readerFull.setOnClickListener(readFullClickListener);
		readFullTxt = (TextView) findViewById(R.id.read_full_txt);
		readFullImg = (ImageView) findViewById(R.id.read_full_img);
		// Both animations turn about the view's centre, from 0 to 180 degrees and from -180 to 0,
		// over 500 ms. fillAfter keeps the final angle after each run.
		animation_up = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
		0.5f);
		animation_down = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
		animation_up.setFillAfter(true);
		animation_down.setFillAfter(true);
		animation_down.setDuration(500);
		animation_up.setDuration(500);
		scroll = (ScrollView)findViewById(R.id.scroll_view);
		infoEditTags.setOnClickListener(new EditTagsClickListener(this));
		Bitmap[] bitmapArray = {null,null,null};
	}
	private RelativeLayout infoTags;
	View infoQQSafeTop;

	/**
	 * Replaces the last seven characters with "480.png"; for example, "shot_120.png" becomes
	 * "shot_480.png". A URL shorter than seven characters, or a null one, throws, and the catch
	 * returns the input unchanged.
	 */
	private String getOriSnapshotUrl(String geturl){

		try
		{
			String url = geturl;
			url = url.substring(0, url.length() - SoftWareActivity.ORIGINE_PIC_EXT_NAME.length() );
			url += SoftWareActivity.ORIGINE_PIC_EXT_NAME;
			return url;
		}
		catch(Exception e)
		{
			return geturl;
		}

	}

	/**
	 * Opens a full-screen popup from the snapshot layout, centred over softwareLayout. It is
	 * focusable and not touchable.
	 */
	private void createShowImageDialog(Drawable drawable){
		View view = layoutInflater.inflate(R.layout.show_app_snapshot, null);

		PopupWindow pop = new PopupWindow(this);
		pop.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		pop.setHeight(WindowManager.LayoutParams.FILL_PARENT);
		pop.setFocusable(true);
		pop.setTouchable(false);
		pop.setContentView(view);
		pop.showAtLocation(softwareLayout,  Gravity.CENTER, 0, 0);
	}


	/**
	 * Adds one clickable TextView to the tag popup for every label value, with no limit on how
	 * many.
	 */
	private void buildTagPopWindow() {
		for (Iterator iterator = labelMap.values().iterator(); iterator.hasNext();) {
			String name = (String) iterator.next();
			TextView textView = new TextView(this);
			textView.setText(name);
			textView.setOnClickListener(popTextClick);
			infoTagPop.addView(textView);
		}
	}


	/**
	 * Takes at most 10 labels, in the map's iteration order, and tags each view with its label id
	 * for the click listener. Positions are set before the views are added to infoTags.
	 */
	private void bindTags() {

		ArrayList textViewTags = new ArrayList();
		for (Iterator iterator = labelMap.keySet().iterator(); iterator.hasNext();) {
			Integer id = (Integer) iterator.next();
			String name = (String) labelMap.get(id);
			TextView textView = new TextView(this);
			textView.setText(name);
			textView.setTag(id);
			textView.setOnClickListener(tagClickListener);
			textViewTags.add(textView);
			if (textViewTags.size() >= 10) {
				break;
			}
		}
		genPositionForTag(textViewTags);
		for(int i=0;i<textViewTags.size();i++)
		{
			infoTags.addView(((TextView)textViewTags.get(i)));
		}

	}

	View softwareLayout;

	private void initHeader() {
		softwareIcon = (ImageView) findViewById(R.id.software_icon);
		softwareName = (TextView) findViewById(R.id.software_name);
		ratingBarSmall = (RatingBar) findViewById(R.id.RatingBar01);
		softwareMark = (TextView) findViewById(R.id.software_mark);
		downloadAction = (Button) findViewById(R.id.downloadAction);
		downloadAction.setOnClickListener(downloadButtonListener);
		downloadButton = (Button) findViewById(R.id.update_button);
		downloadingText = (TextView) findViewById(R.id.downloading_text);
		softwareTitle = (TextView) findViewById(R.id.title_text);
		downloadButton.setOnClickListener(onDownloadButtonClickListener);
		buttonLayout = findViewById(R.id.button_layout);
		processbarLayout = findViewById(R.id.process_layout);
		processbar = (ProgressBar) findViewById(R.id.processbar);
		startButton = (ImageView) findViewById(R.id.start_button);
		cancelButton = (ImageView) findViewById(R.id.cancel_button);
		waitingText = (TextView) findViewById(R.id.waiting_text);
		startButton.setOnClickListener(startClickListener);
		cancelButton.setOnClickListener(cancelClickListener);

	}

	/**
	 * Returns false, so updateDownloadStatus never picks the update label.
	 */
	private boolean isInUpdateList() {
		return false;
	}

	/**
	 * The background and text arrays are indexed 0 to 2 in the same order as the TAB_ constants
	 * and as the ViewFlipper's children.
	 */
	private void initTabControl() {
		tab1Bg = (ImageView) findViewById(R.id.imageview_tab1);
		tab2Bg = (ImageView) findViewById(R.id.imageview_tab2);
		tab3Bg = (ImageView) findViewById(R.id.imageview_tab3);
		
		tabsBg = new ImageView[]{tab1Bg,tab2Bg,tab3Bg};
		textIntroduce = (TextView) findViewById(R.id.text_introduce);
		textMark = (TextView) findViewById(R.id.text_mark);
		textRelative = (TextView) findViewById(R.id.text_relative);
		tabsText = new TextView[]{textIntroduce,textMark,textRelative};
		
		tabIntroduce = findViewById(R.id.tab_introduce);
		tabIntroduce.setOnClickListener(new IntroduceTabClickListener(this));
		tabMark = findViewById(R.id.tab_mark);
		tabMark.setOnClickListener(new MarkTabClickListener(this));
		tabRelative = findViewById(R.id.tab_relative);
		tabRelative.setOnClickListener(new RelativeTabClickListener(this));
		tabContent = (ViewFlipper) findViewById(R.id.content_viewflipper);

	}

	public void selectTabIndex(int index) {
		setTabColor(index);
		tabContent.setDisplayedChild(index);
	}

	/**
	 * Walks every tab. Only the selected index gets a visible background and the tab text colour;
	 * the rest get white text. An index outside 0 to 2 leaves all tabs unselected.
	 */
	private void setTabColor(int selectedIndex) {
		for(int i = tabsBg.length -1; i>=0; i--){
			if(selectedIndex == i){
				tabsBg[i].setVisibility(View.VISIBLE);
				tabsText[i].setTextColor(this.getResources().getColor(R.color.text_tab));
			}else{
				tabsBg[i].setVisibility(View.INVISIBLE);
				tabsText[i].setTextColor(this.getResources().getColor(android.R.color.white));
			}
		}
	}

	@Override
	public boolean onRetry() {
		return false;
	}

	/**
	 * Only the three ids are saved, which is enough for onCreate to request the detail again.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("Software_Open_Product_ID", mProductid);
		outState.putInt("Software_Open_Soft_ID", mSoftid);
		outState.putInt("Software_Open_File_ID", mFileid);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onTimeout() {
		return false;
	}
	public void onAdapterDataChange(){

	}

	private int row;
	private int col;

	/**
	 * @param list tagView的列表
	 */
	public void genPositionForTag(ArrayList list) {
		// Scatters tag views over a grid four columns wide. Fewer than 4 tags use 2 rows in 50 px,
		// 4 to 6 tags use 3 rows in 100 px, and 7 or more use 4 rows in 150 px. For example, a 480
		// px screen with 5 tags gives cells of 120 by 33. Each tag takes a random cell from the
		// row count's weight list and then removes it. When that list runs out it is refilled.
		int width = StringUtils.getScreenWidth(this);
		int viewHeigth = 160;
		View view = (View)infoTags;
		viewHeigth = view.getLayoutParams().height;
		col = 4;
		row = 4;
		// This setting is always overwritten by the branch below, so a single tag also uses 2
		// rows.
		if (list.size() <= 1) { 
			row = 1;
		}
		if (list.size() < 4) {
			row = 2;
			viewHeigth = 50;
		}
		else if (list.size() < 7) {
			viewHeigth = 100;
			row = 3;
		}
		else {
			viewHeigth = 150;
			row = 4;
		}
		int mWidth = width / col;
		int mHeight = viewHeigth / row;
		Rect rects[] = new Rect[col * row];
		ArrayList positionWeight = initWeight(rects.length);
		// Cells are numbered row by row, index = row * 4 + column, which is the numbering that
		// initWeight's lists use.
		for (int i = 0, k = 0; k < row; k++) {
			for (int m = 0; m < col; m++, i++) {
				rects[i] = new Rect(m * mWidth, k * mHeight, (m + 1) * mWidth, (k + 1) * mHeight);
			}
		}

		int viewcount = list.size();
		int height, width2;
		for (int i = 0; i < viewcount; i++) {
			Random rand = new Random(System.currentTimeMillis());
			int index = rand.nextInt( positionWeight.size());
			Rect re = rects[((Integer) positionWeight.get(index)).intValue()];
			width2 = 0;
			// Cells whose right edge is past the middle of the screen get an x offset of up to a
			// full cell width; the others get at most half a width.
			if (re.right > (width / 2)) {
				width2 = rand.nextInt(mWidth);
			}
			else {
				width2 = rand.nextInt(mWidth / 2);
			}
			height = rand.nextInt(mHeight / 2);
			int finalwidth = re.left + width2;
			if (finalwidth < 5)
				finalwidth = 5 + finalwidth;
			// The y offset is up to half a cell's height, plus a fixed 40 px from the top. The
			// left position is pushed right by 5 px when it would be below 5.
			int finalheight = re.top + height + 40;
			int textColor = getResources().getColor(tagBackground[(i % tagBackground.length)]);
			int textSie = tagSize[rand.nextInt(tagSize.length)];
			initTextViewTag((TextView) list.get(i), finalwidth, finalheight, textColor, textSie);
			positionWeight.remove(index);
			if (positionWeight.size() == 0) {
				positionWeight = initWeight(rects.length);
			}
		}

	}

	/**
	 * Places the tag at an absolute spot inside the RelativeLayout, using left and top margins
	 * measured from the parent's top-left corner. The text size is set in dip.
	 */
	private void initTextViewTag(TextView textview, int width, int heigth, int color, int testSize) {
		RelativeLayout.LayoutParams linearparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearparam.leftMargin = width;
		linearparam.topMargin = heigth;
		linearparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		linearparam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		textview.setPadding(0, 0, 0, 0);
		textview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textview.setTextColor(color);

		textview.setSingleLine();
		textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, testSize);
		textview.setLayoutParams(linearparam);

	}

	/**
	 * Returns the allowed cell indices for the current row count. For 2 rows it is six of the
	 * eight cells, for 3 rows nine of twelve, and otherwise twelve of sixteen. The parameter is
	 * not read.
	 */
	private ArrayList initWeight(int x) {
		ArrayList arr = new ArrayList();
		if (row == 1) {
			arr.add(0);
			arr.add(2);
			arr.add(1);
		}
		if (row == 2) {
			arr.add(5);
			arr.add(0);
			arr.add(2);
			arr.add(1);
			arr.add(4);
			arr.add(6);
			return arr;

		} else if (row == 3) {
			arr.add(0);
			arr.add(6);
			arr.add(9);
			arr.add(10);
			arr.add(8);
			arr.add(1);
			arr.add(2);
			arr.add(4);
			arr.add(5);
			return arr;
		} else {
			arr.add(0); 
			arr.add(6); 
			arr.add(12); 
			arr.add(9); 
			arr.add(14); 
			arr.add(4);  
			arr.add(1);
			arr.add(2);
			arr.add(5);
			arr.add(8);
			arr.add(10);
			arr.add(13);
		}

		return arr;
	}

	/**
	 * The extra keys must match the ones onCreate reads. Only this variant passes
	 * "SoftWareDownloadStatus"; the others leave it absent, so the page starts in the ready state.
	 */
	public static void openSoftwareActivityWithStatus(Activity from, int prodct_id, int soft_id,
			int file_id, AndroidDLoader.DownloadStat downloadstat, int downloadstatus) {
		Intent intent = new Intent();
		intent.putExtra("Software_Open_Product_ID", prodct_id);
		intent.putExtra("Software_Open_Soft_ID", soft_id);
		intent.putExtra("Software_Open_File_ID", file_id);
		intent.putExtra("stat", downloadstat.getValue());
		intent.putExtra("SoftWareDownloadStatus", downloadstatus);
		intent.setClass(from, SoftWareActivity.class);
		from.startActivity(intent);
	}


	public static void openSoftwareActivity(Activity from, int prodct_id, int soft_id,
			int file_id, AndroidDLoader.DownloadStat downloadstat) {
		Intent intent = new Intent();
		intent.putExtra("Software_Open_Product_ID", prodct_id);
		intent.putExtra("Software_Open_Soft_ID", soft_id);
		intent.putExtra("Software_Open_File_ID", file_id);

		intent.putExtra("stat", downloadstat.getValue());
		intent.setClass(from, SoftWareActivity.class);
		from.startActivity(intent);
	}

	/**
	 * NEW_TASK is set because this variant can start the activity from a non-activity Context.
	 */
	public static void openSoftwareActivity(Context context, int prodct_id, int soft_id,
			int file_id, AndroidDLoader.DownloadStat downloadstat) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("Software_Open_Product_ID", prodct_id);
		intent.putExtra("Software_Open_Soft_ID", soft_id);
		intent.putExtra("Software_Open_File_ID", file_id);


		intent.putExtra("stat", downloadstat.getValue());
		intent.setClass(context, SoftWareActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Turns the four report checkboxes on or off together.
	 */
	final void EnableOtherCheckbox(boolean b) {
		viewReportCharge.setEnabled(b);
		viewReportVirsu.setEnabled(b);
		viewReportInfoError.setEnabled(b);
		viewReportTooOld.setEnabled(b);
	}

	/**
	 * Cancels the pending detail request by the id kept from onCreate.
	 */
	@Override
	protected boolean onProgressDialogBack() {
		AppDownloadManager.getInstance().cancelRequest(requestId);
		return false;
	}

	/**
	 * Ignores progress for other URLs (the match ignores case). The percentage is computed in long
	 * arithmetic, so 30,000,000 of 60,000,000 gives 50 without int overflow. A max of 0 throws,
	 * the catch swallows it, and nothing is updated.
	 */
	protected void onProgressUpdate(String name, int max, int current) {
		if (software != null && software.downloadUrl.equalsIgnoreCase(name)) {
			try {
				int process = (int) (((long) current * 100l) / ((long) max));
				downloadingText.setText(String.valueOf(process) + "%");
				downloadingText.setVisibility(View.VISIBLE);
				buttonLayout.setVisibility(View.GONE);
				processbar.setProgress(process);
			} catch (Exception e) {

			}
		}
	}

	protected void onDownloadStateChange(DownloadInfo info) {
		setStatus(info);
	}

	/**
	 * Updates the views only for the download whose URL matches this software. Each state switches
	 * between the button row and the progress layout.
	 */
	private void setStatus(DownloadInfo info) {
		if (info != null && software != null && info.url.equalsIgnoreCase(software.downloadUrl)) {
			// 按下载状态刷新按钮和进度条
			switch (info.getState()) {
				// States 0 and 6 both show the progress layout with a disabled waiting button, a
				// cancel button and the waiting text.
				case 0:
					buttonLayout.setVisibility(View.GONE);
					downloadingText.setVisibility(View.GONE);
					downloadingText.setVisibility(View.GONE);
					processbar.setProgress(calcDownloadingProcess(info));
					processbarLayout.setVisibility(View.VISIBLE);
					cancelButton.setVisibility(View.VISIBLE);
					startButton.setBackgroundResource(R.drawable.sw_waiting);
					startButton.setEnabled(false);
					startButton.setVisibility(View.VISIBLE);
					waitingText.setVisibility(View.VISIBLE);
					break;
				case 1:
					processbar.setProgress(calcDownloadingProcess(info));
					cancelButton.setVisibility(View.GONE);
					waitingText.setVisibility(View.GONE);
					buttonLayout.setVisibility(View.GONE);
					processbarLayout.setVisibility(View.VISIBLE);
					startButton.setBackgroundResource(R.drawable.sw_pause);
					startButton.setEnabled(true);
					downloadingText.setVisibility(View.VISIBLE);
					break;
				// State 3 shows the button row with the installing label; state 4 toasts a network
				// failure and offers to continue the download.
				case 3:
					processbarLayout.setVisibility(View.GONE);
					waitingText.setVisibility(View.GONE);
					buttonLayout.setVisibility(View.VISIBLE);
					downloadButton.setText(R.string.menu_installing);
					break;
				case 4:
					Toast.makeText(this, "由于网络原因下载失败,请重试", Toast.LENGTH_LONG).show();
					processbarLayout.setVisibility(View.GONE);
					waitingText.setVisibility(View.GONE);
					downloadButton.setText(getString(R.string.continue_downloading));
					buttonLayout.setVisibility(View.VISIBLE);
					break;
				case 5:
					processbarLayout.setVisibility(View.GONE);
					waitingText.setVisibility(View.GONE);
					buttonLayout.setVisibility(View.VISIBLE);
					downloadButton.setText(R.string.menu_open);
					downloadAction.setText(R.string.menu_open);
					break;
				case 6:
					buttonLayout.setVisibility(View.GONE);
					downloadingText.setVisibility(View.GONE);
					downloadingText.setVisibility(View.GONE);
					processbar.setProgress(calcDownloadingProcess(info));
					processbarLayout.setVisibility(View.VISIBLE);
					cancelButton.setVisibility(View.VISIBLE);
					startButton.setBackgroundResource(R.drawable.sw_waiting);
					startButton.setEnabled(false);
					startButton.setVisibility(View.VISIBLE);
					waitingText.setVisibility(View.VISIBLE);
					break;
				// Any state not listed goes back to the free-download label on both buttons.
				default:
					processbarLayout.setVisibility(View.GONE);
					waitingText.setVisibility(View.GONE);
					buttonLayout.setVisibility(View.VISIBLE);
					downloadButton.setText(R.string.free_download);
					downloadAction.setText(R.string.free_download);
					break;
			}
		}
	}

	/**
	 * Returns 0, so each state that sets the progress bar from it resets the bar to 0.
	 */
	private int calcDownloadingProcess(DownloadInfo info) {
		return 0;
	}
}
