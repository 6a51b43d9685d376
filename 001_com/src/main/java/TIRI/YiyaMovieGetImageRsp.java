/*
 * Returns an integer flag and a map from string keys to ImageDataInfo values under JCE tags 0 and
 * 1. writeTo always writes the flag and writes the map only when it is not null, and readFrom
 * decodes the map against a static one-entry template built on its first call.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * Posters by URL.
 */
public final class YiyaMovieGetImageRsp extends JceStruct implements Cloneable {
    /**
     * Shared by all instances once built; its single placeholder entry gives the reader the key
     * and value types for tag 1.
     */
    static Map<String,ImageDataInfo> cache_mapImageDataInfo;

    public int iFlag = 0;
    public Map<String,ImageDataInfo> mapImageDataInfo = null;

    public YiyaMovieGetImageRsp() {
    }

    public String className() {
        return "TIRI.YiyaMovieGetImageRsp";
    }

    public int getIFlag() {
        return this.iFlag;
    }

    /**
     * Hands back the stored map itself, so entries the caller puts into it become part of the next
     * writeTo.
     */
    public Map<String,ImageDataInfo> getMapImageDataInfo() {
        return this.mapImageDataInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaMovieGetImageRsp)) {
            return false;
        }
        YiyaMovieGetImageRsp t = (YiyaMovieGetImageRsp) o;
        // The flag and the whole map must both match for two responses to be equal.
        return JceUtil.equals(this.iFlag, t.iFlag)
                && JceUtil.equals(this.mapImageDataInfo, t.mapImageDataInfo);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iFlag, 0);
        if (this.mapImageDataInfo != null) {
            _os.write(this.mapImageDataInfo, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iFlag = _is.read(this.iFlag, 0, false);
        if (cache_mapImageDataInfo == null) {
            cache_mapImageDataInfo = new HashMap<String, ImageDataInfo>();
            cache_mapImageDataInfo.put("", new ImageDataInfo());
        }
        this.mapImageDataInfo = _is.read(cache_mapImageDataInfo, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iFlag, "iFlag");
        _ds.display(this.mapImageDataInfo, "mapImageDataInfo");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iFlag, true);
        _ds.displaySimple(this.mapImageDataInfo, false);
    }
}
