/*
 * Static factory methods that each fill one JCE request object from their arguments and wrap it
 * into a UniPacket through WupUtils.send. Each call names the servant and the function, and some
 * also give the request key and a character set. Methods return the packet to the caller. The
 * machine report is the only request built from device state: buildMachineInfo gathers storage
 * totals and volume paths before sendMachineReport packs them. Only getDownloadUrl catches
 * exceptions from send, returning null on failure; the others let exceptions propagate.
 */
package com.tencent.qlauncher.remote;

import OPT.FeedBackReq;
import OPT.GetMsgReq;
import OPT.GetSurveyReq;
import OPT.QubeMachineInfo;
import OPT.QubeMachineReportReq;
import OPT.QubeRootPathInfo;
import OPT.QubeWeatherReq;
import OPT.SwapWallPaperReq;
import OPT.UserInfo;

import TRom.AppCateYYBReq;
import TRom.AppCategoryReq;
import TRom.AppDetailReq;
import TRom.AppGroupReportReq;
import TRom.BackUpSAGDataReq;
import TRom.BackUpSAGListReq;
import TRom.CheckUpgradeReq;
import TRom.CommitSAGDataReq;
import TRom.DAGroup;
import TRom.DeviceAppReq;
import TRom.DownloadUrlReq;
import TRom.FolderMsgReq;
import TRom.FolderReqParam;
import TRom.GetAppBatchReq;
import TRom.OnOffConfReq;
import TRom.RomAccountInfo;
import TRom.RomBaseInfo;
import TRom.WHLayoutExtInfo;
import TRom.WHLayoutUpdateReq;
import TRom.WHThemeUse;
import TRom.WeHomeLayoutReq;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.widget.City;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.wup.request.GuidConstants;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.util.ArrayList;
import java.util.Map;

public final class RomWupRequests {

    /**
     * Shared zero-length array; a final empty array has no elements that any holder could change.
     */
    public final static byte[] EMPTY_BYTES = new byte[] { };

    /**
     * 获取下载地址
     */
    public static UniPacket getDownloadUrl(RomBaseInfo stTRomInfo, String sPkgName, String sChannel) {
    	DownloadUrlReq req = new DownloadUrlReq();
        req.stTRomInfo = stTRomInfo;
        req.sPkgName = sPkgName;
        req.sChannel = sChannel;
        UniPacket packet = null;
        
        // Exceptions from send are printed and swallowed, so callers of this method must handle a
        // null packet.
        try {
            packet = WupUtils.send("appgroup", "getDownloadUrl", req);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        
        return packet;
    }
    
    public static UniPacket checkUpgrade(RomBaseInfo info, int iType, String push) {
        CheckUpgradeReq req = new CheckUpgradeReq();
        req.iType = iType;
        req.stUserInfo = info;
        // vParam is always sent as null, and the RomBaseInfo goes into the stUserInfo field.
        req.vParam = null;
        req.sPushCmd = push;
        return WupUtils.send("romUpgrade", "checkUpgrade", "req", req);
    }
    
	/**
	 * 建议上报
	 */
	public static UniPacket submitFeedBack(UserInfo stUserInfo, String uin, String sFBContent, String sIdStr) {
		FeedBackReq req = new FeedBackReq();
		req.stUserInfo = stUserInfo;
		req.uin = uin;
		req.sFBContent = sFBContent;
		req.sIdStr = sIdStr;
		return WupUtils.send("qubefeedback", "submitFeedBack", "", req);
	}

    /**
     * 获取反馈
     */
	public static UniPacket getFeedBackMsg(UserInfo stUserInfo, long iLastMsgTime) {
		GetMsgReq req = new GetMsgReq();
		req.stUserInfo = stUserInfo;
		req.iLastMsgTime = iLastMsgTime;
		// iLastMsgTime is passed through as given, under request key stReq.
		return WupUtils.send("qubefeedback", "getFeedBackMsg", "stReq", req);
	}

    /**
     * 根据城市获取天气信息
     */
    public static UniPacket getWeatherByCity(UserInfo info, byte[] guid, byte[] imeiBytes, City city, String localTime) {
        // A null or zero-length guid is replaced by GuidConstants.DEFAULT_GUID, so the weather
        // request always carries a non-empty GUID.
        if (guid == null || guid.length == 0) {
            guid = GuidConstants.DEFAULT_GUID;
        }

        QubeWeatherReq weatherReq = new QubeWeatherReq();
        // stUserInfo is set only when info is non-null; otherwise the request keeps what the
        // QubeWeatherReq constructor left.
        if (info != null) {
            weatherReq.setStUserInfo(info);
        }
        weatherReq.setSGUID(guid);
        weatherReq.setNDayIndex(0);// 读最新信息
        weatherReq.setNCountDay(5);// 读五天
        weatherReq.setSLocalTime(localTime);
        // city must be non-null, since both the city string and the district name are read from
        // it; a null city throws NullPointerException here.
        weatherReq.setSCityStr(city.getCity());
        weatherReq.setSDistrict(city.getName());
        // Only the two weather requests pass an explicit UTF-8 charset to send.
        return WupUtils.send("qubeweatherobj", "getWeather4Qube", "stReq", weatherReq, "UTF-8");
    }

    /**
     * 根据城市名称获取天气信息
     */
    public static UniPacket getWeatherByName(UserInfo info, byte[] guid, byte[] imeiBytes, String city, String localTime) {
        if (guid == null || guid.length == 0) {
            guid = GuidConstants.DEFAULT_GUID;
        }

        QubeWeatherReq weatherReq = new QubeWeatherReq();
        if (info != null) {
            weatherReq.setStUserInfo(info);
        }
        weatherReq.setSGUID(guid);
        weatherReq.setNDayIndex(0);// 读最新信息
        weatherReq.setNCountDay(5);// 读五天
        weatherReq.setSLocalTime(localTime);
        // Unlike getWeatherByCity, only the city string is set and no district is filled.
        weatherReq.setSCityStr(city);
        return WupUtils.send("qubeweatherobj", "getWeather4Qube", "stReq", weatherReq, "UTF-8");
    }

    /**
     * 获取在线调查
     */
	public static UniPacket getSurvey(UserInfo info, int netType) {
		GetSurveyReq req = new GetSurveyReq();
		// info must be non-null, because its GUID and QUA are read directly.
		req.vGuid = info.vGUID;
		req.sQUA = info.sQUA;
		// netType is narrowed to a byte, keeping only its low 8 bits: 258 becomes 2.
		req.bNetType = (byte) netType;
		return WupUtils.send("qlansurvey", "getSurvey", "stReq", req);
	}

    /**
     * 上报设备信息
     */
	public static UniPacket reportMachine(Context context, UserInfo stUserInfo) {
		// Storage data is gathered first, then attached together with the caller's user info.
		QubeMachineInfo machine = buildMachineInfo(context);

		QubeMachineReportReq req = new QubeMachineReportReq();
		req.stQubeMachineInfo = machine;
		req.stUserInfo = stUserInfo;

		return sendMachineReport(req);
	}

	private static UniPacket sendMachineReport(QubeMachineReportReq req) {
		return WupUtils.send("", "machineReport", "stQubeMachineReportReq", req);
	}

	/**
	 * Every used figure is total minus available: a total of 32000 bytes with 12000 available
	 * gives 20000 used.
	 */
	private static QubeMachineInfo buildMachineInfo(Context context) {
		QubeMachineInfo machine = new QubeMachineInfo();
		ArrayList<QubeRootPathInfo> vRootPathInfo = new ArrayList<QubeRootPathInfo>();
		// External fields are set only when storage is mounted, with eMachineStorage 2; otherwise
		// eMachineStorage is 0 and the external totals keep their defaults.
		if (FileUtils.isExternalStorageMounted()) {
			machine.eMachineStorage = 2;
			machine.iExternalStorageTotal = FileUtils.getExternalTotalBytes();
			machine.iExternalStorageUsed = machine.iExternalStorageTotal - FileUtils.getExternalAvailableBytes();
		} else {
			machine.eMachineStorage = 0;
		}

		// inter
		machine.iInternalStorageTotal = FileUtils.getDataTotalBytes();
		machine.iInternalStorageUsed = machine.iInternalStorageTotal - FileUtils.getDataAvailableBytes();

		// A missing key returns null, which TextUtils.isEmpty treats like an empty path, so that
		// volume's entry is skipped.
		SparseArray<String> array = FileUtils.getStorageVolumes(context);
		if (array != null && array.size() > 0) {
			String externalPath = array.get(0/* 0为外置 */);
			String internalPath = array.get(1/* 1为内置 */);

			// The internal entry is added before the external one, so the list order is internal,
			// external, then root.
			if (!TextUtils.isEmpty(internalPath)) {
				QubeRootPathInfo e = new QubeRootPathInfo();
				e.sRootPath = internalPath;// 内置放在第一位
				e.eRootPathType = 1; // 1	内置
				e.iStorageTotal = FileUtils.getTotalBytesAt(internalPath);
				e.iStorageUsed = e.iStorageTotal - FileUtils.getAvailableBytesAt(internalPath);
				vRootPathInfo.add(e);
			}

			if (!TextUtils.isEmpty(externalPath)) {
				QubeRootPathInfo e = new QubeRootPathInfo();
				e.sRootPath = externalPath;// 外置放在第二位
				e.eRootPathType = 0;// 0 外置
				e.iStorageTotal = FileUtils.getTotalBytesAt(externalPath);
				e.iStorageUsed = e.iStorageTotal - FileUtils.getAvailableBytesAt(externalPath);
				vRootPathInfo.add(e);
			}
		}

		// The root entry is appended whatever the volume map held, so vRootPathInfo has one to
		// three entries. An empty internal path with a set external path, for example, gives
		// external then root. Its sizes reuse the data-partition figures rather than querying the
		// root path.
		QubeRootPathInfo e = new QubeRootPathInfo();
		e.sRootPath = Environment.getRootDirectory().getAbsolutePath();
		e.eRootPathType = 2;// 2 Root
		e.iStorageTotal = FileUtils.getDataTotalBytes();
		e.iStorageUsed = e.iStorageTotal - FileUtils.getDataAvailableBytes();
		vRootPathInfo.add(e);

		machine.vRootPathInfo = vRootPathInfo;
		return machine;
	}

    /**
     * 获取Rom桌面分类
     */
    public static UniPacket getAppCategory(RomBaseInfo stTRomInfo) {
    	AppCategoryReq req = new AppCategoryReq();
        req.stTRomInfo = stTRomInfo;
        // bNeedFolderOnly is fixed to true for every category request.
        req.bNeedFolderOnly = true;
        return WupUtils.send("appgroup", "getAppCategory", req);
    }
    
    public static UniPacket reportUserApp(RomBaseInfo info, Map map) {
    	AppGroupReportReq req = new AppGroupReportReq();
        req.stTRomInfo = info;
        req.mAppReport = map;
        return WupUtils.send("appgroup", "reportUserApp", req);
    }

    public static UniPacket getFolderMsg(RomBaseInfo info, int folderId, String folderName, int msgPos, int start, int limit,
            String lastMD5, int lastMaxId) {
        FolderMsgReq req = new FolderMsgReq();
        req.stTRomInfo = info;
        // Every argument except info goes into a fresh FolderReqParam nested in the request; the
        // RomBaseInfo sits on the outer request.
        req.stReqParam = new FolderReqParam();
        req.stReqParam.iFolderId = folderId;
        req.stReqParam.sFolderName = folderName;
        req.stReqParam.eMsgPos = msgPos;
        req.stReqParam.iStart = start;
        req.stReqParam.iLimit = limit;
        req.stReqParam.sLastMD5 = lastMD5;
        req.stReqParam.iLastMaxId = lastMaxId;
        return WupUtils.send("appgroup", "getFolderMsg", req);
    }

    public static UniPacket getWHLayoutUpdate(RomBaseInfo info, int layoutType, ArrayList vApp, ArrayList vFolderId, WHThemeUse stThemeUse,
            WHLayoutExtInfo stExtInfo, int flatLayout) {
        WHLayoutUpdateReq req = new WHLayoutUpdateReq();
        req.stTRomInfo = info;
        req.eLayType = layoutType;
        req.vApp = vApp;
        req.vFolderId = vFolderId;
        req.stThemeUse = stThemeUse;
        req.stExtInfo = stExtInfo;
        // The flatLayout value is stored in iFlatLayout, next to the theme and extra layout info.
        req.iFlatLayout = flatLayout;
        return WupUtils.send("appgroup", "getWHLayoutUpdate", req);
    }
    
    public static UniPacket getWeHomeLayout(RomBaseInfo info, int layoutType, ArrayList vlayout, WHThemeUse stThemeUse,
            int flatLayout) {
        WeHomeLayoutReq req = new WeHomeLayoutReq();
        req.stTRomInfo = info;
        req.eLayType = layoutType;
        // The vlayout list is stored in the request's vApp field.
        req.vApp = vlayout;
        req.stThemeUse = stThemeUse;
        req.iFlatLayout = flatLayout;
        return WupUtils.send("appgroup", "getWeHomeLayout", req);
    }

    public static UniPacket getAppCateYYB(RomBaseInfo info, ArrayList vPkgList, ArrayList vFidList) {
        AppCateYYBReq req = new AppCateYYBReq();
        req.stTRomInfo = info;
        req.vPkgList = vPkgList;
        req.vFidList = vFidList;
        return WupUtils.send("appgroup", "getAppCateYYB", req);

    }
    
    public static UniPacket getSwapWallPaper(UserInfo userInfo, int iThemeId, ArrayList vLastIds) {
        SwapWallPaperReq req = new SwapWallPaperReq();
        req.stUserInfo = userInfo;
        req.iThemeId = iThemeId;
        req.vLastIds = vLastIds;
        return WupUtils.send("", "getSwapWallPaper", "stReq", req);
    }

    public static UniPacket getSyncList(RomBaseInfo info, RomAccountInfo accInfo, int appCategoryId) {
        BackUpSAGListReq req = new BackUpSAGListReq();
        // Each sync request wraps info and accInfo in a new TRom.UserInfo, distinct from the
        // OPT.UserInfo used by other methods, and fixes eDataType at 101.
        req.stUserInfo = new TRom.UserInfo();
        req.stUserInfo.stTRomInfo = info;
        req.stUserInfo.stRomAccountInfo = accInfo;
        req.eDataType = 101;
        return WupUtils.send("syncappgroup", "getSyncList", req);
    }

    public static UniPacket getSyncData(RomBaseInfo info, RomAccountInfo accInfo, int appCategoryId, long timesample) {
        BackUpSAGDataReq req = new BackUpSAGDataReq();
        req.stUserInfo = new TRom.UserInfo();
        req.stUserInfo.stTRomInfo = info;
        req.stUserInfo.stRomAccountInfo = accInfo;
        req.eDataType = 101;
        // timesample becomes lTime on the data request.
        req.lTime = timesample;
        return WupUtils.send("syncappgroup", "getSyncData", req);

    }

    public static UniPacket commitSyncData(RomBaseInfo info, RomAccountInfo accInfo, int appCategoryId, int action,
            long lTime, byte[] vSAGData, String md5, String classInfo) {
        CommitSAGDataReq req = new CommitSAGDataReq();
        req.stUserInfo = new TRom.UserInfo();
        req.stUserInfo.stTRomInfo = info;
        req.stUserInfo.stRomAccountInfo = accInfo;
        req.eDataType = 101;
        // A commit also carries the action, time, data bytes, md5 and class info alongside the
        // fixed data type.
        req.eActionType = action;
        req.lTime = lTime;
        req.vSAGData = vSAGData;
        req.sMd5 = md5;
        req.sClassInfo = classInfo;
        return WupUtils.send("syncappgroup", "commitSyncData", req);
    }
    
    public static UniPacket getDeviceAppMap(RomBaseInfo info, DAGroup group1, DAGroup group2) {
        // Exactly two groups are sent, group1 then group2; null arguments are added as they are.
        ArrayList list = new ArrayList();
        list.add(group1);
        list.add(group2);
        DeviceAppReq req = new DeviceAppReq();
        req.stTRomInfo = info;
        req.vGroup = list;
        return WupUtils.send("appgroup", "getDeviceAppMap", req);
    }

    public static UniPacket getAppBatch(RomBaseInfo info, ArrayList vPkg) {
        GetAppBatchReq req = new GetAppBatchReq();
        req.stTRomInfo = info;
        // vPkg is cast to ArrayList<String>, and each entry becomes an AppDetailReq with an empty
        // second field, in list order. An empty list gives an empty vApp. A null vPkg throws
        // NullPointerException, and a non-String element throws ClassCastException when the loop
        // reaches it.
        req.vApp = new ArrayList<AppDetailReq>();
        for (String pkgName : (ArrayList<String>)vPkg) {
            AppDetailReq appDetailReq = new AppDetailReq(pkgName, "");
            req.vApp.add(appDetailReq);
        }
        return WupUtils.send("appgroup", "getAppBatch", req);
    }
    
    public static UniPacket getClientOnOffConf(RomBaseInfo info) {
        OnOffConfReq req = new OnOffConfReq();
        req.stRomInfo = info;
        // Only the RomBaseInfo is sent, in the stRomInfo field under request key stReq.
        return WupUtils.send("whconfig", "getClientOnOffConf", "stReq", req);
    }
}
