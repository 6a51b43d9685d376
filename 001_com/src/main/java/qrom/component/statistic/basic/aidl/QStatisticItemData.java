/*
 * Holds one keyed entry: key, string value, data type, extra text, report, source and base type
 * codes, update and statistics times, app package and version, plus an id. It is converted to a
 * Parcel, to a ContentValues row, and to a tagged stream via StatisticStreamCodec, and each write
 * and read pair depends on the same field order. The stream reader also accepts a tag of 12 or
 * less, in which case the report base type is not read.
 */
package qrom.component.statistic.basic.aidl;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import qrom.component.statistic.basic.log.StatLog;
import qrom.component.statistic.basic.stream.StatisticStreamCodec;

public class QStatisticItemData implements Parcelable
{
	private static String TAG = QStatisticItemData.class.getSimpleName();

	private String mKey;
	private String mData;
	private int mDataType;
	private String mExtra;
	/**
	 * Defaults to 1 for records built with the no-argument constructor; both readers overwrite it.
	 */
	private int mReportType = 1;

	private long mUpdateTime;
	private long mStatisTime;

	private String mAppPkg;
	private String mAppVer;

	private int mSourceType;

	private int mBaseType;
	private int mReportBaseType;

	private long mId;

	public static final Parcelable.Creator CREATOR = new QStatisticItemDataCreator();

	QStatisticItemData(Parcel in)
	{
		// Reads thirteen values in the order writeToParcel writes them; a mismatch shifts every
		// later field into the wrong slot.
		mId = in.readLong();
		mKey = in.readString();
		mData = in.readString();
		mDataType = in.readInt();
		mExtra = in.readString();
		mReportType = in.readInt();

		mUpdateTime = in.readLong();
		mStatisTime = in.readLong();

		mAppPkg = in.readString();
		mAppVer = in.readString();

		mSourceType = in.readInt();

		mBaseType = in.readInt();
		mReportBaseType = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Null strings are written as null and come back as null, with no empty-string
		// substitution.
		dest.writeLong(mId);
		dest.writeString(mKey);
		dest.writeString(mData);
		dest.writeInt(mDataType);
		dest.writeString(mExtra);
		dest.writeInt(mReportType);

		dest.writeLong(mUpdateTime);
		dest.writeLong(mStatisTime);

		dest.writeString(mAppPkg);
		dest.writeString(mAppVer);

		dest.writeInt(mSourceType);

		dest.writeInt(mBaseType);
		dest.writeInt(mReportBaseType);
	}

	public int describeContents()
	{
		return 0;
	}

	public QStatisticItemData()
	{

	}

	public int getDataType()
	{
		return mDataType;
	}

	public void setDataType(int datatype)
	{
		mDataType = datatype;
	}

	public String getAppPkg()
	{
		return mAppPkg;
	}

	public void setAppPkg(String appPkg)
	{
		mAppPkg = appPkg;
	}

	public String getKey()
	{
		return mKey;
	}

	public void setKey(String key)
	{
		mKey = key;
	}

	public String getData()
	{
		return mData;
	}

	public void setData(String vlaue)
	{
		mData = vlaue;
	}

	public String getExtra()
	{
		return mExtra;
	}

	public void setExtra(String extra)
	{
		mExtra = extra;
	}

	public int getReportType()
	{
		return mReportType;
	}

	public void setReportType(int reportType)
	{
		mReportType = reportType;
	}

	public String getAppVer()
	{
		return mAppVer;
	}

	public void setAppVer(String appVer)
	{
		mAppVer = appVer;
	}

	public long getStatisTime()
	{
		return mStatisTime;
	}

	public void setStatisTime(long statisTime)
	{
		mStatisTime = statisTime;
	}

	public long getUpdateTime()
	{
		return mUpdateTime;
	}

	public void setUpdateTime(long updateTime)
	{
		mUpdateTime = updateTime;
	}

	public long getId()
	{
		return mId;
	}

	public void setId(long id)
	{
		mId = id;
	}

	public int getSourceType()
	{
		return mSourceType;
	}

	public void setSourceType(int sourceType)
	{
		mSourceType = sourceType;
	}

	public int getBaseType()
	{
		return mBaseType;
	}

	public void setBaseType(int baseType)
	{
		mBaseType = baseType;
	}

	public int getReportBaseType()
	{
		return mReportBaseType;
	}

	public void setReportBaseType(int reportSourceType)
	{
		mReportBaseType = reportSourceType;
	}
	
	/**
	 * Equals the number of values serializate2Stream writes, seen by the reader as indexes 0 to
	 * 12.
	 */
	public static final int FILELD_CNT = 13;

	/**
	 * Fills eleven columns; mId and mSourceType are left out of the row and kept only in the
	 * Parcel and stream forms.
	 */
	public void onAddToDatabase(ContentValues cv)
	{
		cv.put("type", mDataType);
		cv.put("report_type", mReportType);

		cv.put("app_package", mAppPkg);
		cv.put("app_version", mAppVer);

		cv.put("update_time", mUpdateTime);
		cv.put("statis_time", mStatisTime);

		cv.put("key", mKey);
		cv.put("data", mData);
		cv.put("extra_data", mExtra);

		cv.put("base_type", mBaseType);
		cv.put("report_base_type", mReportBaseType);
	}

	public void serializate2Stream(DataOutputStream out)
	{
		if(out == null)
			return;

		try
		{
			// Writes indexes 0 to 12 in the order deSerializate2Stream casts them; a failure
			// part-way is only logged, which can leave a partial record in the stream.
			StatisticStreamCodec.write(out, mId);
			StatisticStreamCodec.write(out, mKey);
			StatisticStreamCodec.write(out, mData);
			StatisticStreamCodec.write(out, mDataType);
			StatisticStreamCodec.write(out, mExtra);
			StatisticStreamCodec.write(out, mReportType);
			StatisticStreamCodec.write(out, mUpdateTime);
			StatisticStreamCodec.write(out, mStatisTime);
			StatisticStreamCodec.write(out, mAppPkg);
			StatisticStreamCodec.write(out, mAppVer);
			StatisticStreamCodec.write(out, mSourceType);
			StatisticStreamCodec.write(out, mBaseType);
			StatisticStreamCodec.write(out, mReportBaseType);
		}
		catch(Exception e)
		{
			StatLog.error(TAG, e);
		}
	}
	
	public void deSerializate2Stream(DataInputStream in, int tag)
	{
		try
		{
			SparseArray<Object> m = StatisticStreamCodec.read(in, tag);
			if(m == null || m.size() == 0)
				return;

			// Each index is cast to the boxed type written there; a null or mismatched entry
			// throws, is caught and logged, and leaves earlier fields already changed.
			mId = (Long) m.get(0);
			mKey = (String) m.get(1);
			mData = (String) m.get(2);
			mDataType = (Integer) m.get(3);
			mExtra = (String) m.get(4);
			mReportType = (Integer) m.get(5);
			mUpdateTime = (Long) m.get(6);
			mStatisTime = (Long) m.get(7);
			mAppPkg = (String) m.get(8);
			mAppVer = (String) m.get(9);
			mSourceType = (Integer) m.get(10);
			mBaseType = (Integer) m.get(11);
			// Example: a tag of 13, equal to FILELD_CNT, reads index 12 into mReportBaseType; a
			// tag of 12 skips it and keeps the current value, zero on a fresh object.
			if(tag > 12)
				mReportBaseType = (Integer) m.get(12);
		}
		catch(Exception e)
		{
			StatLog.error(TAG, e);
		}
	}
	
	@Override
	public String toString()
	{
		// Shows only package, key, value and base type after the default object string.
		return super.toString() + " app name = " + mAppPkg + ", key = " + mKey + ", mvalue = " + mData + ", mbasety = "
				+ mBaseType;
	}
}
