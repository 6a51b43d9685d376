/*
 * Request message holding a RomBaseInfo struct and two strings, a package name and a channel, that
 * it encodes to and decodes from the JCE tagged binary format. writeTo emits the fields under tags
 * 0 to 2, and readFrom reads the same tags back in the same order. The tag numbers in both methods
 * must therefore stay in step with each other and with any peer that decodes this message. The
 * static block builds the prototype cache_stTRomInfo once, and the reader uses it to know which
 * struct type to decode for tag 0.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DownloadUrlReq extends JceStruct implements Cloneable {

    public RomBaseInfo stTRomInfo;
    public String sPkgName;
    public String sChannel;
    // Prototype instance that tells the reader which struct type to decode
    static RomBaseInfo cache_stTRomInfo;

    public final String className() {
        return "TRom.DownloadUrlReq";
    }

    public final String fullClassName() {
        return "TRom.DownloadUrlReq";
    }

    /**
     * The defaults leave stTRomInfo null, so a freshly built request writes no tag 0 until a
     * RomBaseInfo is set.
     */
    public DownloadUrlReq() {
        stTRomInfo = null;
        sPkgName = "";
        sChannel = "";
    }

    public DownloadUrlReq(RomBaseInfo stTRomInfo, String sPkgName, String sChannel) {
        this.stTRomInfo = null;
        this.sPkgName = "";
        this.sChannel = "";
        // Arguments are stored as given, including null, and a null here makes writeTo leave that
        // tag out.
        this.stTRomInfo = stTRomInfo;
        this.sPkgName = sPkgName;
        this.sChannel = sChannel;
    }

    public final RomBaseInfo getStTRomInfo() {
        return stTRomInfo;
    }

    public final void setStTRomInfo(RomBaseInfo stTRomInfo) {
        this.stTRomInfo = stTRomInfo;
    }

    public final String getSPkgName() {
        return sPkgName;
    }

    public final void setSPkgName(String sPkgName) {
        this.sPkgName = sPkgName;
    }

    public final String getSChannel() {
        return sChannel;
    }

    public final void setSChannel(String sChannel) {
        this.sChannel = sChannel;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean flag = false;
        DownloadUrlReq downloadurlreq;
        if (obj != null) {
            downloadurlreq = (DownloadUrlReq) obj;
            // Each field is compared through JceUtil.equals in declaration order, and the first
            // mismatch ends the check with false.
            if (JceUtil.equals(stTRomInfo, downloadurlreq.stTRomInfo)
                && JceUtil.equals(sPkgName, downloadurlreq.sPkgName)
                && JceUtil.equals(sChannel, downloadurlreq.sChannel))
            {
                flag = true;
            }
        }
        return flag;
    }

    // No key fields are defined, so hashing is reported as unsupported and yields 0
    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    @Override
    public final Object clone() {
        Object obj;
        obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            assert false;
        }
        return obj;
    }

    @Override
    public final void writeTo(JceOutputStream streamwriter) {
        // A null field is skipped rather than written, so the peer sees that tag as absent. With
        // the default constructor only stTRomInfo starts null.
        if (stTRomInfo != null) {
            streamwriter.write(stTRomInfo, 0);
        }
        if (sPkgName != null) {
            streamwriter.write(sPkgName, 1);
        }
        if (sChannel != null) {
            streamwriter.write(sChannel, 2);
        }
    }

    @Override
    public final void readFrom(JceInputStream readstream) {
        // false marks each tag as optional, so a message that lacks a field does not fail the
        // read. The prototype supplies the struct type for tag 0.
        stTRomInfo = (RomBaseInfo) readstream.read(cache_stTRomInfo, 0, false);
        sPkgName = readstream.readString(1, false);
        sChannel = readstream.readString(2, false);
    }

    @Override
    public final void display(StringBuilder stringbuilder, int i) {
        JceDisplayer textdisplayer = new JceDisplayer(stringbuilder, i);
        textdisplayer.display(stTRomInfo, "stTRomInfo");
        textdisplayer.display(sPkgName, "sPkgName");
        textdisplayer.display(sChannel, "sChannel");
    }

    @Override
    public final void displaySimple(StringBuilder stringbuilder, int i) {
        JceDisplayer textdisplayer = new JceDisplayer(stringbuilder, i);
        // Every field but sChannel passes true, so the entries are separated and no separator
        // trails the last one.
        textdisplayer.displaySimple(stTRomInfo, true);
        textdisplayer.displaySimple(sPkgName, true);
        textdisplayer.displaySimple(sChannel, false);
    }

    static {
        cache_stTRomInfo = new RomBaseInfo();
    }
}
