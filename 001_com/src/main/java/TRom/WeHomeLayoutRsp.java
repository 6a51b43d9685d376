/*
 * Carries a home layout response as a Jce struct: a list of layout units, six maps whose templates
 * use Integer keys, an extension info struct and an int flag, nine fields in all. writeTo encodes
 * each field under a fixed tag from 0 to 8 and skips null references. readFrom decodes the same
 * tags back into the fields, passing the static cache_ objects to the stream as type templates for
 * elements, keys and values. The static block fills those templates once at class load, so
 * readFrom can be called at any time. display and displaySimple print the same nine fields in tag
 * order.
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

public final class WeHomeLayoutRsp extends JceStruct implements Cloneable
{
	/**
	 * Decoding template for tag 0: the single LayoutUnit tells the reader what type to build for
	 * each list entry.
	 */
	static ArrayList cache_vLayOutUnit;
	/**
	 * Map templates for tags 1 to 6 each hold one Integer 0 key with one sample value, and the
	 * reader takes its key and value types from them.
	 */
	static Map cache_mId2Folder;
	/**
	 * Unlike the other map templates, its value is a list, so each entry decodes as a list of
	 * InFolderUnit.
	 */
	static Map cache_mFid2Units;
	static Map cache_mId2Widget;
	static Map cache_mType2DeviceApp;
	static Map cache_mId2AdvSeat;
	static Map cache_mId2OptInfo;
	static WHLayoutExtInfo cache_stExtInfo;

	/**
	 * Tag 0; leaving it null drops the tag from the encoded output.
	 */
	public ArrayList vLayOutUnit = null;

	public Map mId2Folder = null;

	public Map mFid2Units = null;

	public Map mId2Widget = null;

	public Map mType2DeviceApp = null;

	public Map mId2AdvSeat = null;

	public Map mId2OptInfo = null;

	public WHLayoutExtInfo stExtInfo = null;

	/**
	 * Tag 8; an int has no null case, so writeTo sends it on every call, even when it is 0.
	 */
	public int iFlatLayout = 0;

	public WeHomeLayoutRsp()
	{
	}

	/**
	 * Stores the given references without copying, so the caller's list and maps stay shared with
	 * this object.
	 */
	public WeHomeLayoutRsp(ArrayList vLayOutUnit, Map mId2Folder, Map mFid2Units, Map mId2Widget, Map mType2DeviceApp, Map mId2AdvSeat, Map mId2OptInfo, WHLayoutExtInfo stExtInfo, int iFlatLayout)
	{
		this.vLayOutUnit = vLayOutUnit;
		this.mId2Folder = mId2Folder;
		this.mFid2Units = mFid2Units;
		this.mId2Widget = mId2Widget;
		this.mType2DeviceApp = mType2DeviceApp;
		this.mId2AdvSeat = mId2AdvSeat;
		this.mId2OptInfo = mId2OptInfo;
		this.stExtInfo = stExtInfo;
		this.iFlatLayout = iFlatLayout;
	}

	public final String className()
	{
		return "TRom.WeHomeLayoutRsp";
	}

	/**
	 * Returns the same name as className.
	 */
	public final String fullClassName() {
		return "TRom.WeHomeLayoutRsp";
	}

	public final ArrayList getVLayOutUnit() {
		return this.vLayOutUnit;
	}
	public final void setVLayOutUnit(ArrayList vLayOutUnit) {
		this.vLayOutUnit = vLayOutUnit;
	}

	public final Map getMId2Folder() {
		return this.mId2Folder;
	}

	public final void setMId2Folder(Map mId2Folder) {
		this.mId2Folder = mId2Folder;
	}

	public final Map getMFid2Units() {
		return this.mFid2Units;
	}

	public final void setMFid2Units(Map mFid2Units) {
		this.mFid2Units = mFid2Units;
	}

	public final Map getMId2Widget() {
		return this.mId2Widget;
	}

	public final void setMId2Widget(Map mId2Widget) {
		this.mId2Widget = mId2Widget;
	}

	public final Map getMType2DeviceApp() {
		return this.mType2DeviceApp;
	}

	public final void setMType2DeviceApp(Map mType2DeviceApp) {
		this.mType2DeviceApp = mType2DeviceApp;
	}

	public final Map getMId2AdvSeat() {
		return this.mId2AdvSeat;
	}

	public final void setMId2AdvSeat(Map mId2AdvSeat) {
		this.mId2AdvSeat = mId2AdvSeat;
	}

	public final Map getMId2OptInfo() {
		return this.mId2OptInfo;
	}

	public final void setMId2OptInfo(Map mId2OptInfo) {
		this.mId2OptInfo = mId2OptInfo;
	}

	public final WHLayoutExtInfo getStExtInfo() {
		return this.stExtInfo;
	}
	public final void setStExtInfo(WHLayoutExtInfo stExtInfo) {
		this.stExtInfo = stExtInfo;
	}

	public final int getIFlatLayout() {
		return this.iFlatLayout;
	}
	public final void setIFlatLayout(int iFlatLayout) {
		this.iFlatLayout = iFlatLayout;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (obj == null) {
			return false;
		}
		WeHomeLayoutRsp other = (WeHomeLayoutRsp)obj;

		// Compares the nine fields in tag order through JceUtil.equals and stops at the first
		// mismatch.
		return (JceUtil.equals(this.vLayOutUnit, other.vLayOutUnit)) && (JceUtil.equals(this.mId2Folder, other.mId2Folder)) && 
			(JceUtil.equals(this.mFid2Units, other.mFid2Units)) && (JceUtil.equals(this.mId2Widget, other.mId2Widget)) && 
			(JceUtil.equals(this.mType2DeviceApp, other.mType2DeviceApp)) && (JceUtil.equals(this.mId2AdvSeat, other.mId2AdvSeat)) && 
			(JceUtil.equals(this.mId2OptInfo, other.mId2OptInfo)) && (JceUtil.equals(this.stExtInfo, other.stExtInfo)) && 
			(JceUtil.equals(this.iFlatLayout, other.iFlatLayout));
	}

	@Override
	public final int hashCode()
	{
		try {
			throw new Exception("Need define key first!");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public final Object clone()
	{
		Object result = null;
		try {
			// Object.clone makes a shallow copy, so the clone shares the list, the maps and
			// stExtInfo with this object; only iFlatLayout is copied by value.
			result = super.clone();
		}
		catch (CloneNotSupportedException ex) {
			assert (false);
		}
		return result;
	}

	/**
	 * Fields go out in ascending tag order, and any null reference is skipped, so a reader must
	 * treat tags 0 to 7 as optional.
	 */
	@Override
	public final void writeTo(JceOutputStream output) {
		if (this.vLayOutUnit != null) {
			output.write(this.vLayOutUnit, 0);
		}
		if (this.mId2Folder != null) {
			output.write(this.mId2Folder, 1);
		}
		if (this.mFid2Units != null) {
			output.write(this.mFid2Units, 2);
		}
		if (this.mId2Widget != null) {
			output.write(this.mId2Widget, 3);
		}
		if (this.mType2DeviceApp != null) {
			output.write(this.mType2DeviceApp, 4);
		}
		if (this.mId2AdvSeat != null) {
			output.write(this.mId2AdvSeat, 5);
		}
		if (this.mId2OptInfo != null) {
			output.write(this.mId2OptInfo, 6);
		}
		if (this.stExtInfo != null) {
			output.write(this.stExtInfo, 7);
		}
		output.write(this.iFlatLayout, 8);
	}

	@Override
	public final void readFrom(JceInputStream input)
	{
		// Every read passes false as the required flag, so a tag missing from the stream does not
		// stop decoding; the cache_ argument only guides which types are built.
		this.vLayOutUnit = ((ArrayList)input.read(cache_vLayOutUnit, 0, false));

		// Tags 1 to 6 must keep the same numbers as in writeTo, or each map would be read into the
		// wrong field.
		this.mId2Folder = input.read(cache_mId2Folder, 1, false);

		this.mFid2Units = input.read(cache_mFid2Units, 2, false);

		this.mId2Widget = input.read(cache_mId2Widget, 3, false);

		this.mType2DeviceApp = input.read(cache_mType2DeviceApp, 4, false);

		this.mId2AdvSeat = input.read(cache_mId2AdvSeat, 5, false);

		this.mId2OptInfo = input.read(cache_mId2OptInfo, 6, false);

		// The cast is needed because the stream returns the decoded struct under its general type.
		this.stExtInfo = ((WHLayoutExtInfo)input.read(cache_stExtInfo, 7, false));

		// The current iFlatLayout is passed as the default, so it stays unchanged when tag 8 is
		// absent.
		this.iFlatLayout = input.read(this.iFlatLayout, 8, false);
	}

	@Override
	public final void display(StringBuilder sb, int level)
	{
		// Writes each field with its name at the given indent level, in the same order as the
		// tags.
		JceDisplayer displayer = new JceDisplayer(sb, level);
		displayer.display(this.vLayOutUnit, "vLayOutUnit");
		displayer.display(this.mId2Folder, "mId2Folder");
		displayer.display(this.mFid2Units, "mFid2Units");
		displayer.display(this.mId2Widget, "mId2Widget");
		displayer.display(this.mType2DeviceApp, "mType2DeviceApp");
		displayer.display(this.mId2AdvSeat, "mId2AdvSeat");
		displayer.display(this.mId2OptInfo, "mId2OptInfo");
		displayer.display(this.stExtInfo, "stExtInfo");
		displayer.display(this.iFlatLayout, "iFlatLayout");
	}

	@Override
	public final void displaySimple(StringBuilder sb, int level) {
		JceDisplayer displayer = new JceDisplayer(sb, level);
		displayer.displaySimple(this.vLayOutUnit, true);
		displayer.displaySimple(this.mId2Folder, true);
		displayer.displaySimple(this.mFid2Units, true);
		displayer.displaySimple(this.mId2Widget, true);
		displayer.displaySimple(this.mType2DeviceApp, true);
		displayer.displaySimple(this.mId2AdvSeat, true);
		displayer.displaySimple(this.mId2OptInfo, true);
		displayer.displaySimple(this.stExtInfo, true);
		// Every earlier field is passed true; iFlatLayout is the last field, so it alone is passed
		// false.
		displayer.displaySimple(this.iFlatLayout, false);
	}
	static {
		// Runs once when the class loads, so every template is in place before the first readFrom
		// call, unlike the structs below that build theirs inside readFrom.
		cache_vLayOutUnit = new ArrayList();
		LayoutUnit layoutUnit = new LayoutUnit();
		cache_vLayOutUnit.add(layoutUnit);

		cache_mId2Folder = new HashMap();
		Integer folderKey = Integer.valueOf(0);

		CateFolderPos cateFolderPos = new CateFolderPos();
		cache_mId2Folder.put(folderKey, cateFolderPos);

		cache_mFid2Units = new HashMap();
		Integer unitsKey = Integer.valueOf(0);

		// The value template for tag 2 is itself a list holding one InFolderUnit.
		ArrayList folderUnits = new ArrayList();
		InFolderUnit inFolderUnit = new InFolderUnit();
		folderUnits.add(inFolderUnit);
		cache_mFid2Units.put(unitsKey, folderUnits);

		cache_mId2Widget = new HashMap();
		Integer widgetKey = Integer.valueOf(0);

		WidgetUnit widgetUnit = new WidgetUnit();
		cache_mId2Widget.put(widgetKey, widgetUnit);

		cache_mType2DeviceApp = new HashMap();
		Integer deviceAppKey = Integer.valueOf(0);

		DeviceAppUnit deviceAppUnit = new DeviceAppUnit();
		cache_mType2DeviceApp.put(deviceAppKey, deviceAppUnit);

		cache_mId2AdvSeat = new HashMap();
		Integer advSeatKey = Integer.valueOf(0);

		AdvSeatInfo advSeatInfo = new AdvSeatInfo();
		cache_mId2AdvSeat.put(advSeatKey, advSeatInfo);

		cache_mId2OptInfo = new HashMap();
		Integer optInfoKey = Integer.valueOf(0);

		OptMsgCommInfo optMsgCommInfo = new OptMsgCommInfo();
		cache_mId2OptInfo.put(optInfoKey, optMsgCommInfo);

		// One empty struct serves as the decoding template for tag 7.
		cache_stExtInfo = new WHLayoutExtInfo();
	}
}
