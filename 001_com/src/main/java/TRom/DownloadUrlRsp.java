/*
 * Response message that describes a downloadable package: its package name, download URL, APK
 * size, app name and icon string, all encoded in the JCE tagged format. writeTo writes the five
 * fields under tags 0 to 4, and readFrom reads the same tags in the same order. Both methods must
 * change together and must match the schema the peer uses. Strings default to empty and the size
 * defaults to 0. equals compares all five fields, while hashCode returns a constant.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DownloadUrlRsp extends JceStruct implements Cloneable {

    public String sPkgName;
    public String sUrl;
    /**
     * This is a plain int, so it cannot hold a size above 2,147,483,647 bytes. writeTo writes it
     * on every call, even when it is 0.
     */
    public int iApkSize;
    public String sAppName;
    public String sAppIcon;

    public final String className() {
        return "TRom.DownloadUrlRsp";
    }

    public final String fullClassName() {
        return "TRom.DownloadUrlRsp";
    }

    public DownloadUrlRsp() {
        sPkgName = "";
        sUrl = "";
        iApkSize = 0;
        sAppName = "";
        sAppIcon = "";
    }

    public DownloadUrlRsp(String sPkgName, String sUrl, int iApkSize, String sAppName, String sAppIcon) {
        this.sPkgName = "";
        this.sUrl = "";
        this.iApkSize = 0;
        this.sAppName = "";
        this.sAppIcon = "";
        // The empty-string defaults are overwritten by the arguments, so passing null here leaves
        // that field null and writeTo skips its tag.
        this.sPkgName = sPkgName;
        this.sUrl = sUrl;
        this.iApkSize = iApkSize;
        this.sAppName = sAppName;
        this.sAppIcon = sAppIcon;
    }

    public final String getSPkgName() {
        return sPkgName;
    }

    public final void setSPkgName(String sPkgName) {
        this.sPkgName = sPkgName;
    }

    public final String getSUrl() {
        return sUrl;
    }

    public final void setSUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    public final int getIApkSize() {
        return iApkSize;
    }

    public final void setIApkSize(int iApkSize) {
        this.iApkSize = iApkSize;
    }

    public final String getSAppName() {
        return sAppName;
    }

    public final void setSAppName(String sAppName) {
        this.sAppName = sAppName;
    }

    public final String getSAppIcon() {
        return sAppIcon;
    }

    public final void setSAppIcon(String sAppIcon) {
        this.sAppIcon = sAppIcon;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean flag = false;
        DownloadUrlRsp downloadurlrsp;
        if (obj != null) {
            downloadurlrsp = (DownloadUrlRsp) obj;
            // iApkSize goes through JceUtil.equals just like the strings, so all five fields
            // decide the result and any single difference gives false.
            if (JceUtil.equals(sPkgName, downloadurlrsp.sPkgName)
                && JceUtil.equals(sUrl, downloadurlrsp.sUrl)
                && JceUtil.equals(iApkSize, downloadurlrsp.iApkSize)
                && JceUtil.equals(sAppName, downloadurlrsp.sAppName)
                && JceUtil.equals(sAppIcon, downloadurlrsp.sAppIcon))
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
        // A null string field is left out of the output. iApkSize at tag 2 has no null state and
        // is written every time.
        if (sPkgName != null) {
            streamwriter.write(sPkgName, 0);
        }
        if (sUrl != null) {
            streamwriter.write(sUrl, 1);
        }
        streamwriter.write(iApkSize, 2);
        if (sAppName != null) {
            streamwriter.write(sAppName, 3);
        }
        if (sAppIcon != null) {
            streamwriter.write(sAppIcon, 4);
        }
    }

    @Override
    public final void readFrom(JceInputStream readstream) {
        // Every tag is read as optional (false), so an older or partial message still decodes.
        sPkgName = readstream.readString(0, false);
        sUrl = readstream.readString(1, false);
        // The current iApkSize is passed in as the fallback value. If tag 2 is absent, the field
        // keeps what it held before the read, which is 0 for a new instance.
        iApkSize = readstream.read(iApkSize, 2, false);
        sAppName = readstream.readString(3, false);
        sAppIcon = readstream.readString(4, false);
    }

    @Override
    public final void display(StringBuilder stringbuilder, int i) {
        JceDisplayer textdisplayer = new JceDisplayer(stringbuilder, i);
        textdisplayer.display(sPkgName, "sPkgName");
        textdisplayer.display(sUrl, "sUrl");
        textdisplayer.display(iApkSize, "iApkSize");
        textdisplayer.display(sAppName, "sAppName");
        textdisplayer.display(sAppIcon, "sAppIcon");
    }

    @Override
    public final void displaySimple(StringBuilder stringbuilder, int i) {
        JceDisplayer textdisplayer = new JceDisplayer(stringbuilder, i);
        // Each entry passes true so it is separated from the next. Only sAppIcon, the last one,
        // passes false.
        textdisplayer.displaySimple(sPkgName, true);
        textdisplayer.displaySimple(sUrl, true);
        textdisplayer.displaySimple(iApkSize, true);
        textdisplayer.displaySimple(sAppName, true);
        textdisplayer.displaySimple(sAppIcon, false);
    }
}
