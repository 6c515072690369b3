package com.brireno.quizup.data;

import java.io.Serializable;

/**
 * A quick entry of the search page: a named link.
 */
public class GuideUrlInfo implements Serializable {
    public String name;
    public String url;
}
