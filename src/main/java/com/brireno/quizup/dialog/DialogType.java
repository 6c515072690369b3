/*
 * Chooses which rows TypedDialog shows; each constant carries a numeric code.
 */
package com.brireno.quizup.dialog;

public enum DialogType
{
    TYPE_ADMIN(1),
    TYPE_USER(2),
    TYPE_NORMAL(3);

    private int code;

    private DialogType(int code)
    {
        this.code = code;
    }
}
