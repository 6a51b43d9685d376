/*
 * Holds an open-domain answer: the original question, an answer, a read-out form of the answer, a
 * category answer and an int iGetMore flag, under JCE tags 0 to 4. Only iGetMore is always
 * written, so an instance whose strings are all null still encodes one tag.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Open-domain answer.
 */
public final class OpenDomainRsp extends JceStruct implements Cloneable {
    /**
     * The four strings start empty and are written unless they are set to null.
     */
    public String sOriginQuestion = "";
    public String sAnswer = "";
    public String sAnswerRead = "";
    public String sCatAnswer = "";
    public int iGetMore = 0;

    public OpenDomainRsp() {
    }

    public String className() {
        return "TIRI.OpenDomainRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OpenDomainRsp)) {
            return false;
        }
        OpenDomainRsp t = (OpenDomainRsp) o;
        // Compares all five fields, so the same answer with a different iGetMore counts as a
        // different reply.
        return JceUtil.equals(this.sOriginQuestion, t.sOriginQuestion)
                && JceUtil.equals(this.sAnswer, t.sAnswer)
                && JceUtil.equals(this.sAnswerRead, t.sAnswerRead)
                && JceUtil.equals(this.sCatAnswer, t.sCatAnswer)
                && JceUtil.equals(this.iGetMore, t.iGetMore);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sOriginQuestion != null) {
            _os.write(this.sOriginQuestion, 0);
        }
        if (this.sAnswer != null) {
            _os.write(this.sAnswer, 1);
        }
        if (this.sAnswerRead != null) {
            _os.write(this.sAnswerRead, 2);
        }
        if (this.sCatAnswer != null) {
            _os.write(this.sCatAnswer, 3);
        }
        // Written whether it is zero or not. readFrom keeps the old value only when tag 4 is
        // missing entirely.
        _os.write(this.iGetMore, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each string read replaces its field with the stream's result; the int read uses its
        // current value as a fallback.
        this.sOriginQuestion = _is.readString(0, false);
        this.sAnswer = _is.readString(1, false);
        this.sAnswerRead = _is.readString(2, false);
        this.sCatAnswer = _is.readString(3, false);
        this.iGetMore = _is.read(this.iGetMore, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sOriginQuestion, "sOriginQuestion");
        _ds.display(this.sAnswer, "sAnswer");
        _ds.display(this.sAnswerRead, "sAnswerRead");
        _ds.display(this.sCatAnswer, "sCatAnswer");
        _ds.display(this.iGetMore, "iGetMore");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sOriginQuestion, true);
        _ds.displaySimple(this.sAnswer, true);
        _ds.displaySimple(this.sAnswerRead, true);
        _ds.displaySimple(this.sCatAnswer, true);
        // iGetMore is last, so it alone is written without a trailing separator.
        _ds.displaySimple(this.iGetMore, false);
    }
}
