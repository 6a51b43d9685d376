/*
 * Describes a cinema with four text fields, a float latitude and longitude, and a list of
 * MovieIntro entries, encoded as JCE tags 0 to 6. The coordinates go over the wire as doubles and
 * come back narrowed to float. The movie list is decoded through a static one-element prototype
 * list built on the first readFrom call. Null strings and a null list are skipped on write, while
 * the coordinates are always written, and getters expose every field except sCommPrice.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Cinema and what it shows.
 */
public final class CinemaInfo extends JceStruct implements Cloneable {
    /**
     * Shared by all instances and created lazily. Its single empty MovieIntro tells the stream
     * which element type to decode for tag 6.
     */
    static ArrayList<MovieIntro> cache_vcMovieIntro;

    public String sName = "";
    public String sAddr = "";
    public String sTelephone = "";
    public String sCommPrice = "";
    /**
     * Widened to double for writing, display and equals. A float widened to double and cast back
     * is unchanged, so 39.9f survives the round trip as 39.9f.
     */
    public float fLatitude = 0;
    public float fLongitude = 0;
    public ArrayList<MovieIntro> vcMovieIntro = null;

    public CinemaInfo() {
    }

    public String className() {
        return "TIRI.CinemaInfo";
    }

    public String getSName() {
        return this.sName;
    }

    public String getSAddr() {
        return this.sAddr;
    }

    public String getSTelephone() {
        return this.sTelephone;
    }

    public float getFLatitude() {
        return this.fLatitude;
    }

    public float getFLongitude() {
        return this.fLongitude;
    }

    public ArrayList<MovieIntro> getVcMovieIntro() {
        // Returns the held list itself, so a caller that modifies it changes this object.
        return this.vcMovieIntro;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CinemaInfo)) {
            return false;
        }
        CinemaInfo t = (CinemaInfo) o;
        // The coordinates are compared after widening to double, which keeps the exact float
        // values, since widening loses nothing.
        return JceUtil.equals(this.sName, t.sName)
                && JceUtil.equals(this.sAddr, t.sAddr)
                && JceUtil.equals(this.sTelephone, t.sTelephone)
                && JceUtil.equals(this.sCommPrice, t.sCommPrice)
                && JceUtil.equals((double) this.fLatitude, (double) t.fLatitude)
                && JceUtil.equals((double) this.fLongitude, (double) t.fLongitude)
                && JceUtil.equals(this.vcMovieIntro, t.vcMovieIntro);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sName != null) {
            _os.write(this.sName, 0);
        }
        if (this.sAddr != null) {
            _os.write(this.sAddr, 1);
        }
        if (this.sTelephone != null) {
            _os.write(this.sTelephone, 2);
        }
        if (this.sCommPrice != null) {
            _os.write(this.sCommPrice, 3);
        }
        _os.write((double) this.fLatitude, 4);
        _os.write((double) this.fLongitude, 5);
        if (this.vcMovieIntro != null) {
            _os.write(this.vcMovieIntro, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sName = _is.readString(0, false);
        this.sAddr = _is.readString(1, false);
        this.sTelephone = _is.readString(2, false);
        this.sCommPrice = _is.readString(3, false);
        // The current coordinate, widened, is passed as the default, so a missing tag leaves it at
        // its old value, which is 0 on a fresh object.
        this.fLatitude = (float) _is.read((double) this.fLatitude, 4, false);
        this.fLongitude = (float) _is.read((double) this.fLongitude, 5, false);
        if (cache_vcMovieIntro == null) {
            cache_vcMovieIntro = new ArrayList<MovieIntro>();
            cache_vcMovieIntro.add(new MovieIntro());
        }
        this.vcMovieIntro = (ArrayList<MovieIntro>) _is.read(cache_vcMovieIntro, 6, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sName, "sName");
        _ds.display(this.sAddr, "sAddr");
        _ds.display(this.sTelephone, "sTelephone");
        _ds.display(this.sCommPrice, "sCommPrice");
        _ds.display((double) this.fLatitude, "fLatitude");
        _ds.display((double) this.fLongitude, "fLongitude");
        _ds.display(this.vcMovieIntro, "vcMovieIntro");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sName, true);
        _ds.displaySimple(this.sAddr, true);
        _ds.displaySimple(this.sTelephone, true);
        _ds.displaySimple(this.sCommPrice, true);
        _ds.displaySimple((double) this.fLatitude, true);
        _ds.displaySimple((double) this.fLongitude, true);
        _ds.displaySimple(this.vcMovieIntro, false);
    }
}
