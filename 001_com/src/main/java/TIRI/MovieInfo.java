/*
 * Groups one MovieIntro at tag 0 with a list of CinemaInfo at tag 1 as a JCE struct. writeTo
 * writes each part only when it is non-null, and readFrom decodes the nested struct and the list
 * through static templates built on first use and shared across instances. The getters return the
 * held objects themselves, so changes made through them alter this struct.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Movie and the cinemas showing it.
 */
public final class MovieInfo extends JceStruct implements Cloneable {
    /**
     * Sample instance telling the reader which struct type tag 0 holds.
     */
    static MovieIntro cache_stMovieIntro;
    /**
     * One-element list whose single CinemaInfo marks the element type of tag 1.
     */
    static ArrayList<CinemaInfo> cache_vcCinemaInfo;

    public MovieIntro stMovieIntro = null;
    public ArrayList<CinemaInfo> vcCinemaInfo = null;

    public MovieInfo() {
    }

    public String className() {
        return "TIRI.MovieInfo";
    }

    public MovieIntro getStMovieIntro() {
        return this.stMovieIntro;
    }

    public ArrayList<CinemaInfo> getVcCinemaInfo() {
        return this.vcCinemaInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MovieInfo)) {
            return false;
        }
        MovieInfo t = (MovieInfo) o;
        return JceUtil.equals(this.stMovieIntro, t.stMovieIntro)
                && JceUtil.equals(this.vcCinemaInfo, t.vcCinemaInfo);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.stMovieIntro != null) {
            _os.write(this.stMovieIntro, 0);
        }
        if (this.vcCinemaInfo != null) {
            _os.write(this.vcCinemaInfo, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Created on the first call only; every later readFrom of any MovieInfo reuses it.
        if (cache_stMovieIntro == null) {
            cache_stMovieIntro = new MovieIntro();
        }
        this.stMovieIntro = (MovieIntro) _is.read(cache_stMovieIntro, 0, false);
        if (cache_vcCinemaInfo == null) {
            cache_vcCinemaInfo = new ArrayList<CinemaInfo>();
            cache_vcCinemaInfo.add(new CinemaInfo());
        }
        this.vcCinemaInfo = (ArrayList<CinemaInfo>) _is.read(cache_vcCinemaInfo, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.stMovieIntro, "stMovieIntro");
        _ds.display(this.vcCinemaInfo, "vcCinemaInfo");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.stMovieIntro, true);
        _ds.displaySimple(this.vcCinemaInfo, false);
    }
}
