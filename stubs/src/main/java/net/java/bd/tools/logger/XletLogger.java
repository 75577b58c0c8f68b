package net.java.bd.tools.logger;

/**
 * Stand-in for the BD-J development tools' logger: each line goes to standard error.
 */
public class XletLogger {
    public static void log(String line) {
        System.err.println(line);
    }
}
