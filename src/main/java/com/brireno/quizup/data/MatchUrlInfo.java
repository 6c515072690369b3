/*
 * Serializable record of four fields, matchReg, toUrl and two int lengths, with no behavior.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class MatchUrlInfo implements Serializable {
    public String matchReg;
    public String toUrl;
    public int beginLength;
    public int endLength;
}
