/*
 * Holds one theme's catalog and download metadata as public fields, with defaults set by the
 * constructor and three copy methods that each take over a different subset of another instance's
 * fields. State changes through setState obey a guard. Tags live in a list that converts to and
 * from a semicolon-separated string. The API-level and UI-version checks decide whether the theme
 * fits the running launcher, and equality depends only on themeId.
 */
package com.tencent.qlauncher.theme.db.model;

import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.tms.customized.PublicBuildInfo;

import java.util.ArrayList;
import java.util.List;

public final class ThemeInfo extends com.tencent.qlauncher.beautify.model.BeautifyItem {
	public String category;
	public long createTime;
	public int downloadCount; 
	public String downloadUrl;
	public int priority;
	public String description;
	public long downloadTime;
	public int kind;
	public String fileName;
	public boolean hidden;
	public String iconUrl;
	public int maxUiVersion;
	public int minUiVersion;
	public String note;
	public int order;
	public int rank;
	public String thumbUrl;
	public String md5;
	public List tags;
	public ThemeStamp stamp;
    public long modifiedTime;
    public String coverPath;
    public String previewPath;
    public int starCount;
	public int state;
    public String localPath;
	public String extra;
	public int apiLevel;
	public boolean enabled; 
    public int themeId;
    public String title;
    public String author;
    public int version;
	
	public ThemeInfo() {
		// a theme entry in the beautify lists (ItemClickHandler opens its detail)
		this.mBeautifyItemType = 32;
		this.apiLevel = 0;
	    this.priority = 0;
		this.category = "";
		this.maxUiVersion = 0;
		this.minUiVersion = 0;
		this.hidden = false;
		this.rank = 0;
		this.downloadCount = 0;
		this.starCount = 0;
		// order and version start at -1, while counters and ranges start at 0; a 0 apiLevel or
		// minUiVersion makes the range checks below report the theme as unsupported.
		this.order = -1;
		this.version = -1;
		this.extra = "";
		this.note = "";
	}
	
	/**
	 * Copies nearly every field, but not hidden, stamp, previewPath or the base item type. state
	 * is assigned directly, so the setState guard does not apply here, and tags takes the same
	 * list object, so a later setTags or addTag on either instance changes both.
	 */
	public void copyFrom(ThemeInfo themeInfo) {
	    this.themeId = themeInfo.themeId;
		this.enabled = themeInfo.enabled;
		this.kind = themeInfo.kind;
		this.title = themeInfo.title;
		this.author = themeInfo.author;
		this.apiLevel = themeInfo.apiLevel;
		this.downloadTime = themeInfo.downloadTime;
		this.description = themeInfo.description;
		
	    this.priority = themeInfo.priority;
		
		this.state = themeInfo.state;
		this.downloadUrl = themeInfo.downloadUrl;
		this.iconUrl = themeInfo.iconUrl;
		this.category = themeInfo.category;
		this.localPath = themeInfo.localPath;
		this.fileName = themeInfo.fileName;
	      
	    this.modifiedTime = themeInfo.modifiedTime;
	    this.thumbUrl = themeInfo.thumbUrl;
	    this.coverPath = themeInfo.coverPath;
	    
	    this.maxUiVersion = themeInfo.maxUiVersion;
	    this.minUiVersion = themeInfo.minUiVersion;
	    this.tags = themeInfo.tags;
		this.rank = themeInfo.rank;
		this.downloadCount = themeInfo.downloadCount;
	    this.md5 = themeInfo.md5;
		this.starCount = themeInfo.starCount;
		this.order = themeInfo.order;
		this.extra = themeInfo.extra;
		this.version = themeInfo.version;
		this.note = themeInfo.note;

		this.createTime = themeInfo.createTime;
	}
	
	/**
	 * Copies identity, download and compatibility fields, then asks for state 1 through setState,
	 * so a theme already in state 2 keeps it and any other state becomes 1.
	 */
	public void copyBasicFrom(ThemeInfo themeInfo) {
	    this.themeId = themeInfo.themeId;
	    this.title = themeInfo.title;
	    this.author = themeInfo.author;
	    this.apiLevel = themeInfo.apiLevel;
	    this.description = themeInfo.description;
	    this.priority = themeInfo.priority;
	    this.downloadUrl = themeInfo.downloadUrl;
	    this.localPath = themeInfo.localPath;
	    this.maxUiVersion = themeInfo.maxUiVersion;
	    this.minUiVersion = themeInfo.minUiVersion;
	    this.tags = themeInfo.tags;
	    this.category = themeInfo.category;
	    this.iconUrl = themeInfo.iconUrl;
        this.downloadTime = themeInfo.downloadTime;
        this.kind = themeInfo.kind;
	    this.md5 = themeInfo.md5;
	    this.setState(1);
	}
	
	/**
	 * Leaves themeId, kind, state, enabled, category, fileName, tags and modifiedTime as they are,
	 * refreshing only descriptive, download and statistics fields.
	 */
	public void copyExtraFrom(ThemeInfo themeInfo) {
		 this.title = themeInfo.title;
		 this.author = themeInfo.author;
		 this.apiLevel = themeInfo.apiLevel;
		 this.downloadTime = themeInfo.downloadTime;
		 this.description = themeInfo.description;
		 this.priority = themeInfo.priority;
		 this.downloadUrl = themeInfo.downloadUrl;
		 this.iconUrl = themeInfo.iconUrl;
		 this.localPath = themeInfo.localPath;
	     this.thumbUrl = themeInfo.thumbUrl;
	     this.md5 = themeInfo.md5;
	     this.coverPath = themeInfo.coverPath;
		
	     this.maxUiVersion = themeInfo.maxUiVersion;
	     this.minUiVersion = themeInfo.minUiVersion;
	     this.rank = themeInfo.rank;
	     this.downloadCount = themeInfo.downloadCount;
		 this.starCount = themeInfo.starCount;
		 this.order = themeInfo.order;
		 this.extra = themeInfo.extra;
		 this.version = themeInfo.version;
		 this.note = themeInfo.note;
	
	     this.createTime = themeInfo.createTime;
	}
	
	/**
	 * For example, from state 1 a request for 2 is applied, and from 0 any requested value is
	 * taken.
	 */
	public void setState(int state) {
	    // state 2 is never changed; state 1 never falls back to 0
	    if (this.state == 2) {
            return;
        }
	    
	    if (this.state == 1 && state == 0) {
	        return;
	    }
	    
	    this.state = state;
	}
	
	/**
	 * Valid only when kind is nonzero and fileName is neither null nor empty.
	 */
	public boolean isValid() {
	    return  this.kind != 0 
                && !TextUtils.isEmpty(this.fileName);
	}
	
	/**
	 * Replaces the tags with the non-empty pieces of a semicolon-separated string: "a;;b" yields
	 * [a, b]. A null or empty string, or one made only of separators such as ";", returns before
	 * clearing, so the previous tags stay.
	 */
	public void setTags(String tags) {
		if (TextUtils.isEmpty(tags)) {
			return;
		}		
				
		String[] tagArray = tags.split(";");
		
		if (tagArray == null || tagArray.length <= 0) {
			return;
		}
		
		if (this.tags == null) {
			this.tags = new ArrayList();
		} else {
			this.tags.clear();
		}
		
		for (String tag : tagArray) {
			if (!TextUtils.isEmpty(tag)) {
				this.tags.add(tag);
			}
		}
	}
	
    /**
     * Appends without a duplicate check, creating the list on first use; null or empty tags are
     * ignored.
     */
    public void addTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        
        if (this.tags == null) {
            this.tags = new ArrayList();
        }
        
        this.tags.add(tag);
    }
	
	/**
	 * Inverse of setTags: [a, b] becomes "a;b", and a null or empty list gives an empty string.
	 */
	public String joinTags() {
		String result = "";
		if (tags != null && tags.size() > 0) {
			for (int i = 0; i < tags.size(); i++) {
				if (i != 0) {
					result += ";";
				}
				result += (String)tags.get(i);
			}
		}
		
		return result;
	}

	/**
	 * apiLevel 0 always fails and a maxApi of 0 means no upper bound: with apiLevel 5 and minApi
	 * 3, maxApi 0 gives true and maxApi 4 gives false.
	 */
	public boolean isInApiRange(int minApi, int maxApi) {
		boolean result = true;
		if (apiLevel == 0) {
			return false;
		}
		
		result = (apiLevel >= minApi);		
		if (maxApi != 0) {
			result = (result && (apiLevel <= maxApi));
		}
		return result;
	}
	
	/**
	 * Compares the launcher's UI build version with this theme's range: minUiVersion 0 means
	 * unsupported, and maxUiVersion 0 means no upper limit.
	 */
	public boolean isUiVersionSupported() {
        boolean supported = false;
        
        if (minUiVersion == 0) {
            return supported;
        }
        
        if (maxUiVersion == 0) {
            supported = PublicBuildInfo.getAppUiBuildVersionInt(LauncherApp.getInstance()) >= minUiVersion;
        } else {
            supported = PublicBuildInfo.getAppUiBuildVersionInt(LauncherApp.getInstance()) >= minUiVersion
                    && PublicBuildInfo.getAppUiBuildVersionInt(LauncherApp.getInstance()) <= maxUiVersion;
        }
        
        return supported;
    }
	

    /**
     * index is zero-based while asset names start at 1, so index 0 gives the path ending in
     * preview_1.jpg.
     */
    public static String getPreviewPath(int index) {
        return "APK_ASSETS:" + "assets/theme/" + "preview/preview_" + (index + 1) + ".jpg";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        
        if (!(o instanceof ThemeInfo)) {
            return false;
        }
        
        return this.themeId == ((ThemeInfo)o).themeId;
    }
}
