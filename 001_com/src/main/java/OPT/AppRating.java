/*
 * Holds a single double rating and moves it through JCE tag 0. AppDetail and AppSimpleInfo embed
 * it as a nested struct, and each keeps a static instance of it as a read template.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Rating of an app.
 */
public final class AppRating extends JceStruct implements Cloneable {
    public double averageRating = 0;

    public AppRating() {
    }

    public AppRating(double averageRating) {
        this.averageRating = averageRating;
    }

    public String className() {
        return "OPT.AppRating";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppRating)) {
            return false;
        }
        AppRating t = (AppRating) o;
        return JceUtil.equals(this.averageRating, t.averageRating);
    }

    @Override
    public int hashCode() {
        // The hash comes from className alone, so every rating hashes alike whatever its
        // averageRating.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The rating is a primitive, so it is written even when 0, and readFrom keeps the current
        // value if tag 0 is absent.
        _os.write(this.averageRating, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.averageRating = _is.read(this.averageRating, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.averageRating, "averageRating");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.averageRating, false);
    }
}
