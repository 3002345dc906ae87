/*
 * Checks on the JVM, through Robolectric, that the app's packaged Android resources resolve as
 * expected: names, strings, dev-server settings, colours, images, launcher icon, icon font and
 * splash theme. Each test reads the shared application context and its Resources, created once per
 * test instance, and the read helper returns a raw resource's bytes for byte-level comparisons.
 */
package com.prisazo.kdsdatasub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources res = context.getResources();

  /**
   * Opens the resource as a raw stream and returns all of its bytes; try-with-resources closes the
   * stream even when reading fails.
   */
  private byte[] read(int id) throws Exception {
    try (InputStream in = res.openRawResource(id)) {
      return in.readAllBytes();
    }
  }

  @Test
  public void everyFieldOfRGivesTheResourceOfItsTypeAndName() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      String typeName = type.getSimpleName();
      for (Field field : type.getFields()) {
        // R's nested class fields are static, so no instance is needed to read the id.
        int id = field.getInt(null);
        // Style names contain dots, which R fields spell with underscores, so the dots are put
        // back before comparing; for example Theme_App_SplashScreen becomes
        // Theme.App.SplashScreen.
        String name = typeName.equals("style") ? field.getName().replace('_', '.') : field.getName();
        assertEquals(typeName + "/" + name, res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
      }
    }
  }

  @Test
  public void textAndDevServerSettings() {
    assertEquals("kdsdatasub", context.getString(R.string.app_name));
    assertEquals("localhost", context.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void colours() {
    assertEquals(0xff023c69, context.getColor(R.color.colorPrimary));
  }

  @Test
  public void imagesAreTheAppsOwnAndTheNavigationPackagesIcons() throws Exception {
    assertTrue(res.getDrawable(R.drawable.assets_mtn, null) instanceof BitmapDrawable);
    // The path is relative to the working directory, so this check only passes when the tests run
    // from the project root.
    assertArrayEquals(Files.readAllBytes(Paths.get("node_modules/@react-navigation/elements/lib/module/assets/back-icon.png")),
        read(R.drawable.node_modules_reactnavigation_elements_lib_module_assets_backicon));
  }

  @Test
  public void manifestTakesTheLauncherIcon() {
    assertEquals(R.mipmap.ic_launcher, context.getApplicationInfo().icon);
    assertTrue(res.getDrawable(R.mipmap.ic_launcher, null) instanceof BitmapDrawable);
  }

  @Test
  public void iconFontIsATrueTypeFile() throws Exception {
    byte[] font = read(R.raw.node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_antdesign);
    // TrueType files begin with the version bytes 0, 1, 0, 0, so only the first four bytes are
    // compared.
    assertArrayEquals(new byte[] {0, 1, 0, 0}, Arrays.copyOf(font, 4));
  }

  @Test
  public void splashThemeGivesTheAppColourAndItsBackground() {
    context.setTheme(R.style.Theme_App_SplashScreen);
    // Index 0 of the TypedArray is windowBackground and index 1 is colorPrimary.
    TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.windowBackground, android.R.attr.colorPrimary});
    assertTrue(a.getDrawable(0) instanceof LayerDrawable);
    assertEquals(0xff023c69, a.getColor(1, 0));
  }
}
