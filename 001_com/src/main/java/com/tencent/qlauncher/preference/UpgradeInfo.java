/*
 * Holds upgrade-check data and converts it between serialized bytes, the QubeCheckUpgradeRsp
 * structure and plain fields. fromBytes reads a structure and copies it in through fillFrom, and
 * toBytes builds a structure with toResponse and serializes it. Package and patch sizes are kept
 * as decimal strings and parsed back when serializing. updateType is set only locally and is never
 * written into the structure.
 */
package com.tencent.qlauncher.preference;

import TRom.QubeCheckUpgradeRsp;
import TRom.QubeFeatureDesc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.tencent.tms.remote.wup.util.WupUtils;

public final class UpgradeInfo
{
	public int updateType;
	public int version;
	public String title;
	public String text;
	public String packageUrl;
	public String packageSize;
	public String packageMd5;
	public String patchUrl;
	public String patchSize;
	/**
	 * Holds UpgradeFeature entries; fillFrom always replaces it with a new list, which is empty
	 * when the response has no features.
	 */
	public List features;
	
    public final void fromBytes(byte[] bytes)
    {
        fillFrom(WupUtils.readStruct(bytes, new QubeCheckUpgradeRsp()));
    }

    public final byte[] toBytes()
    {
    	return WupUtils.toByteArray(toResponse());
    }
	
    public final void fillFrom(QubeCheckUpgradeRsp upgradeRsp)
    {
        // A null response leaves every field as it was.
        if (upgradeRsp != null)
        {
            updateType = 0;
            version = upgradeRsp.iVersion;
            title = upgradeRsp.sTitle;
            text = upgradeRsp.sText;
            packageUrl = upgradeRsp.sPackageURL;
            // Sizes become strings, so 1048576 becomes "1048576", which toResponse parses back to
            // 1048576.
            packageSize = String.valueOf(upgradeRsp.iPackageSize);
            packageMd5 = upgradeRsp.sPackageMd5;
            patchUrl = upgradeRsp.sPatchURL;
            patchSize = String.valueOf(upgradeRsp.iPatchSize);
            
            features = new ArrayList<UpgradeFeature>();
            if (upgradeRsp.vFeatureList != null && !upgradeRsp.vFeatureList.isEmpty())
            {
                for (Object obj : upgradeRsp.vFeatureList) 
                {
                    QubeFeatureDesc qd = (QubeFeatureDesc)obj;
                    UpgradeFeature fe = new UpgradeFeature();
                    fe.imageUrl = qd.sImgUrl;
                    fe.featureTitle = qd.sFeatureTitle;
                    fe.featureContent = qd.sFeatureContent;
                    features.add(fe);
                }

            }
        }
    }

    private QubeCheckUpgradeRsp toResponse()
    {
        QubeCheckUpgradeRsp checkUpgradeRsp = new QubeCheckUpgradeRsp();
        checkUpgradeRsp.iVersion = version;
        checkUpgradeRsp.sTitle = title;
        checkUpgradeRsp.sText = text;
        checkUpgradeRsp.sPackageURL = packageUrl;
        // Integer.parseInt throws NumberFormatException unless packageSize and patchSize hold
        // decimal integers, so toBytes needs them set, as fillFrom leaves them.
        checkUpgradeRsp.iPackageSize = Integer.parseInt(packageSize);
        checkUpgradeRsp.sPackageMd5 = packageMd5;
        checkUpgradeRsp.sPatchURL = patchUrl;
        checkUpgradeRsp.iPatchSize = Integer.parseInt(patchSize);
        
        // The resulting feature list is always non-null, and empty when there are no features.
        checkUpgradeRsp.vFeatureList = new ArrayList();
        if (features != null && !features.isEmpty())
        {
            for (Iterator ite = features.iterator(); ite.hasNext();)
            {
            	UpgradeFeature fe = (UpgradeFeature)ite.next();
                QubeFeatureDesc qd = new QubeFeatureDesc();
                qd.sImgUrl = fe.imageUrl;
                qd.sFeatureTitle = fe.featureTitle;
                qd.sFeatureContent = fe.featureContent;
                checkUpgradeRsp.vFeatureList.add(qd);
            }
        }
        return checkUpgradeRsp;
    }
	
	public final String toString()
	{
		StringBuilder sb = new StringBuilder();
		// For example, title "Update" with version 42 gives "Update,42".
		sb.append(title).append(",").append(version);
		return sb.toString();
	}
}
