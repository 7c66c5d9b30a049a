/*
 * Lets the user pick a 1 to 5 star rating and type feedback. The starting rating comes from the
 * launching intent. Star taps overwrite the shared rating field and redraw both the stars and the
 * description. The submit button requires non-blank feedback, reports the rating to analytics and
 * closes the screen.
 */
package daily.horoscope.rate;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.helpers.AnalyticsTracker;
import app.helpers.ViewUtils;

import daily.horoscope.activity.BaseActivity;

import horoscope.astrology.zodiac.daily.free.R;

public class RateUsActivity extends BaseActivity {

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;

    private EditText feedbackInput;
    private TextView ratingText;

    /**
     * Holds the current selection that submitFeedback reads. It is set from the intent in onCreate
     * and overwritten by each star tap.
     */
    private int rating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us);
        Toolbar toolbar = ViewUtils.findView(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.rate);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        star1 = ViewUtils.findView(this, R.id.img_star1);
        star2 = ViewUtils.findView(this, R.id.img_star2);
        star3 = ViewUtils.findView(this, R.id.img_star3);
        star4 = ViewUtils.findView(this, R.id.img_star4);
        star5 = ViewUtils.findView(this, R.id.img_star5);

        star1.setOnClickListener(new StarClickListener(1));
        star2.setOnClickListener(new StarClickListener(2));
        star3.setOnClickListener(new StarClickListener(3));
        star4.setOnClickListener(new StarClickListener(4));
        star5.setOnClickListener(new StarClickListener(5));

        ratingText = ViewUtils.findView(this, R.id.tv_desc);
        Button submitRating = ViewUtils.findView(this, R.id.btn_submit);
        feedbackInput = ViewUtils.findView(this, R.id.et_input);
        // Defaults to 3 when the launcher passes no rate_us_star extra, which shows three full
        // stars and the neutral text.
        rating = getIntent().getIntExtra("rate_us_star", 3);
        updateStars(rating);
        showRatingText(rating);
        submitRating.setOnClickListener(view -> submitFeedback(view));

    }

    /**
     * Trimming makes whitespace-only input count as empty, so the screen stays open with a toast.
     * Otherwise the current rating goes to the tracker as text (4 becomes "4") and the activity
     * finishes.
     */
    private void submitFeedback(View view) {
        String feedback = feedbackInput.getText().toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            Toast.makeText(this, R.string.feedback_input_empty, Toast.LENGTH_SHORT)
                    .show();
        } else {
            AnalyticsTracker.trackWithValue("feedback", "frame_star", String.valueOf(rating));
            finish();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // android.R.id.home is the up arrow enabled in onCreate, and it closes the screen. Every
        // other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Maps 1 to 4 to their own strings. The default branch covers 5 and every value outside 1 to
     * 5, so 0 or 7 also show the strongly-like text.
     */
    private void showRatingText(int rating) {
        int id;
        switch (rating) {
            case 1:
                id = R.string.rate_strongly_dislike;
                break;
            case 2:
                id = R.string.rate_dislike;
                break;
            case 3:
                id = R.string.rate_neither;
                break;
            case 4:
                id = R.string.rate_like;
                break;
            default:
                id = R.string.rate_strongly_like;
        }
        ratingText.setText(id);
    }

    /**
     * Resets all five stars to empty, then fills each star whose position is at or below rating.
     * For example, 3 fills stars 1 to 3, 0 or less leaves all empty, and 5 or more fills all.
     */
    private void updateStars(int rating) {
        star1.setImageResource(R.drawable.ic_rate_star_empty_big);
        star2.setImageResource(R.drawable.ic_rate_star_empty_big);
        star3.setImageResource(R.drawable.ic_rate_star_empty_big);
        star4.setImageResource(R.drawable.ic_rate_star_empty_big);
        star5.setImageResource(R.drawable.ic_rate_star_empty_big);

        if (rating > 0) {
            star1.setImageResource(R.drawable.ic_rate_star_full_big);
        }

        if (rating > 1) {
            star2.setImageResource(R.drawable.ic_rate_star_full_big);
        }

        if (rating > 2) {
            star3.setImageResource(R.drawable.ic_rate_star_full_big);
        }

        if (rating > 3) {
            star4.setImageResource(R.drawable.ic_rate_star_full_big);
        }

        if (rating > 4) {
            star5.setImageResource(R.drawable.ic_rate_star_full_big);
        }
    }

    /**
     * Each instance holds one fixed star number. Its field shadows the activity's rating, so
     * onClick must write through RateUsActivity.this to change the value that submitFeedback
     * reports.
     */
    private class StarClickListener implements View.OnClickListener {
        private int rating;

        public StarClickListener(int rating) {
            this.rating = rating;
        }

        @Override
        public void onClick(View v) {
            RateUsActivity.this.rating = rating;
            updateStars(RateUsActivity.this.rating);
            showRatingText(RateUsActivity.this.rating);
        }
    }
}
