/** Stand-in for the Umeng common SDK: looks up the app's resource ids by name. */
package com.umeng.common;

import android.content.Context;

public final class Res {

    private final Context context;

    private Res(Context context) {
        this.context = context;
    }

    public static Res getInstance(Context context) {
        return new Res(context);
    }

    /** The id of layout {@code name}, 0 when there is none. */
    public int layout(String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
