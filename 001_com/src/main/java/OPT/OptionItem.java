/*
 * Holds one answer option of a survey: the option text, a count, whether it is selected, and an
 * advice text, under tags 0 to 3. writeTo and readFrom must use the same tag for each field.
 * equals compares all four fields, and display writes them in tag order.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One survey option and how often it was chosen.
 */
public final class OptionItem extends JceStruct implements Cloneable {
    public String sOption = "";
    public int iTimes = 0;
    public boolean isSelected = false;
    public String sAdvice = "";

    public OptionItem() {
    }

    public String className() {
        return "OPT.OptionItem";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OptionItem)) {
            return false;
        }
        OptionItem t = (OptionItem) o;
        return JceUtil.equals(this.sOption, t.sOption)
                && JceUtil.equals(this.iTimes, t.iTimes)
                && JceUtil.equals(this.isSelected, t.isSelected)
                && JceUtil.equals(this.sAdvice, t.sAdvice);
    }

    /**
     * All instances return the hash of the class name, which keeps hashCode consistent with equals
     * whatever the field values.
     */
    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null string is skipped on write, so a reader sees tag 0 as absent.
        if (this.sOption != null) {
            _os.write(this.sOption, 0);
        }
        _os.write(this.iTimes, 1);
        _os.write(this.isSelected, 2);
        if (this.sAdvice != null) {
            _os.write(this.sAdvice, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // readString takes no fallback value, so unlike iTimes and isSelected, the field's initial
        // value is not kept when tag 0 is absent.
        this.sOption = _is.readString(0, false);
        this.iTimes = _is.read(this.iTimes, 1, false);
        this.isSelected = _is.read(this.isSelected, 2, false);
        this.sAdvice = _is.readString(3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sOption, "sOption");
        _ds.display(this.iTimes, "iTimes");
        _ds.display(this.isSelected, "isSelected");
        _ds.display(this.sAdvice, "sAdvice");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sOption, true);
        _ds.displaySimple(this.iTimes, true);
        _ds.displaySimple(this.isSelected, true);
        _ds.displaySimple(this.sAdvice, false);
    }
}
