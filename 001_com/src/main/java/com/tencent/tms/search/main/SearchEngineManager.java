/*
 * Chooses how a search result URL is opened, using per-engine launch templates that come either
 * from a hot-words server response or from an XML file in the app's files directory.
 * updateTemplates keeps the response's templates and writes them to that file. When the in-memory
 * map is null or empty, processUrlJump reloads it from the file on the calling thread, then picks
 * the template list for the engine id saved in preferences. processTemplateArray walks that list
 * in order and opens the URL with the first template whose installed package or type flags match;
 * init must set the context before templates are saved, loaded or used.
 */
package com.tencent.tms.search.main;

import TIRI.DomainExtraUriTemplate;
import TIRI.DomainSearchUriTemplate;
import TIRI.GetHotWordsMixRsp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.util.SearchPrefUtils;
import com.tencent.tms.search.util.SearchUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import qrom.component.log.QRomLog;

public final class SearchEngineManager {
   private static SearchEngineManager instance = null;
   Context context;
   /**
    * First entry of the server's key priority list from the last response that had one; 0 until
    * then.
    */
   public int keyPriority = 0;
   public Map engineMap = null;
   public String engineName = null;
   public String engineUrl = null;
   public int engineIndex = -1;
   /**
    * Maps an engine type id to the ArrayList of DomainExtraUriTemplate tried for that engine;
    * updateTemplates and parseTemplates each replace it as a whole.
    */
   private Map extraUriTemplates = null;

   public static synchronized SearchEngineManager getInstance() {
      if(instance == null) {
         instance = new SearchEngineManager();
      }

      return instance;
   }

   /**
    * If the response has no search template, nothing in memory changes but the current map is
    * still saved; if the priority list is null or empty, the method returns before touching either
    * the map or the file.
    */
   public final void updateTemplates(GetHotWordsMixRsp response) {
      DomainSearchUriTemplate searchTemplate = response.getStKeywordSearchUriTemplate();
      if(searchTemplate != null) {
         ArrayList priorities = searchTemplate.getVecKeyPriority();
         if(priorities == null || priorities.size() == 0) {
            return;
         }

         this.keyPriority = ((Integer)priorities.get(0)).intValue();
         this.extraUriTemplates = searchTemplate.getMapExtraUriTemplate();
      }

      this.saveTemplates();
   }

   @SuppressLint({"UseSparseArrays"})
   public final void init(Context context) {
      this.context = context;
   }

   private void loadTemplates() {
      // run() executes the task on the calling thread
      (new Thread(new TemplateLoadTask(this))).run();
   }

   @SuppressLint({"UseSparseArrays"})
   void parseTemplates(InputStream stream) {
      try {
         ArrayList templates = null;
         XmlPullParser parser = Xml.newPullParser();
         parser.setInput(stream, "UTF-8");
         int eventType = parser.getEventType();
         if(this.extraUriTemplates != null) {
            this.extraUriTemplates.clear();
            this.extraUriTemplates = null;
         }

         // The old map is replaced before parsing starts, so a failed parse leaves only the types
         // completed before the failure, or else an empty map.
         this.extraUriTemplates = new HashMap();
         int engineType = 0;

         for(; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            // getName returns null for text events, but it is only dereferenced for start and end
            // tags, which always have a name.
            String name = parser.getName();
            switch(eventType) {
            case XmlPullParser.START_TAG:
               if(name.equals("type")) {
                  engineType = Integer.parseInt(parser.getAttributeValue((String)null, "enginetype"));
                  // Each type start tag begins a fresh list that collects the engine elements
                  // following it.
                  templates = new ArrayList();
               }

               if(name.equals("engine")) {
                  DomainExtraUriTemplate template = new DomainExtraUriTemplate();
                  String type = parser.getAttributeValue((String)null, "itype");
                  String minVersion = parser.getAttributeValue((String)null, "minver");
                  String packageName = parser.getAttributeValue((String)null, "pkgname");
                  String uriTemplate = parser.getAttributeValue((String)null, "url");
                  String encodeFlag = parser.getAttributeValue((String)null, "encode");
                  // itype is optional and is left at the template's default when absent or empty.
                  if(!TextUtils.isEmpty(type)) {
                     template.setIType(Integer.parseInt(type));
                  }

                  template.setSMinVer(minVersion);
                  template.setSPkgName(packageName);
                  template.setSUriTemplate(uriTemplate);
                  template.setIEncodeFlag(Integer.parseInt(encodeFlag));
                  templates.add(template);
               }
               break;
            case XmlPullParser.END_TAG:
               if(name.equals("type")) {
                  this.extraUriTemplates.put(Integer.valueOf(engineType), templates);
               }
               break;
            default:
               break;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Writes the current map to enginetemplate_file.xml, overwriting any earlier contents; this is
    * the file TemplateLoadTask reads back. A null map leaves the file untouched.
    */
   private void saveTemplates() {
      if(this.extraUriTemplates == null) {
         return;
      }

      File file = new File(this.context.getFilesDir(), "enginetemplate_file.xml");
      OutputStream stream = null;

      try {
         stream = new FileOutputStream(file);

         try {
            this.writeTemplates(stream);
            // writeTemplates has already closed the stream; closing a FileOutputStream again, here
            // and in finally, has no further effect.
            stream.close();
         } catch (Exception e) {
            e.printStackTrace();
         }
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } finally {
         if(stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

      }

   }

   /**
    * Serializes each map entry as a type element with its enginetype attribute, plus one engine
    * element per template, matching what parseTemplates reads; a null list produces an empty type
    * element. Numbers are written as decimal strings so that parseInt can read them back.
    */
   private void writeTemplates(OutputStream stream) {
      try {
         XmlSerializer serializer = Xml.newSerializer();
         serializer.setOutput(stream, "UTF-8");
         serializer.startDocument("UTF-8", Boolean.valueOf(true));

         for(Map.Entry entry : (Set<Map.Entry>)this.extraUriTemplates.entrySet()) {
            int engineType = ((Integer)entry.getKey()).intValue();
            ArrayList templates = (ArrayList)entry.getValue();
            serializer.startTag((String)null, "type");
            serializer.attribute((String)null, "enginetype", String.valueOf(engineType));
            if(templates != null) {
               for(int index = 0; index < templates.size(); ++index) {
                  DomainExtraUriTemplate template = (DomainExtraUriTemplate)templates.get(index);
                  int type = template.getIType();
                  String packageName = template.getSPkgName();
                  String minVersion = template.getSMinVer();
                  String uriTemplate = template.getSUriTemplate();
                  int encodeFlag = template.getIEncodeFlag();
                  serializer.startTag((String)null, "engine");
                  serializer.attribute((String)null, "itype", String.valueOf(type));
                  serializer.attribute((String)null, "minver", minVersion);
                  serializer.attribute((String)null, "pkgname", packageName);
                  serializer.attribute((String)null, "url", uriTemplate);
                  serializer.attribute((String)null, "encode", String.valueOf(encodeFlag));
                  serializer.endTag((String)null, "engine");
               }
            }

            serializer.endTag((String)null, "type");
         }

         serializer.endDocument();
         stream.flush();
         stream.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Returns true only when a template has opened the URL. It returns false when no templates can
    * be loaded, when no engine id is stored in preferences (the default is -1), when the stored id
    * has no entry, or when the URL is empty.
    */
   public final boolean processUrlJump(String url, int source) {
      QRomLog.d("time", "processUrlJump, time : " + System.currentTimeMillis());
      if(this.extraUriTemplates == null || this.extraUriTemplates.size() == 0) {
         // Loading runs synchronously on the caller's thread; if the file cannot be opened, the
         // map stays as it was.
         this.loadTemplates();
      }

      boolean handled;
      if(this.extraUriTemplates != null && this.extraUriTemplates.size() != 0) {
         Iterator iterator = this.extraUriTemplates.entrySet().iterator();
         int engineId = SearchPrefUtils.getInt(this.context, "KEY_SEARCH_ENGINE_ID", -1);
         if(-1 == engineId) {
            handled = false;
         } else {
            handled = false;

            ArrayList templates = null;
            // Linear scan by key; for example, with a stored engine id of 3, only the list saved
            // under enginetype 3 is used.
            while(iterator.hasNext()) {
               Map.Entry entry = (Map.Entry)iterator.next();
               if(((Integer)entry.getKey()).intValue() == engineId) {
                  templates = (ArrayList)entry.getValue();
                  break;
               }
            }

            if(templates != null && !TextUtils.isEmpty(url)) {
               handled = this.processTemplateArray(templates, url, source);
            }
         }
      } else {
         handled = false;
      }

      return handled;
   }

   /**
    * Clears the shared progress state before the URL is handed to an outside browser or app.
    */
   private static void resetProgress() {
      SearchProgressManager.getInstance().setUrl("");
      SearchProgressManager.getInstance().setRunning(false);
      SearchProgressManager.getInstance().setTitle("");
   }

   /**
    * Templates are tried in list order, and the first one that handles the URL wins. A template
    * naming a package that is not installed is skipped entirely, even if its type flags would
    * match. If the installed package is one of the three listed browsers, the URL opens there;
    * otherwise the type flags decide, with bit value 2 opening the URL externally and bit value 32
    * opening it through openBrowserByUrl with the given source.
    */
   private boolean processTemplateArray(ArrayList templates, String url, int source) {
      QRomLog.d("time", "processTemplateArray, time : " + System.currentTimeMillis());

      for(DomainExtraUriTemplate template : (ArrayList<DomainExtraUriTemplate>)templates) {
         String packageName = template.getSPkgName();
         int type = template.getIType();

         if(!TextUtils.isEmpty(packageName)) {
            if(!SearchUtils.isPackageInstalled(packageName)) {
               continue;
            }

            if(packageName.equals("com.tencent.qrom.tms.browser")) {
               resetProgress();
               SearchUtils.openInBrowser(this.context, url);
               return true;
            }

            if(packageName.equals("com.tencent.mtt")) {
               resetProgress();
               SearchUtils.openInTencentBrowser(this.context, url);
               return true;
            }

            if(packageName.equals("com.tencent.mtt.x86")) {
               resetProgress();
               SearchUtils.openInTencentBrowserX86(this.context, url);
               return true;
            }
         }

         // Bit 2 is tested before bit 32, so a type of 34, which sets both bits, opens the URL
         // externally.
         if(2 == (type & 2)) {
            resetProgress();
            SearchUtils.openUrlExternal(this.context, url);
            return true;
         }

         if(32 == (type & 32)) {
            // Unlike the other branches, this one marks progress as running instead of resetting
            // it.
            SearchProgressManager.getInstance().setRunning(true);
            SearchUtils.openBrowserByUrl(this.context, url, false, null, source);
            return true;
         }
      }

      return false;
   }
}
