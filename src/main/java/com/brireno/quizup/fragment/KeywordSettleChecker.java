/*
 * Posted 500 ms after a keyword change that found no topics. It logs the empty search only if no
 * newer input arrived in the last 500 ms, so only the settled keyword is reported.
 */
package com.brireno.quizup.fragment;

final class KeywordSettleChecker implements Runnable {
    final TopicSearchFragment fragment;

    KeywordSettleChecker(TopicSearchFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        long diff = now - fragment.lastInputTime;
        if(diff >= 500){
            fragment.logEmptySearch();
        }else{
            fragment.log.debug("Waiting for keyword to stable...");
        }
    }
};
