package com.prirevik.common.util;

/** Util class for getting stack info */
public class StackUtil {
    /**
     * @param level The offset of the wanted frame from the frame of a method named "getStackElement"
     * 
     * @return The element at that offset, or null if there is none
     */
    public static StackTraceElement getCaller(int level) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int stackLevel = -1;
        for (StackTraceElement e : stack) {
            // Frames are counted only after the marker frame. Level 0 returns the frame just below
            // the marker.
            if (stackLevel >= 0) {
                if (stackLevel < level) {
                    stackLevel += 1;
                } else {
                    return e;
                }
            }

            // Matches by simple method name only, so any method with this name in any class resets
            // the count.
            if (e.getMethodName().equals("getStackElement")) {
                stackLevel = 0;
            }
        }

        return null;
    }
}
