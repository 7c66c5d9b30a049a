/*
 * Hosts one tarot step fragment, chosen by the fragment_tag intent extra, and forwards activity
 * results to every attached fragment. The static open* helpers build that intent, adding a tarot
 * type and a Tarot object for later steps. showInitialFragment creates the fragment only on a
 * fresh start; on recreation it just shows the first restored fragment. fragmentTag records the
 * current step, fragments can change it through setFragmentTag, and onBackPressed reads it to go
 * back an extra step from the fourth step.
 */
package daily.horoscope.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.helpers.ViewUtils;

import daily.horoscope.activity.tarot.TarotFirstFragment;
import daily.horoscope.activity.tarot.TarotFourthFragment;
import daily.horoscope.activity.tarot.TarotResultFragment;
import daily.horoscope.activity.tarot.TarotSecondFragment;
import daily.horoscope.activity.tarot.TarotThirdFragment;
import daily.horoscope.bean.Tarot;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.List;

public class TarotActivity extends BaseActivity {

    private TextView titleView;
    /**
     * Starts non-null, so onBackPressed can call equals before any tag is set.
     */
    private String fragmentTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tarot_screen);

        showInitialFragment(savedInstanceState, getIntent());
        setupTitleBar();
    }

    private void setupTitleBar() {
        View btnTitle = ViewUtils.findView(this, R.id.image_title);
        titleView = ViewUtils.findView(this, R.id.text_title);
        // The title image acts as a back button and goes through the same onBackPressed logic.
        btnTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every attached fragment receives every result, whatever its requestCode, so each
        // fragment must filter by code itself. Null entries in the support library's fragment list
        // are skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Ignores a null title, and any call made before setupTitleBar has found the view.
     */
    public void setTitleViewText(String title) {
        if (titleView != null) {
            if (title != null) {
                titleView.setText(title);
            }
        }
    }

    private void showInitialFragment(Bundle savedInstanceState, Intent intent) {
        // This local shadows the field. The field is set in createFragment, which runs only when
        // there is no saved state; after a restore the field keeps its initial value unless
        // setFragmentTag is called.
        String fragmentTag = intent.getStringExtra("fragment_tag");

        if (savedInstanceState == null) {
            Fragment fragment = createFragment(intent, fragmentTag);
            if (fragment != null) {
                // The fragment is registered under its class name as its tag.
                getSupportFragmentManager().beginTransaction().replace(R.id.root_framelayout, fragment, fragment.getClass().getName()).commit();
            }
        } else {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                // After recreation the fragment manager has already restored the fragments, and
                // only the first one in its list is explicitly shown.
                getSupportFragmentManager().beginTransaction().show(fragments.get(0)).commit();
            }
        }
    }

    private Fragment createFragment(Intent intent, String tag) {
        Fragment fragment = null;
        this.fragmentTag = tag;
        // The intent must carry fragment_tag, because a switch on a null String throws
        // NullPointerException. An unknown tag yields null, and nothing is committed.
        switch (tag) {
            case "fragment_first":
                fragment = TarotFirstFragment.newInstance(null, null);
                break;
            case "fragment_second":
                fragment = TarotSecondFragment.newInstance(null, null);
                break;
            case "fragment_third":
                // The type is null if the extra is absent; openThirdFragment always sets it.
                String type = intent.getStringExtra("fragment_tarot_type");
                fragment = TarotThirdFragment.newInstance(type, null);
                break;
            case "fragment_fourth":
                type = intent.getStringExtra("fragment_tarot_type");
                fragment = TarotFourthFragment.newInstance(type, null);
                break;
            case "fragment_result":
                type = intent.getStringExtra("fragment_tarot_type");
                // Expects a Serializable Tarot, as openResultFragment puts it.
                Tarot tarot = (Tarot) intent.getSerializableExtra("fragment_tarot");
                fragment = TarotResultFragment.newInstance(tarot, type);
                break;
        }
        return fragment;
    }

    public void setFragmentTag(String tag) {
        this.fragmentTag = tag;
    }

    public static void openFirstFragment(Context context) {
        Intent intent = new Intent(context, TarotActivity.class);
        intent.putExtra("fragment_tag", "fragment_first");
        context.startActivity(intent);
    }

    public static void openSecondFragment(Context context) {
        Intent intent = new Intent(context, TarotActivity.class);
        intent.putExtra("fragment_tag", "fragment_second");
        context.startActivity(intent);
    }

    public static void openThirdFragment(Context context, String type) {
        Intent intent = new Intent(context, TarotActivity.class);
        intent.putExtra("fragment_tag", "fragment_third");
        intent.putExtra("fragment_tarot_type", type);
        context.startActivity(intent);
    }

    public static void openResultFragment(Context context, Tarot tarot, String type) {
        Intent intent = new Intent(context, TarotActivity.class);
        intent.putExtra("fragment_tag", "fragment_result");
        intent.putExtra("fragment_tarot", tarot);
        intent.putExtra("fragment_tarot_type", type);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Example: with fragmentTag "fragment_fourth", one press runs the default back handling
        // twice, going back two steps instead of one.
        if (fragmentTag.equals("fragment_fourth")) {
            super.onBackPressed();
        }
    }
}
