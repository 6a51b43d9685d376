package com.tencent.assistant.storage;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries (cpu0, cpu1, ...) of /sys/devices/system/cpu.
 */
final class CpuFileFilter implements FileFilter {

    /**
     * Compiled once and shared by every accept call.
     */
    private static final Pattern CORE = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File file) {
        // matches() tests the whole name, so "cpu12" passes while "cpufreq" and "cpuidle" do not.
        return CORE.matcher(file.getName()).matches();
    }
}
