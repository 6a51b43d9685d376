/*
 * Holds a list vBanner and five strings (title, detail, button, sApkUrl and sWifiBtn) under JCE
 * tags 0 to 5; every field is a reference and every tag is optional. Unlike the other structs in
 * this package, its list template is filled in a static initializer when the class loads rather
 * than lazily inside readFrom.
 */
package TRom;

import android.annotation.SuppressLint;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class OptTip extends JceStruct implements Cloneable
{

    private static final long serialVersionUID = 1L;
	public final String className()
	{
		return "TRom.OptTip";
	}
 
    /**
     * These assignments repeat the field initializers, so the result is the same as with the
     * initializers alone: a null list and five empty strings.
     */
    public OptTip()
    {
        vBanner = null;
        sTitle = "";
        sDetail = "";
        sButton = "";
        sApkUrl = "";
        sWifiBtn = "";
    }

    public ArrayList vBanner = null;
    public String sTitle = "";
    public String sDetail = "";
    public String sButton = "";
    public String sApkUrl = "";
    public String sWifiBtn = "";

    /**
     * Takes every field as given, null included; a null value makes writeTo omit that tag.
     */
    public OptTip(ArrayList vBanner, String sTitle, String sDetail, String sButton, String sApkUrl, String sWifiBtn)
    {
        this.vBanner = vBanner;
        this.sTitle = sTitle;
        this.sDetail = sDetail;
        this.sButton = sButton;
        this.sApkUrl = sApkUrl;
        this.sWifiBtn = sWifiBtn;
    }

    public final ArrayList getVBanner()
    {
        return vBanner;
    }

    public final void setVBanner(ArrayList vBanner)
    {
        this.vBanner = vBanner;
    }

    public final String getSTitle()
    {
        return sTitle;
    }

    public final void setSTitle(String sTitle)
    {
        this.sTitle = sTitle;
    }

    public final String getSDetail()
    {
        return sDetail;
    }

    public final void setSDetail(String sDetail)
    {
        this.sDetail = sDetail;
    }

    public final String getSButton()
    {
        return sButton;
    }

    public final void setSButton(String sButton)
    {
        this.sButton = sButton;
    }

    public final String getSApkUrl()
    {
        return sApkUrl;
    }

    public final void setSApkUrl(String sApkUrl)
    {
        this.sApkUrl = sApkUrl;
    }

    public final String getSWifiBtn()
    {
        return sWifiBtn;
    }

    public final void setSWifiBtn(String sWifiBtn)
    {
        this.sWifiBtn = sWifiBtn;
    }

    public final  boolean equals(Object o)
    {
        // Null gives false; otherwise all six fields must match through JceUtil.equals.
        if(o == null)
            return false;
        OptTip other = (OptTip)o;
        return JceUtil.equals(vBanner, other.vBanner) && JceUtil.equals(sTitle, other.sTitle) && JceUtil.equals(sDetail, other.sDetail) && JceUtil.equals(sButton, other.sButton) && JceUtil.equals(sApkUrl, other.sApkUrl) && JceUtil.equals(sWifiBtn, other.sWifiBtn);
    }

    public final int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * The lint suppression covers the assert below, which fires only when assertions are enabled;
     * otherwise a refused clone returns null.
     */
    @SuppressLint("Assert")
    public final Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    /**
     * Every field is a reference, so any null one leaves its tag out; for example, an OptTip built
     * with no arguments writes tags 1 to 5 as empty strings and no tag 0.
     */
    public final void writeTo(JceOutputStream _os)
    {
        if(vBanner != null)
        {
            _os.write(vBanner, 0);
        }
        if(sTitle != null)
        {
            _os.write(sTitle, 1);
        }
        if(sDetail != null)
        {
            _os.write(sDetail, 2);
        }
        if(sButton != null)
        {
            _os.write(sButton, 3);
        }
        if(sApkUrl != null)
        {
            _os.write(sApkUrl, 4);
        }
        if(sWifiBtn != null)
        {
            _os.write(sWifiBtn, 5);
        }
    }

    /**
     * Filled by the static block near the end of the class, so it is already set before any
     * readFrom call.
     */
    static ArrayList cache_vBanner;
    public final void readFrom(JceInputStream _is)
    {
        // The cast assumes tag 0 decodes to a list; each element comes back as a String because
        // the template's only element is one.
        vBanner = (ArrayList)_is.read(cache_vBanner, 0, false);
        sTitle = _is.readString(1, false);
        sDetail = _is.readString(2, false);
        sButton = _is.readString(3, false);
        sApkUrl = _is.readString(4, false);
        sWifiBtn = _is.readString(5, false);
    }

    public final void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vBanner, "vBanner");
        _ds.display(sTitle, "sTitle");
        _ds.display(sDetail, "sDetail");
        _ds.display(sButton, "sButton");
        _ds.display(sApkUrl, "sApkUrl");
        _ds.display(sWifiBtn, "sWifiBtn");
    }

    /**
     * Separators after each value except sWifiBtn, the last.
     */
    public final void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(vBanner, true);
        _ds.displaySimple(sTitle, true);
        _ds.displaySimple(sDetail, true);
        _ds.displaySimple(sButton, true);
        _ds.displaySimple(sApkUrl, true);
        _ds.displaySimple(sWifiBtn, false);
    }

    /**
     * Seeds the template with one empty string so that list elements under tag 0 are decoded as
     * strings; its single element is what gives the element type.
     */
    static
    {
        cache_vBanner = new ArrayList();
        cache_vBanner.add("");
    }

	public final String fullClassName() {
		return "TRom.OptTip";
	}
}
