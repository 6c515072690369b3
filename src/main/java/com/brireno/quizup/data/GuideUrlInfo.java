package com.brireno.quizup.data;

import java.io.Serializable;

/**
 * A quick entry of the search page, as AppToolsInfo carries it; no caller reads a member of it
 * yet.
 */
public class GuideUrlInfo implements Serializable {
}
