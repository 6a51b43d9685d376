/*
 * Holds one record of seven values and converts it to and from the JCE tagged binary form, under
 * tags 0 through 6 in field order. writeTo and readFrom must give each field the same tag, so
 * changing the tag on one side alone breaks decoding. The two static cache objects are shared by
 * every instance and only tell readFrom which element types to decode for the list and the map.
 * display and displaySimple print the same fields, in the same order, as text.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AdvSeatInfo extends JceStruct implements Cloneable {
    public int iAdvId = 0;

    /**
     * List at tag 1; writeTo leaves it out when it is null.
     */
    public ArrayList vOptId = null;
    /**
     * Sample list for readFrom: its single Integer element tells the decoder that the elements of
     * tag 1 are ints.
     */
    static ArrayList cache_vOptId = new ArrayList();
    static {
        cache_vOptId.add(0);
    }

    public long lAdvSpecFlag = 0L;

    public Map mProfileInfo = null;
    /**
     * Sample map for readFrom, filled once by the static block below and shared by every instance.
     */
    static Map cache_mProfileInfo;
    static {
        cache_mProfileInfo = new HashMap();
        // One Integer key mapped to an empty ProfileInfo tells the decoder the key and value types
        // of tag 3.
        Integer a = 0;
        ProfileInfo ProfileInfo = new ProfileInfo();
        cache_mProfileInfo.put(a,ProfileInfo);
    }

    public long lCInterval = 0L;

    public long lIInterval = 0;

    public int iValid = 0;

    public AdvSeatInfo() {
    }

    /**
     * Stores the list and map references as given, without copying, so later changes the caller
     * makes to them show through in this object.
     */
    public AdvSeatInfo(int iAdvId, ArrayList vOptId,long lAdvSpecFlag, Map mProfileInfo, long lCInterval, long lIInterval, int iValid) {
        this.iAdvId = iAdvId;
        this.vOptId=vOptId;
        this.lAdvSpecFlag=lAdvSpecFlag;
        this.mProfileInfo = mProfileInfo;
        this.lCInterval = lCInterval;
        this.lIInterval = lIInterval;
        this.iValid = iValid;
    }

    public final int getIAdvId() {
        return this.iAdvId;
    }

    public final void setIAdvId(int iAdvId) {
        this.iAdvId = iAdvId;
    }

    public final ArrayList getVOptId() {
        return this.vOptId;
    }

    public final void setVOptId(ArrayList vOptId) {
        this.vOptId = vOptId;
    }

    public final long getLAdvSpecFlag() {
        return this.lAdvSpecFlag;
    }

    public final void setLAdvSpecFlag(long lAdvSpecFlag) {
        this.lAdvSpecFlag = lAdvSpecFlag;
    }

    public final Map getMProfileInfo() {
        return this.mProfileInfo;
    }

    public final void setMProfileInfo(Map mProfileInfo) {
        this.mProfileInfo = mProfileInfo;
    }

    public final long getLCInterval() {
        return this.lCInterval;
    }

    public final void setLCInterval(long lCInterval) {
        this.lCInterval = lCInterval;
    }

    public final long getLIInterval() {
        return this.lIInterval;
    }

    public final void setLIInterval(long lIInterval) {
        this.lIInterval = lIInterval;
    }

    public final int getIValid() {
        return this.iValid;
    }

    public final void setIValid(int iValid) {
        this.iValid = iValid;
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
        	AdvSeatInfo that = (AdvSeatInfo) obj;
            return (JceUtil.equals(this.iAdvId, that.iAdvId))
            		&&(JceUtil.equals(this.vOptId, that.vOptId))
            		&&(JceUtil.equals(this.lAdvSpecFlag, that.lAdvSpecFlag))
                    && (JceUtil.equals(this.mProfileInfo, that.mProfileInfo))
                    && (JceUtil.equals(this.lCInterval, that.lCInterval))
                    && (JceUtil.equals(this.lIInterval, that.lIInterval))
                    && (JceUtil.equals(this.iValid, that.iValid));
        }
    }

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    public final Object clone() {
        Object o=null;
    	
           try {
			// Object.clone copies the fields one by one, so the clone shares the vOptId list and
			// the mProfileInfo map with this object.
			o= super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		
		}
        return o;
    }

    @Override
    public final void writeTo(JceOutputStream _os) {
        _os.write(this.iAdvId, 0);
        // A null list is not written at all, so tag 1 is simply absent in the output, while the
        // primitive fields are always written.
        if(this.vOptId!=null){
        	_os.write(this.vOptId, 1);
        }
        _os.write(this.lAdvSpecFlag, 2);
        if(this.mProfileInfo!=null){
        	_os.write(this.mProfileInfo, 3);
        }
        _os.write(this.lCInterval, 4);
        _os.write(this.lIInterval, 5);
        _os.write(this.iValid, 6);
    }

    @Override
    public final void readFrom(JceInputStream _is) {
        // Every read passes false, so a missing tag does not make decoding fail; for the primitive
        // fields the current value is passed in and kept when the tag is absent.
        this.iAdvId = _is.read(this.iAdvId, 0, false);
        // cache_vOptId is passed only as the type sample for the list elements at tag 1.
        this.vOptId = (ArrayList)_is.read(cache_vOptId, 1, false);
        this.lAdvSpecFlag = _is.read(this.lAdvSpecFlag, 2,false);
        // cache_mProfileInfo is the type sample that lets the reader decode tag 3 as Integer keys
        // with ProfileInfo values.
        this.mProfileInfo= _is.read(cache_mProfileInfo, 3, false);
        this.lCInterval = _is.read(this.lCInterval, 4, false);
        this.lIInterval = _is.read(this.lIInterval, 5,false);
        this.iValid = _is.read(this.iValid, 6, false);
    }

    /**
     * "display" method, printing all of the fields
     * 
     * @param _os
     *            StringBuilder
     * 
     * @param _level
     *            display level
     */

    @Override
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iAdvId, "iAdvId");
        _ds.display(this.vOptId, "vOptId");
        _ds.display(this.lAdvSpecFlag, "lAdvSpecFlag");
        _ds.display(this.mProfileInfo, "mProfileInfo");
        _ds.display(this.lCInterval, "lCInterval");
        _ds.display(this.lIInterval, "lIInterval");
        _ds.display(this.iValid, "iValid");
    }

    /**
     * "displaySimple" method, printing all of the field values without names
     * 
     * @param _os
     *            StringBuilder
     * 
     * @param _level
     *            display level
     */

    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Each true flag marks that another value follows; only the last value, iValid, passes
        // false.
        _ds.displaySimple(this.iAdvId, true);
        _ds.displaySimple(this.vOptId, true);
        _ds.displaySimple(this.lAdvSpecFlag, true);
        _ds.displaySimple(this.mProfileInfo, true);
        _ds.displaySimple(this.lCInterval, true);
        _ds.displaySimple(this.lIInterval, true);
        _ds.displaySimple(this.iValid, false);
    }

    /**
     * className and fullClassName return the same package-qualified name.
     */
    public final String className() {
        return "TRom.AdvSeatInfo";
    }

    public final String fullClassName() {
        return "TRom.AdvSeatInfo";
    }
}
