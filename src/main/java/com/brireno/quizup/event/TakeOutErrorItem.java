/*
 * Immutable holder for a single coin count, fixed at construction.
 */
package com.brireno.quizup.event;

public class TakeOutErrorItem {
    public final int useCoins;
    
    
    public TakeOutErrorItem(int paramUseCoins){
        this.useCoins = paramUseCoins;
    }
}
