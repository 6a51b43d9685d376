/*
 * Holds raw image bytes as a JCE struct with one byte array at tag 0. writeTo leaves the tag out
 * when the array is null, and readFrom reads it as optional, using a shared one-byte array as the
 * type template.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Image bytes.
 */
public final class ImageDataInfo extends JceStruct implements Cloneable {
    static byte[] cache_vcImageData;

    public byte[] vcImageData = null;

    public ImageDataInfo() {
    }

    public String className() {
        return "TIRI.ImageDataInfo";
    }

    public byte[] getVcImageData() {
        // Returns the stored array itself, so changes a caller makes to its bytes also change this
        // struct.
        return this.vcImageData;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageDataInfo)) {
            return false;
        }
        ImageDataInfo t = (ImageDataInfo) o;
        return JceUtil.equals(this.vcImageData, t.vcImageData);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.vcImageData != null) {
            _os.write(this.vcImageData, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vcImageData == null) {
            // The length 1 only gives the reader a sample of the type and does not limit the
            // decoded length, which comes from the stream.
            cache_vcImageData = new byte[1];
        }
        this.vcImageData = _is.read(cache_vcImageData, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vcImageData, "vcImageData");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vcImageData, false);
    }
}
