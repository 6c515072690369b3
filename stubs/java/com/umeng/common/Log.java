/** Stand-in for the Umeng common SDK: the SDK's log switch (nothing logs here). */
package com.umeng.common;

public final class Log {

    public static boolean LOG;

    private Log() {
    }
}
