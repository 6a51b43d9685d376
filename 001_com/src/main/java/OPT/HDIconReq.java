/*
 * Holds the fields of an HD icon query and moves them into and out of a tagged JCE stream. writeTo
 * puts each field under its fixed tag, 0 to 3, and readFrom reads the same tags back, so both
 * sides must keep the tag numbers in step. Object fields that are null are left out on write. On
 * read, the class-wide cache objects act only as type patterns for the decoder.
 */
package OPT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * HD icon query (servant "hdicon", function "getHDIcon", request name "stHDIconReq"): the user,
 * the apps whose icons are asked for with the icon version each has, the screen density scale and
 * whether the user started the query by hand. The answer is an HDIconRsp under "stHDIconRsp".
 */
public final class HDIconReq extends JceStruct implements Cloneable {
    static UserInfo cache_stUserInfo;
    static ArrayList<ApkDesc> cache_vApkDesc;

    public UserInfo stUserInfo = null;
    public ArrayList<ApkDesc> vApkDesc = null;
    public double dScale = 0;
    public boolean bStartByHand = false;

    public HDIconReq() {
    }

    public HDIconReq(UserInfo stUserInfo, ArrayList<ApkDesc> vApkDesc, double dScale, boolean bStartByHand) {
        this.stUserInfo = stUserInfo;
        this.vApkDesc = vApkDesc;
        this.dScale = dScale;
        this.bStartByHand = bStartByHand;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (stUserInfo != null) {
            _os.write(stUserInfo, 0);
        }
        if (vApkDesc != null) {
            _os.write(vApkDesc, 1);
        }
        // dScale and bStartByHand are primitives, so both are always written, even when they are
        // zero or false.
        _os.write(dScale, 2);
        _os.write(bStartByHand, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_stUserInfo == null) {
            cache_stUserInfo = new UserInfo();
        }
        stUserInfo = (UserInfo) _is.read(cache_stUserInfo, 0, false);
        // The list holds one blank ApkDesc because an empty generic list carries no element type
        // after erasure, and the decoder needs a type to build the entries. The list is created
        // once and shared by all instances.
        if (cache_vApkDesc == null) {
            cache_vApkDesc = new ArrayList<ApkDesc>();
            cache_vApkDesc.add(new ApkDesc());
        }
        vApkDesc = (ArrayList<ApkDesc>) _is.read(cache_vApkDesc, 1, false);
        dScale = _is.read(dScale, 2, false);
        bStartByHand = _is.read(bStartByHand, 3, false);
    }
}
