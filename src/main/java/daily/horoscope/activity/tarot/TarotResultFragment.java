/*
 * Shows one tarot card's name, astrological sign, keyword, detail, image and the topic text that
 * matches the chosen reading type, with a banner ad below. The Tarot and the type arrive as
 * arguments and are read in onCreate. onResume fills the views through bindTarot and onPause
 * empties the ad container and the image, so the two must stay paired. The image is looked up by
 * name among drawable resources at run time.
 */
package daily.horoscope.activity.tarot;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.helpers.ViewUtils;

import daily.horoscope.activity.TarotActivity;
import daily.horoscope.activity.base.BaseFragment;
import daily.horoscope.ads.Ads;
import daily.horoscope.bean.Tarot;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

/**
 * @see #newInstance
 */
public class TarotResultFragment extends BaseFragment {
    private Tarot tarot;
    private ImageView tarotImage;
    private String tarotType;
    private View rootView;
    private ViewGroup adsContainer;

    public TarotResultFragment() { }

    public static TarotResultFragment newInstance(final Tarot tarot, final String type) {
        final TarotResultFragment fragment = new TarotResultFragment();
        final Bundle args = new Bundle();
        args.putSerializable("tarot", tarot);
        args.putString("tarot_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tarotType = getArguments().getString("tarot_type");
            tarot = (Tarot) getArguments().getSerializable("tarot");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the banner views and the card image when the screen pauses; onResume binds them
        // again.
        adsContainer.removeAllViews();
        clearImage();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tarot_result, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final TarotActivity tarotActivity = (TarotActivity) getActivity();
        // Clears the host's title; the cast requires TarotActivity as host.
        tarotActivity.setTitleViewText("");
    }

    /** The card and banner are bound on every resume, as a pause removes them. */
    @Override
    public void onResume() {
        super.onResume();
        bindTarot();
    }

    private void bindTarot() {
        // With no Tarot in the arguments, no view is filled and no banner is shown.
        if (tarot != null) {
            tarotImage = ViewUtils.findView(rootView, R.id.image_tarot_result);
            final TextView textName = ViewUtils.findView(rootView, R.id.text_name);
            final TextView textAstrology = ViewUtils.findView(rootView, R.id.text_astrology);
            final TextView textKey = ViewUtils.findView(rootView, R.id.text_key);
            final TextView textContent = ViewUtils.findView(rootView, R.id.text_content);
            final TextView textDetail = ViewUtils.findView(rootView, R.id.text_detail);
            adsContainer = ViewUtils.findView(rootView, R.id.ads_container);
            textName.setText(tarot.getCardName());
            textAstrology.setText(tarot.getAstrological());
            textKey.setText(tarot.getKeyWord());
            textDetail.setText(tarot.getDetail());
            // getIdentifier gives 0 for a name with no drawable, and then the image keeps its
            // current content, which after a pause is empty.
            final int imageId = getDrawableId(tarot.getImageName());
            if (imageId != 0) {
                tarotImage.setImageResource(imageId);
            }
            // The type is matched against localized strings: love reads topic 1, careers topic 0,
            // and any other type topic 2. tarotType must be non-null for equals to be called.
            if (tarotType.equals(getString(R.string.love))) {
                textContent.setText(((Tarot.Topic) tarot.getTopic().get(1)).getContent());
            } else if (tarotType.equals(getString(R.string.careers))) {
                textContent.setText(((Tarot.Topic) tarot.getTopic().get(0)).getContent());
            } else {
                textContent.setText(((Tarot.Topic) tarot.getTopic().get(2)).getContent());
            }
            // Uses the app-wide context and a fixed placement name; the banner goes into
            // adsContainer, which onPause empties.
            Ads.showBannerAd(App.appContext, "tarotResult2", adsContainer);
        }
    }

    /**
     * Resolves a drawable by name in this app's package and returns 0 when none matches; the
     * fragment must be attached, as getActivity supplies the package.
     */
    public int getDrawableId(final String name) {
        final Context context = getActivity();
        return getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public void clearImage() {
        // Resource 0 empties the image, freeing it while paused.
        tarotImage.setImageResource(0);
    }
}
