package com.tencent.tms.launcher.properties;

import qrom.component.log.QRomLog;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

/**
 * Runs XmlParser.saveLibInfos in the background and logs when it finishes; the result is always
 * null.
 */
final class ParserXmlTask extends AsyncTaskCompat {
    final XmlParser parser;

    private Void parseInBackground(Void params[]) {
        parser.saveLibInfos();
        return null;
    }

    /**
     * Logged at error level although it signals success.
     */
    private static void logParseFinished(Void result) {
        QRomLog.e(XmlParser.logTag, "ParserXmlTask OK");
    }

    ParserXmlTask(XmlParser parser) {
        super();
        this.parser = parser;
    }
    
    @Override
    protected final Object doInBackground(Object params[]) {
        return parseInBackground((Void[])params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        logParseFinished((Void)result);
    }
}
