/*
 * Holds one restaurant entry as four strings, three doubles, three ints and two lists under JCE
 * tags 0 to 11. writeTo always writes the six numeric fields and writes the strings and lists only
 * when they are not null, and readFrom reads all twelve back in tag order. The two lists are
 * decoded against static templates that are built on the first readFrom and shared by every
 * instance, and the getters return the fields themselves.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * A restaurant.
 */
public final class YiyaMeishiShopInfo extends JceStruct implements Cloneable {
    /**
     * Template for tag 10: a one-string list that tells the reader vecPhones holds strings; it is
     * built once and shared.
     */
    static ArrayList<String> cache_vecPhones;
    /**
     * Template for tag 11, holding one default MeishiInfoNode so the reader knows the element type
     * of vecCuisines; it is likewise built once and shared.
     */
    static ArrayList<MeishiInfoNode> cache_vecCuisines;

    public String sSid = "";
    public String sName = "";
    public String sAddress = "";
    public String sOralAddr = "";
    /**
     * The doubles and ints have no null state, so tags 4 to 9 appear in every encoding, zero
     * values included.
     */
    public double dGrade = 0;
    public int iConsume = 0;
    public int iDist = 0;
    public int iHasDeal = 0;
    public double dSosoLatitude = 0;
    public double dSosoLongitude = 0;
    /**
     * Both lists start null, so a fresh instance writes tags 0 to 9 and leaves out 10 and 11.
     */
    public ArrayList<String> vecPhones = null;
    public ArrayList<MeishiInfoNode> vecCuisines = null;

    public YiyaMeishiShopInfo() {
    }

    public String className() {
        return "TIRI.YiyaMeishiShopInfo";
    }

    public String getSSid() {
        return this.sSid;
    }

    public String getSAddress() {
        return this.sAddress;
    }

    public String getSOralAddr() {
        return this.sOralAddr;
    }

    /**
     * Returns the stored list itself, so adding an entry through it changes what writeTo sends
     * under tag 10.
     */
    public ArrayList<String> getVecPhones() {
        return this.vecPhones;
    }

    public ArrayList<MeishiInfoNode> getVecCuisines() {
        return this.vecCuisines;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaMeishiShopInfo)) {
            return false;
        }
        YiyaMeishiShopInfo t = (YiyaMeishiShopInfo) o;
        // All twelve fields must match, so two entries that share sSid but differ in iDist are
        // unequal.
        return JceUtil.equals(this.sSid, t.sSid)
                && JceUtil.equals(this.sName, t.sName)
                && JceUtil.equals(this.sAddress, t.sAddress)
                && JceUtil.equals(this.sOralAddr, t.sOralAddr)
                && JceUtil.equals(this.dGrade, t.dGrade)
                && JceUtil.equals(this.iConsume, t.iConsume)
                && JceUtil.equals(this.iDist, t.iDist)
                && JceUtil.equals(this.iHasDeal, t.iHasDeal)
                && JceUtil.equals(this.dSosoLatitude, t.dSosoLatitude)
                && JceUtil.equals(this.dSosoLongitude, t.dSosoLongitude)
                && JceUtil.equals(this.vecPhones, t.vecPhones)
                && JceUtil.equals(this.vecCuisines, t.vecCuisines);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sSid != null) {
            _os.write(this.sSid, 0);
        }
        if (this.sName != null) {
            _os.write(this.sName, 1);
        }
        if (this.sAddress != null) {
            _os.write(this.sAddress, 2);
        }
        if (this.sOralAddr != null) {
            _os.write(this.sOralAddr, 3);
        }
        // These are written unconditionally between the nullable strings and the lists, which
        // keeps the tags in ascending order from 0 to 11.
        _os.write(this.dGrade, 4);
        _os.write(this.iConsume, 5);
        _os.write(this.iDist, 6);
        _os.write(this.iHasDeal, 7);
        _os.write(this.dSosoLatitude, 8);
        _os.write(this.dSosoLongitude, 9);
        if (this.vecPhones != null) {
            _os.write(this.vecPhones, 10);
        }
        if (this.vecCuisines != null) {
            _os.write(this.vecCuisines, 11);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sSid = _is.readString(0, false);
        this.sName = _is.readString(1, false);
        this.sAddress = _is.readString(2, false);
        this.sOralAddr = _is.readString(3, false);
        // Numeric reads pass the current field value along with each tag and match the types
        // writeTo used: double at 4, 8 and 9, int at 5 to 7.
        this.dGrade = _is.read(this.dGrade, 4, false);
        this.iConsume = _is.read(this.iConsume, 5, false);
        this.iDist = _is.read(this.iDist, 6, false);
        this.iHasDeal = _is.read(this.iHasDeal, 7, false);
        this.dSosoLatitude = _is.read(this.dSosoLatitude, 8, false);
        this.dSosoLongitude = _is.read(this.dSosoLongitude, 9, false);
        // Each template is created only when it is still null, so later reads skip straight to
        // decoding.
        if (cache_vecPhones == null) {
            cache_vecPhones = new ArrayList<String>();
            cache_vecPhones.add("");
        }
        this.vecPhones = (ArrayList<String>) _is.read(cache_vecPhones, 10, false);
        if (cache_vecCuisines == null) {
            cache_vecCuisines = new ArrayList<MeishiInfoNode>();
            cache_vecCuisines.add(new MeishiInfoNode());
        }
        this.vecCuisines = (ArrayList<MeishiInfoNode>) _is.read(cache_vecCuisines, 11, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sSid, "sSid");
        _ds.display(this.sName, "sName");
        _ds.display(this.sAddress, "sAddress");
        _ds.display(this.sOralAddr, "sOralAddr");
        _ds.display(this.dGrade, "dGrade");
        _ds.display(this.iConsume, "iConsume");
        _ds.display(this.iDist, "iDist");
        _ds.display(this.iHasDeal, "iHasDeal");
        _ds.display(this.dSosoLatitude, "dSosoLatitude");
        _ds.display(this.dSosoLongitude, "dSosoLongitude");
        _ds.display(this.vecPhones, "vecPhones");
        _ds.display(this.vecCuisines, "vecCuisines");
    }

    /**
     * Twelve entries are emitted in tag order, and only vecCuisines, the last, passes false.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sSid, true);
        _ds.displaySimple(this.sName, true);
        _ds.displaySimple(this.sAddress, true);
        _ds.displaySimple(this.sOralAddr, true);
        _ds.displaySimple(this.dGrade, true);
        _ds.displaySimple(this.iConsume, true);
        _ds.displaySimple(this.iDist, true);
        _ds.displaySimple(this.iHasDeal, true);
        _ds.displaySimple(this.dSosoLatitude, true);
        _ds.displaySimple(this.dSosoLongitude, true);
        _ds.displaySimple(this.vecPhones, true);
        _ds.displaySimple(this.vecCuisines, false);
    }
}
