/*
 * Describes one train running between two stations and serializes it as JCE tags 0 through 12. The
 * fields are its name, type, the two stations, departure and arrival times, journey time, arrival
 * day, distance, price text and two integer flags. writeTo emits the fields in tag order and skips
 * only null strings. readFrom reads the same tags in the same order, replacing the strings with
 * readString results and keeping the current integer values when a tag is missing. display,
 * displaySimple and equals walk the fields in that same order, so a new field must be added to all
 * five methods with the next unused tag.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * A train between two stations.
 */
public final class TrainBetweenTwoStationInfoNode extends JceStruct implements Cloneable {
    /**
     * The string fields start empty and the integer fields start at 0; those integer defaults are
     * what a decode falls back to when a tag is absent.
     */
    public String sTrainName = "";
    public int iTrainType = 0;
    public String sFromStation = "";
    public String sToStation = "";
    public String sDepartTime = "";
    public String sArriveTime = "";
    /**
     * Journey time, arrival day and distance are plain integers carried as given; nothing here
     * fixes their units or checks their range.
     */
    public int iJourneyTime = 0;
    public int iDayOfArriveTime = 0;
    public int iDistance = 0;
    public String sPrice = "";
    public String sPriceDetail = "";
    /**
     * These two integers pass through unchanged under tags 11 and 12; the class attaches no
     * meaning to their values.
     */
    public int iIsFromStationQidian = 0;
    public int iIsToStationZhongdian = 0;

    public TrainBetweenTwoStationInfoNode() {
    }

    public String className() {
        return "TIRI.TrainBetweenTwoStationInfoNode";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TrainBetweenTwoStationInfoNode)) {
            return false;
        }
        TrainBetweenTwoStationInfoNode t = (TrainBetweenTwoStationInfoNode) o;
        // Compares all thirteen fields through JceUtil, so a difference in any single field,
        // including a price string, makes two nodes unequal.
        return JceUtil.equals(this.sTrainName, t.sTrainName)
                && JceUtil.equals(this.iTrainType, t.iTrainType)
                && JceUtil.equals(this.sFromStation, t.sFromStation)
                && JceUtil.equals(this.sToStation, t.sToStation)
                && JceUtil.equals(this.sDepartTime, t.sDepartTime)
                && JceUtil.equals(this.sArriveTime, t.sArriveTime)
                && JceUtil.equals(this.iJourneyTime, t.iJourneyTime)
                && JceUtil.equals(this.iDayOfArriveTime, t.iDayOfArriveTime)
                && JceUtil.equals(this.iDistance, t.iDistance)
                && JceUtil.equals(this.sPrice, t.sPrice)
                && JceUtil.equals(this.sPriceDetail, t.sPriceDetail)
                && JceUtil.equals(this.iIsFromStationQidian, t.iIsFromStationQidian)
                && JceUtil.equals(this.iIsToStationZhongdian, t.iIsToStationZhongdian);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Times and prices are strings, so a null there drops just that tag, while the integer
        // tags 1, 6, 7, 8, 11 and 12 always appear in the output.
        if (this.sTrainName != null) {
            _os.write(this.sTrainName, 0);
        }
        _os.write(this.iTrainType, 1);
        if (this.sFromStation != null) {
            _os.write(this.sFromStation, 2);
        }
        if (this.sToStation != null) {
            _os.write(this.sToStation, 3);
        }
        if (this.sDepartTime != null) {
            _os.write(this.sDepartTime, 4);
        }
        if (this.sArriveTime != null) {
            _os.write(this.sArriveTime, 5);
        }
        _os.write(this.iJourneyTime, 6);
        _os.write(this.iDayOfArriveTime, 7);
        _os.write(this.iDistance, 8);
        if (this.sPrice != null) {
            _os.write(this.sPrice, 9);
        }
        if (this.sPriceDetail != null) {
            _os.write(this.sPriceDetail, 10);
        }
        _os.write(this.iIsFromStationQidian, 11);
        _os.write(this.iIsToStationZhongdian, 12);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The reads follow the tags in ascending order, as writeTo wrote them. For example, a node
        // written with a null sPrice has no tag 9: reading it assigns sPrice whatever readString
        // gives for a missing tag, while sPriceDetail still comes from tag 10.
        this.sTrainName = _is.readString(0, false);
        this.iTrainType = _is.read(this.iTrainType, 1, false);
        this.sFromStation = _is.readString(2, false);
        this.sToStation = _is.readString(3, false);
        this.sDepartTime = _is.readString(4, false);
        this.sArriveTime = _is.readString(5, false);
        this.iJourneyTime = _is.read(this.iJourneyTime, 6, false);
        this.iDayOfArriveTime = _is.read(this.iDayOfArriveTime, 7, false);
        this.iDistance = _is.read(this.iDistance, 8, false);
        this.sPrice = _is.readString(9, false);
        this.sPriceDetail = _is.readString(10, false);
        this.iIsFromStationQidian = _is.read(this.iIsFromStationQidian, 11, false);
        this.iIsToStationZhongdian = _is.read(this.iIsToStationZhongdian, 12, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sTrainName, "sTrainName");
        _ds.display(this.iTrainType, "iTrainType");
        _ds.display(this.sFromStation, "sFromStation");
        _ds.display(this.sToStation, "sToStation");
        _ds.display(this.sDepartTime, "sDepartTime");
        _ds.display(this.sArriveTime, "sArriveTime");
        _ds.display(this.iJourneyTime, "iJourneyTime");
        _ds.display(this.iDayOfArriveTime, "iDayOfArriveTime");
        _ds.display(this.iDistance, "iDistance");
        _ds.display(this.sPrice, "sPrice");
        _ds.display(this.sPriceDetail, "sPriceDetail");
        _ds.display(this.iIsFromStationQidian, "iIsFromStationQidian");
        _ds.display(this.iIsToStationZhongdian, "iIsToStationZhongdian");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Every value but the last is passed true, which marks that a separator follows it; only
        // the final field, iIsToStationZhongdian, passes false.
        _ds.displaySimple(this.sTrainName, true);
        _ds.displaySimple(this.iTrainType, true);
        _ds.displaySimple(this.sFromStation, true);
        _ds.displaySimple(this.sToStation, true);
        _ds.displaySimple(this.sDepartTime, true);
        _ds.displaySimple(this.sArriveTime, true);
        _ds.displaySimple(this.iJourneyTime, true);
        _ds.displaySimple(this.iDayOfArriveTime, true);
        _ds.displaySimple(this.iDistance, true);
        _ds.displaySimple(this.sPrice, true);
        _ds.displaySimple(this.sPriceDetail, true);
        _ds.displaySimple(this.iIsFromStationQidian, true);
        _ds.displaySimple(this.iIsToStationZhongdian, false);
    }
}
