/*
 * Plays a Blu-ray playlist with a comment overlay on a full-screen HAVi scene. All setup runs in
 * initXlet: it builds the scene, creates a player, loads comments from an XML file under the VFS
 * root, shows a thumbnail for three seconds, then adds a Niconizer overlay sized to the scene and
 * starts playback. The Enter key toggles the overlay. Screen configuration events resize the
 * overlay, and at 1920 pixels wide they switch the device to 960x540 first. The other lifecycle
 * methods are empty.
 */
import norvalia.media.NicoCommentProvider;
import norvalia.media.Niconizer;
import norvalia.util.MySystem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.media.Manager;
import javax.media.Player;
import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.davic.media.MediaLocator;
import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.havi.ui.HConfigurationException;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HPermissionDeniedException;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.HScreen;
import org.havi.ui.event.HScreenConfigurationEvent;
import org.havi.ui.event.HScreenConfigurationListener;

public class Main implements Xlet, HScreenConfigurationListener {

  Graphics g = null;
  /**
   * Top-left position where the thumbnail is drawn.
   */
  int x = 100;
  int y = 100;
  Niconizer np = null;
  HScene hs = null;


  public void initXlet(XletContext context) {
    HGraphicsDevice device = HScreen.getDefaultHScreen().getDefaultHGraphicsDevice();
    // The listener is registered before np exists, so report ignores events until np is assigned
    // below.
    device.addScreenConfigurationListener(this);

    hs = HSceneFactory.getInstance().getFullScreenScene(
      HScreen.getDefaultHScreen().getDefaultHGraphicsDevice()
    );
    Graphics g = hs.getGraphics();
    Font f = new Font(null, Font.BOLD, 48);
    hs.setVisible(true);
    g.setFont(f);
    g.setColor(Color.white);

    Player player = null;
    try {
      player = Manager.createPlayer(
        new MediaLocator(new BDLocator("bd://1.PLAYLIST:00000"))
      );
    } catch (Exception e) {
      e.printStackTrace(MySystem.out);
    }

    String fs = System.getProperty("file.separator");
    // With a "/" separator this is the VFS root followed by "COMMENT/00000.xml".
    String commentFileName =
      System.getProperty("bluray.vfs.root") + "COMMENT" + fs + "00000.xml";
    NicoCommentProvider ncp = null;
    try {
      ncp = new NicoCommentProvider(commentFileName);
    } catch (Exception e) {
      e.printStackTrace(MySystem.out);
    }

    Image thumb = null;
    try {
      // If the provider failed to load, ncp is null and this throws, so the thumbnail step is
      // skipped along with the catch.
      thumb = ncp.getThumbnail();
      MediaTracker mt = new MediaTracker(hs);
      mt.addImage(thumb, 0);
      // Blocks until the image is decoded, so drawImage paints the whole image.
      mt.waitForAll();
      g.drawImage(thumb, x, y, 260, 200, hs);
      // The 260x200 thumbnail stays on screen for three seconds before playback begins.
      Thread.sleep(3000);
    } catch (Exception e) {
      // thumb given up
    }

    np = new Niconizer(
      player,
      hs.getWidth(),
      hs.getHeight(),
      ncp
    );
    np.setNakaSafeZoneRatio(1.0f, 0.9f);
    np.setUeSafeZoneRatio(0.9f, 0.9f);
    np.setShitaSafeZoneRatio(0.9f, 0.9f);


    player.start();
    hs.add(np);
    hs.validate();
    // Focus lets the scene's key listener receive the Enter key.
    hs.requestFocus();

    hs.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent event) {
        // Each release of Enter toggles the overlay.
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
          if (np.isVisible()) {
            // Hiding the component alone leaves its last frame painted, so the scene is cleared
            // once it is hidden.
            np.setVisible(false);
            hs.getGraphics().clearRect(0, 0, hs.getWidth(), hs.getHeight());
          } else {
            np.setVisible(true);
          }
        }
      }
    });
  }

  public void startXlet() {
  }

  public void pauseXlet() {
  }

  public void destroyXlet(boolean unconditional) {
  }


  public void report(HScreenConfigurationEvent e) {
    if (np != null) {
      HGraphicsDevice dev = HScreen.getDefaultHScreen().getDefaultHGraphicsDevice();
      Dimension d = dev.getCurrentConfiguration().getPixelResolution();
      // Widths not listed here leave the overlay size unchanged.
      switch (d.width) {
        case 720:
        case 960:
        case 1280:
          np.setSize(d);
          break;
        case 1920:
          HGraphicsConfigTemplate template = new HGraphicsConfigTemplate ();
          template.setPreference (HGraphicsConfigTemplate.PIXEL_RESOLUTION,
            new Dimension(960, 540), HGraphicsConfigTemplate.REQUIRED);
          HGraphicsConfiguration config = dev.getBestConfiguration(template);
          // The device must be reserved before its configuration can be set. The client answers
          // false to release requests, so the reservation holds during the change.
          dev.reserveDevice(new ResourceClient() {
            public boolean requestRelease(ResourceProxy proxy, Object requestData) { return false; }
            public void release(ResourceProxy proxy) {}
            public void notifyRelease(ResourceProxy proxy) {}
          });
          try {
            dev.setGraphicsConfiguration(config);
          } catch (SecurityException ex) {
            ex.printStackTrace(MySystem.out);
          } catch (HPermissionDeniedException ex) {
            ex.printStackTrace(MySystem.out);
          } catch (HConfigurationException ex) {
            ex.printStackTrace(MySystem.out);
          }
          // Exceptions are caught above, so the device is released even when the change fails.
          dev.releaseDevice();
          // The overlay is sized to 960x540 whether or not the configuration change succeeded.
          np.setSize(new Dimension(960, 540));
          break;
      }
    }
  }

}
