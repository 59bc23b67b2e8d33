/*
 * Calls the Device module through the React context and checks what it reports about locale,
 * build, app version and time zone. It also checks how setLanguageCode changes the default locale
 * and the app's resources. The JVM-wide default Locale and TimeZone are captured when each test
 * instance is made and restored after each test, since both tests change them.
 */
package com.nordanor.mobile.fitrusT.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.os.Build;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.nordanor.mobile.fitrusT.MainActivity;
import com.nordanor.mobile.fitrusT.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private final Locale locale = Locale.getDefault();
    private final TimeZone timeZone = TimeZone.getDefault();
    private ReactContext reactContext;

    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        reactContext = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    @After
    public void restore() {
        Locale.setDefault(locale);
        TimeZone.setDefault(timeZone);
    }

    private Object call(String method) {
        // Returns the value the native method handed back.
        return reactContext.callNativeMethod("Device", method).getResult();
    }

    @Test
    public void everyCallResolves() {
        Locale.setDefault(Locale.KOREA);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // The country of the default locale: KR for Locale.KOREA.
        assertEquals("KR", call("get"));
        assertEquals(Build.MODEL, call("getDevice"));
        // An Integer, compared with the SDK level as a number.
        assertEquals(Build.VERSION.SDK_INT, call("getOsVersion"));
        assertEquals("1.22.2", call("getVersion"));
        assertEquals(5, call("getTimeZone")); // +5:30 without the half hour
        // The zone id comes back unchanged.
        assertEquals("Asia/Kolkata", call("getTimeZoneName"));
    }

    @Test
    public void setLanguageCodeSetsLocaleAndResources() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // Each case holds the tag sent, then the expected language and country; null falls back to
        // English with no country.
        String[][] cases = {{"en-US", "en", "US"}, {"ko", "ko", ""}, {null, "en", ""}};
        for (String[] c : cases) {
            reactContext.callNativeMethod("Device", "setLanguageCode", c[0]);
            Locale expected = new Locale(c[1], c[2]);
            assertEquals(expected, Locale.getDefault());
            // The resources' configuration has to follow the default locale as well.
            assertEquals(expected, resources.getConfiguration().getLocales().get(0));
            if (c[1].equals("ko")) {
                // A Korean string shows that the resources really reloaded, not just their
                // configuration.
                assertTrue(resources.getString(R.string.fitrus_scale_searching).startsWith("체중계"));
            }
        }
        // The last case left English in place, so the same string is back in English.
        assertEquals("Looking for the scale…", resources.getString(R.string.fitrus_scale_searching));
    }
}
