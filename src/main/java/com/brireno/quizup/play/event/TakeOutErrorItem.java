/*
 * Immutable event carrying one int, useCoins, set once in the constructor.
 */
package com.brireno.quizup.play.event;

public class TakeOutErrorItem {
	public final int useCoins;
	public TakeOutErrorItem(int useCoins) {
		super();
		this.useCoins = useCoins;
	}
	

}
