/*
 * Pairs two strings, a secret word and its real word, and serializes them as JCE tags 0 and 1.
 * Both fields start as empty strings, and the two-argument constructor sets them directly. writeTo
 * and readFrom must keep the same tag numbers for a round trip to match.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * A secret word and what it stands for.
 */
public final class SecretWordPair extends JceStruct implements Cloneable {
    public String sSecretWord = "";
    public String sRealWord = "";

    public SecretWordPair() {
    }

    public SecretWordPair(String sSecretWord, String sRealWord) {
        this.sSecretWord = sSecretWord;
        this.sRealWord = sRealWord;
    }

    public String className() {
        return "TIRI.SecretWordPair";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SecretWordPair)) {
            return false;
        }
        SecretWordPair t = (SecretWordPair) o;
        return JceUtil.equals(this.sSecretWord, t.sSecretWord)
                && JceUtil.equals(this.sRealWord, t.sRealWord);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Every field here is a string, so a pair with both fields null writes nothing at all.
        if (this.sSecretWord != null) {
            _os.write(this.sSecretWord, 0);
        }
        if (this.sRealWord != null) {
            _os.write(this.sRealWord, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // readString's result is assigned to both fields even when their tags are absent, so
        // earlier values are not kept as fallbacks.
        this.sSecretWord = _is.readString(0, false);
        this.sRealWord = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sSecretWord, "sSecretWord");
        _ds.display(this.sRealWord, "sRealWord");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sSecretWord, true);
        _ds.displaySimple(this.sRealWord, false);
    }
}
