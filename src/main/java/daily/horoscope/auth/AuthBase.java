/*
 * Base for sign-in helpers. It holds the shared FirebaseAuth instance and the host activity, and
 * registers a listener that logs sign-in and sign-out changes as soon as a subclass is built. It
 * also offers sign-out, null checks and a failure hook that only logs unless a subclass overrides
 * it.
 */
package daily.horoscope.auth;

import android.support.v4.app.FragmentActivity;

import com.util.log.AppLogger;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public abstract class AuthBase {
  /**
   * Field initializers run before the constructor body, so auth is already set when
   * initAuthListener checks it.
   */
  protected FirebaseAuth auth = FirebaseAuth.getInstance();

  private FirebaseAuth.AuthStateListener authListener;
  protected FragmentActivity activity;

  AuthBase(FragmentActivity activity) {
    this.activity = activity;
    initAuthListener();
  }

  private void initAuthListener() {
    if (auth != null) {
      authListener = new FirebaseAuth.AuthStateListener() {
        @Override
        public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
          FirebaseUser user = firebaseAuth.getCurrentUser();
          if (user != null) {
            AppLogger.d("auth", "onAuthStateChanged:signed_in:" + user.getUid());
          } else {
            // User is signed out
            AppLogger.d("auth", "onAuthStateChanged:signed_out");
          }
        }
      };
      auth.addAuthStateListener(authListener);
    }
  }

  public void signOut() {
    if (auth != null) auth.signOut();
  }

  public <T> void checkNotNull(T var, String errorMsg) {
    if (var == null) throw new NullPointerException(errorMsg);
  }

  public <T> void checkNotNull(T var) {
    checkNotNull(var, "");
  }

  protected void onAuthFailed(String errMsg) {
    AppLogger.d("auth", "onAuthFailed:" + errMsg);
  }

  /**
   * authListener stays null when auth was null at construction, so removal is skipped in that
   * case.
   */
  protected void removeAuthListener() {
    if (authListener != null) auth.removeAuthStateListener(authListener);
  }
}
