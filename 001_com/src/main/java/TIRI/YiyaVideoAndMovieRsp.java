/*
 * Pairs a sub-command number with two nested results, a VideoRsp and a YiyaMovieRsp, under JCE
 * tags 0, 1 and 2. Either nested result may be null, and writeTo then leaves its tag out. readFrom
 * creates one static prototype of each nested type on first use so the stream knows what to build.
 * The getters return the fields themselves rather than copies.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Videos and movies.
 */
public final class YiyaVideoAndMovieRsp extends JceStruct implements Cloneable {
    /**
     * Shared by all instances and created lazily in readFrom; each one only names the struct type
     * read at tag 1 or tag 2.
     */
    static VideoRsp cache_stVideoRsp;
    static YiyaMovieRsp cache_stYiyaMovieRsp;

    public int iSubCmd = 0;
    public VideoRsp stVideoRsp = null;
    public YiyaMovieRsp stYiyaMovieRsp = null;

    public YiyaVideoAndMovieRsp() {
    }

    public String className() {
        return "TIRI.YiyaVideoAndMovieRsp";
    }

    public int getISubCmd() {
        return this.iSubCmd;
    }

    public VideoRsp getStVideoRsp() {
        return this.stVideoRsp;
    }

    public YiyaMovieRsp getStYiyaMovieRsp() {
        return this.stYiyaMovieRsp;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaVideoAndMovieRsp)) {
            return false;
        }
        YiyaVideoAndMovieRsp t = (YiyaVideoAndMovieRsp) o;
        // Nested results are compared with their own equals, while hashCode ignores them and
        // depends only on the class.
        return JceUtil.equals(this.iSubCmd, t.iSubCmd)
                && JceUtil.equals(this.stVideoRsp, t.stVideoRsp)
                && JceUtil.equals(this.stYiyaMovieRsp, t.stYiyaMovieRsp);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iSubCmd, 0);
        if (this.stVideoRsp != null) {
            _os.write(this.stVideoRsp, 1);
        }
        if (this.stYiyaMovieRsp != null) {
            _os.write(this.stYiyaMovieRsp, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iSubCmd = _is.read(this.iSubCmd, 0, false);
        // The VideoRsp prototype must be ready before tag 1 is read, and the YiyaMovieRsp one
        // before tag 2; the order of the two blocks follows the tags.
        if (cache_stVideoRsp == null) {
            cache_stVideoRsp = new VideoRsp();
        }
        this.stVideoRsp = (VideoRsp) _is.read(cache_stVideoRsp, 1, false);
        if (cache_stYiyaMovieRsp == null) {
            cache_stYiyaMovieRsp = new YiyaMovieRsp();
        }
        this.stYiyaMovieRsp = (YiyaMovieRsp) _is.read(cache_stYiyaMovieRsp, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iSubCmd, "iSubCmd");
        _ds.display(this.stVideoRsp, "stVideoRsp");
        _ds.display(this.stYiyaMovieRsp, "stYiyaMovieRsp");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iSubCmd, true);
        _ds.displaySimple(this.stVideoRsp, true);
        _ds.displaySimple(this.stYiyaMovieRsp, false);
    }
}
