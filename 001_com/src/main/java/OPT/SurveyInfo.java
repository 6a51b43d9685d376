/*
 * Holds one survey question: id and type codes, the question text and picture, a list of options,
 * a choice type code, advice texts, and two closing tip structs, under tags 0 to 9. writeTo always
 * writes the three ints and writes each object field only when it is non-null. readFrom reads the
 * same tags in the same order, building the option list and both tip structs from shared blank
 * templates. equals compares all ten fields, and display and displaySimple print them in tag
 * order.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * One survey question with its options and the closing tips.
 */
public final class SurveyInfo extends JceStruct implements Cloneable {
    /**
     * Templates created on first read and shared by all instances. The list holds one OptionItem
     * so the decoder knows the element type.
     */
    static ArrayList<OptionItem> cache_vtOptions;
    static SurveyTailTips cache_succTips;
    static SurveyTailTips cache_failTips;

    public int iSurveyId = 0;
    public int eSurType = 0;
    public String sQuestion = "";
    public String sPicUrl = "";
    public ArrayList<OptionItem> vtOptions = null;
    public int eChoiceType = 0;
    public String sAdviceTips = "";
    public String sAdviceMess = "";
    public SurveyTailTips succTips = null;
    public SurveyTailTips failTips = null;

    public SurveyInfo() {
    }

    public String className() {
        return "OPT.SurveyInfo";
    }

    public SurveyTailTips getSuccTips() {
        return this.succTips;
    }

    public SurveyTailTips getFailTips() {
        return this.failTips;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SurveyInfo)) {
            return false;
        }
        SurveyInfo t = (SurveyInfo) o;
        return JceUtil.equals(this.iSurveyId, t.iSurveyId)
                && JceUtil.equals(this.eSurType, t.eSurType)
                && JceUtil.equals(this.sQuestion, t.sQuestion)
                && JceUtil.equals(this.sPicUrl, t.sPicUrl)
                && JceUtil.equals(this.vtOptions, t.vtOptions)
                && JceUtil.equals(this.eChoiceType, t.eChoiceType)
                && JceUtil.equals(this.sAdviceTips, t.sAdviceTips)
                && JceUtil.equals(this.sAdviceMess, t.sAdviceMess)
                && JceUtil.equals(this.succTips, t.succTips)
                && JceUtil.equals(this.failTips, t.failTips);
    }

    @Override
    public int hashCode() {
        // Every instance hashes to the class name's hash, which keeps hashCode consistent with the
        // ten-field equals.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // iSurveyId, eSurType and eChoiceType are ints, so tags 0, 1 and 5 are always present in
        // the output.
        _os.write(this.iSurveyId, 0);
        _os.write(this.eSurType, 1);
        if (this.sQuestion != null) {
            _os.write(this.sQuestion, 2);
        }
        if (this.sPicUrl != null) {
            _os.write(this.sPicUrl, 3);
        }
        if (this.vtOptions != null) {
            _os.write(this.vtOptions, 4);
        }
        _os.write(this.eChoiceType, 5);
        if (this.sAdviceTips != null) {
            _os.write(this.sAdviceTips, 6);
        }
        if (this.sAdviceMess != null) {
            _os.write(this.sAdviceMess, 7);
        }
        // A null tip struct leaves tag 8 or 9 out, and the reader then has nothing to decode for
        // it.
        if (this.succTips != null) {
            _os.write(this.succTips, 8);
        }
        if (this.failTips != null) {
            _os.write(this.failTips, 9);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iSurveyId = _is.read(this.iSurveyId, 0, false);
        // Int reads pass the current value as fallback, so a missing tag leaves the field as it
        // was.
        this.eSurType = _is.read(this.eSurType, 1, false);
        this.sQuestion = _is.readString(2, false);
        this.sPicUrl = _is.readString(3, false);
        if (cache_vtOptions == null) {
            cache_vtOptions = new ArrayList<OptionItem>();
            cache_vtOptions.add(new OptionItem());
        }
        this.vtOptions = (ArrayList<OptionItem>) _is.read(cache_vtOptions, 4, false);
        this.eChoiceType = _is.read(this.eChoiceType, 5, false);
        // String reads take no fallback, so sQuestion, sPicUrl, sAdviceTips and sAdviceMess do not
        // keep their initial values when their tags are missing.
        this.sAdviceTips = _is.readString(6, false);
        this.sAdviceMess = _is.readString(7, false);
        if (cache_succTips == null) {
            cache_succTips = new SurveyTailTips();
        }
        // The cast matches because the template is a SurveyTailTips; the decoded struct is filled
        // through its own readFrom.
        this.succTips = (SurveyTailTips) _is.read(cache_succTips, 8, false);
        if (cache_failTips == null) {
            cache_failTips = new SurveyTailTips();
        }
        this.failTips = (SurveyTailTips) _is.read(cache_failTips, 9, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iSurveyId, "iSurveyId");
        _ds.display(this.eSurType, "eSurType");
        _ds.display(this.sQuestion, "sQuestion");
        _ds.display(this.sPicUrl, "sPicUrl");
        _ds.display(this.vtOptions, "vtOptions");
        _ds.display(this.eChoiceType, "eChoiceType");
        _ds.display(this.sAdviceTips, "sAdviceTips");
        _ds.display(this.sAdviceMess, "sAdviceMess");
        _ds.display(this.succTips, "succTips");
        _ds.display(this.failTips, "failTips");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iSurveyId, true);
        _ds.displaySimple(this.eSurType, true);
        _ds.displaySimple(this.sQuestion, true);
        _ds.displaySimple(this.sPicUrl, true);
        _ds.displaySimple(this.vtOptions, true);
        _ds.displaySimple(this.eChoiceType, true);
        _ds.displaySimple(this.sAdviceTips, true);
        _ds.displaySimple(this.sAdviceMess, true);
        _ds.displaySimple(this.succTips, true);
        // Only the tenth field passes false, so no separator trails the line.
        _ds.displaySimple(this.failTips, false);
    }
}
