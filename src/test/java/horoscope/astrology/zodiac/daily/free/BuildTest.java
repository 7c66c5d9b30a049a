/*
 * Checks under Robolectric, using the plain Application class instead of the app's own, that
 * app_name resolves through the generated R. It also builds a support-library Toolbar inside the
 * Theme_Horoscope theme and checks that its title, set by resource id, reads the same string. The
 * test passes only when the app's resources and the support library's classes and resources both
 * load.
 */
package horoscope.astrology.zodiac.daily.free;

import android.app.Application;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The build's job: aapt's R and resource package, and the support library's classes and resources, reach the host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildTest {
    @Test
    public void appResourcesAndSupportLibraryResolve() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Horoscope", app.getString(R.string.app_name));
        Toolbar toolbar = new Toolbar(new ContextThemeWrapper(app, R.style.Theme_Horoscope));
        toolbar.setTitle(R.string.app_name);
        assertEquals("Horoscope", toolbar.getTitle());
    }
}
