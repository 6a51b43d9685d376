/*
 * Holds one recipe section as a pair of strings, a tag text and its content, under JCE tags 0 and
 * 1. RecipeRsp decodes lists of it by handing the stream a default instance as the element
 * template.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One section of a recipe.
 */
public final class RecipeTagCon extends JceStruct implements Cloneable {
    /**
     * Both fields start empty. A default instance therefore writes two empty strings, not an empty
     * struct.
     */
    public String sTag = "";
    public String sCon = "";

    public RecipeTagCon() {
    }

    public String className() {
        return "TIRI.RecipeTagCon";
    }

    public String getSTag() {
        return this.sTag;
    }

    public String getSCon() {
        return this.sCon;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RecipeTagCon)) {
            return false;
        }
        RecipeTagCon t = (RecipeTagCon) o;
        // Equal only when both the tag text and the content match.
        return JceUtil.equals(this.sTag, t.sTag)
                && JceUtil.equals(this.sCon, t.sCon);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Null strings are skipped. A section with both fields null encodes to nothing.
        if (this.sTag != null) {
            _os.write(this.sTag, 0);
        }
        if (this.sCon != null) {
            _os.write(this.sCon, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Both fields are replaced by the stream's results; neither keeps its previous value.
        this.sTag = _is.readString(0, false);
        this.sCon = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sTag, "sTag");
        _ds.display(this.sCon, "sCon");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sTag, true);
        _ds.displaySimple(this.sCon, false);
    }
}
