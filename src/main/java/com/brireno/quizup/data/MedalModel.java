/*
 * Serializable medal record with an int id, name, two descriptions and an icon URL; it holds data
 * only, with no logic.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class MedalModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public int mid;
    public String name;
    public String description;

    public String iconUrl;
    public String completedDescription;


}
