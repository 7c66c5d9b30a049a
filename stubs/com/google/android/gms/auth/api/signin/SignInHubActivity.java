/*
 * Stand-in for Google Sign-In and Firebase Auth, which are not rebuilt here. The stand-in holds one
 * Google account: the sign-in screen offers it, and the user continues (signed in) or backs out
 * (cancelled); Firebase then signs that account in. Member names are the ones the app calls.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The sign-in screen: it offers the account the stand-in holds; back cancels. */
public class SignInHubActivity extends Activity {
    /** The account the stand-in holds. */
    public static final String ACCOUNT_ID = "standin.user@example.com";
    private static final String EXTRA_ACCOUNT = "googleSignInAccount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView account = new TextView(this);
        // Shows one fixed account instead of the real picker of device accounts.
        account.setText(ACCOUNT_ID);
        layout.addView(account);
        Button next = new Button(this);
        next.setText("Continue");
        next.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, ACCOUNT_ID));
            finish();
        });
        layout.addView(next);
        setContentView(layout);
    }

    /** The result the screen returned. */
    public static GoogleSignInResult result(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        // A token comes even without requestIdToken; the real getIdToken is null then.
        return id == null ? new GoogleSignInResult(null, "SIGN_IN_CANCELLED")
                : new GoogleSignInResult(new GoogleSignInAccount(id, "token-" + id), "SUCCESS");
    }
}
