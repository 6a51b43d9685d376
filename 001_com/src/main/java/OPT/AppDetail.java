/*
 * Carries one app's detail record as JCE fields tagged 0 to 9: identity, texts, version data, a
 * nested rating and a list of screenshots. writeTo and readFrom walk the same tags in the same
 * order, and the nested AppRating and SnapshotsPic values are encoded by their own writeTo and
 * readFrom. Two static templates are created on the first decode and shared by every instance;
 * they tell the input stream which types to build for tags 3 and 9.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * App store detail page of one app.
 */
public final class AppDetail extends JceStruct implements Cloneable {
    /**
     * Template for tag 3; it is only handed to the stream as a type hint, and the rating field
     * receives the value the stream returns.
     */
    static AppRating cache_rating;
    /**
     * Template list for tag 9. It holds one element because an ArrayList carries no element type
     * at run time, so that element is what tells the reader to build SnapshotsPic values.
     */
    static ArrayList<SnapshotsPic> cache_snapshots;

    public long appId = 0L;
    public String appName = "";
    public String iconUrl = "";
    public AppRating rating = null;
    public String description = "";
    public String versionName = "";
    public long updateTime = 0L;
    public String introduction = "";
    public String versionFeature = "";
    public ArrayList<SnapshotsPic> snapshots = null;

    public AppDetail() {
    }

    public String className() {
        return "OPT.AppDetail";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppDetail)) {
            return false;
        }
        AppDetail t = (AppDetail) o;
        return JceUtil.equals(this.appId, t.appId)
                && JceUtil.equals(this.appName, t.appName)
                && JceUtil.equals(this.iconUrl, t.iconUrl)
                && JceUtil.equals(this.rating, t.rating)
                && JceUtil.equals(this.description, t.description)
                && JceUtil.equals(this.versionName, t.versionName)
                && JceUtil.equals(this.updateTime, t.updateTime)
                && JceUtil.equals(this.introduction, t.introduction)
                && JceUtil.equals(this.versionFeature, t.versionFeature)
                && JceUtil.equals(this.snapshots, t.snapshots);
    }

    @Override
    public int hashCode() {
        // Same hash for every instance, taken from className, so equal objects always hash alike.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The long fields appId and updateTime are always written; every reference field is
        // skipped when null, which leaves its tag out of the stream.
        _os.write(this.appId, 0);
        if (this.appName != null) {
            _os.write(this.appName, 1);
        }
        if (this.iconUrl != null) {
            _os.write(this.iconUrl, 2);
        }
        if (this.rating != null) {
            _os.write(this.rating, 3);
        }
        if (this.description != null) {
            _os.write(this.description, 4);
        }
        if (this.versionName != null) {
            _os.write(this.versionName, 5);
        }
        _os.write(this.updateTime, 6);
        if (this.introduction != null) {
            _os.write(this.introduction, 7);
        }
        if (this.versionFeature != null) {
            _os.write(this.versionFeature, 8);
        }
        if (this.snapshots != null) {
            _os.write(this.snapshots, 9);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Numeric fields pass their current value as the fallback for a missing tag. String,
        // struct and list fields are assigned the stream's result directly, so their initial
        // values are not offered as a fallback.
        this.appId = _is.read(this.appId, 0, false);
        this.appName = _is.readString(1, false);
        this.iconUrl = _is.readString(2, false);
        // Built once, on the first decode of any AppDetail, and then reused by all later decodes.
        if (cache_rating == null) {
            cache_rating = new AppRating();
        }
        this.rating = (AppRating) _is.read(cache_rating, 3, false);
        this.description = _is.readString(4, false);
        this.versionName = _is.readString(5, false);
        this.updateTime = _is.read(this.updateTime, 6, false);
        this.introduction = _is.readString(7, false);
        this.versionFeature = _is.readString(8, false);
        if (cache_snapshots == null) {
            cache_snapshots = new ArrayList<SnapshotsPic>();
            cache_snapshots.add(new SnapshotsPic());
        }
        this.snapshots = (ArrayList<SnapshotsPic>) _is.read(cache_snapshots, 9, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.appId, "appId");
        _ds.display(this.appName, "appName");
        _ds.display(this.iconUrl, "iconUrl");
        _ds.display(this.rating, "rating");
        _ds.display(this.description, "description");
        _ds.display(this.versionName, "versionName");
        _ds.display(this.updateTime, "updateTime");
        _ds.display(this.introduction, "introduction");
        _ds.display(this.versionFeature, "versionFeature");
        _ds.display(this.snapshots, "snapshots");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.appId, true);
        _ds.displaySimple(this.appName, true);
        _ds.displaySimple(this.iconUrl, true);
        _ds.displaySimple(this.rating, true);
        _ds.displaySimple(this.description, true);
        _ds.displaySimple(this.versionName, true);
        _ds.displaySimple(this.updateTime, true);
        _ds.displaySimple(this.introduction, true);
        _ds.displaySimple(this.versionFeature, true);
        _ds.displaySimple(this.snapshots, false);
    }
}
