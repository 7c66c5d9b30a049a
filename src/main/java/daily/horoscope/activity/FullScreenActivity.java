/*
 * Hosts ChooseHoroscopeFragment in mode 1 as the only content of a full-screen layout.
 */
package daily.horoscope.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import daily.horoscope.activity.tarot.ChooseHoroscopeFragment;
import horoscope.astrology.zodiac.daily.free.R;

/**
 * The first-run guide: the sign chooser over the whole screen, which opens the main screen.
 */
public class FullScreenActivity extends BaseActivity {

    public static void startChooseConstellation(Activity activity) {
        activity.startActivity(new Intent(activity, FullScreenActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        // On a restore the fragment manager brings the chooser back itself, so it is added only on
        // first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, ChooseHoroscopeFragment.newInstance(1))
                    .commit();
        }
    }
}
