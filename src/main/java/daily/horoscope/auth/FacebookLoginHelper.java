/*
 * Binds a subclass of AuthBase to a layout that contains facebook_login_btn, and fails fast with
 * NullPointerException when the activity, the view or that button is missing.
 */
package daily.horoscope.auth;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import app.helpers.ViewUtils;

import horoscope.astrology.zodiac.daily.free.R;

public class FacebookLoginHelper extends AuthBase {
  private View loginButton;
  private View view;

  public FacebookLoginHelper(FragmentActivity activity, View view) {
    // super runs first, so the auth listener is already registered before these null checks run.
    super(activity);
    checkNotNull(activity);
    checkNotNull(view);
    this.view = view;
    initFacebookButton();
  }

  private void initFacebookButton() {
    loginButton = ViewUtils.findView(view, R.id.facebook_login_btn);
    checkNotNull(loginButton, "Is there a textview named(id) with facebook_login_btn");
  }

  @Override
  public void removeAuthListener() {

  }
}
