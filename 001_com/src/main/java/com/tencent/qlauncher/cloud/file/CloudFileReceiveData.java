/*
 * Holds the state of one file being received from the cloud: its names, target folder, total,
 * block and downloaded sizes, and MD5. It can be passed between components as a Parcel. The Parcel
 * constructor and writeToParcel must read and write the eight fields in the same order and types,
 * so a new field means changing both together. The check methods compare progress against the
 * total, match two records by names and MD5, and check external storage before a download starts.
 */
package com.tencent.qlauncher.cloud.file;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qube.utils.QubeLog;
import com.tencent.qube.storage.StorageUtils;

public class CloudFileReceiveData implements Parcelable {
    public static final String TAG = "CloudFileReceiveData";

    public static final Parcelable.Creator CREATOR = new CloudFileCreator();

    /**
     * 文件类型
     */
    public int mFileType = 0;
    /**
     * 从服务器上接收的文件名字
     */
    public String mReceiveFileName = null;

    /**
     * 写入本地文件夹中的文件名字
     */
    public String mWriteFileName = null;

    /**
     * 写入本地文件夹的路径;
     */
    public String mFileFolderPath = null;

    public int mTotalSize = 0;
    public int mBlockSize = 0;
    public int mDownloadedSize = 0;

    public String mMd5 = null;

    public CloudFileReceiveData(){
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any mismatch shifts every
     * later field.
     */
    public CloudFileReceiveData(Parcel in){
        mFileType = in.readInt();
        mReceiveFileName = in.readString();
        mWriteFileName = in.readString();
        mFileFolderPath = in.readString();
        mTotalSize = in.readInt();
        mBlockSize = in.readInt();
        mDownloadedSize = in.readInt();
        mMd5 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mFileType);
        out.writeString(mReceiveFileName);
        out.writeString(mWriteFileName);
        out.writeString(mFileFolderPath);
        out.writeInt(mTotalSize);
        out.writeInt(mBlockSize);
        out.writeInt(mDownloadedSize);
        out.writeString(mMd5);
    }

    /**
     * 获得文件保存的文件夹路径
     */
    public String getFileFolderPath() {
        return mFileFolderPath;
    }

    /**
     * 获得接收的文件名称
     */
    public String getReceiveFileName() {
        return mReceiveFileName;
    }

    /**
     * 获得写入文件的名称
     */
    public String getWriteFileName() {
        return mWriteFileName;
    }

    /**
     * 获得文件下载到的位置，可以用来在下载前比较数据
     */
    public int getDownloadedSize() {
        return mDownloadedSize;
    }

    public void setDownloadedSize(int downloadedSize) {
        mDownloadedSize = downloadedSize;
    }

    /**
     * 判断是否下载完成，如果mDownloadedSize == mTotalSize, 则下载完成；
     * mTotalSize == 0 时不算下载完成
     */
    public boolean isDownoadedOver() {
        // A zero total means the size is not known yet. So total 0 with downloaded 0 is not
        // finished, while total 500 with downloaded 500 is.
        if (mTotalSize != 0 && mDownloadedSize == mTotalSize) {
            return true;
        }
        return false;
    }

    /**
     * 比较接收数据是否正常
     */
    public boolean isMatch(CloudFileReceiveData rhs) {
        // Only names and MD5 are compared, not sizes. TextUtils.equals counts two nulls as equal,
        // so two records that both lack an MD5 still match.
        if (!TextUtils.equals(mReceiveFileName, rhs.mReceiveFileName)) {
            return false;
        }
        if (!TextUtils.equals(mWriteFileName, rhs.mWriteFileName)) {
            return false;
        }
        if (!TextUtils.equals(mMd5, rhs.mMd5)) {
            return false;
        }

        return true;
    }

    /**
     * 检查下载空间和SD卡是否正常
     */
    public boolean isReadyForDownload() {
        boolean isValid = true;
        // Only the bytes still missing are checked against free space: total 1000 with 400
        // downloaded needs 600. When nothing is missing, the space check is skipped and only
        // storage availability counts.
        int needSpaceSize = (mTotalSize - mDownloadedSize);

        if (!StorageUtils.isExternalStorageAvailable()) {
            QubeLog.error(TAG, "sdcard is not available");
            isValid = false;
        } else if (needSpaceSize > 0) {
            long availableSpace = StorageUtils.getAvailableSpace();
            if (availableSpace < needSpaceSize) {
                QubeLog.error(TAG, "sdcard is no space, fileSize is: " + needSpaceSize);
                isValid = false;
            }
        }

        return isValid;
    }

    @Override
    public String toString() {
        return "data ReceiveFileName:" + mReceiveFileName + "    " +
             "WriteFileName:" + mWriteFileName+"    "+
              "FileSize:" + mTotalSize+"    "+
               "blockSize:" + mBlockSize+"    "+
                "downloadSize:" + mDownloadedSize;
    }
}
