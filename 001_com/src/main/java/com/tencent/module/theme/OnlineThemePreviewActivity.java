/*
 * Shows one theme's detail page: a gallery of preview bitmaps with a strip of navigation dots,
 * author, date, count and size text, and a single action button. The button's current label
 * decides what a click does: download, cancel, install, update or apply. setupViews reads the
 * intent extras, loads the theme, starts and binds the download service, and may request fresh
 * details from the network or the cache before starting a ThemeDetailLoader thread. The package's
 * state is written to OnlineThemeDetailCache as integer codes, and item.flags mirrors it. onResume
 * re-queries PackageManager so installs or uninstalls made elsewhere update the button. onDestroy
 * unregisters the receivers, unbinds the service and recycles the preview bitmaps.
 */
package com.tencent.module.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.launcher.base.BaseApp;
import com.tencent.module.download.DownloadInfo;
import com.tencent.module.download.DownloadService;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class OnlineThemePreviewActivity extends Activity implements View.OnClickListener
{
	private static final int MAX_PREVIEW_COUNT = 5;
	/**
	 * Intent extra and broadcast keys; senders and readers must use these exact literal strings.
	 */
	public static final String PIC_URL = "picURL";
	public static final String PUBLISH_DATE = "date";
	public static final String DOWNLOAD_CNOUNT = "dCount";
	public static final String AUTHOR_NAME = "author";
	public static final String APK_SIZE = "size";
	public static final String THEME_PREVIEW_URL = "theme_preview_url";
	public static final String THEME_PREVIEW_INDEX = "theme_preview_index";
	public static final String THEME_APPLY_BROADCAST = "theme_apply_broadcast";
	/**
	 * What-codes for mHandler; applyTheme posts all three, and onDestroy removes the pending
	 * UPDATE_TIME_OUT.
	 */
	private static final int SHOW_APPLYING_DIALOG = 200;
	private static final int CANCEL_APPLYING_DIALOG = 201;
	private static final int APPLY_THEME = 300;
	private static final int UPDATE_TIME_OUT = 100;

	/**
	 * Public what-codes for download service events; onClick obtains MESSAGE_SERVICE_CANCLE when
	 * the user cancels a download.
	 */
	public static final int MESSAGE_SERVICE_READY = 0x124;
	public static final int MESSAGE_SERVICE_UPDATE = 0x125;
	public static final int MESSAGE_SERVICE_CANCLE = 0x126;
	public static final int MESSAGE_SERVICE_FINISH = 0x127;
	public static final int MESSAGE_SERVICE_ERROR = 0x128;

	/**
	 * Extra keys for the product, soft and file IDs, the logo and the count; setupViews reads them
	 * only when FROM_LIST is true.
	 */
	public static final String SOFT_INFOR_PRODUCT = "pro";
	public static final String SOFT_INFOR_SOFT = "soft";
	public static final String SOFT_INFOR_FILE = "file";
	public static final String SOFT_INFOR_LOGO = "logo";
	public static final String SOFT_INFOR_CNT = "cnt";
	public static final String FROM_LIST = "fromList";
	public static final String FILE_URL = "fileURL";

	/**
	 * These fields are package-private, so same-package helpers constructed with this activity can
	 * reach them.
	 */
	String mThemePackageName;
	String mThemeName;
	Context mContext;
	int productID;
	int softID;
	int fileID;
	ImageView mDeleteButton;
	TextView mApplyButton;
	TextView mAuthor;
	TextView mDate;
	TextView mDownloadCnt;
	TextView mSize;
	TextView mTitleTextView;
	ProgressBar mProgress;
	ThemeEntry mTheme;

	private ThemePreviewAdapter mAdapter;
	private Gallery mThemeGallery;
	private int mThemeType;
	private static String TAG = "online_theme_preview_activity";
	/**
	 * Raw list of preview Bitmaps shared with mAdapter; appendPreviewPic adds to it and onDestroy
	 * clears it.
	 */
	ArrayList themeList = new ArrayList();
	OnlineThemeDetailCache inforCache = null;
	OnlineThemeDetailCache.OnlineThemeItemInfor item = null;
	ViewGroup mNavigation;
	private boolean bFromOnlineList = false;
	ServiceConnection connection;
	com.tencent.module.download.DownloadServiceInterface mService;
	com.tencent.module.download.DownloadCallback mCallback;
	/**
	 * Button labels, loaded in onCreate; onClick compares the button text against them, so the
	 * label acts as the page's state.
	 */
	String cancle = "";
	String download = "";
	String install = "";
	String apply = "";
	String update = "";
	/**
	 * The same string must go to registerCallback, startDownload, cancelDownload and the cancel
	 * broadcast so that they all refer to one download.
	 */
	String downloadURL = "";
	long totalSize = 0;
	private String cnt = "";
	private String logoURL = "";
	boolean bUpdate = false;
	/**
	 * -1 means the intent gave no newest version; checkInstallIsSucc treats -1 as if the installed
	 * version were the newest.
	 */
	int newestVersionCode = -1;

	private BroadcastReceiver mDownReceiver = new DownloadCompleteReceiver(this);

	/**
	 * Copied from the cached entry's flags and shortName in setupViews; they stay 0 and "" when
	 * the cache holds no entry.
	 */
	int pre = 0;
	String oldPath = "";
	/**
	 * Passed negated to installApk; it also chooses whether a failed install resets the page to
	 * download or starts a new download.
	 */
	boolean bThemeDownloaded = false;
	private BroadcastReceiver mApplyThemeEndReceiver = new ApplyThemeEndReceiver(this);
	Dialog dialog;

	private BroadcastReceiver mReceiver = new ThemeApplyReceiver(this);

	private BroadcastReceiver mAppRemoveReceiver = new AppRemoveReceiver(this);

	ArrayList softs = new ArrayList();
	Vector picURL = new Vector();
	/**
	 * Must be true before either download path in onClick will start; it is false until set
	 * outside the methods of this class.
	 */
	boolean ready = false;
	ArrayList previewImgUrl = new ArrayList();

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_theme_pre_activity);
		// The labels are read before setupViews so that any click handled later compares against
		// real text rather than "".
		cancle = getString(R.string.online_theme_download_cancle);
		download = getString(R.string.online_theme_download_download);
		install = getString(R.string.online_theme_download_install);
		apply = getString(R.string.theme_apply);
		update = getString(R.string.theme_need_update);
		setupViews();
	}

	private void setupViews()
	{
		mContext = this;
		Intent intent = getIntent();
		// The package extra is required; without it the user sees an error toast and the activity
		// finishes.
		mThemePackageName = intent.getStringExtra("package");
		bFromOnlineList = intent.getBooleanExtra(FROM_LIST, false);
		bUpdate = intent.getBooleanExtra("themeupdate", false);
		newestVersionCode = intent.getIntExtra("theme_newest_version", -1);
		bThemeDownloaded = intent.getBooleanExtra("theme_downloaded", false);
		// The IDs come only from the online list; otherwise they stay 0, and 0 is what
		// requestSoftDetail receives if bUpdate alone triggers the request.
		if (bFromOnlineList)
		{
			productID = intent.getIntExtra(SOFT_INFOR_PRODUCT, 0);
			softID = intent.getIntExtra(SOFT_INFOR_SOFT, 0);
			fileID = intent.getIntExtra(SOFT_INFOR_FILE, 0);
			logoURL = intent.getStringExtra(SOFT_INFOR_LOGO);
			cnt = intent.getStringExtra(SOFT_INFOR_CNT);
		}
		if (mThemePackageName == null)
		{
			Toast.makeText(this.mContext, R.string.theme_error, Toast.LENGTH_SHORT).show();
			finish();
		}
		else
		{
			// The theme type defaults to 1; a type of -1 finishes the activity without a message.
			this.mThemeType = intent.getIntExtra("theme_type", 1);
			if(this.mThemeType == -1)
			{
				finish();
			}
			else
			{
				this.mContext = this;
	
				this.mTheme = ThemeManager.getInstance().loadTheme(this.mThemePackageName, this.mThemeType);
				
				inforCache = OnlineThemeDetailCache.getInstance(this.mContext);
				boolean needUpdate = false;
				// A refresh is forced only when the cache reports this package stale and the page
				// was opened from the online list.
				if (OnlineThemeDetailCache.needsRefresh(mThemePackageName) && bFromOnlineList)
				{
					needUpdate = true;
				}
				OnlineThemeDetailCache.OnlineThemeItemInfor infor = inforCache.getItem(mThemePackageName);
				pre = 0;
				if (infor != null)
				{
					pre = infor.flags;
					oldPath = infor.shortName;
				}
				mThemeGallery = (Gallery) findViewById(R.id.theme_gallery);
				// The adapter holds the same themeList, so a bitmap added by appendPreviewPic
				// appears after notifyDataSetChanged.
				mAdapter = new ThemePreviewAdapter(this, this.mContext, themeList);
				mNavigation = (ViewGroup) findViewById(R.id.theme_navigation);
				mThemeGallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
				mThemeGallery.setOnItemClickListener(new GalleryItemClickListener(this));
				mThemeGallery.setAdapter(mAdapter);
				
				mApplyButton = (TextView) findViewById(R.id.theme_apply);
				mDeleteButton = (ImageView) findViewById(R.id.theme_delete);

				mApplyButton.setOnClickListener(this);
				mDeleteButton.setOnClickListener(this);

				mTitleTextView = (TextView) findViewById(R.id.theme_title);
				mAuthor = (TextView) findViewById(R.id.author);
				mDate = (TextView) findViewById(R.id.date);
				mDownloadCnt = (TextView) findViewById(R.id.count);
				mSize = (TextView) findViewById(R.id.size);
				mProgress = (ProgressBar) findViewById(R.id.progress);
				connection = new DownloadServiceConnection(this);
				mCallback = new PreviewDownloadCallback(this);

				// The service is started and then bound, so it outlives this binding; mService is
				// filled in later by the connection, and until then a download click only rebinds.
				Intent serviceIntent = new Intent(this, DownloadService.class);
				startService(serviceIntent);
				bindService(serviceIntent, connection, BIND_AUTO_CREATE);
				// Online, fresh details are requested into mHandler. Offline, the cached entry is
				// used, and with no cached entry the page shows a toast, finishes, and returns
				// before the loader and receivers are set up.
				if (needUpdate || bUpdate)
				{
					String msg = "update productID is " + productID + ", softID is " + softID + ", fileID is " + fileID;
					if (com.tencent.util.NetworkUtil.isNetworkAvailable(mContext))
					{
						com.tencent.module.appcenter.AppCenterRequester.getInstance().requestSoftDetail(mHandler, productID, softID, fileID);
					}
					else
					{
						if (infor == null)
						{
							BaseApp.showToast(R.string.theme_notice);
							finish();
							return;
						}
						inforCache.requestDetail(mThemePackageName, mHandler);
					}
				}
				// Runs off the main thread with the refresh decision and the cached entry, so the
				// UI is not blocked while details load.
				Thread initThread = new Thread(new ThemeDetailLoader(this, needUpdate, infor));
				initThread.start();
				
				// Three receivers are registered here, and onDestroy unregisters each of them.
				IntentFilter filter = new IntentFilter();
				filter.addAction(THEME_APPLY_BROADCAST);
				registerReceiver(mReceiver, filter);
	
				// This action matches DownloadInfo.completeAction in onClick, so finished
				// downloads are delivered to mDownReceiver.
				IntentFilter downFilter = new IntentFilter("com.tencent.launcher.theme.download.complete");
				filter.setPriority(1000);
				registerReceiver(mDownReceiver, downFilter);
	
				filter = new IntentFilter();
				filter.addAction("com.tencent.qqlauncher.ACTION_EXECUTE_END");
				registerReceiver(mApplyThemeEndReceiver, filter);
			}
		}
	}

	/**
	 * Builds the logo address by inserting productID between a fixed prefix and suffix, with no
	 * validation; productID 42 gives the segment "/42/PRODUCT/lock.jpg".
	 */
	public static String makeLogoURL(int productID)
	{
		return "http://files.example:8080/msoft/10605/" + productID + "/PRODUCT/lock.jpg";
	}

	/**
	 * Adds a preview only if that Bitmap object is not already in the list; Bitmap keeps Object's
	 * equals, so only the same instance counts as a duplicate. Each new bitmap also adds one
	 * navigation dot with an 8 px left margin. The method touches views, so it must run on the UI
	 * thread.
	 */
	final void appendPreviewPic(Bitmap bitmap)
	{
		System.gc();
		if (!themeList.contains(bitmap))
		{
			themeList.add(bitmap);
			ImageView imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.theme_pre_nav_item, null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 8;
			mNavigation.addView(imageView, layoutParams);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the connection and callback before binding, so a later unbind in onDestroy releases
	 * the newest connection.
	 */
	private void downLoadServiceInit()
	{
		connection = new DownloadServiceConnection(this);
		mCallback = new PreviewDownloadCallback(this);

		Intent intent = new Intent(this, DownloadService.class);
		startService(intent);
		bindService(intent, connection, BIND_AUTO_CREATE);
	}
	
	/**
	 * Rebinds with the existing connection; onClick calls it when mService is still null.
	 */
	private void bindDownloadService()
	{
		Intent intent = new Intent(this, DownloadService.class);
		startService(intent);
		bindService(intent, connection, BIND_AUTO_CREATE);
	}

	/**
	 * Asks the launcher process to apply pkgName, with a flag for the wallpaper;
	 * mApplyThemeEndReceiver listens for the matching ACTION_EXECUTE_END broadcast.
	 */
	final void sendApplyThemeBroadcast(String pkgName, boolean bApplyWallPaper)
	{
		Intent intent = new Intent("com.tencent.qqlauncher.ACTION_PROCESS_EXECUTE");
		intent.putExtra("token", "qqlauncher");
		intent.putExtra("action", "applyTheme");
		intent.putExtra("packageName", pkgName);
		intent.putExtra("applyWallpaper", bApplyWallPaper);
		sendBroadcast(intent);
	}

	/**
	 * Offers a store download or a direct download when the theme's config version is too old; the
	 * dialog is kept in a field so that code outside this method can reach it.
	 */
	private void showThemeUnSupportDialog()
	{
		com.tencent.module.setting.CustomDialogBuilder builder = new com.tencent.module.setting.CustomDialogBuilder(this);
		builder.setTitle(R.string.theme_update);
		builder.setMessage(R.string.theme_update_msg);
		builder.setPositiveButton(R.string.theme_market_download, new MarketDownloadListener(this));
		builder.setNegativeButton(R.string.theme_direct_download, new DirectDownloadListener(this));
		builder.setOnCancelListener(new UnsupportDialogCancelListener(this));
		dialog = builder.create();
		dialog.show();
	}

	private void showInstallDialog(String localPath)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.theme_install);
		builder.setMessage(R.string.theme_install_msg);
		builder.setPositiveButton(R.string.ok, new InstallConfirmListener(this, localPath));
		builder.setNegativeButton(R.string.cancel, new InstallCancelListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Returns true only if the fixed launcher package is installed; NameNotFoundException leaves
	 * the result false, and applyTheme then does nothing.
	 */
	private boolean qqLuancherIsInstalled()
	{
		boolean installFlag = false;
		PackageManager pm = mContext.getPackageManager();
		PackageInfo pi;
		try
		{
			pi = pm.getPackageInfo("com.tencent.qqlauncher", 0);
			if (pi != null)
			{
				installFlag = true;
				return installFlag;
			}
		}
		catch (PackageManager.NameNotFoundException e1)
		{
		}
		return installFlag;
	}

	/**
	 * This app's own package is always supported. Otherwise the theme is supported only if the
	 * parsed config version is at least the theme_min_version resource: with a minimum of 3,
	 * version 2 returns false and version 3 returns true. A null config returns false. The
	 * resource must parse as an integer.
	 */
	public static boolean checkThemeSupport(Context context, String pkg)
	{
		if (pkg.equals(context.getPackageName()))
		{
			return true;
		}
		boolean support = false;
		ThemeConfig info = ThemeConfigParser.parse(context, pkg, false);
		if (info != null)
		{
			int theme_Min_Version = Integer.valueOf(context.getResources().getString(R.string.theme_min_version))
			.intValue();
			if (theme_Min_Version <= info.version)
			{
				support = true;
				return support;
			}
		}
		return support;
	}

	@Override
	protected void onDestroy()
	{
		// Removes the pending 30-second timeout so it cannot reach the handler after the activity
		// is gone.
		this.mHandler.removeMessages(UPDATE_TIME_OUT);
		try
		{
			unregisterReceiver(mReceiver);
			unregisterReceiver(mDownReceiver);
			unregisterReceiver(mApplyThemeEndReceiver);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (connection != null)
		{
			unbindService(connection);
		}
		mService = null;
		// The holders' bitmaps are recycled before the list is cleared and the adapter releases
		// its own bitmaps and cache.
		destroy_2();
		themeList.clear();
		if (mAdapter != null)
		{
			mAdapter.recycle();
			mAdapter.cache.clear();
		}
		super.onDestroy();
		System.gc();
	}

	/**
	 * Created when the activity is constructed, before onCreate, so setupViews can already hand it
	 * to requesters.
	 */
	Handler mHandler = new PreviewHandler(this);
	/**
	 * Holds PreviewViewHolder objects whose image views destroy_2 clears.
	 */
	Vector list = new Vector();

	/**
	 * These getters dereference mTheme, so they assume loadTheme returned a theme.
	 */
	private int getThemeSupportVersion()
	{
		return this.mTheme.supportVersion;
	}

	private String getThemeName()
	{
		return this.mTheme.name;
	}

	private Drawable getThemeDrawable(String pkg)
	{
		ThemeManager themeManager = ThemeManager.getInstance();
		return themeManager.getDrawable(this.mTheme, pkg);
	}

	/**
	 * Writes state 1223 to the cache before broadcasting, so a listener that reads the cache on
	 * receipt sees the new state.
	 */
	private void sendCancleBroacast()
	{
		Intent in = new Intent("com.tencent.launcher.theme.download.cancle");
		in.putExtra("URL", downloadURL);
		in.putExtra("PACK", mThemePackageName);
		OnlineThemeDetailCache.getInstance(this.mContext).updateItemState(mThemePackageName, "" , 1223, "");
		this.mContext.sendBroadcast(in);
	}

	/**
	 * The start broadcast carries only the package name, with no URL.
	 */
	private void sendStartBroacast(){
		Intent in = new Intent("com.tencent.launcher.theme.download.start");
		in.putExtra("PACK", mThemePackageName);
		this.mContext.sendBroadcast(in);
	}
	
	private void sendDelBroacast()
	{
		Intent in = new Intent("com.tencent.launcher.theme.apk.del");
		in.putExtra("PACK", mThemePackageName);
		this.mContext.sendBroadcast(in);
	}
	
	/**
	 * Writes state 1226 to the cache before broadcasting the install.
	 */
	private void sendInstallBroacast()
	{
		OnlineThemeDetailCache.getInstance(this.mContext).updateItemState(this.mThemePackageName, "", 1226, "");
		Intent in = new Intent("com.tencent.launcher.theme.apk.install");
		in.putExtra("PACK", mThemePackageName);
		this.mContext.sendBroadcast(in);
	}
	
	/**
	 * Ignores every click until item has been loaded. On the delete button, state 1226 opens the
	 * system uninstall screen for the package, 1225 asks to delete the downloaded file, and any
	 * other state does nothing.
	 */
	public void onClick(View v)
	{
		if(item!=null)
		{
			Uri packageUri;
			switch (v.getId())
			{
			case R.id.theme_delete:
					if(item.flags == 1226)
					{
						packageUri = Uri.parse("package:" +  mThemePackageName);
						Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
						startActivity(uninstallIntent);
					}
					else if(item!=null && item.flags == 1225)
					{
						showDelapkDialog();
					}
				break;
			case R.id.theme_apply:
					// The apply button's action is chosen by comparing its current text with the
					// labels loaded in onCreate.
					if (mApplyButton.getText().toString().equals(mContext.getResources().getString(R.string.update_qqlauncher)))
					{
						String otherPkg = mContext.getResources().getString(R.string.qqlauncher);
						Intent intent;
						try
						{
							// Opens a store search; if no store app exists the exception is
							// swallowed, and the label is still reset to apply.
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + otherPkg));
							startActivity(intent);
						}
						catch (ActivityNotFoundException e)
						{
							
						}
						mApplyButton.setText(R.string.theme_apply);
					}
					else if (mApplyButton.getText().equals(cancle))
					{
						// Cancels in this order: broadcast and cache state, hide the progress bar,
						// set the label back to download, then cancel in the service with the same
						// URL and callback.
						sendCancleBroacast();
						mProgress.setVisibility(View.INVISIBLE);
						mApplyButton.setText(download);
						if (mService != null)
						{
							try
							{
								mService.cancelDownload(downloadURL, mCallback);
							}
							catch (RemoteException e)
							{
								e.printStackTrace();
							}
						}
						Message msg = Message.obtain(mHandler, MESSAGE_SERVICE_CANCLE);
					}
					else if (mApplyButton.getText().equals(download) || mApplyButton.getText().equals(update))
					{
						// Needs network, mounted storage and ready. If the service is not bound
						// yet, it binds and returns, so the user must click again once the
						// connection arrives.
						if (checkSDcardAndNetEnable() && ready)
						{
							if (mService == null)
							{
								bindDownloadService();
								return;
							}
							if (mService != null)
							{
								try
								{
									mService.registerCallback(downloadURL, TAG, mCallback);
								}
								catch (RemoteException e)
								{
									e.printStackTrace();
								}
							}
							if(mService != null)
							{
								// The download request is built from the cached item. Its
								// completeAction routes completion to mDownReceiver, state 1224 is
								// stored before startDownload, and the label becomes cancel even
								// if startDownload throws.
								DownloadInfo info = new DownloadInfo();
								info.completeAction = "com.tencent.launcher.theme.download.complete";
								info.url = new String(downloadURL);
								info.packageName = new String(mThemePackageName);
								info.author = item.author;
								info.fileSize = item.fileSize;
								info.size = item.size;
								info.version = item.version;
								info.sortOrder = item.sortOrder;
								mProgress.setVisibility(View.VISIBLE);
								String log = info + "";
								OnlineThemeDetailCache.getInstance(this.mContext).updateItemState(mThemePackageName, "" , 1224, "");
								try
								{
									mService.startDownload(info, TAG, mCallback);
								}
								catch (RemoteException e)
								{
									e.printStackTrace();
								}
							}
							mApplyButton.setText(cancle);
						}
					}
					else if(mApplyButton.getText().equals(install))
					{
						// Installs from item.shortName. On failure, a theme not marked as
						// downloaded is reset to state 1223 with a download label; otherwise the
						// same download request as above is started again, but the label is not
						// changed.
						if (!com.tencent.android.util.ApkFileUtil.installApk(item.shortName, this, !bThemeDownloaded))
						{
							if(!bThemeDownloaded)
							{
								OnlineThemeDetailCache.getInstance(mContext).updateItemState(mThemePackageName, "" , 1223, "");
								mDeleteButton.setVisibility(View.INVISIBLE);
								mApplyButton.setText(download);
								mProgress.setVisibility(View.INVISIBLE);
								return;
							}
							if (checkSDcardAndNetEnable() && ready)
							{
								if (mService == null)
								{
									bindDownloadService();
									return;
								}
								if (mService != null)
								{
									try
									{
										mService.registerCallback(downloadURL, TAG, mCallback);
									}
									catch (RemoteException e)
									{
										e.printStackTrace();
									}
								}
								if(mService != null)
								{
									DownloadInfo info = new DownloadInfo();
									info.completeAction = "com.tencent.launcher.theme.download.complete";
									info.url = new String(downloadURL);
									info.packageName = new String(mThemePackageName);
									info.author = item.author;
									info.fileSize = item.fileSize;
									info.size = item.size;
									info.version = item.version;
									info.sortOrder = item.sortOrder;
									mProgress.setVisibility(View.VISIBLE);
									String log = info + "";
									OnlineThemeDetailCache.getInstance(this.mContext).updateItemState(mThemePackageName, "" , 1224, "");
									try
									{
										mService.startDownload(info, TAG, mCallback);
									}
									catch (RemoteException e)
									{
										e.printStackTrace();
									}
								}
							}
						}
					}
					else if(mApplyButton.getText().equals(apply))
					{
						// Applies the theme only when the label is apply; unknown labels fall
						// through and do nothing.
						applyTheme();
					}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Checks the network first and storage second, and shows a toast only for the first failure;
	 * the result is true only when both pass.
	 */
	private boolean checkSDcardAndNetEnable()
	{
		boolean sdCardEnable = true;
		ConnectivityManager connectMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();
		if (netInfo == null || !netInfo.isAvailable())
		{
			BaseApp.showToast(R.string.theme_network_disable);
			sdCardEnable = false;
		}
		else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			BaseApp.showToast(R.string.theme_sdcard_disable);
			sdCardEnable = false;
		}
		return sdCardEnable;
	}

	/**
	 * The confirmation text places item.author between two string resources; nothing is shown if
	 * item is not loaded.
	 */
	private void showDelapkDialog()
	{
		if (item == null)
			return;

		com.tencent.module.setting.CustomDialogBuilder builder = new com.tencent.module.setting.CustomDialogBuilder(mContext);
		builder.setTitle(R.string.local_soft_manager_download_deleteAPK);
		builder.setMessage(mContext.getString(R.string.local_soft_manager_download_delete) + " " + item.author + " "
		+ mContext.getString(R.string.local_soft_manager_download_file));
		builder.setPositiveButton(R.string.confirm, new DeleteApkConfirmListener(this));
		builder.setNegativeButton(R.string.cancel, new DeleteApkCancelListener(this));
		builder.create().show();
	}

	/**
	 * Shows the progress dialog at once, applies after 300 ms, and times out after 30 s, all
	 * through mHandler. It stops early if the launcher package is absent, and shows the update
	 * dialog if the theme is unsupported.
	 */
	private void applyTheme()
	{
		if (!qqLuancherIsInstalled()){
			return;
		}
		if (!checkThemeSupport(this, mThemePackageName))
		{
			showThemeUnSupportDialog();
		}
		else
		{
			mHandler.sendEmptyMessage(SHOW_APPLYING_DIALOG);
			mHandler.sendEmptyMessageDelayed(APPLY_THEME, 300);
			mHandler.sendEmptyMessageDelayed(UPDATE_TIME_OUT, 1000 * 30);
		}
	}


	/**
	 * Returns null when the theme package is not installed; the exception is only printed.
	 */
	final PackageInfo queryPack()
	{
		PackageInfo packageInfo = null;
		try
		{
			packageInfo = mContext.getPackageManager().getPackageInfo(mThemePackageName, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return packageInfo;
	}

	/**
	 * If the package is installed, the install state is broadcast and the label becomes update
	 * when the installed code is older than newestVersionCode, otherwise apply. For example,
	 * installed 5 and newest 7 gives update and keeps the downloaded file; installed 7, or an
	 * unknown newest, sets state 1226, deletes the file and broadcasts the deletion. If the
	 * package is not installed, state 1226 falls back to 1223 with a download label, and the
	 * delete button is hidden.
	 */
	private void checkInstallIsSucc()
	{
		PackageInfo packageInfo = queryPack();
		if (packageInfo != null)
		{
			sendInstallBroacast();
			if (packageInfo.versionCode < newestVersionCode)
			{
				mApplyButton.setText(update);
			}
			else
			{
				mApplyButton.setText(apply);
			}
			mProgress.setVisibility(View.INVISIBLE);
			if(item!=null)
			{
				if(packageInfo.versionCode == newestVersionCode || newestVersionCode == -1)
				{
					item.flags = 1226;
					inforCache.updateItemState(mThemePackageName, "" , 1226, "");
					com.tencent.android.util.ApkFileUtil.deleteFile(item.shortName);
					Intent in = new Intent("com.tencent.launcher.theme.apk.del");
					in.putExtra("PACK", mThemePackageName);
					this.mContext.sendBroadcast(in);
				}

			}
		}
		else{
			if(item != null)
			{
				if(item.flags == 1226)
				{
					item.flags = 1223;
					inforCache.updateItemState(mThemePackageName, "" , 1223, "");
					mApplyButton.setText(download);
				}
			}
			mDeleteButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The install check runs first so that item.flags is current before the delete button's
	 * visibility is chosen.
	 */
	protected void onResume()
	{
		super.onResume();
		checkInstallIsSucc();
		if (item != null)
		{
			if (item.flags == 1225 || item.flags == 1226)
			{
				mDeleteButton.setVisibility(View.VISIBLE);
			}
			else
			{
				mDeleteButton.setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * Recycles each held view's background bitmap and clears its image. Null holders are skipped,
	 * and an exception in one holder is swallowed so the rest are still cleared.
	 */
	private void destroy_2()
	{
		for (Iterator iterator = this.list.iterator(); iterator.hasNext(); )
		{
			PreviewViewHolder holder = (PreviewViewHolder) iterator.next();
			if (holder == null)
				continue;
            try
            {
    			Drawable bgDrawable = holder.imageView.getBackground();
    			if (bgDrawable != null && (bgDrawable instanceof BitmapDrawable))
    			{
    				((BitmapDrawable) bgDrawable).getBitmap().recycle();
    			}
    			holder.imageView.setImageDrawable(null);
    			holder.imageView.setImageResource(0);
            }
            catch (Exception e)
            {
                
            }
		}

	}

	/**
	 * Only delegates to the superclass; the real cleanup happens in onDestroy.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}
}
