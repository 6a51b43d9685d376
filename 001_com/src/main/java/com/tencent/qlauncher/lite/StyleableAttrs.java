/*
 * Holds fixed groups of integer constants as public static final arrays. The final modifier only
 * pins each array reference; the elements stay writable by any caller, so readers depend on nobody
 * changing them. An element's meaning is tied to its index within its group, so reordering a group
 * changes which value each index yields.
 */
package com.tencent.qlauncher.lite;

public final class StyleableAttrs {

    public static final int[] attrGroup01 = {2130771971, 2130771972, 2130771973, 2130771974};
    public static final int[] attrGroup02 = {2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980};
    public static final int[] attrGroup03 = {2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986,
            2130771987, 2130771988};
    public static final int[] attrGroup04 = {2130771989};
    public static final int[] attrGroup05 = {2130771990, 2130771991, 2130771992, 2130771993, 2130771994};
    public static final int[] attrGroup06 = {2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000,
            2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008,
            2130772009, 2130772010, 2130772011, 2130772012};
    public static final int[] attrGroup07 = {2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018};
    /**
     * Sits out of sequence between attrGroup07 and attrGroup09, and its two values reappear at the
     * end of attrGroup14 and in the middle of attrGroup21.
     */
    public static final int[] attrGroup08 = {2130772081, 2130772082};
    public static final int[] attrGroup09 = {2130772019, 2130772020, 2130772021};
    public static final int[] attrGroup10 = {2130772022, 2130772023, 2130772024, 2130772025, 2130772026};
    public static final int[] LauncherMemoryViewV2 = {2130772027};
    public static final int[] attrGroup12 = {2130772028, 2130772029};
    public static final int[] attrGroup13 = {2130772030, 2130772031};
    public static final int[] attrGroup14 = {2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037,
            2130772038, 2130772039, 2130772040, 2130772081, 2130772082};
    public static final int[] attrGroup15 = {2130772041, 2130772042, 2130772043, 2130772044, 2130772045};
    public static final int[] attrGroup16 = {2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051,
            2130772052, 2130772053};
    public static final int[] attrGroup17 = {2130772054, 2130772055, 2130772056};
    public static final int[] attrGroup18 = {2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062,
            2130772063, 2130772064, 2130772065};
    /**
     * Unlike the other groups, this one opens with a value below the rest of its run, then
     * continues upward from where attrGroup18 ends.
     */
    public static final int[] attrGroup19 = {2130771969, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070,
            2130772071, 2130772072};
    public static final int[] attrGroup20 = {2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078,
            2130772079};
    /**
     * Starts one value above the last entry of attrGroup20.
     */
    public static final int[] attrGroup21 = {2130772080, 2130772081, 2130772082, 2130772083};

}
