/*
 * Holds one record made of a raw byte payload, an app package string, an app version, an update
 * time and an id, and converts it between three forms: an Android Parcel, a ContentValues row, and
 * a tagged stream written and read through StatisticStreamCodec. Each pair of write and read
 * methods relies on the same field order, so a field added on one side must be added at the same
 * position on the other.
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

public class QCrashItemData implements Parcelable
{
	private static String TAG = QCrashItemData.class.getSimpleName();

	private long mId;

	private int mSize = 0;
	private byte[] mData = null;
	private String mAppFlg;
	private String mAppVer;

	private long mUpdateTime;

	public static final Parcelable.Creator CREATOR = new QCrashItemDataCreator();

	private QCrashItemData(Parcel in)
	{
		// Reads fields in exactly the order writeToParcel writes them; a negative size marks a
		// record with no payload and stops here, leaving the strings null and the id and time at
		// zero.
		mSize = in.readInt();
		if(mSize < 0)
			return;
		mData = new byte[mSize];
		in.readByteArray(mData);
		mAppFlg = in.readString();
		mAppVer = in.readString();
		mUpdateTime = in.readLong();
		mId = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// With no data only a negative size is written.
		if(mData == null)
		{
			dest.writeInt(-1);
			return;
		}
		// mSize is refreshed from the array so that the length read back in the Parcel constructor
		// matches the array that readByteArray then has to fill, even after setData replaced the
		// payload.
		mSize = mData.length;
		dest.writeInt(mSize);
		dest.writeByteArray(mData);
		// Null strings are parceled as empty strings, and the fields keep that change after the
		// call.
		if(mAppFlg == null)
			mAppFlg = "";
		dest.writeString(mAppFlg);
		if(mAppVer == null)
			mAppVer = "";
		dest.writeString(mAppVer);
		dest.writeLong(mUpdateTime);
		dest.writeLong(mId);
	}

	public int describeContents()
	{
		return 0;
	}

	public QCrashItemData(byte[] data)
	{
		if(data != null)
		{
			mData = data;
			mSize = mData.length;
		}
	}

	public QCrashItemData()
	{

	}

	public long getId()
	{
		return mId;
	}

	public void setId(long id)
	{
		mId = id;
	}

	public byte[] getData()
	{
		return mData;
	}

	public void setData(byte[] data)
	{
		mData = data;
	}

	public String getAppFlg()
	{
		return mAppFlg;
	}

	public void setAppFlg(String appFlg)
	{
		mAppFlg = appFlg;
	}

	public String getAppVer()
	{
		return mAppVer;
	}

	public void setAppVer(String appVer)
	{
		mAppVer = appVer;
	}

	public long getUpdateTime()
	{
		return mUpdateTime;
	}

	public void setUpdateTime(long updateTime)
	{
		mUpdateTime = updateTime;
	}

	public static final int FILELD_CNT = 5;

	public static final int TROM_STAT_FUNC_CRASH_RQD = 5;

	public void onAddToDatabase(ContentValues cv)
	{
		// Fills four columns; mId is not among them.
		cv.put("app_package", mAppFlg);
		cv.put("app_version", mAppVer);
		cv.put("crash_data", mData);
		cv.put("update_time", mUpdateTime);
	}

	public void serializate2Stream(DataOutputStream out)
	{
		if(out == null)
			return;

		try
		{
			// Writes five values, matching FILELD_CNT, in the order deSerializate2Stream reads
			// them back as indexes 0 to 4; a failure part-way is only logged, not thrown.
			StatisticStreamCodec.write(out, mId);
			StatisticStreamCodec.write(out, mAppFlg);
			StatisticStreamCodec.write(out, mAppVer);
			StatisticStreamCodec.write(out, mData);
			StatisticStreamCodec.write(out, mUpdateTime);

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

			// Index i holds the i-th value written by serializate2Stream; a missing or wrongly
			// typed entry throws, is caught, and leaves the fields assigned before it already
			// changed.
			mId = (Long) m.get(0);
			mAppFlg = (String) m.get(1);
			mAppVer = (String) m.get(2);
			mData = (byte[]) m.get(3);
			mUpdateTime = (Long) m.get(4);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
