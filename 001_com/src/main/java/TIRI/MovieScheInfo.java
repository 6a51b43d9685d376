/*
 * Holds the show-time text of a movie as a JCE struct with one string at tag 0; MovieIntro nests
 * this type at tag 10. The no-argument constructor leaves sTime empty, and the other stores
 * whatever it is given; if null is passed there, writeTo leaves tag 0 out entirely.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Show times of a movie.
 */
public final class MovieScheInfo extends JceStruct implements Cloneable {
    public String sTime = "";

    public MovieScheInfo() {
    }

    public MovieScheInfo(String sTime) {
        this.sTime = sTime;
    }

    public String className() {
        return "TIRI.MovieScheInfo";
    }

    public String getSTime() {
        return this.sTime;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MovieScheInfo)) {
            return false;
        }
        MovieScheInfo t = (MovieScheInfo) o;
        // Two schedules are equal only when their time strings match.
        return JceUtil.equals(this.sTime, t.sTime);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sTime != null) {
            _os.write(this.sTime, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sTime = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sTime, "sTime");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sTime, false);
    }
}
