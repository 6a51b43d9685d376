/*
 * Background task that checks a downloaded backup payload against its MD5, stores it as the backup
 * zip, records the request timestamp and reports the outcome through the owner's callback
 * reference. Each path ends in at most one onDataResult call. A checksum mismatch gives -200,
 * success gives the mapped server code, and any other failure gives -105.
 */
package com.tencent.qlauncher.backup;

import TRom.BackUpSAGDataRsp;

import android.text.TextUtils;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.qube.util.FileUtils2;

import qrom.component.wup.QRomWupReqExtraData;

final class BackupDataTask extends AsyncTaskCompat {
    final BackupManager owner;
    final BackUpSAGDataRsp response;
    final QRomWupReqExtraData requestData;

    BackupDataTask(BackupManager backupManager, BackUpSAGDataRsp rsp,
                   QRomWupReqExtraData qromWupReqExtraData) {
        owner = backupManager;
        response = rsp;
        requestData = qromWupReqExtraData;
    }

    @Override
    final protected Object doInBackground(Object params[]) {
        // The array handed to execute must really be a Void[] for this cast to succeed.
        return deliverResponse((Void[]) params);
    }

    private Void deliverResponse(Void... params) {
        //进行MD5校验
        byte data[] = response.vSAGData;
        // The hex digest of the payload is compared with the server-supplied sMd5.
        // TextUtils.equals also treats two nulls as equal.
        String md5 = FileUtils2.toHexString(FileUtils2.digestMd5(data));
        boolean status = TextUtils.equals(response.sMd5, md5);
        if (!status) {
            BackupCallback cb = (BackupCallback) owner.callbackRef.get();
            if (cb != null) {
                cb.onDataResult(-200, null, null);
            }
            return null;
        }

        status = owner.saveBackupZip(data);

        // A missing request extra skips the timestamp step and falls through to the -105 report,
        // even if the zip was saved.
        if (status && requestData != null) {
            try {
                // A non-numeric or null extraStr throws NumberFormatException, which is printed
                // and also ends in the -105 report.
                long requestTimestamp = Long.valueOf(requestData.extraStr);
                // The value is re-serialised after parsing, e.g. extraStr "00042" is written as
                // the bytes of "42".
                FileUtils.writeBackupInfo(String.valueOf(requestTimestamp).getBytes());
                BackupCallback cb = (BackupCallback) owner.callbackRef.get();
                if (cb != null) {
                    cb.onDataResult(owner.toErrorCode(response.eRetCode), response.vSAGData, response.sMd5);
                }
                return null;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        BackupCallback cb = (BackupCallback) owner.callbackRef.get();
        if (cb != null) {
            // errorCode is only updated when a callback exists; without one the owner keeps its
            // previous value.
            owner.errorCode = -105;
            cb.onDataResult(owner.errorCode, null, null);
        }
        return null;
    }
}
