/*
 * Holds three strings, a text, a picture url and a forward url, under tags 0 to 2, and serves as
 * the success or failure tip inside a survey question. All fields are objects, so writeTo leaves
 * out any that is null, and readFrom reads each one with readString.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Closing text, picture and link shown after a survey.
 */
public final class SurveyTailTips extends JceStruct implements Cloneable {
    public String sTextTips = "";
    public String sPicUrl = "";
    public String sForwardUrl = "";

    public SurveyTailTips() {
    }

    public String className() {
        return "OPT.SurveyTailTips";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SurveyTailTips)) {
            return false;
        }
        SurveyTailTips t = (SurveyTailTips) o;
        return JceUtil.equals(this.sTextTips, t.sTextTips)
                && JceUtil.equals(this.sPicUrl, t.sPicUrl)
                && JceUtil.equals(this.sForwardUrl, t.sForwardUrl);
    }

    @Override
    public int hashCode() {
        // The hash is constant: the class name's, shared by all instances and consistent with
        // equals.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sTextTips != null) {
            _os.write(this.sTextTips, 0);
        }
        if (this.sPicUrl != null) {
            _os.write(this.sPicUrl, 1);
        }
        if (this.sForwardUrl != null) {
            _os.write(this.sForwardUrl, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // No fallback is passed, so a missing tag does not keep the field's initial value. The
        // three reads must stay on tags 0, 1 and 2 to match writeTo.
        this.sTextTips = _is.readString(0, false);
        this.sPicUrl = _is.readString(1, false);
        this.sForwardUrl = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sTextTips, "sTextTips");
        _ds.display(this.sPicUrl, "sPicUrl");
        _ds.display(this.sForwardUrl, "sForwardUrl");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sTextTips, true);
        _ds.displaySimple(this.sPicUrl, true);
        // Passing false on the last field leaves out the trailing separator.
        _ds.displaySimple(this.sForwardUrl, false);
    }
}
