/*
 * Struct with an icon URL, a target URL and an integer priority, encoded in the JCE tagged format
 * under tags 0, 1 and 2. writeTo writes the two strings only when they are non-null and always
 * writes the priority. readFrom reads the same three tags as optional, so both methods must keep
 * the same tag numbers, matching the peer's schema.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class FYPOperContent extends JceStruct implements Cloneable {

    public String sIconUrl;
    public String sUrl;
    public int iPri;

    public final String className() {
        return "TRom.FYPOperContent";
    }

    public final String fullClassName() {
        return "TRom.FYPOperContent";
    }

    public FYPOperContent() {
        sIconUrl = "";
        sUrl = "";
        iPri = 0;
    }

    public FYPOperContent(String sIconUrl, String sUrl, int iPri) {
        this.sIconUrl = "";
        this.sUrl = "";
        this.iPri = 0;
        // Arguments replace the empty-string defaults as given, so a null URL passed here is kept
        // and later skipped by writeTo.
        this.sIconUrl = sIconUrl;
        this.sUrl = sUrl;
        this.iPri = iPri;
    }

    public final String getSIconUrl() {
        return sIconUrl;
    }

    public final void setSIconUrl(String sIconUrl) {
        this.sIconUrl = sIconUrl;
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
        FYPOperContent fypopercontent;
        if (obj != null) {
            fypopercontent = (FYPOperContent) obj;
            // All three fields must match for the objects to be equal. A difference in any one of
            // them, such as the priority, makes the result false.
            if (JceUtil.equals(sIconUrl, fypopercontent.sIconUrl)
                && JceUtil.equals(sUrl, fypopercontent.sUrl)
                && JceUtil.equals(iPri, fypopercontent.iPri))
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
        // The strings are written only when non-null, but iPri has no null state and is always
        // written under tag 2.
        if (sIconUrl != null) {
            streamwriter.write(sIconUrl, 0);
        }
        if (sUrl != null) {
            streamwriter.write(sUrl, 1);
        }
        streamwriter.write(iPri, 2);
    }

    @Override
    public final void readFrom(JceInputStream readstream) {
        sIconUrl = readstream.readString(0, false);
        sUrl = readstream.readString(1, false);
        // The current iPri is the fallback, so a message without tag 2 leaves it at its prior
        // value, which is 0 for a default instance.
        iPri = readstream.read(iPri, 2, false);
    }

    @Override
    public final void display(StringBuilder stringbuilder, int i) {
        JceDisplayer textdisplayer = new JceDisplayer(stringbuilder, i);
        textdisplayer.display(sIconUrl, "sIconUrl");
        textdisplayer.display(sUrl, "sUrl");
        textdisplayer.display(iPri, "iPri");
    }

    @Override
    public final void displaySimple(StringBuilder stringbuilder, int i) {
        JceDisplayer textdisplayer = new JceDisplayer(stringbuilder, i);
        // The two URL strings pass true so a separator follows each of them. iPri comes last and
        // passes false.
        textdisplayer.displaySimple(sIconUrl, true);
        textdisplayer.displaySimple(sUrl, true);
        textdisplayer.displaySimple(iPri, false);
    }
}
