package com.prirevik.titanempires.util;

public class CallerFileLookup {

    /**
     * Returns the file name without ".java" of the frame right after a method named getTag, or
     * null if none is found.
     */
    public static String getCallerFileName() {
        boolean getClassNext = false;
        for (StackTraceElement elem : Thread.currentThread().getStackTrace()) {
            if (getClassNext) {
                // getFileName can be null when a frame has no source information.
                return elem.getFileName().replace(".java", "");
            }
            if (elem.getMethodName().equals("getTag")) {
                // next element will be the calling element, so get the filename of that function
                getClassNext = true;
            }
        }

        return null;
    }

}
