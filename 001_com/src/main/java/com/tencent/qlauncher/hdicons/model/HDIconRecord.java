/*
 * Holds one HD icon row per theme and app component; HDIconDownloadManager fills the theme,
 * package, class and version before passing it to markUpdated.
 */
package com.tencent.qlauncher.hdicons.model;

public final class HDIconRecord {
   public long updateTime;
   public String className;
   public String packageName;
   public String iconPath;
   public int version;
   public int type;
   public long id;
   public long themeId;
   public boolean enabled;
   public long timestamp;

   /**
    * Clears only the type, version, icon path and update time; the id, theme and component names
    * are kept.
    */
   public final void reset() {
      this.type = 0;
      this.version = 0;
      this.iconPath = null;
      this.updateTime = 0L;
   }

   public final String toString() {
      String idPart = "id=" + this.id;
      String themePart = ", themeId=" + this.themeId;
      String packagePart = ", packageName=" + this.packageName;
      String classPart = ", className=" + this.className;
      // Each record's text ends with a CRLF line break.
      return idPart + themePart + packagePart + classPart + "\r\n";
   }
}
