/*
 * Parses one bundled XML asset with an XmlPullParser, turning each record start tag into a
 * FolderRecord and skipping other tags. Any failure stops parsing and returns what was read so
 * far. The stream is always closed.
 */
package com.tencent.qlauncher.folder.opt;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the folder records from the asset operate/folder_records.xml
 * (&lt;record version="37" folderId="10006" categories="1,2"/&gt;); none when the asset is absent.
 */
public final class FolderRecordHelper {
    private FolderRecordHelper() {
    }

    public static List loadRecords(Context context) {
        List records = new ArrayList();
        InputStream in = null;
        try {
            in = context.getAssets().open("operate/folder_records.xml");
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            // Walks events until END_DOCUMENT. Only START_TAG events named record build a record,
            // so nesting and other elements don't matter.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "record".equals(parser.getName())) {
                    FolderRecord record = new FolderRecord();
                    // A missing or non-numeric version throws NumberFormatException, which is
                    // caught below. That record and all after it are dropped, and earlier ones are
                    // kept.
                    record.version = Integer.parseInt(parser.getAttributeValue(null, "version"));
                    record.folderId = parser.getAttributeValue(null, "folderId");
                    String categories = parser.getAttributeValue(null, "categories");
                    if (categories != null && categories.length() > 0) {
                        // For example, "1,2" gives ["1", "2"]. split keeps inner empty parts
                        // ("1,,2" has an empty middle) but drops trailing ones.
                        record.categoryIds.addAll(Arrays.asList(categories.split(",")));
                    }
                    records.add(record);
                }
            }
        } catch (Exception e) {
            // no asset, or a broken one: no records
        } finally {
            // in stays null if open failed, so only an opened stream is closed. A failing close is
            // ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return records;
    }
}
