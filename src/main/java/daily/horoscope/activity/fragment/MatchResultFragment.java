/*
 * Shows the compatibility text for two signs whose numeric keys arrive as arguments. The title and
 * analytics label come from HoroscopeAttrModel. showMatchResult then sets both sign images and
 * reads a JSON asset chosen by the pair. The keys are parsed with Integer.parseInt at each use, so
 * both must be numeric strings.
 */
package daily.horoscope.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.helpers.AnalyticsTracker;
import app.helpers.AssetReader;
import app.helpers.JsonHelper;
import app.helpers.StringUtils;
import app.helpers.ViewUtils;

import daily.horoscope.activity.base.BaseFragment;
import daily.horoscope.bean.Match;
import daily.horoscope.bean.attrs.HoroscopeAttrModel;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

import java.util.Locale;

public class MatchResultFragment extends BaseFragment {

    private View rootView;
    private String mLeftKey;
    private String mRightKey;

    /**
     * param1 becomes the left sign and param2 the right, and this order picks the asset file.
     */
    public static MatchResultFragment newInstance(String param1, String param2) {
        MatchResultFragment fragment = new MatchResultFragment();
        Bundle args = new Bundle();
        args.putString("left_key", param1);
        args.putString("right_key", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLeftKey = getArguments().getString("left_key");
            mRightKey = getArguments().getString("right_key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_match_result, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If either key is null or empty, nothing is shown, no title is forwarded and
        // App.bannerCount is not increased.
        if (!StringUtils.isEmptyOrNull(mLeftKey) && !StringUtils.isEmptyOrNull(mRightKey)) {
            App.bannerCount++;

            // A key that is not a number makes Integer.parseInt throw NumberFormatException here.
            String leftTitle = HoroscopeAttrModel.INSTANCE.getTitle(Integer.parseInt(mLeftKey));
            String rightTitle = HoroscopeAttrModel.INSTANCE.getTitle(Integer.parseInt(mRightKey));
            forwardResult(leftTitle + " and " + rightTitle);
            AnalyticsTracker.trackWithValue("match_show", "signs", leftTitle + "-" + rightTitle);
            showMatchResult();
        }
    }

    private void showMatchResult() {
        com.util.log.AppLogger.d("param 1: " + mLeftKey);
        com.util.log.AppLogger.d("param 2: " + mRightKey);

        ImageView leftImage = ViewUtils.findView(rootView, R.id.match_result_image_left);
        ImageView rightImage = ViewUtils.findView(rootView, R.id.match_result_image_right);

        int leftId = HoroscopeAttrModel.INSTANCE.getZodiacId(Integer.parseInt(mLeftKey));
        int rightId = HoroscopeAttrModel.INSTANCE.getZodiacId(Integer.parseInt(mRightKey));
        // If getZodiacId returns -1 for either key, the method ends before the asset is read. The
        // images and text then stay as the layout sets them.
        if (leftId != -1 && rightId != -1) {
            leftImage.setImageResource(leftId);
            rightImage.setImageResource(rightId);
        } else {
            return;
        }

        String leftFileName = HoroscopeAttrModel.INSTANCE.getNameId(Integer.parseInt(mLeftKey));
        String rightFileName = HoroscopeAttrModel.INSTANCE.getNameId(Integer.parseInt(mRightKey));
        // The path is the left name, then the right name. For example, keys whose names are aries
        // and leo give match/aries/leo.json, so swapping the keys reads a different file.
        String weMatchingPath = String.format(Locale.US, "match/%s/%s.json", leftFileName, rightFileName);
        String matchJson = AssetReader.readAsset(getContext(), weMatchingPath);
        // Only the content text of the parsed Match is used here.
        Match match = JsonHelper.fromJson(matchJson, Match.class);

        TextView matchContent = ViewUtils.findView(rootView, R.id.match_result_content);
        matchContent.setText(match.content);
    }

}
