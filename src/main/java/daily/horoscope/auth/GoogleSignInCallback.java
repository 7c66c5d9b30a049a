/*
 * Listens for completion of the Firebase credential sign-in and keeps the Google account it was
 * created for, so handleSignInResult receives both that account and the finished task; create is
 * the only way to build one.
 */
package daily.horoscope.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class GoogleSignInCallback implements OnCompleteListener {
  private final GoogleLoginHelper loginHelper;
  private final GoogleSignInAccount account;

  private GoogleSignInCallback(GoogleLoginHelper loginHelper,
                               GoogleSignInAccount account) {
    this.loginHelper = loginHelper;
    this.account = account;
  }

  public static OnCompleteListener create(
      GoogleLoginHelper loginHelper, GoogleSignInAccount account) {
    return new GoogleSignInCallback(loginHelper, account);
  }

  @Override
  public void onComplete(Task task) {
    loginHelper.handleSignInResult(account, task);
  }
}
