/*
 * Holds one of the user's hot words for the day with a flag, a jump address, a widget action flag
 * and a priority, and encodes it to and decodes it from the Jce tagged format. writeTo and
 * readFrom share tag numbers 0 to 4, in the order the fields are declared. A change on one side
 * must be matched on the other, and on whatever peer exchanges the data. equals compares all five
 * fields through JceUtil.equals, and the two display methods print them for debugging.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

// 用户今日热词
public final class HotWordsItem extends JceStruct implements Cloneable {

    public String sWord;    // 热词
    public int iFlag;   // 标识

    // 热词附带跳转地址
    public String sJumpUrl;

    // android 系统桌面小部件执行的行为flag
    public int iWidgetFlag;

    // 优先级
    public int iPri;

    public final String className() {
        return "TIRI.HotWordsItem";
    }

    public final String fullClassName() {
        return "TIRI.HotWordsItem";
    }

    /**
     * Strings start empty, not null, so a default item still writes tags 0 and 2; the ints start
     * at zero.
     */
    public HotWordsItem() {
        this.sWord = "";

        this.iFlag = 0;

        this.sJumpUrl = "";

        this.iWidgetFlag = 0;

        this.iPri = 0;
    }

    public HotWordsItem(String sWord, int iFlag, String sJumpUrl, int iWidgetFlag, int iPri) {
        this.sWord = sWord;
        this.iFlag = iFlag;
        this.sJumpUrl = sJumpUrl;
        this.iWidgetFlag = iWidgetFlag;
        this.iPri = iPri;
    }


    public final String getSWord() {
        return sWord;
    }

    public final void setSWord(String sWord) {
        this.sWord = sWord;
    }

    public final int getIFlag() {
        return iFlag;
    }

    public final void setIFlag(int iFlag) {
        this.iFlag = iFlag;
    }

    public final String getSJumpUrl() {
        return sJumpUrl;
    }

    public final void setSJumpUrl(String sJumpUrl) {
        this.sJumpUrl = sJumpUrl;
    }

    public final int getIWidgetFlag() {
        return iWidgetFlag;
    }

    public final void setIWidgetFlag(int iWidgetFlag) {
        this.iWidgetFlag = iWidgetFlag;
    }

    public final int getIPri() {
        return iPri;
    }

    public final void setIPri(int iPri) {
        this.iPri = iPri;
    }

    /**
     * Returns false for null. Otherwise the items are equal only when word, flag, address, widget
     * flag and priority all match; two items that differ only in iPri, say 1 against 2, are
     * unequal.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        HotWordsItem that = (HotWordsItem) other;
        return (JceUtil.equals(this.sWord, that.sWord))
                && (JceUtil.equals(this.iFlag, that.iFlag))
                && (JceUtil.equals(this.sJumpUrl, that.sJumpUrl))
                && (JceUtil.equals(this.iWidgetFlag, that.iWidgetFlag))
                && (JceUtil.equals(this.iPri, that.iPri));
    }

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The copy is shallow in the way Object.clone is, so the new item refers to the same String
     * objects as the original.
     */
    @Override
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    /**
     * The three int fields are written under tags 1, 3 and 4 every time. Only the strings at tags
     * 0 and 2 are skipped when null.
     */
    @Override
    public final void writeTo(JceOutputStream _os) {
        if (null != sWord) {
            _os.write(sWord, 0);
        }
        _os.write(iFlag, 1);
        if (null != sJumpUrl) {
            _os.write(sJumpUrl, 2);
        }
        _os.write(iWidgetFlag, 3);
        _os.write(iPri, 4);
    }

    /**
     * Each read is optional. For the ints the current field value is passed as the fallback, so a
     * missing tag leaves whatever the object already held, which is zero for a default-constructed
     * item.
     */
    @Override
    public final void readFrom(JceInputStream _is) {
        sWord = _is.readString(0, false);
        iFlag = _is.read(iFlag, 1, false);
        sJumpUrl = _is.readString(2, false);
        iWidgetFlag = _is.read(iWidgetFlag, 3, false);
        iPri = _is.read(iPri, 4, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sWord, "sWord");
        _ds.display(iFlag, "iFlag");
        _ds.display(sJumpUrl, "sJumpUrl");
        _ds.display(iWidgetFlag, "iWidgetFlag");
        _ds.display(iPri, "iPri");
    }

    /**
     * The second argument asks for a separator after the value, hence true for every field except
     * iPri, the last.
     */
    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sWord, true);
        _ds.displaySimple(iFlag, true);
        _ds.displaySimple(sJumpUrl, true);
        _ds.displaySimple(iWidgetFlag, true);
        _ds.displaySimple(iPri, false);
    }

}
