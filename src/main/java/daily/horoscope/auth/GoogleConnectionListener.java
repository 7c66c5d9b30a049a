/*
 * Forwards Google API client connection failures to the package-private onConnectionFailed of a
 * GoogleLoginHelper, which reports them through onAuthFailed; create is the only way to build one.
 */
package daily.horoscope.auth;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

final class GoogleConnectionListener implements GoogleApiClient.OnConnectionFailedListener {
  private final GoogleLoginHelper loginHelper;

  private GoogleConnectionListener(GoogleLoginHelper loginHelper) {
    this.loginHelper = loginHelper;
  }

  public static GoogleApiClient.OnConnectionFailedListener create(
      GoogleLoginHelper loginHelper) {
    return new GoogleConnectionListener(loginHelper);
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    loginHelper.onConnectionFailed(connectionResult);
  }
}
