/*
 * Holds a recipe: a name, a picture as raw bytes and a list of RecipeTagCon sections, under JCE
 * tags 0 to 2. Decoding uses two static templates, a one-byte array and a one-element list, that
 * only tell the stream what type each tag holds. The getters return the stored references
 * themselves, so callers that change the list or array change this object.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * A recipe.
 */
public final class RecipeRsp extends JceStruct implements Cloneable {
    /**
     * Shared templates, built on the first readFrom. The single byte and the single default
     * RecipeTagCon only fix the decoded types.
     */
    static byte[] cache_vcPic;
    static ArrayList<RecipeTagCon> cache_vcTagCon;

    public String sRecipeName = "";
    public byte[] vcPic = null;
    public ArrayList<RecipeTagCon> vcTagCon = null;

    public RecipeRsp() {
    }

    public String className() {
        return "TIRI.RecipeRsp";
    }

    public String getSRecipeName() {
        return this.sRecipeName;
    }

    /**
     * Returns the same array that is held, not a copy.
     */
    public byte[] getVcPic() {
        return this.vcPic;
    }

    public ArrayList<RecipeTagCon> getVcTagCon() {
        return this.vcTagCon;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RecipeRsp)) {
            return false;
        }
        RecipeRsp t = (RecipeRsp) o;
        return JceUtil.equals(this.sRecipeName, t.sRecipeName)
                && JceUtil.equals(this.vcPic, t.vcPic)
                && JceUtil.equals(this.vcTagCon, t.vcTagCon);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sRecipeName != null) {
            _os.write(this.sRecipeName, 0);
        }
        // Null picture or list fields are left out, so all three tags are optional on the wire.
        if (this.vcPic != null) {
            _os.write(this.vcPic, 1);
        }
        if (this.vcTagCon != null) {
            _os.write(this.vcTagCon, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sRecipeName = _is.readString(0, false);
        // The templates must exist before their reads at tags 1 and 2, because the stream infers
        // types from them.
        if (cache_vcPic == null) {
            cache_vcPic = new byte[1];
        }
        this.vcPic = _is.read(cache_vcPic, 1, false);
        if (cache_vcTagCon == null) {
            cache_vcTagCon = new ArrayList<RecipeTagCon>();
            cache_vcTagCon.add(new RecipeTagCon());
        }
        // Unchecked cast: the list's element type comes from the template's single entry.
        this.vcTagCon = (ArrayList<RecipeTagCon>) _is.read(cache_vcTagCon, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sRecipeName, "sRecipeName");
        _ds.display(this.vcPic, "vcPic");
        _ds.display(this.vcTagCon, "vcTagCon");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sRecipeName, true);
        _ds.displaySimple(this.vcPic, true);
        _ds.displaySimple(this.vcTagCon, false);
    }
}
