/*
 * Describes one video by name, type, brief text, source string and three string lists for
 * directors, actors and sub-types, serialized as JCE tags 0 to 6. The lists start null and are
 * written only when set. readFrom decodes each list against a static one-element prototype that is
 * created once and shared by all instances. equals compares every field, the lists included,
 * through JceUtil, while hashCode uses only the class name.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * A video.
 */
public final class VideoData extends JceStruct implements Cloneable {
    /**
     * Each prototype holds a single empty string so the stream decodes the matching tag as a list
     * of strings; readFrom fills these in lazily.
     */
    static ArrayList<String> cache_vcDirector;
    static ArrayList<String> cache_vcActor;
    static ArrayList<String> cache_vcSubType;

    public String sVideoName = "";
    public int iType = 0;
    public String sBrief = "";
    public String sSrc = "";
    /**
     * Lists default to null, and leaving one null omits its tag from the output.
     */
    public ArrayList<String> vcDirector = null;
    public ArrayList<String> vcActor = null;
    public ArrayList<String> vcSubType = null;

    public VideoData() {
    }

    /**
     * Stores the three lists by reference, so later changes to the caller's lists show up in this
     * object and in what writeTo writes.
     */
    public VideoData(String sVideoName, int iType, String sBrief, String sSrc, ArrayList<String> vcDirector, ArrayList<String> vcActor, ArrayList<String> vcSubType) {
        this.sVideoName = sVideoName;
        this.iType = iType;
        this.sBrief = sBrief;
        this.sSrc = sSrc;
        this.vcDirector = vcDirector;
        this.vcActor = vcActor;
        this.vcSubType = vcSubType;
    }

    public String className() {
        return "TIRI.VideoData";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VideoData)) {
            return false;
        }
        VideoData t = (VideoData) o;
        return JceUtil.equals(this.sVideoName, t.sVideoName)
                && JceUtil.equals(this.iType, t.iType)
                && JceUtil.equals(this.sBrief, t.sBrief)
                && JceUtil.equals(this.sSrc, t.sSrc)
                && JceUtil.equals(this.vcDirector, t.vcDirector)
                && JceUtil.equals(this.vcActor, t.vcActor)
                && JceUtil.equals(this.vcSubType, t.vcSubType);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sVideoName != null) {
            _os.write(this.sVideoName, 0);
        }
        _os.write(this.iType, 1);
        if (this.sBrief != null) {
            _os.write(this.sBrief, 2);
        }
        if (this.sSrc != null) {
            _os.write(this.sSrc, 3);
        }
        // The lists go out in director, actor and sub-type order under tags 4, 5 and 6, and
        // readFrom reads them back in that same order.
        if (this.vcDirector != null) {
            _os.write(this.vcDirector, 4);
        }
        if (this.vcActor != null) {
            _os.write(this.vcActor, 5);
        }
        if (this.vcSubType != null) {
            _os.write(this.vcSubType, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sVideoName = _is.readString(0, false);
        this.iType = _is.read(this.iType, 1, false);
        this.sBrief = _is.readString(2, false);
        this.sSrc = _is.readString(3, false);
        // The first readFrom call creates each prototype just before the read that needs it, and
        // later calls reuse them.
        if (cache_vcDirector == null) {
            cache_vcDirector = new ArrayList<String>();
            cache_vcDirector.add("");
        }
        this.vcDirector = (ArrayList<String>) _is.read(cache_vcDirector, 4, false);
        if (cache_vcActor == null) {
            cache_vcActor = new ArrayList<String>();
            cache_vcActor.add("");
        }
        this.vcActor = (ArrayList<String>) _is.read(cache_vcActor, 5, false);
        if (cache_vcSubType == null) {
            cache_vcSubType = new ArrayList<String>();
            cache_vcSubType.add("");
        }
        this.vcSubType = (ArrayList<String>) _is.read(cache_vcSubType, 6, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sVideoName, "sVideoName");
        _ds.display(this.iType, "iType");
        _ds.display(this.sBrief, "sBrief");
        _ds.display(this.sSrc, "sSrc");
        _ds.display(this.vcDirector, "vcDirector");
        _ds.display(this.vcActor, "vcActor");
        _ds.display(this.vcSubType, "vcSubType");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Every value except vcSubType is flagged true, so a separator follows it in the compact
        // output.
        _ds.displaySimple(this.sVideoName, true);
        _ds.displaySimple(this.iType, true);
        _ds.displaySimple(this.sBrief, true);
        _ds.displaySimple(this.sSrc, true);
        _ds.displaySimple(this.vcDirector, true);
        _ds.displaySimple(this.vcActor, true);
        _ds.displaySimple(this.vcSubType, false);
    }
}
