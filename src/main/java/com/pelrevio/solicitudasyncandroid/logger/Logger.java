package com.pelrevio.solicitudasyncandroid.logger;

/**
 * Static state shared by the whole process; each writeException replaces the previous one, so only
 * the latest is kept.
 */
public class Logger {
    private static String log;
    private static Exception exception;

    public static void writeLog(String pText) {
        log = log + " /// " + pText;
    }

    public static String getLog() {
        return log;
    }

    public static void writeException(Exception pException) {
        exception = pException;
    }

    public static Exception getException() {
        return exception;
    }
}
