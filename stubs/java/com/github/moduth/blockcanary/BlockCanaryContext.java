/** Stand-in for BlockCanary: the settings base class; no block monitor runs here. */
package com.github.moduth.blockcanary;

public class BlockCanaryContext {

    /** Stall length in ms above which a block is recorded. */
    public int getConfigBlockThreshold() {
        return 1000;
    }

    public boolean isNeedDisplay() {
        return false;
    }

    public String getLogPath() {
        return "/blockcanary/";
    }
}
