package com.brireno.quizup.app;

import com.github.moduth.blockcanary.BlockCanaryContext;

public class AppBlockCanaryContext extends BlockCanaryContext {
	
    /**
     * @return threshold in mills, if "block" lasts longer than this,
     * BlockCanary will start to dump the stack traces;
     * if less than this, the stack traces will be deleted.
     */
    @Override
    public int getConfigBlockThreshold() {
        // Half a second; a lower value dumps traces for shorter main-thread stalls and writes more
        // log files.
        return 500;
    }
    
    /**
     * @return true if you want BlockCanary be displayed.
     */
    @Override
    public boolean isNeedDisplay() {
        return false;
    }

    /**
     * 追加路径
     *
     * @return path of log files
     */
    @Override
    public String getLogPath(){
    		return "/blockcanary/performance";
    	}
}
