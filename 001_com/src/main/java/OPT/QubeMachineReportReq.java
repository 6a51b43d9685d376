/*
 * Bundles a user record with a storage report for sending, as two nested structs under tags 0 and
 * 1. Either may be null, in which case writeTo leaves its tag out. readFrom decodes each nested
 * struct through that struct's own readFrom, using a shared blank instance as the type to build.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Reports the device storage.
 */
public final class QubeMachineReportReq extends JceStruct implements Cloneable {
    /**
     * Blank instances created on first read and shared by all QubeMachineReportReq objects. They
     * serve only as templates for the decoder.
     */
    static UserInfo cache_stUserInfo;
    static QubeMachineInfo cache_stQubeMachineInfo;

    public UserInfo stUserInfo = null;
    public QubeMachineInfo stQubeMachineInfo = null;

    public QubeMachineReportReq() {
    }

    public String className() {
        return "OPT.QubeMachineReportReq";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QubeMachineReportReq)) {
            return false;
        }
        QubeMachineReportReq t = (QubeMachineReportReq) o;
        return JceUtil.equals(this.stUserInfo, t.stUserInfo)
                && JceUtil.equals(this.stQubeMachineInfo, t.stQubeMachineInfo);
    }

    @Override
    public int hashCode() {
        // Every instance hashes to the class name's hash.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.stUserInfo != null) {
            _os.write(this.stUserInfo, 0);
        }
        if (this.stQubeMachineInfo != null) {
            _os.write(this.stQubeMachineInfo, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_stUserInfo == null) {
            cache_stUserInfo = new UserInfo();
        }
        // The read returns a struct typed by the template, so the cast to UserInfo holds as long
        // as the template type matches the field.
        this.stUserInfo = (UserInfo) _is.read(cache_stUserInfo, 0, false);
        if (cache_stQubeMachineInfo == null) {
            cache_stQubeMachineInfo = new QubeMachineInfo();
        }
        this.stQubeMachineInfo = (QubeMachineInfo) _is.read(cache_stQubeMachineInfo, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.stUserInfo, "stUserInfo");
        _ds.display(this.stQubeMachineInfo, "stQubeMachineInfo");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.stUserInfo, true);
        _ds.displaySimple(this.stQubeMachineInfo, false);
    }
}
