/*
 * Returns movies as two MovieInfo lists plus two integers and a raw byte array, under JCE tags 0
 * to 4. writeTo always writes the two ints and skips any list or array that is null. readFrom
 * reads the same tags in order, decoding each list and the array against a static template that it
 * builds on its first call and shares across all instances. The getters return the stored fields,
 * not copies.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Movies now and soon.
 */
public final class YiyaMovieRsp extends JceStruct implements Cloneable {
    /**
     * Separate templates exist for tags 2 and 3 even though both hold MovieInfo; each starts with
     * one default MovieInfo to mark the element type.
     */
    static ArrayList<MovieInfo> cache_vcNowMovieInfo;
    static ArrayList<MovieInfo> cache_vcWillMovieInfo;
    /**
     * One-byte template that tells the reader tag 4 holds a byte array.
     */
    static byte[] cache_vcNerResult;

    /**
     * Both ints default to 0 and are still written, so tags 0 and 1 are in every encoding.
     */
    public int iSubCmd = 0;
    public int iMovieIndex = 0;
    public ArrayList<MovieInfo> vcNowMovieInfo = null;
    public ArrayList<MovieInfo> vcWillMovieInfo = null;
    public byte[] vcNerResult = null;

    public YiyaMovieRsp() {
    }

    public String className() {
        return "TIRI.YiyaMovieRsp";
    }

    public int getISubCmd() {
        return this.iSubCmd;
    }

    public int getIMovieIndex() {
        return this.iMovieIndex;
    }

    public ArrayList<MovieInfo> getVcNowMovieInfo() {
        return this.vcNowMovieInfo;
    }

    public ArrayList<MovieInfo> getVcWillMovieInfo() {
        return this.vcWillMovieInfo;
    }

    public byte[] getVcNerResult() {
        return this.vcNerResult;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaMovieRsp)) {
            return false;
        }
        YiyaMovieRsp t = (YiyaMovieRsp) o;
        // The two lists are compared separately, so the same movies under vcNowMovieInfo in one
        // response and under vcWillMovieInfo in another do not make the responses equal.
        return JceUtil.equals(this.iSubCmd, t.iSubCmd)
                && JceUtil.equals(this.iMovieIndex, t.iMovieIndex)
                && JceUtil.equals(this.vcNowMovieInfo, t.vcNowMovieInfo)
                && JceUtil.equals(this.vcWillMovieInfo, t.vcWillMovieInfo)
                && JceUtil.equals(this.vcNerResult, t.vcNerResult);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A fresh instance writes only tags 0 and 1, since the two lists and the array start null.
        _os.write(this.iSubCmd, 0);
        _os.write(this.iMovieIndex, 1);
        if (this.vcNowMovieInfo != null) {
            _os.write(this.vcNowMovieInfo, 2);
        }
        if (this.vcWillMovieInfo != null) {
            _os.write(this.vcWillMovieInfo, 3);
        }
        if (this.vcNerResult != null) {
            _os.write(this.vcNerResult, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iSubCmd = _is.read(this.iSubCmd, 0, false);
        this.iMovieIndex = _is.read(this.iMovieIndex, 1, false);
        // Each of the three templates is created only while it is still null, and a later readFrom
        // on any instance reuses all of them.
        if (cache_vcNowMovieInfo == null) {
            cache_vcNowMovieInfo = new ArrayList<MovieInfo>();
            cache_vcNowMovieInfo.add(new MovieInfo());
        }
        this.vcNowMovieInfo = (ArrayList<MovieInfo>) _is.read(cache_vcNowMovieInfo, 2, false);
        if (cache_vcWillMovieInfo == null) {
            cache_vcWillMovieInfo = new ArrayList<MovieInfo>();
            cache_vcWillMovieInfo.add(new MovieInfo());
        }
        this.vcWillMovieInfo = (ArrayList<MovieInfo>) _is.read(cache_vcWillMovieInfo, 3, false);
        if (cache_vcNerResult == null) {
            cache_vcNerResult = new byte[1];
        }
        this.vcNerResult = _is.read(cache_vcNerResult, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iSubCmd, "iSubCmd");
        _ds.display(this.iMovieIndex, "iMovieIndex");
        _ds.display(this.vcNowMovieInfo, "vcNowMovieInfo");
        _ds.display(this.vcWillMovieInfo, "vcWillMovieInfo");
        _ds.display(this.vcNerResult, "vcNerResult");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iSubCmd, true);
        _ds.displaySimple(this.iMovieIndex, true);
        _ds.displaySimple(this.vcNowMovieInfo, true);
        _ds.displaySimple(this.vcWillMovieInfo, true);
        _ds.displaySimple(this.vcNerResult, false);
    }
}
