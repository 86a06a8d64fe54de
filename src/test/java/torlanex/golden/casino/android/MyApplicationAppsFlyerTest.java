/*
 * Checks that MyApplication.onCreate passes the af_dev_key string to the AppsFlyerLib singleton. A
 * non-empty key sets devKey, registers an AppsFlyerListener and starts the library. An empty key
 * leaves all three untouched.
 */
package torlanex.golden.casino.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.appsflyer.AppsFlyerLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import x5.AppsFlyerListener;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationAppsFlyerTest {
    /** A MyApplication whose af_dev_key setting is key, created as Android would. */
    private static AppsFlyerLib created(String key) {
        // getInstance returns one shared object, so its fields are reset first; otherwise a key or
        // start from an earlier test would still be seen here.
        AppsFlyerLib lib = AppsFlyerLib.getInstance();
        lib.devKey = null;
        lib.conversionListener = null;
        lib.started = false;
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        // This Resources shares the real assets but answers af_dev_key with the given key; the
        // overridden getResources below is how MyApplication reaches it.
        Resources resources = new Resources(base.getAssets(), base.getResources().getDisplayMetrics(),
                base.getResources().getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.af_dev_key ? key : super.getString(id);
            }
        };
        MyApplication app = new MyApplication() {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        // Application.attach is not public, so it is called by reflection to give the app its base
        // context before onCreate, in the framework's order.
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach", ClassParameter.from(Context.class, base));
        app.onCreate();
        return lib;
    }

    @Test
    public void aDevKeyInitialisesAndStartsAppsFlyerWithItsListener() {
        AppsFlyerLib lib = created("dev-key");
        assertEquals("dev-key", lib.devKey);
        assertTrue(lib.conversionListener instanceof AppsFlyerListener);
        assertTrue(lib.started);
    }

    @Test
    public void anEmptyDevKeySkipsAppsFlyer() {
        AppsFlyerLib lib = created("");
        // devKey is still the null that the reset put there, which shows initialisation was
        // skipped.
        assertNull(lib.devKey);
        assertFalse(lib.started);
    }
}
