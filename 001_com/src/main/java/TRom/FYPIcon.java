/*
 * Struct for an icon entry with a name, two icon URL strings, a target URL and an integer
 * priority, encoded as JCE tags 0 to 4. writeTo and readFrom walk the fields in the same tag
 * order, and those tag numbers must match whatever peer encodes or decodes this struct. All
 * strings default to empty rather than null, so a default instance writes every tag. equals
 * compares every field, and hashCode returns a constant.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class FYPIcon extends JceStruct implements Cloneable {

    public String sName;
    public String sIconUrl;
    public String sSubIconUrl;
    public String sUrl;
    public int iPri;

    public final String className() {
        return "TRom.FYPIcon";
    }

    public final String fullClassName() {
        return "TRom.FYPIcon";
    }

    public FYPIcon() {
        sName = "";
        sIconUrl = "";
        sSubIconUrl = "";
        sUrl = "";
        iPri = 0;
    }

    /**
     * Arguments are stored as given, including null. A null string passed here makes writeTo skip
     * that tag.
     */
    public FYPIcon(String sName, String sIconUrl, String sSubIconUrl, String sUrl, int iPri) {
        this.sName = "";
        this.sIconUrl = "";
        this.sSubIconUrl = "";
        this.sUrl = "";
        this.iPri = 0;
        this.sName = sName;
        this.sIconUrl = sIconUrl;
        this.sSubIconUrl = sSubIconUrl;
        this.sUrl = sUrl;
        this.iPri = iPri;
    }

    public final String getSName() {
        return sName;
    }

    public final void setSName(String sName) {
        this.sName = sName;
    }

    public final String getSIconUrl() {
        return sIconUrl;
    }

    public final void setSIconUrl(String sIconUrl) {
        this.sIconUrl = sIconUrl;
    }

    public final String getSSubIconUrl() {
        return sSubIconUrl;
    }

    public final void setSSubIconUrl(String sSubIconUrl) {
        this.sSubIconUrl = sSubIconUrl;
    }

    public final String getSUrl() {
        return sUrl;
    }

    public final void setSUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    public final int getIPri() {
        return iPri;
    }

    public final void setIPri(int iPri) {
        this.iPri = iPri;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean flag = false;
        FYPIcon fypicon;
        if (obj != null) {
            fypicon = (FYPIcon) obj;
            // Equality covers all five fields. For example, two icons with the same name and URLs
            // but priorities 1 and 2 are not equal.
            if (JceUtil.equals(sName, fypicon.sName)
                && JceUtil.equals(sIconUrl, fypicon.sIconUrl)
                && JceUtil.equals(sSubIconUrl, fypicon.sSubIconUrl)
                && JceUtil.equals(sUrl, fypicon.sUrl)
                && JceUtil.equals(iPri, fypicon.iPri))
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
        // Each string is written only if it is non-null. iPri at tag 4 is a primitive and is
        // always written, 0 included.
        if (sName != null) {
            streamwriter.write(sName, 0);
        }
        if (sIconUrl != null) {
            streamwriter.write(sIconUrl, 1);
        }
        if (sSubIconUrl != null) {
            streamwriter.write(sSubIconUrl, 2);
        }
        if (sUrl != null) {
            streamwriter.write(sUrl, 3);
        }
        streamwriter.write(iPri, 4);
    }

    @Override
    public final void readFrom(JceInputStream readstream) {
        // All tags are read as optional, so a message missing any of them still decodes without
        // failing.
        sName = readstream.readString(0, false);
        sIconUrl = readstream.readString(1, false);
        sSubIconUrl = readstream.readString(2, false);
        sUrl = readstream.readString(3, false);
        // iPri passes its current value as the fallback, so an absent tag 4 leaves it unchanged,
        // which is 0 on a new instance.
        iPri = readstream.read(iPri, 4, false);
    }

    @Override
    public final void display(StringBuilder stringbuilder, int i) {
        JceDisplayer textdisplayer = new JceDisplayer(stringbuilder, i);
        textdisplayer.display(sName, "sName");
        textdisplayer.display(sIconUrl, "sIconUrl");
        textdisplayer.display(sSubIconUrl, "sSubIconUrl");
        textdisplayer.display(sUrl, "sUrl");
        textdisplayer.display(iPri, "iPri");
    }

    @Override
    public final void displaySimple(StringBuilder stringbuilder, int i) {
        JceDisplayer textdisplayer = new JceDisplayer(stringbuilder, i);
        // Only the last field, iPri, passes false, so no separator follows it.
        textdisplayer.displaySimple(sName, true);
        textdisplayer.displaySimple(sIconUrl, true);
        textdisplayer.displaySimple(sSubIconUrl, true);
        textdisplayer.displaySimple(sUrl, true);
        textdisplayer.displaySimple(iPri, false);
    }
}
