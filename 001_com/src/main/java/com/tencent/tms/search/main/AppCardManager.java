/*
 * Sends, stores and replays a recommended-app card. queryAppCardData builds a WUP request and
 * sends it. handleAppCardBytes takes the raw reply and hands it to a background task, which
 * decodes it and calls handleNetResponse. That call keeps the first topic's title, count and nodes
 * in the m* fields and writes them to an XML file under the context's files directory.
 * loadCachedData reads that file through AppCardFileReader and parseXml into the separate mCached*
 * fields. The context must be set first, because query, save and load return early without it. The
 * static click methods turn a tapped node into an app-detail, browser or custom-scheme open.
 */
package com.tencent.tms.search.main;

import TIRI.GetEveryDayRecommendAppReq;
import TIRI.GetEveryDayRecommendAppRsp;
import TIRI.RecommTopicInfo;
import TIRI.RecommendAppNode;
import TIRI.RecommendAppTitleInfo;
import TIRI.UserCommInfo;

import TRom.NotifyActionParam;
import TRom.NotifyMsg;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Xml;

import com.qq.jce.wup.UniPacket;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.info.SearchWupManager;
import com.tencent.tms.search.stat.StatisticsManager;
import com.tencent.tms.search.util.SearchLog;
import com.tencent.tms.search.util.SearchUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class AppCardManager
{
  /**
   * Created lazily by getInstance; the constructor is public as well, so other instances can exist
   * beside this one.
   */
  private static AppCardManager sInstance = null;
  static final String TAG = AppCardManager.class.getName();

  /**
   * Package-private so AppCardFileReader can build the cache path. It is null until setContext,
   * and saveDataToFile, queryAppCardData and the file reader all return early while it is null.
   */
  Context mContext;
  private Handler mHandler = null;

  /**
   * Latest server data, set by handleAppCardData; writeXml serializes only these four fields,
   * never the mCached* set.
   */
  private RecommendAppTitleInfo mAppTitleData = null;
  private ArrayList mAppNodes = null;
  private String mTopicTitle = null;
  private int mAppCount = 0;

  /**
   * Filled only by parseXml from the disk file; a network reply updates the fields above and
   * leaves these untouched until the file is read again.
   */
  private ArrayList mCachedNodes = null;
  private RecommendAppTitleInfo mCachedTitleInfo = null;
  private String mCachedTopicTitle = null;
  private int mCachedAppCount = 0;

  private HandlerThread mThread = new HandlerThread("search_appcard_thread");

  public AppCardManager()
  {
    this.mThread.start();
  }

  /**
   * Synchronized so two threads calling at once cannot each create an instance.
   */
  public static synchronized AppCardManager getInstance()
  {
    if (sInstance == null)
      sInstance = new AppCardManager();
    return sInstance;
  }

  public final void setHandler(Handler handler)
  {
    this.mHandler = handler;
  }

  /**
   * Writes the network fields to the cache file, creating the file if it is absent. Opening the
   * FileOutputStream truncates any old content before writeXml runs. writeXml closes the stream
   * itself, and the finally block closes it again so it is released even when an earlier step
   * threw.
   */
  private void saveDataToFile()
  {
    if (this.mContext == null)
    {
      return;
    }
    File file = new File(this.mContext.getFilesDir(), getFileName());
    FileOutputStream out = null;
    try
    {
      if (!(file.exists()))
        file.createNewFile();
      out = new FileOutputStream(file);
      try
      {
        writeXml(out);
        out.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (out != null)
      {
        try
        {
          out.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  public final void setContext(Context context)
  {
    this.mContext = context;
  }

  /**
   * Parsing finishes before this returns, because the reader runs on the calling thread, so the
   * getters reflect the file right afterwards.
   */
  public final void loadCachedData()
  {
    loadFileAsync();
  }

  /**
   * Null until a parse has started. After a parse that stopped on an error, it holds only the
   * nodes read before that error.
   */
  public final ArrayList getCachedNodes()
  {
    return this.mCachedNodes;
  }

  public final RecommendAppTitleInfo getCachedTitleInfo()
  {
    return this.mCachedTitleInfo;
  }

  public final String getCachedTopicTitle()
  {
    return this.mCachedTopicTitle;
  }

  /**
   * Returns true whatever the context, including null.
   */
  public static boolean isSupported(Context context)
  {
    return true;
  }

  private void loadFileAsync()
  {
    // run() executes the reader on the calling thread
    new Thread(new AppCardFileReader(this)).run();
  }

  /**
   * Used by both the writer and the reader, so both sides address the same file in getFilesDir().
   */
  static String getFileName()
  {
    return "appcard_new_file.xml";
  }

  /**
   * Pull-parses the cache XML that writeXml produces. Before reading, it replaces mCachedNodes and
   * mCachedTitleInfo with fresh objects. It then turns each app_item start tag into a
   * RecommendAppNode and applies the title tag's attributes to the title info, topic title and app
   * count. Attribute names must stay identical to those in writeXml, including the spelling
   * app_downloadcout. An exception stops parsing and is logged, and nodes added before it stay in
   * the list.
   */
  void parseXml(InputStream in)
  {
      try
      {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        int eventType = parser.getEventType();
        this.mCachedNodes = new ArrayList();
        this.mCachedTitleInfo = new RecommendAppTitleInfo();
        // 1 == END_DOCUMENT
        for (; eventType != 1; eventType = parser.next())
        {
          // Declared fresh on each event, so no attribute value can carry over from one app_item
          // to the next.
          String appPkgName = null;
          String appName = null;
          String appIcon = null;
          String appImg = null;
          String appUrl = null;
          String appDesc = null;
          String appDate = null;
          String appChannel = null;
          String appNotifyAction = null;
          String appUrlOrPkgname = null;
          String appDownloadCount = null;
          String appDownloadUrl = null;
          // Null on events that are not tags; it is only dereferenced under START_TAG, where the
          // parser sets it.
          String tagName = parser.getName();
          switch (eventType)
          {
          default:
            continue;
          // 2 == START_TAG
          case 2:
            // A missing attribute comes back from getAttributeValue as null and is stored on the
            // node as null.
            if (tagName.equals("app_item"))
            {
                appPkgName = parser.getAttributeValue(null, "app_pkgname");
                appName = parser.getAttributeValue(null, "app_name");
                appIcon = parser.getAttributeValue(null, "app_icon");
                appImg = parser.getAttributeValue(null, "app_img");
                appUrl = parser.getAttributeValue(null, "app_url");
                appDesc = parser.getAttributeValue(null, "app_desc");
                appDate = parser.getAttributeValue(null, "app_date");
                appChannel = parser.getAttributeValue(null, "app_channel");
                appNotifyAction = parser.getAttributeValue(null, "app_action");
                appUrlOrPkgname = parser.getAttributeValue(null, "app_pkgorurl");
                appDownloadCount = parser.getAttributeValue(null, "app_downloadcout");
                appDownloadUrl = parser.getAttributeValue(null, "app_downloadurl");
                RecommendAppNode appNode = new RecommendAppNode();
                NotifyMsg notifyMsg = new NotifyMsg();
                // An absent or empty app_action skips setEAction. A non-numeric value makes
                // parseInt throw, which ends the whole parse through the outer catch.
                if (!(TextUtils.isEmpty(appNotifyAction)))
                {
                  notifyMsg.setEAction(Integer.parseInt(appNotifyAction));
                }
                NotifyActionParam notifyActionParam = new NotifyActionParam();
                notifyActionParam.setSAppOrUrl(appUrlOrPkgname);
                notifyMsg.setStActionParam(notifyActionParam);
                appNode.setSPkgName(appPkgName);
                appNode.setSAppName(appName);
                appNode.setSAppIcon(appIcon);
                appNode.setSRecommIcon(appImg);
                appNode.setSRecommUrl(appUrl);
                appNode.setSBriefDesc(appDesc);
                appNode.setSDate(appDate);
                appNode.setSChannelID(appChannel);
                appNode.setStRecommMsg(notifyMsg);
                appNode.setSDownloadUrl(appDownloadUrl);
                // isDigitsOnly rejects signs and separators. For example, "1500" sets 1500, while
                // "-3" or "1,500" leaves the count unset instead of throwing.
                if ((!(TextUtils.isEmpty(appDownloadCount))) && (TextUtils.isDigitsOnly(appDownloadCount)))
                {
                  appNode.setIDownLoadCount(Long.parseLong(appDownloadCount));
                }
                this.mCachedNodes.add(appNode);
                SearchLog.info(TAG, "SearchAppCardManager readDataFromXml appname=" + appName);
              }
              // Each title tag overwrites fields of the single title info object and the topic
              // title, so if several title tags appear, the last one wins.
              if (tagName.equals("title"))
              {
                String mainTitle = parser.getAttributeValue(null, "main_title");
                String subTitle = parser.getAttributeValue(null, "sub_title");
                String iconUrl = parser.getAttributeValue(null, "icon_url");
                String moreJumpUrl = parser.getAttributeValue(null, "morejump_url");
                String topicTitle = parser.getAttributeValue(null, "topic_title");
                String appCount =  parser.getAttributeValue(null, "app_count");
                String showMore =  parser.getAttributeValue(null, "show_more");
                this.mCachedTitleInfo.setSTitle(mainTitle);
                this.mCachedTitleInfo.setSIntroduction(subTitle);
                this.mCachedTitleInfo.setSIconUrl(iconUrl);
                this.mCachedTitleInfo.setSHistoryUrl(moreJumpUrl);
                // Only 0 and 1 are mapped; another digit string such as "2" leaves the
                // show-history flag as it was.
                if ((!(TextUtils.isEmpty(showMore))) && (TextUtils.isDigitsOnly(showMore)))
                {
                  int histroyFlag = Integer.parseInt(showMore);
                  if (0 == histroyFlag)
                  {
                    this.mCachedTitleInfo.setBShowHistroy(false);
                  }
                  else if (1 == histroyFlag)
                  {
                    this.mCachedTitleInfo.setBShowHistroy(true);
                  }
                }
                this.mCachedTopicTitle = topicTitle;
                // Same guard as the download count: "12" sets 12, while an empty or signed value
                // keeps the previous mCachedAppCount.
                if ((!(TextUtils.isEmpty(appCount))) && (TextUtils.isDigitsOnly(appCount)))
                {
                  this.mCachedAppCount = Integer.parseInt(appCount);
                }
              }
              break;
          }
        }
      }
      catch (Exception e)
      {
        SearchLog.info(TAG, "SearchAppCardManager readDataFromXml Exception=" + e.getMessage());
        e.printStackTrace();
      }
    }

  /**
   * Called from handleAppCardData only after the title data and a non-empty node list are present.
   */
  private void persistData()
  {
    saveDataToFile();
  }

  /**
   * Serializes one title element followed by one app_item per node, using the attribute names
   * parseXml reads. It writes nothing unless title data and a non-empty node list exist, and it
   * flushes and closes the stream itself. Any exception is logged and ends the writing.
   */
  private void writeXml(OutputStream out)
  {
      try
      {
        if ((this.mAppTitleData != null) && (this.mAppNodes != null) && (this.mAppNodes.size() > 0))
        {
          XmlSerializer serializer = Xml.newSerializer();
          serializer.setOutput(out, "UTF-8");
          serializer.startDocument("UTF-8", true);
          serializer.startTag(null, "title");
          serializer.attribute(null, "main_title", this.mAppTitleData.getSTitle());
          serializer.attribute(null, "sub_title", this.mAppTitleData.getSIntroduction());
          serializer.attribute(null, "icon_url", this.mAppTitleData.getSIconUrl());
          serializer.attribute(null, "morejump_url", this.mAppTitleData.getSHistoryUrl());
          serializer.attribute(null, "topic_title", this.mTopicTitle);
          // Numbers are written as decimal text, so a count of 12 becomes "12", and the flag is
          // written as "1" or "0". These are the forms that parseXml's digit checks accept.
          serializer.attribute(null, "app_count", "" + this.mAppCount);
          if (this.mAppTitleData.getBShowHistroy())
            serializer.attribute(null, "show_more", "1");
          else
            serializer.attribute(null, "show_more", "0");
          serializer.endTag(null, "title");
          for (int i = 0; i < this.mAppNodes.size(); i++)
          {
            RecommendAppNode appNode = (RecommendAppNode)this.mAppNodes.get(i);
            serializer.startTag(null, "app_item");
            serializer.attribute(null, "app_pkgname", appNode.getSPkgName());
            serializer.attribute(null, "app_name", appNode.getSAppName());
            serializer.attribute(null, "app_icon", appNode.getSAppIcon());
            serializer.attribute(null, "app_img", appNode.getSRecommIcon());
            serializer.attribute(null, "app_url", appNode.getSRecommUrl());
            serializer.attribute(null, "app_desc", appNode.getSBriefDesc());
            serializer.attribute(null, "app_date", appNode.getSDate());
            serializer.attribute(null, "app_channel", appNode.getSChannelID());
            // A count of 0 is still written as "0", which parseXml reads back as 0.
            serializer.attribute(null, "app_downloadcout", "" + appNode.getIDownLoadCount());
            serializer.attribute(null, "app_downloadurl", appNode.getSDownloadUrl());
            NotifyMsg notifyMsg = appNode.getStRecommMsg();
            // This expects each node to carry a NotifyMsg with an action param, which every node
            // built by parseXml has.
            int eAction = notifyMsg.getEAction();
            String sAppOrUrl = notifyMsg.getStActionParam().getSAppOrUrl();
            serializer.attribute(null, "app_action", String.valueOf(eAction));
            serializer.attribute(null, "app_pkgorurl", sAppOrUrl);
            serializer.endTag(null, "app_item");
            SearchLog.info(TAG, "SearchAppCardManager saveDataToXML appname=" + appNode.getSAppName());
          }
          serializer.endDocument();
          out.flush();
          out.close();
        }
        else
        {
          SearchLog.info(TAG, "SearchAppCardManager saveDataToXML mAppTitleData is null");
        }
      }
      catch (Exception e)
      {
        SearchLog.info(TAG, "SearchAppCardManager saveDataToXML Exception=" + e.getMessage());
        e.printStackTrace();
      }
    }

  /**
   * Entry point for the raw network reply. Decoding and handling run in AppCardResponseTask, which
   * also clears the running flag afterwards.
   */
  public final void handleAppCardBytes(boolean success, byte[] data)
  {
    new AppCardResponseTask(this, success, data).execute(new Void[0]);
  }

  /**
   * Result 2 is only logged. Results 1 and 0 both store and persist the reply, and 1 also writes
   * an extra log line. Any other value is ignored.
   */
  public final void handleNetResponse(GetEveryDayRecommendAppRsp rsp)
  {
    int iresult = rsp.getIResult();
    if (2 == iresult)
    {
      SearchLog.info(TAG, "handleAppCardDataFromNet _EGHWR_ERROR");
    }
    else
    {
      if (1 == iresult)
      {
        SearchLog.info(TAG, "handleAppCardDataFromNet _EGHWR_NO_UPDATE");
        handleAppCardData(rsp);
      }
      if (0 == iresult)
        handleAppCardData(rsp);
    }
  }

  /**
   * Only the first topic of the reply is used; its title, total and node list replace the m*
   * fields. The title info is taken before the topic check, so a reply with no topic list still
   * updates mAppTitleData without saving anything. An empty topic list throws at get(0) and is
   * caught. The file is rewritten only when title data and at least one node are present.
   */
  private void handleAppCardData(GetEveryDayRecommendAppRsp rsp)
  {
    try
    {
      SearchLog.info(TAG, "handleAppCardData in");
      if (rsp != null)
      {
        this.mAppTitleData = rsp.getStRecommendAppTitleInfo();
        if (null == rsp.getVcRecommTopicInfo())
        {
          SearchLog.info(TAG, "null == in_rsp.getVcRecommendAppInfo()");
        }
        else
        {
          // Copied into an ArrayList so the first element can be read by index.
          RecommTopicInfo topicInfo = (RecommTopicInfo)new ArrayList(rsp.getVcRecommTopicInfo()).get(0);
          this.mTopicTitle = topicInfo.getSTopicTitle();
          this.mAppCount = topicInfo.getITotal();
          this.mAppNodes = new ArrayList(topicInfo.getVcRecommendAppInfo());
          if ((this.mAppTitleData != null) && (this.mAppNodes != null) && (this.mAppNodes.size() > 0))
            persistData();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Sends one request carrying the current QUA and GUID. Running flag 8 is raised before sending
   * and is lowered here only when send returns a negative value. Otherwise AppCardResponseTask
   * lowers it after the reply is processed.
   */
  public final void queryAppCardData()
  {
    SearchLog.info(TAG, "queryAppCardData in");
    if (this.mContext == null)
    {
      SearchLog.info(TAG, "queryAppCardData in null == mContext");
    }
    else
    {
      SearchProgressManager.getInstance().addRunningFlag(8);
      GetEveryDayRecommendAppReq req = new GetEveryDayRecommendAppReq();
      UserCommInfo userInfo = new UserCommInfo();
      SearchWupManager wupManager = SearchWupManager.getManager();
      byte[] guidBytes = wupManager.getGuidBytes();
      userInfo.setSQua(wupManager.getQua(mContext));
      userInfo.setVGuid(guidBytes);
      req.setStUserCommInfo(userInfo);
      req.setICount(1);
      String sDate = "";
      SearchLog.info(TAG, "queryAppCardData sDate=" + sDate);
      req.setSStartDate(sDate);
      // Sends 1 when a particular downloader package is installed and 0 otherwise.
      req.setIInstallFlag(!SearchUtils.isPackageInstalled("com.tencent.android.qqdownloader") ? 0 : 1);
      req.setIVersion(2);
      req.setIReqType(0);
      UniPacket packet = buildRequestPacket(req);
      if (SearchWupManager.getManager().send(1603, packet) < 0)
      {
        SearchLog.info(TAG, "queryAppCardData fail");
        SearchProgressManager.getInstance().removeRunningFlag(8);
      }
    }
  }

  /**
   * Wraps the request in a UTF-8 UniPacket addressed by servant and function name, with the
   * request stored under the key "req".
   */
  private static UniPacket buildRequestPacket(GetEveryDayRecommendAppReq req)
  {
      String encode = "utf-8";
      String servantName = "tirisb";
      String functionName = "getEveryDayRecommendApp";
      UniPacket packet = new UniPacket();
      packet.setEncodeName(encode);
      packet.setServantName(servantName);
      packet.setFuncName(functionName);
      packet.put("req", req);
      return packet;
  }

  /**
   * Routes a tap by the node's NotifyMsg action, which stays 0 when the message is missing. Action
   * 2 opens the app detail page for the package and channel, 3 opens a browser with the given seq,
   * and anything else goes through openUrl. The browser path and the openUrl path each fall back
   * to the other URL field when their first choice is empty. For example, action 0 with an empty
   * recommend URL and a non-empty action URL opens the action URL. Exceptions are printed and
   * swallowed.
   */
  public static void handleNodeClick(Context context, RecommendAppNode node, int seq)
  {
    if ((context == null) || (node == null))
      return;
    int seq_browser = 3;
    try
    {
      SearchProgressManager.getInstance().setKeyword("");
      String url = node.getSRecommUrl();
      NotifyMsg stRecommMsg = node.getStRecommMsg();
      String pkgName = node.getSPkgName();
      String channelId = node.getSChannelID();
      String appUrl = null;
      int action = 0;
      if (stRecommMsg != null)
      {
        action = stRecommMsg.getEAction();
        NotifyActionParam notifyActionParam = stRecommMsg.getStActionParam();
        if (notifyActionParam != null)
          appUrl = notifyActionParam.getSAppOrUrl();
      }
      if (2 == action)
      {
        SearchMoreManager.getInstance().openAppDetail(pkgName, null, channelId, 2);
      }
      else if (seq_browser == action)
      {
        if (TextUtils.isEmpty(appUrl))
          appUrl = url;
        SearchUtils.openBrowserBySeq(context, appUrl, seq);
      }
      else
      {
        if (TextUtils.isEmpty(url))
          url = appUrl;
        openUrl(context, url);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Wraps the URL-encoded address in a custom-scheme link with fixed mode and via parameters and
   * asks SearchMoreManager to open it. When that reports failure and the raw URL is non-empty, it
   * opens the URL directly in a browser with seq 1.
   */
  private static void openUrl(Context context, String url)
  {
    String prefix = "tmast://webview?url=";
    String suffix = "ANDROIDQLIFANGJJ.YYB.SMEDIA";
    String encodeurl = null;
    try
    {
      // The whole address becomes one query parameter value, so characters such as ? and & inside
      // it are escaped and cannot split the outer link.
      encodeurl = URLEncoder.encode(url, "utf-8");
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    String via = "&mode=0&via=";
    StringBuilder link = new StringBuilder(prefix);
    link.append(encodeurl);
    link.append(via);
    link.append(suffix);
    if (!(SearchMoreManager.openUriWithFallback(context, link.toString(), null)) && !(TextUtils.isEmpty(url)))
      SearchUtils.openBrowserBySeq(context, url, 1);
  }

  /**
   * Holds WebCardManager in state 2 while the click is handled and the event is reported, then
   * sets state 1. handleNodeClick catches its own exceptions, so a failed open does not skip that
   * reset.
   */
  public static void reportAndHandleClick(Context context, RecommendAppNode node)
  {
    int state = 2;
    WebCardManager.getInstance().setState(state);
    handleNodeClick(context, node, 1);
    StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_110");
    state = 1;
    WebCardManager.getInstance().setState(state);
  }
}
