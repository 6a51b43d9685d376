/*
 * Describes one movie as a JCE struct: nine strings at tags 0 to 8, a score at tag 9 and a
 * MovieScheInfo at tag 10. writeTo and readFrom use the same tags in the same order; the strings
 * and the nested struct are skipped when null, and the score is always written. The score is held
 * as a float but passes through the stream, equals and the display methods as a double. Each field
 * has a getter that returns the stored value unchanged.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Movie introduction.
 */
public final class MovieIntro extends JceStruct implements Cloneable {
    /**
     * Shared template for tag 10, created on the first readFrom and reused by every instance after
     * that.
     */
    static MovieScheInfo cache_stScheInfo;

    public String sMovieName = "";
    public String sPosterUrl = "";
    public String sDirector = "";
    public String sActor = "";
    public String sType = "";
    public String sTimeLength = "";
    public String sShowTime = "";
    public String sIntro = "";
    public String sRemark = "";
    /**
     * Kept as a float in memory, though tag 9 carries it as a double.
     */
    public float fScore = 0;
    public MovieScheInfo stScheInfo = null;

    public MovieIntro() {
    }

    public String className() {
        return "TIRI.MovieIntro";
    }

    public String getSMovieName() {
        return this.sMovieName;
    }

    public String getSPosterUrl() {
        return this.sPosterUrl;
    }

    public String getSDirector() {
        return this.sDirector;
    }

    public String getSActor() {
        return this.sActor;
    }

    public String getSType() {
        return this.sType;
    }

    public String getSTimeLength() {
        return this.sTimeLength;
    }

    public String getSShowTime() {
        return this.sShowTime;
    }

    public String getSIntro() {
        return this.sIntro;
    }

    public String getSRemark() {
        return this.sRemark;
    }

    public float getFScore() {
        return this.fScore;
    }

    public MovieScheInfo getStScheInfo() {
        return this.stScheInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MovieIntro)) {
            return false;
        }
        MovieIntro t = (MovieIntro) o;
        // Compares all eleven fields; the score is widened to double first, which keeps two equal
        // floats equal.
        return JceUtil.equals(this.sMovieName, t.sMovieName)
                && JceUtil.equals(this.sPosterUrl, t.sPosterUrl)
                && JceUtil.equals(this.sDirector, t.sDirector)
                && JceUtil.equals(this.sActor, t.sActor)
                && JceUtil.equals(this.sType, t.sType)
                && JceUtil.equals(this.sTimeLength, t.sTimeLength)
                && JceUtil.equals(this.sShowTime, t.sShowTime)
                && JceUtil.equals(this.sIntro, t.sIntro)
                && JceUtil.equals(this.sRemark, t.sRemark)
                && JceUtil.equals((double) this.fScore, (double) t.fScore)
                && JceUtil.equals(this.stScheInfo, t.stScheInfo);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sMovieName != null) {
            _os.write(this.sMovieName, 0);
        }
        if (this.sPosterUrl != null) {
            _os.write(this.sPosterUrl, 1);
        }
        if (this.sDirector != null) {
            _os.write(this.sDirector, 2);
        }
        if (this.sActor != null) {
            _os.write(this.sActor, 3);
        }
        if (this.sType != null) {
            _os.write(this.sType, 4);
        }
        if (this.sTimeLength != null) {
            _os.write(this.sTimeLength, 5);
        }
        if (this.sShowTime != null) {
            _os.write(this.sShowTime, 6);
        }
        if (this.sIntro != null) {
            _os.write(this.sIntro, 7);
        }
        if (this.sRemark != null) {
            _os.write(this.sRemark, 8);
        }
        // Widening float to double is exact, so 7.3f goes out as 7.300000190734863 and the read
        // below narrows it back to exactly 7.3f.
        _os.write((double) this.fScore, 9);
        if (this.stScheInfo != null) {
            _os.write(this.stScheInfo, 10);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sMovieName = _is.readString(0, false);
        this.sPosterUrl = _is.readString(1, false);
        this.sDirector = _is.readString(2, false);
        this.sActor = _is.readString(3, false);
        this.sType = _is.readString(4, false);
        this.sTimeLength = _is.readString(5, false);
        this.sShowTime = _is.readString(6, false);
        this.sIntro = _is.readString(7, false);
        this.sRemark = _is.readString(8, false);
        // The current score, widened to double, is the fallback if tag 9 is missing, and the
        // result is narrowed back to float.
        this.fScore = (float) _is.read((double) this.fScore, 9, false);
        if (cache_stScheInfo == null) {
            cache_stScheInfo = new MovieScheInfo();
        }
        // Unlike the score, this read passes the shared template as its sample instead of the
        // current stScheInfo.
        this.stScheInfo = (MovieScheInfo) _is.read(cache_stScheInfo, 10, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sMovieName, "sMovieName");
        _ds.display(this.sPosterUrl, "sPosterUrl");
        _ds.display(this.sDirector, "sDirector");
        _ds.display(this.sActor, "sActor");
        _ds.display(this.sType, "sType");
        _ds.display(this.sTimeLength, "sTimeLength");
        _ds.display(this.sShowTime, "sShowTime");
        _ds.display(this.sIntro, "sIntro");
        _ds.display(this.sRemark, "sRemark");
        // Shown as a double, matching how it is written to the stream.
        _ds.display((double) this.fScore, "fScore");
        _ds.display(this.stScheInfo, "stScheInfo");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sMovieName, true);
        _ds.displaySimple(this.sPosterUrl, true);
        _ds.displaySimple(this.sDirector, true);
        _ds.displaySimple(this.sActor, true);
        _ds.displaySimple(this.sType, true);
        _ds.displaySimple(this.sTimeLength, true);
        _ds.displaySimple(this.sShowTime, true);
        _ds.displaySimple(this.sIntro, true);
        _ds.displaySimple(this.sRemark, true);
        _ds.displaySimple((double) this.fScore, true);
        // stScheInfo is the last field, so only it passes false.
        _ds.displaySimple(this.stScheInfo, false);
    }
}
