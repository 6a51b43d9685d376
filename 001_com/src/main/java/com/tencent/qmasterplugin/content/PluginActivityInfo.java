/*
 * Plain serializable holder for one activity's name, launch mode and process, filled by setters
 * and read by getters; the launch mode is kept as text rather than as an int.
 */
package com.tencent.qmasterplugin.content;

import java.io.Serializable;

/**
 * An activity a plugin declares, as PluginParser reads it from the plugin's manifest: its class,
 * launch mode (as the manifest's number) and process. It travels in PluginComponmentInfo.
 */
public class PluginActivityInfo implements Serializable {
    /**
     * Stored descriptors hold these objects, so this number must stay the same for files already
     * written to read back.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String launchMode = "0";
    private String process;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLaunchMode() {
        return launchMode;
    }

    public void setLaunchMode(String launchMode) {
        this.launchMode = launchMode;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }
}
