package com.tencent.tms.launcher.properties;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import qrom.component.log.QRomLog;

public class XmlParser {
    static final String logTag = XmlParser.class.getName();

    private final Context context;

    public XmlParser(Context context) {
        this.context = context;
    }

    /**
     * Parsing and the database writes run off the calling thread; this returns before any row is
     * saved.
     */
    public final void startParsing() {
        (new ParserXmlTask(this)).execute(new Void[0]);
    }

    /**
     * Returns null when the asset is absent or the XML fails to parse, so callers must check for
     * null.
     */
    private List readPluginXml() {
        List list = null;
        InputStream in = null;
        try {
            in = context.getAssets().open("customized/plugin.xml");
            list = parseLibInfos(in);
        } catch(Exception exception) {
            QRomLog.e(logTag, (new StringBuilder()).append("parserPluginXml Exception e=")
                .append(exception.getMessage()).toString());
        } finally {
            try {
                if(in != null)
                    in.close();
            } catch (IOException ignored) { }
        }
        return list;
    }

    /**
     * Expects package elements whose first attribute is the package name, with app, type, screen,
     * cell_x, cell_y and module as child elements. A child element seen before any package start
     * throws a NullPointerException.
     */
    private static List parseLibInfos(InputStream in) throws IOException,
      XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        List list = null;
        LibInfo libInfo = null;

        int eventType = parser.getEventType();
        do {
            if(eventType == XmlPullParser.END_DOCUMENT)
                break;
            String tagName = parser.getName();

            switch(eventType) {
             default:
                break;

             // The list exists only once this event has been seen.
             case XmlPullParser.START_DOCUMENT:
                list = new ArrayList();
                break;

             // nextText moves the parser to the matching end tag, so each child's end
             // event is never seen by the END_TAG case.
             case XmlPullParser.START_TAG:
                if("package".equals(tagName)) {
                    String packageName = parser.getAttributeValue(0);
                    libInfo = new LibInfo();
                    libInfo.setPackageName(packageName);
                } else if("app".equals(tagName))
                    libInfo.setAppName(parser.nextText());
                else if("type".equals(tagName))
                    libInfo.setPackageType(Integer.parseInt(parser.nextText()));
                else if("screen".equals(tagName))
                    libInfo.setPackageScreen(Integer.parseInt(parser.nextText()));
                else if("cell_x".equals(tagName))
                    libInfo.setCellX(Integer.parseInt(parser.nextText()));
                else if("cell_y".equals(tagName))
                    libInfo.setCellY(Integer.parseInt(parser.nextText()));
                else if("module".equals(tagName))
                    libInfo.setPackageModule(parser.nextText());
                break;

             // A package is stored only once its closing tag is reached.
             case XmlPullParser.END_TAG:
                if("package".equals(tagName))
                    list.add(libInfo);
                break;
            }
            eventType = parser.next();
        } while(true);
        return list;
    }

    /**
     * Each entry replaces any existing row for the same package and cell.
     */
    public final void saveLibInfos() {
        List list = readPluginXml();
        if(list != null) {
            for(Iterator iterator = list.iterator(); iterator.hasNext();) {
                LibInfo libInfo = (LibInfo)iterator.next();
                QRomLog.d(logTag, (new StringBuilder()).append("libInfo,").append(libInfo.getPackageName()).toString());
                // Called for its side effect of creating the shared reader before saveLibInfo uses
                // it.
                LibInfoManager.getInstance(context);
                LibInfoManager.saveLibInfo(libInfo);
            }
        }
    }
}
