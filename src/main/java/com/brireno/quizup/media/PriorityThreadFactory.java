/*
 * Thread factory for VoiceManager's download pool that gives each thread priority 4, one below
 * Thread.NORM_PRIORITY.
 */
package com.brireno.quizup.media;

import java.util.concurrent.ThreadFactory;

final class PriorityThreadFactory implements ThreadFactory {
	PriorityThreadFactory(VoiceManager paramVoiceManager) {
	}

	public final Thread newThread(Runnable paramRunnable) {
		Thread localThread = new Thread(paramRunnable);
		localThread.setPriority(4);
		return localThread;
	}
}
