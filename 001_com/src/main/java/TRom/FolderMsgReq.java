/*
 * Carries a request made of two nested structures through the JCE tagged binary format: a
 * RomBaseInfo under tag 0 and a FolderReqParam under tag 1. writeTo and readFrom must agree on
 * these tags. display and displaySimple render the same two fields for logs. The static cache
 * fields are shared type templates that readFrom hands to the input stream while decoding.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Asks for the messages of a folder.
 */
public final class FolderMsgReq extends JceStruct implements Cloneable {
    /**
     * Created on the first readFrom and then reused by every instance. It is only passed to the
     * stream as the type to decode, and stTRomInfo receives whatever object the read returns.
     */
    static RomBaseInfo cache_stTRomInfo;
    static FolderReqParam cache_stReqParam;

    public RomBaseInfo stTRomInfo = null;
    public FolderReqParam stReqParam = null;

    public FolderMsgReq() {
    }

    public String className() {
        return "TRom.FolderMsgReq";
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so no separate null check is needed.
        if (!(o instanceof FolderMsgReq)) {
            return false;
        }
        FolderMsgReq t = (FolderMsgReq) o;
        return JceUtil.equals(this.stTRomInfo, t.stTRomInfo)
                && JceUtil.equals(this.stReqParam, t.stReqParam);
    }

    @Override
    public int hashCode() {
        // Every instance hashes to the same value. This still agrees with equals, because equal
        // objects get equal hashes.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null nested field is left out of the stream entirely, and readFrom reads both tags as
        // optional.
        if (this.stTRomInfo != null) {
            _os.write(this.stTRomInfo, 0);
        }
        if (this.stReqParam != null) {
            _os.write(this.stReqParam, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_stTRomInfo == null) {
            cache_stTRomInfo = new RomBaseInfo();
        }
        this.stTRomInfo = (RomBaseInfo) _is.read(cache_stTRomInfo, 0, false);
        if (cache_stReqParam == null) {
            cache_stReqParam = new FolderReqParam();
        }
        this.stReqParam = (FolderReqParam) _is.read(cache_stReqParam, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.stTRomInfo, "stTRomInfo");
        _ds.display(this.stReqParam, "stReqParam");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.stTRomInfo, true);
        _ds.displaySimple(this.stReqParam, false);
    }
}
