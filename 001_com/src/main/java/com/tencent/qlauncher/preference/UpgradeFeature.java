/*
 * Plain holder for one feature entry of an upgrade description, copied to and from QubeFeatureDesc
 * by UpgradeInfo.
 */
package com.tencent.qlauncher.preference;

public final class UpgradeFeature 
{
	public String imageUrl;
	public String featureTitle;
	public String featureContent;
}
