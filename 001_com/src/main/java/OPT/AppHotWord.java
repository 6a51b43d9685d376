/*
 * Wraps a single hot-search word as JCE tag 0, which writeTo writes only when non-null and
 * readFrom reads back with readString; the display methods print the same one field.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Hot search word of the app store.
 */
public final class AppHotWord extends JceStruct implements Cloneable {
    public String word = "";

    public AppHotWord() {
    }

    public String className() {
        return "OPT.AppHotWord";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppHotWord)) {
            return false;
        }
        AppHotWord t = (AppHotWord) o;
        return JceUtil.equals(this.word, t.word);
    }

    @Override
    public int hashCode() {
        // All instances share one hash, taken from className, which keeps hashing consistent with
        // equals on word.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.word != null) {
            _os.write(this.word, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // No fallback is passed, so the "" initial value is not kept as a default if tag 0 is
        // missing.
        this.word = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.word, "word");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.word, false);
    }
}
