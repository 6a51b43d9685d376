/*
 * Answers a video query with an optional VideoGroup, a list of VideoData entries and a more-URL
 * string, under JCE tags 0, 1 and 2. writeTo omits null members. readFrom decodes the nested
 * struct and the list using static prototypes built on first use, and the nested VideoData reads
 * in turn set up their own string-list prototypes.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Videos found.
 */
public final class VideoRsp extends JceStruct implements Cloneable {
    /**
     * Prototypes shared by every VideoRsp: an empty VideoGroup that tells the stream which struct
     * to decode at tag 0, and a one-element VideoData list that tells it the element type at tag
     * 1.
     */
    static VideoGroup cache_stVideoGroup;
    static ArrayList<VideoData> cache_vcVideoData;

    public VideoGroup stVideoGroup = null;
    public ArrayList<VideoData> vcVideoData = null;
    public String sMoreUrl = "";

    public VideoRsp() {
    }

    public String className() {
        return "TIRI.VideoRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VideoRsp)) {
            return false;
        }
        VideoRsp t = (VideoRsp) o;
        return JceUtil.equals(this.stVideoGroup, t.stVideoGroup)
                && JceUtil.equals(this.vcVideoData, t.vcVideoData)
                && JceUtil.equals(this.sMoreUrl, t.sMoreUrl);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Each member is checked separately, so a response with only sMoreUrl set writes just tag
        // 2.
        if (this.stVideoGroup != null) {
            _os.write(this.stVideoGroup, 0);
        }
        if (this.vcVideoData != null) {
            _os.write(this.vcVideoData, 1);
        }
        if (this.sMoreUrl != null) {
            _os.write(this.sMoreUrl, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_stVideoGroup == null) {
            cache_stVideoGroup = new VideoGroup();
        }
        this.stVideoGroup = (VideoGroup) _is.read(cache_stVideoGroup, 0, false);
        if (cache_vcVideoData == null) {
            cache_vcVideoData = new ArrayList<VideoData>();
            cache_vcVideoData.add(new VideoData());
        }
        this.vcVideoData = (ArrayList<VideoData>) _is.read(cache_vcVideoData, 1, false);
        // The URL is read last because its tag, 2, follows those of the group and the list.
        this.sMoreUrl = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.stVideoGroup, "stVideoGroup");
        _ds.display(this.vcVideoData, "vcVideoData");
        _ds.display(this.sMoreUrl, "sMoreUrl");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.stVideoGroup, true);
        _ds.displaySimple(this.vcVideoData, true);
        _ds.displaySimple(this.sMoreUrl, false);
    }
}
