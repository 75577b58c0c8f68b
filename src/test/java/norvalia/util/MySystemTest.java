/*
 * Captures standard error, where the logger prints each line. It checks that MySystem.out passes a
 * println line, and a print followed by println, each as one whole line, with the separator added
 * only by the logger.
 */
package norvalia.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MySystemTest {
    @Test
    public void lineReachesXletLoggerWholeWithoutItsSeparator() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        System.setErr(new PrintStream(logged, true));
        try {
            MySystem.out.println("first line, then");
            MySystem.out.print("a second");
            MySystem.out.println();
        } finally {
            System.setErr(err);
        }
        String nl = System.getProperty("line.separator");
        assertEquals("first line, then" + nl + "a second" + nl, logged.toString());
    }
}
