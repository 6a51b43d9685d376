package com.tencent.tms.launcher.properties;

/**
 * 包类
 */
public final class LibInfo {
    /**
     * One plugin entry: where it sits, as screen plus cell X and Y, and which package and module
     * provide it.
     */
    private String packageName;
    private String appName;
    private String packageModule;
    /**
     * Unset int fields stay 0.
     */
    private int packageType;
    private int packageScreen;
    private int cellX;
    private int cellY;

    public final int getCellY() {
        return cellY;
    }

    public final void setCellY(int cellY) {
        this.cellY = cellY;
    }

    public final int getPackageScreen() {
        return packageScreen;
    }

    public final void setPackageScreen(int packageScreen) {
        this.packageScreen = packageScreen;
    }

    public final int getCellX() {
        return cellX;
    }

    public final void setCellX(int cellX) {
        this.cellX = cellX;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final int getPackageType() {
        return packageType;
    }

    public final void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public final String getPackageModule() {
        return packageModule;
    }

    public final void setPackageModule(String packageModule) {
        this.packageModule = packageModule;
    }

    public final String getAppName() {
        return appName;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }
}
