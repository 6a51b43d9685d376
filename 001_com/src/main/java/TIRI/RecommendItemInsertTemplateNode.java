/*
 * Holds, for one int search engine type, four template strings: a normal and a special HTML item
 * template, and a normal and a special script template. They sit under JCE tags 0 to 4. Unlike the
 * other structs here, it offers setters as well as public fields. Either path changes the same
 * fields, and writeTo reads them directly. The engine type is always encoded; each template is
 * encoded only when non-null.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Templates inserted into a search result page.
 */
public final class RecommendItemInsertTemplateNode extends JceStruct implements Cloneable {
    /**
     * Written at tag 0 on every encode, even when it is zero.
     */
    public int iSearchEngineType = 0;
    public String sItemHtmlTemplate = "";
    public String sJSTemplate = "";
    public String sItemHtmlTemplateSpecial = "";
    public String sJSTemplateSpecial = "";

    public RecommendItemInsertTemplateNode() {
    }

    public String className() {
        return "TIRI.RecommendItemInsertTemplateNode";
    }

    public int getISearchEngineType() {
        return this.iSearchEngineType;
    }

    /**
     * No checks are made: any int is stored as given.
     */
    public void setISearchEngineType(int iSearchEngineType) {
        this.iSearchEngineType = iSearchEngineType;
    }

    public String getSItemHtmlTemplate() {
        return this.sItemHtmlTemplate;
    }

    /**
     * Accepts null. A null template is then left out by writeTo and is absent for the reader.
     */
    public void setSItemHtmlTemplate(String sItemHtmlTemplate) {
        this.sItemHtmlTemplate = sItemHtmlTemplate;
    }

    public String getSJSTemplate() {
        return this.sJSTemplate;
    }

    public void setSJSTemplate(String sJSTemplate) {
        this.sJSTemplate = sJSTemplate;
    }

    public String getSItemHtmlTemplateSpecial() {
        return this.sItemHtmlTemplateSpecial;
    }

    public void setSItemHtmlTemplateSpecial(String sItemHtmlTemplateSpecial) {
        this.sItemHtmlTemplateSpecial = sItemHtmlTemplateSpecial;
    }

    public String getSJSTemplateSpecial() {
        return this.sJSTemplateSpecial;
    }

    public void setSJSTemplateSpecial(String sJSTemplateSpecial) {
        this.sJSTemplateSpecial = sJSTemplateSpecial;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RecommendItemInsertTemplateNode)) {
            return false;
        }
        RecommendItemInsertTemplateNode t = (RecommendItemInsertTemplateNode) o;
        // All five fields are compared. Templates that differ only in the special variants still
        // make the nodes unequal.
        return JceUtil.equals(this.iSearchEngineType, t.iSearchEngineType)
                && JceUtil.equals(this.sItemHtmlTemplate, t.sItemHtmlTemplate)
                && JceUtil.equals(this.sJSTemplate, t.sJSTemplate)
                && JceUtil.equals(this.sItemHtmlTemplateSpecial, t.sItemHtmlTemplateSpecial)
                && JceUtil.equals(this.sJSTemplateSpecial, t.sJSTemplateSpecial);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The type goes first at tag 0. The four strings follow at tags 1 to 4 in the same order
        // readFrom expects.
        _os.write(this.iSearchEngineType, 0);
        if (this.sItemHtmlTemplate != null) {
            _os.write(this.sItemHtmlTemplate, 1);
        }
        if (this.sJSTemplate != null) {
            _os.write(this.sJSTemplate, 2);
        }
        if (this.sItemHtmlTemplateSpecial != null) {
            _os.write(this.sItemHtmlTemplateSpecial, 3);
        }
        if (this.sJSTemplateSpecial != null) {
            _os.write(this.sJSTemplateSpecial, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The engine type falls back to its current value when tag 0 is missing. Each template
        // read replaces its field with the stream's result.
        this.iSearchEngineType = _is.read(this.iSearchEngineType, 0, false);
        this.sItemHtmlTemplate = _is.readString(1, false);
        this.sJSTemplate = _is.readString(2, false);
        this.sItemHtmlTemplateSpecial = _is.readString(3, false);
        this.sJSTemplateSpecial = _is.readString(4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iSearchEngineType, "iSearchEngineType");
        _ds.display(this.sItemHtmlTemplate, "sItemHtmlTemplate");
        _ds.display(this.sJSTemplate, "sJSTemplate");
        _ds.display(this.sItemHtmlTemplateSpecial, "sItemHtmlTemplateSpecial");
        _ds.display(this.sJSTemplateSpecial, "sJSTemplateSpecial");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Values appear in tag order, separated after each except the last special script
        // template.
        _ds.displaySimple(this.iSearchEngineType, true);
        _ds.displaySimple(this.sItemHtmlTemplate, true);
        _ds.displaySimple(this.sJSTemplate, true);
        _ds.displaySimple(this.sItemHtmlTemplateSpecial, true);
        _ds.displaySimple(this.sJSTemplateSpecial, false);
    }
}
