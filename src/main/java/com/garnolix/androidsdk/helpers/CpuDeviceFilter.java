package com.garnolix.androidsdk.helpers;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the CPU device entries (cpu0, cpu1, ...) of /sys/devices/system/cpu.
 */
class CpuDeviceFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        // matches needs the whole name: "cpu0" passes, while "cpufreq" and "cpuidle" do not.
        return file.getName().matches("cpu[0-9]+");
    }
}
