package com.pelrevio.solicitudasyncandroid.logger;

/**
 * Static state shared by the whole process; each writeException replaces the previous one, so only
 * the latest is kept, and the log keeps only its latest MAX_LOG_LENGTH characters.
 */
public class Logger {
    private static final int MAX_LOG_LENGTH = 8192;
    private static String log;
    private static Exception exception;

    public static void writeLog(String pText) {
        log = log + " /// " + pText;
        if (log.length() > MAX_LOG_LENGTH) {
            log = log.substring(log.length() - MAX_LOG_LENGTH);
        }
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
