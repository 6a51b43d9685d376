/*
 * Holds one record of twenty string fields plus one nested QubeWeatherDetail and carries it over
 * the JCE binary format. writeTo puts each non-null field under its fixed tag, 0 to 20, and
 * readFrom reads the same tags back into the same fields. The static cacheStDetail is shared by
 * every instance and serves as the template readFrom hands to the stream for the nested tag 16.
 * Constructors and setters only store values, without any checks. display and displaySimple render
 * the same fields, in tag order, into a StringBuilder.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class QubeWeather extends JceStruct implements Cloneable
{
    /**
     * Shared by all instances and created lazily on the first readFrom call. It is only passed to
     * in.read as the template for tag 16, so any change made to it would reach every later read.
     */
    static QubeWeatherDetail cacheStDetail;
    private static final long serialVersionUID = 1L;
    /**
     * Each string field starts as the empty string rather than null, so a default-constructed
     * instance writes all twenty strings. stDetail starts null, so tag 16 is left out until it is
     * set.
     */
    public String sDWeaIndex = "";
    public String sMaxT = "";
    public String sMinT = "";
    public String sTim = "";
    public String sWeek = "";
    public String sDweather = "";
    public String sName = "";
    public String sWind = "";
    public String sWindPower = "";
    public String sLunarYear = "";
    public String sHoliday = "";
    public String sJumpUrl = "";
    public String sCurrentT = "";
    public String sAQIDes = "";
    public String sAQI = "";
    public String sNewCurT = "";
    public QubeWeatherDetail stDetail = null;
    public String sClothing = "";
    public String sSunUp = "";
    public String sSunDown = "";
    public String sPm25 = "";

    /**
     * Both name methods return the same package-qualified literal. If the class is renamed or
     * moved, both literals have to change with it.
     */
    public final String className()
    {
        return "OPT.QubeWeather";
    }

    public final String fullClassName()
    {
        return "OPT.QubeWeather";
    }

    public QubeWeather()
    {
    }

    /**
     * Stores every argument as given, in the same order as tags 0 to 20. A null argument is kept,
     * and writeTo later skips that tag.
     */
    public QubeWeather(String sDWeaIndex, String sMaxT, String sMinT, String sTim, String sWeek, String sDweather, String sName, String sWind, String sWindPower, String sLunarYear, String sHoliday, String sJumpUrl, String sCurrentT, String sAQIDes, String sAQI, String sNewCurT, QubeWeatherDetail stDetail, String sClothing, String sSunUp, String sSunDown, String sPm25)
    {
        this.sDWeaIndex = sDWeaIndex;
        this.sMaxT = sMaxT;
        this.sMinT = sMinT;
        this.sTim = sTim;
        this.sWeek = sWeek;
        this.sDweather = sDweather;
        this.sName = sName;
        this.sWind = sWind;
        this.sWindPower = sWindPower;
        this.sLunarYear = sLunarYear;
        this.sHoliday = sHoliday;
        this.sJumpUrl = sJumpUrl;
        this.sCurrentT = sCurrentT;
        this.sAQIDes = sAQIDes;
        this.sAQI = sAQI;
        this.sNewCurT = sNewCurT;
        this.stDetail = stDetail;
        this.sClothing = sClothing;
        this.sSunUp = sSunUp;
        this.sSunDown = sSunDown;
        this.sPm25 = sPm25;
    }

    public final String getSDWeaIndex()
    {
        return this.sDWeaIndex;
    }

    /**
     * Setters, like this one, store the reference unchecked. Passing null removes the field from
     * the next writeTo output rather than writing an empty value.
     */
    public final void setSDWeaIndex(String sDWeaIndex)
    {
        this.sDWeaIndex = sDWeaIndex;
    }

    public final String getSMaxT()
    {
        return this.sMaxT;
    }

    public final void setSMaxT(String sMaxT)
    {
        this.sMaxT = sMaxT;
    }

    public final String getSMinT()
    {
        return this.sMinT;
    }

    public final void setSMinT(String sMinT)
    {
        this.sMinT = sMinT;
    }

    public final String getSTim()
    {
        return this.sTim;
    }

    public final void setSTim(String sTim)
    {
        this.sTim = sTim;
    }

    public final String getSWeek()
    {
        return this.sWeek;
    }

    public final void setSWeek(String sWeek)
    {
        this.sWeek = sWeek;
    }

    public final String getSDweather()
    {
        return this.sDweather;
    }

    public final void setSDweather(String sDweather)
    {
        this.sDweather = sDweather;
    }

    public final String getSName()
    {
        return this.sName;
    }

    public final void setSName(String sName)
    {
        this.sName = sName;
    }

    public final String getSWind()
    {
        return this.sWind;
    }

    public final void setSWind(String sWind)
    {
        this.sWind = sWind;
    }

    public final String getSWindPower()
    {
        return this.sWindPower;
    }

    public final void setSWindPower(String sWindPower)
    {
        this.sWindPower = sWindPower;
    }

    public final String getSLunarYear()
    {
        return this.sLunarYear;
    }

    public final void setSLunarYear(String sLunarYear)
    {
        this.sLunarYear = sLunarYear;
    }

    public final String getSHoliday()
    {
        return this.sHoliday;
    }

    public final void setSHoliday(String sHoliday)
    {
        this.sHoliday = sHoliday;
    }

    public final String getSJumpUrl()
    {
        return this.sJumpUrl;
    }

    public final void setSJumpUrl(String sJumpUrl)
    {
        this.sJumpUrl = sJumpUrl;
    }

    public final String getSCurrentT()
    {
        return this.sCurrentT;
    }

    public final void setSCurrentT(String sCurrentT)
    {
        this.sCurrentT = sCurrentT;
    }

    public final String getSAQIDes()
    {
        return this.sAQIDes;
    }

    public final void setSAQIDes(String sAQIDes)
    {
        this.sAQIDes = sAQIDes;
    }

    public final String getSAQI()
    {
        return this.sAQI;
    }

    public final void setSAQI(String sAQI)
    {
        this.sAQI = sAQI;
    }

    public final String getSNewCurT()
    {
        return this.sNewCurT;
    }

    public final void setSNewCurT(String sNewCurT)
    {
        this.sNewCurT = sNewCurT;
    }

    public final QubeWeatherDetail getStDetail()
    {
        return this.stDetail;
    }

    /**
     * Stores the nested struct by reference, so later changes to the passed object show up in this
     * instance's serialized output and in equality checks.
     */
    public final void setStDetail(QubeWeatherDetail stDetail)
    {
        this.stDetail = stDetail;
    }

    public final String getSClothing()
    {
        return this.sClothing;
    }

    public final void setSClothing(String sClothing)
    {
        this.sClothing = sClothing;
    }

    public final String getSSunUp()
    {
        return this.sSunUp;
    }

    public final void setSSunUp(String sSunUp)
    {
        this.sSunUp = sSunUp;
    }

    public final String getSSunDown()
    {
        return this.sSunDown;
    }

    public final void setSSunDown(String sSunDown)
    {
        this.sSunDown = sSunDown;
    }

    public final String getSPm25()
    {
        return this.sPm25;
    }

    public final void setSPm25(String sPm25)
    {
        this.sPm25 = sPm25;
    }

    @Override
    public final boolean equals(Object o)
    {
        // Compares all twenty-one fields with JceUtil.equals, in tag order, stopping at the first
        // mismatch. A null argument yields false.
        boolean result = false;
        if (o != null)
        {
            // The cast has no instanceof check, so the argument must be a QubeWeather for the
            // comparison to run.
            QubeWeather other = (QubeWeather)o;
            if ((JceUtil.equals(this.sDWeaIndex, other.sDWeaIndex)) && (JceUtil.equals(this.sMaxT, other.sMaxT)) && (JceUtil.equals(this.sMinT, other.sMinT)) && (JceUtil.equals(this.sTim, other.sTim)) && (JceUtil.equals(this.sWeek, other.sWeek)) && (JceUtil.equals(this.sDweather, other.sDweather)) && (JceUtil.equals(this.sName, other.sName)) && (JceUtil.equals(this.sWind, other.sWind)) && (JceUtil.equals(this.sWindPower, other.sWindPower)) && (JceUtil.equals(this.sLunarYear, other.sLunarYear)) && (JceUtil.equals(this.sHoliday, other.sHoliday)) && (JceUtil.equals(this.sJumpUrl, other.sJumpUrl)) && (JceUtil.equals(this.sCurrentT, other.sCurrentT)) && (JceUtil.equals(this.sAQIDes, other.sAQIDes)) && (JceUtil.equals(this.sAQI, other.sAQI)) && (JceUtil.equals(this.sNewCurT, other.sNewCurT)) && (JceUtil.equals(this.stDetail, other.stDetail)) && (JceUtil.equals(this.sClothing, other.sClothing)) && (JceUtil.equals(this.sSunUp, other.sSunUp)) && (JceUtil.equals(this.sSunDown, other.sSunDown)) && (JceUtil.equals(this.sPm25, other.sPm25)))
                result = true;
        }
        return result;
    }

    @Override
    public final int hashCode()
    {
        int hash;
        try
        {
            // Every call throws and immediately catches this exception, prints its stack trace and
            // returns 0, so all instances share one hash value. That stays consistent with equals,
            // but hash-based lookups must fall back to equals for every entry.
            throw new Exception("Need define key first!");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            hash = 0;
        }
        return hash;
    }

    @Override
    public final Object clone()
    {
        Object copy = null;
        try
        {
            // The class implements Cloneable, so the catch is only reached if the superclass clone
            // throws. In that case the method returns null, or fails on the assertion when
            // assertions are enabled.
            copy = super.clone();
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            assert (false);
        }
        return copy;
    }

    @Override
    public final void writeTo(JceOutputStream out)
    {
        // Tag numbers follow field order and must stay identical to those used in readFrom. Null
        // fields are skipped, so a reader sees them as absent rather than empty.
        if (this.sDWeaIndex != null)
            out.write(this.sDWeaIndex, 0);
        if (this.sMaxT != null)
            out.write(this.sMaxT, 1);
        if (this.sMinT != null)
            out.write(this.sMinT, 2);
        if (this.sTim != null)
            out.write(this.sTim, 3);
        if (this.sWeek != null)
            out.write(this.sWeek, 4);
        if (this.sDweather != null)
            out.write(this.sDweather, 5);
        if (this.sName != null)
            out.write(this.sName, 6);
        if (this.sWind != null)
            out.write(this.sWind, 7);
        if (this.sWindPower != null)
            out.write(this.sWindPower, 8);
        if (this.sLunarYear != null)
            out.write(this.sLunarYear, 9);
        if (this.sHoliday != null)
            out.write(this.sHoliday, 10);
        if (this.sJumpUrl != null)
            out.write(this.sJumpUrl, 11);
        if (this.sCurrentT != null)
            out.write(this.sCurrentT, 12);
        if (this.sAQIDes != null)
            out.write(this.sAQIDes, 13);
        if (this.sAQI != null)
            out.write(this.sAQI, 14);
        if (this.sNewCurT != null)
            out.write(this.sNewCurT, 15);
        // The nested struct is written through the stream's struct overload under tag 16, and only
        // when it has been set.
        if (this.stDetail != null)
            out.write(this.stDetail, 16);
        if (this.sClothing != null)
            out.write(this.sClothing, 17);
        if (this.sSunUp != null)
            out.write(this.sSunUp, 18);
        if (this.sSunDown != null)
            out.write(this.sSunDown, 19);
        if (this.sPm25 != null)
            out.write(this.sPm25, 20);
    }

    @Override
    public final void readFrom(JceInputStream in)
    {
        // Every tag is read with the required flag false, so an absent tag does not abort the
        // read. Each field is reassigned from the stream, so values held before the call are not
        // kept.
        this.sDWeaIndex = in.readString(0, false);
        this.sMaxT = in.readString(1, false);
        this.sMinT = in.readString(2, false);
        this.sTim = in.readString(3, false);
        this.sWeek = in.readString(4, false);
        this.sDweather = in.readString(5, false);
        this.sName = in.readString(6, false);
        this.sWind = in.readString(7, false);
        this.sWindPower = in.readString(8, false);
        this.sLunarYear = in.readString(9, false);
        this.sHoliday = in.readString(10, false);
        this.sJumpUrl = in.readString(11, false);
        this.sCurrentT = in.readString(12, false);
        this.sAQIDes = in.readString(13, false);
        this.sAQI = in.readString(14, false);
        this.sNewCurT = in.readString(15, false);
        // The template is built on first use and then reused by every instance and every later
        // call. Only one QubeWeatherDetail is ever allocated for this purpose.
        if (cacheStDetail == null)
            cacheStDetail = new QubeWeatherDetail();
        // The stream returns the nested value as a general struct type, hence the cast back to
        // QubeWeatherDetail.
        this.stDetail = ((QubeWeatherDetail)in.read(cacheStDetail, 16, false));
        this.sClothing = in.readString(17, false);
        this.sSunUp = in.readString(18, false);
        this.sSunDown = in.readString(19, false);
        this.sPm25 = in.readString(20, false);
    }

    @Override
    public final void display(StringBuilder sb, int level)
    {
        // Writes one entry per field, labelled with the field's name, in tag order at the given
        // indent level. The nested stDetail is handed to the displayer, which renders its
        // contents.
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.sDWeaIndex, "sDWeaIndex");
        displayer.display(this.sMaxT, "sMaxT");
        displayer.display(this.sMinT, "sMinT");
        displayer.display(this.sTim, "sTim");
        displayer.display(this.sWeek, "sWeek");
        displayer.display(this.sDweather, "sDweather");
        displayer.display(this.sName, "sName");
        displayer.display(this.sWind, "sWind");
        displayer.display(this.sWindPower, "sWindPower");
        displayer.display(this.sLunarYear, "sLunarYear");
        displayer.display(this.sHoliday, "sHoliday");
        displayer.display(this.sJumpUrl, "sJumpUrl");
        displayer.display(this.sCurrentT, "sCurrentT");
        displayer.display(this.sAQIDes, "sAQIDes");
        displayer.display(this.sAQI, "sAQI");
        displayer.display(this.sNewCurT, "sNewCurT");
        displayer.display(this.stDetail, "stDetail");
        displayer.display(this.sClothing, "sClothing");
        displayer.display(this.sSunUp, "sSunUp");
        displayer.display(this.sSunDown, "sSunDown");
        displayer.display(this.sPm25, "sPm25");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level)
    {
        // Uses the same field order as display, but without labels, so the output is only readable
        // alongside the tag order.
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.displaySimple(this.sDWeaIndex, true);
        displayer.displaySimple(this.sMaxT, true);
        displayer.displaySimple(this.sMinT, true);
        displayer.displaySimple(this.sTim, true);
        displayer.displaySimple(this.sWeek, true);
        displayer.displaySimple(this.sDweather, true);
        displayer.displaySimple(this.sName, true);
        displayer.displaySimple(this.sWind, true);
        displayer.displaySimple(this.sWindPower, true);
        displayer.displaySimple(this.sLunarYear, true);
        displayer.displaySimple(this.sHoliday, true);
        displayer.displaySimple(this.sJumpUrl, true);
        displayer.displaySimple(this.sCurrentT, true);
        displayer.displaySimple(this.sAQIDes, true);
        displayer.displaySimple(this.sAQI, true);
        displayer.displaySimple(this.sNewCurT, true);
        displayer.displaySimple(this.stDetail, true);
        displayer.displaySimple(this.sClothing, true);
        displayer.displaySimple(this.sSunUp, true);
        displayer.displaySimple(this.sSunDown, true);
        // The false here ends the row: sPm25 is the last field, so no separator follows it. A
        // field added after it would need this flag switched to true and the new last field given
        // false.
        displayer.displaySimple(this.sPm25, false);
    }
}
