import java.io.File;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

/**
 * Stand-in for the Blu-ray player's part in starting the Xlet: it makes the disc folder the
 * virtual file system's root, then creates Main and drives initXlet and startXlet.
 */
public class XletLauncher {
    public static void main(String[] args) {
        launch(args.length > 0 ? args[0] : "stubs/disc");
    }

    static Xlet launch(String disc) {
        System.setProperty("bluray.vfs.root",
                disc.endsWith(File.separator) ? disc : disc + File.separator);
        Xlet xlet = new Main();
        xlet.initXlet(new XletContext() {
        });
        xlet.startXlet();
        return xlet;
    }
}
