/*
 * Keeps the latest launch source in a static int, which reads zero until setFromType runs.
 */
package com.yymobile.core.lanch;

/** Records where the app was launched from. */
public class LanchStatistic {
    private static int sFromType;

    public static void setFromType(int fromType, long id) {
        sFromType = fromType;
    }

    public static int getFromType() {
        return sFromType;
    }
}
