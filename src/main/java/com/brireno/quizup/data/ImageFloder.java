/*
 * Filled through setters only; it has no getters.
 */
package com.brireno.quizup.data;

/**
 * A folder of local pictures: its path, its newest picture and how many pictures it holds. The
 * "all pictures" entry has isAll set and no folder.
 */
public class ImageFloder {

    private String dir;
    private String firstImagePath;
    /**
     * Taken as the caller passes it; nothing here keeps it in step with the folder's contents.
     */
    private int count;
    private boolean isAll;

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIsAll(boolean isAll) {
        this.isAll = isAll;
    }
}
