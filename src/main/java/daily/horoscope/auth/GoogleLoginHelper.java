/*
 * Runs the Google sign-in flow. The constructor wires a click on google_login_btn to signIn and
 * builds an auto-managed Google API client. signIn launches the account picker for a result, and
 * the host activity hands that result to onActivityResult, which on success exchanges the
 * account's ID token for a Firebase credential. Firebase completion reaches handleSignInResult
 * through GoogleSignInCallback, and client connection failures reach onConnectionFailed through
 * GoogleConnectionListener. stop releases the client and the auth listener.
 */
package daily.horoscope.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import app.helpers.ViewUtils;

import com.util.log.AppLogger;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;
import com.tencent.bugly.crashreport.CrashReport;

import horoscope.astrology.zodiac.daily.free.R;

public class GoogleLoginHelper extends AuthBase {
  private GoogleSignInOptions signInOptions;
  private GoogleApiClient googleApiClient;
  private String idToken;
  private View loginButton;
  private View view;

  public GoogleLoginHelper(FragmentActivity activity, View view) {
    super(activity);
    checkNotNull(activity);
    checkNotNull(view);
    this.activity = activity;
    this.view = view;
    initGoogleButton();
    initGoogleClient();
  }

  public void signIn() {
    AppLogger.d("auth", "google sign in: " + (googleApiClient.isConnected()));
    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
    // request code of the Google sign-in activity
    activity.startActivityForResult(signInIntent, 9001);
  }

  public void onActivityResult(int requestCode, final int resultCode, Intent data) {
    AppLogger.d("auth", "requestCode: " + requestCode + " : " + resultCode + " : " + data);
    // requestCode is only logged, so every Intent passed here is parsed as a Google sign-in
    // result; filtering on 9001 is left to the caller.
    GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

    if (result.isSuccess()) {
      GoogleSignInAccount acct = result.getSignInAccount();
      firebaseAuthWithGoogle(acct);
    } else {
      onAuthFailed(result.getStatus() + "");
    }
  }

  @Override
  public void removeAuthListener() {
    super.removeAuthListener();
  }

  private void initGoogleButton() {
    loginButton = ViewUtils.findView(view, R.id.google_login_btn);
    checkNotNull(loginButton, "Is there a textview named with google_login_btn");
    loginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        signIn();
      }
    });
  }

  private void initGoogleClient() {
    // Both null checks make a repeated call reuse the existing options and client; requestIdToken
    // is what lets firebaseAuthWithGoogle read a token from the account.
    if (signInOptions == null) {
      signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
          .requestIdToken(activity.getString(R.string.default_web_client_id))
          .requestEmail()
          .requestProfile()
          .build();
    }

    // client
    try {
      if (googleApiClient == null) {
        // enableAutoManage ties connect and disconnect to the activity's lifecycle and routes
        // unresolved failures to this helper; the failure listener added separately only logs.
        googleApiClient = new GoogleApiClient.Builder(activity)
            .enableAutoManage(activity, GoogleConnectionListener.create(this))
            .addApi(Auth.GOOGLE_SIGN_IN_API,
                signInOptions)
            .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
              @Override
              public void onConnected(Bundle bundle) {
                AppLogger.d("auth", "onConnected: ");
              }

              @Override
              public void onConnectionSuspended(int i) {
                AppLogger.d("auth", "onConnectionSuspended: " + i);
              }
            })
            .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
              @Override
              public void onConnectionFailed(ConnectionResult connectionResult) {
                AppLogger.d("auth", "onConnectionFailed: ");
              }
            })
            .build();
      }
    } catch (Exception e) {
      // A builder exception is reported to CrashReport and swallowed, which leaves googleApiClient
      // null.
      CrashReport.postCatchedException(e);
    }
  }

  /** Releases the sign-in client and the auth listener. */
  public void stop() {
    if (googleApiClient != null) {
      // Auto-management is released before the explicit disconnect, so the activity's lifecycle no
      // longer drives this client.
      googleApiClient.stopAutoManage(activity);
      googleApiClient.disconnect();
    }
    removeAuthListener();
  }

  void onConnectionFailed(ConnectionResult connectionResult) {
    onAuthFailed("xx");
  }

  private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
    // Any current Firebase user is signed out first; only the ID token is passed, with null for
    // the access token.
    signOut();
    AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
    auth.signInWithCredential(credential)
        .addOnCompleteListener(GoogleSignInCallback.create(this, acct));
  }

  /**
   * If task.isSuccessful() is false, the task's text is reported through onAuthFailed. Otherwise
   * idToken is taken from the account.
   */
  void handleSignInResult(GoogleSignInAccount acct,
                          Task task) {
    if (!task.isSuccessful()) {
      onAuthFailed(task.toString());
    } else {
      idToken = acct.getId();
    }
  }
}
