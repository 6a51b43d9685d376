/*
 * Answers a secret-word request with two command numbers, a tips string and a list of
 * SecretWordPair entries, serialized under JCE tags 0 to 3. On first use, readFrom builds a shared
 * static prototype list and hands it to the stream so the stream knows which element type to
 * decode; the decoded list becomes vecSecretWord. equals compares the list through JceUtil, so two
 * responses match only if their lists also compare equal.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Secret words.
 */
public final class SecretWordRsp extends JceStruct implements Cloneable {
    /**
     * Prototype list holding one empty SecretWordPair. readFrom creates it lazily, every instance
     * shares it, and it describes the element type for decoding tag 3.
     */
    static ArrayList<SecretWordPair> cache_vecSecretWord;

    public int iSubCmd = 0;
    public int iOperCmd = 0;
    public String sTips = "";
    public ArrayList<SecretWordPair> vecSecretWord = null;

    public SecretWordRsp() {
    }

    public String className() {
        return "TIRI.SecretWordRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SecretWordRsp)) {
            return false;
        }
        SecretWordRsp t = (SecretWordRsp) o;
        return JceUtil.equals(this.iSubCmd, t.iSubCmd)
                && JceUtil.equals(this.iOperCmd, t.iOperCmd)
                && JceUtil.equals(this.sTips, t.sTips)
                && JceUtil.equals(this.vecSecretWord, t.vecSecretWord);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iSubCmd, 0);
        _os.write(this.iOperCmd, 1);
        if (this.sTips != null) {
            _os.write(this.sTips, 2);
        }
        // A null list is omitted from the stream, but an empty, non-null list is still written
        // under tag 3.
        if (this.vecSecretWord != null) {
            _os.write(this.vecSecretWord, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iSubCmd = _is.read(this.iSubCmd, 0, false);
        this.iOperCmd = _is.read(this.iOperCmd, 1, false);
        this.sTips = _is.readString(2, false);
        // The prototype must exist before the list read, because the stream takes its sample
        // element as the type to decode each entry.
        if (cache_vecSecretWord == null) {
            cache_vecSecretWord = new ArrayList<SecretWordPair>();
            cache_vecSecretWord.add(new SecretWordPair());
        }
        this.vecSecretWord = (ArrayList<SecretWordPair>) _is.read(cache_vecSecretWord, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iSubCmd, "iSubCmd");
        _ds.display(this.iOperCmd, "iOperCmd");
        _ds.display(this.sTips, "sTips");
        _ds.display(this.vecSecretWord, "vecSecretWord");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iSubCmd, true);
        _ds.displaySimple(this.iOperCmd, true);
        _ds.displaySimple(this.sTips, true);
        _ds.displaySimple(this.vecSecretWord, false);
    }
}
