/*
 * Carries search text plus an integer search option, encoded as JCE tags 0 and 1. The text is
 * skipped on write when it is null, while the option is always written. readFrom restores both and
 * falls back to the option's current value when tag 1 is absent.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Search to open in the browser.
 */
public final class BrowserSearchRsp extends JceStruct implements Cloneable {
    public String sContent = "";
    /**
     * Kept as a plain int, so writeTo, equals and getEnumSearchOption all treat it as a number. A
     * fresh object holds 0 and keeps it when tag 1 is missing from the stream.
     */
    public int enumSearchOption = 0;

    public BrowserSearchRsp() {
    }

    public String className() {
        return "TIRI.BrowserSearchRsp";
    }

    public int getEnumSearchOption() {
        return this.enumSearchOption;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BrowserSearchRsp)) {
            return false;
        }
        BrowserSearchRsp t = (BrowserSearchRsp) o;
        return JceUtil.equals(this.sContent, t.sContent)
                && JceUtil.equals(this.enumSearchOption, t.enumSearchOption);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sContent != null) {
            _os.write(this.sContent, 0);
        }
        _os.write(this.enumSearchOption, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sContent = _is.readString(0, false);
        this.enumSearchOption = _is.read(this.enumSearchOption, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sContent, "sContent");
        _ds.display(this.enumSearchOption, "enumSearchOption");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sContent, true);
        _ds.displaySimple(this.enumSearchOption, false);
    }
}
