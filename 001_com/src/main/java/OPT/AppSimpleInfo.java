/*
 * Describes one app in a list as nine JCE fields, tags 0 to 8, including a nested AppRating at tag
 * 5. writeTo emits every tag in ascending order and readFrom consumes them in the same order;
 * BannerInfo and GroupInfo carry lists of these records. A static AppRating template is created on
 * the first decode and shared by all instances; it only tells the stream which struct type to
 * build.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Short app entry of the app store lists.
 */
public final class AppSimpleInfo extends JceStruct implements Cloneable {
    public long appId = 0L;
    public String appName = "";
    public String packageName = "";
    public int versionCode = 0;
    public String iconUrl = "";
    public AppRating rating = null;
    /** How often it was downloaded, as shown ("10万次下载"). */
    public String downloadDesc = "";
    /** Its package size, as shown ("12.5M"). */
    public String sizeDesc = "";
    /** Where its package is downloaded from. */
    public String url = "";
    /**
     * Each decoded record stores the struct returned by the stream rather than this template
     * object.
     */
    static AppRating cache_rating;

    public AppSimpleInfo() {
    }

    /**
     * Sets only the four identity fields. iconUrl and the description strings keep their defaults,
     * and rating stays null.
     */
    public AppSimpleInfo(long appId, String appName, String packageName, int versionCode) {
        this.appId = appId;
        this.appName = appName;
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    public String className() {
        return "OPT.AppSimpleInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppSimpleInfo)) {
            return false;
        }
        AppSimpleInfo t = (AppSimpleInfo) o;
        return JceUtil.equals(this.appId, t.appId)
                && JceUtil.equals(this.appName, t.appName)
                && JceUtil.equals(this.packageName, t.packageName)
                && JceUtil.equals(this.versionCode, t.versionCode)
                && JceUtil.equals(this.iconUrl, t.iconUrl)
                && JceUtil.equals(this.rating, t.rating)
                && JceUtil.equals(this.downloadDesc, t.downloadDesc)
                && JceUtil.equals(this.sizeDesc, t.sizeDesc)
                && JceUtil.equals(this.url, t.url);
    }

    @Override
    public int hashCode() {
        // Every instance hashes to the same value from className, which stays consistent with the
        // field-by-field equals.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // appId and versionCode are always written. A null reference field is skipped, so a rating
        // left null by the short constructor produces no tag 5.
        _os.write(this.appId, 0);
        if (this.appName != null) {
            _os.write(this.appName, 1);
        }
        if (this.packageName != null) {
            _os.write(this.packageName, 2);
        }
        _os.write(this.versionCode, 3);
        if (this.iconUrl != null) {
            _os.write(this.iconUrl, 4);
        }
        if (this.rating != null) {
            _os.write(this.rating, 5);
        }
        if (this.downloadDesc != null) {
            _os.write(this.downloadDesc, 6);
        }
        if (this.sizeDesc != null) {
            _os.write(this.sizeDesc, 7);
        }
        if (this.url != null) {
            _os.write(this.url, 8);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The numeric fields fall back to their current values when a tag is missing, while the
        // string and rating fields take whatever the stream returns.
        this.appId = _is.read(this.appId, 0, false);
        this.appName = _is.readString(1, false);
        this.packageName = _is.readString(2, false);
        this.versionCode = _is.read(this.versionCode, 3, false);
        this.iconUrl = _is.readString(4, false);
        if (cache_rating == null) {
            cache_rating = new AppRating();
        }
        // The stream's struct read is typed for any struct, hence the cast back to AppRating.
        this.rating = (AppRating) _is.read(cache_rating, 5, false);
        this.downloadDesc = _is.readString(6, false);
        this.sizeDesc = _is.readString(7, false);
        this.url = _is.readString(8, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.appId, "appId");
        _ds.display(this.appName, "appName");
        _ds.display(this.packageName, "packageName");
        _ds.display(this.versionCode, "versionCode");
        _ds.display(this.iconUrl, "iconUrl");
        _ds.display(this.rating, "rating");
        _ds.display(this.downloadDesc, "downloadDesc");
        _ds.display(this.sizeDesc, "sizeDesc");
        _ds.display(this.url, "url");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        // The flag is false only on the last field, url, so it marks whether another field
        // follows.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.appId, true);
        _ds.displaySimple(this.appName, true);
        _ds.displaySimple(this.packageName, true);
        _ds.displaySimple(this.versionCode, true);
        _ds.displaySimple(this.iconUrl, true);
        _ds.displaySimple(this.rating, true);
        _ds.displaySimple(this.downloadDesc, true);
        _ds.displaySimple(this.sizeDesc, true);
        _ds.displaySimple(this.url, false);
    }
}
