/*
 * Keeps one shared instance over a SharedPreferences file and rebuilds the default signed-in
 * Google account from it. getInstance creates that instance on first use under a static lock,
 * using the application context rather than the caller's. loadDefaultAccount reads the default
 * account's identifier, then reads the record stored under "googleSignInAccount:<identifier>" and
 * parses it. Each preference read goes through readString, which holds a per-instance lock.
 */
package auth.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import com.google.android.gms.common.internal.Preconditions;

import org.json.JSONException;

/**
 * Reads the sign-in information of the current account from SharedPreferences.
 */
public class SignInAccountCache {
  private static SignInAccountCache instance;
  private static final Lock instanceLock = new ReentrantLock();
  private final Lock lock = new ReentrantLock();
  private final SharedPreferences preferences;

  SignInAccountCache(Context context) {
    this.preferences = context.getSharedPreferences("com.google.android.gms.signin", 0);
  }

  public static SignInAccountCache getInstance(Context context) {
    Preconditions.checkNotNull(context);
    instanceLock.lock();
    try {
      if (instance == null) {
        instance = new SignInAccountCache(context.getApplicationContext());
      }
      return instance;
    } finally {
      instanceLock.unlock();
    }
  }

  /**
   * Joins two parts with a colon, e.g. makeKey("googleSignInAccount", "abc") gives
   * "googleSignInAccount:abc".
   */
  private static final String makeKey(String arg0, String arg1) {
    return arg0 + ":" + arg1;
  }

  public GoogleSignInAccount loadDefaultAccount() {
    GoogleSignInAccount googleSignInAccount = null;
    String defaultAccount = this.readString("defaultGoogleSignInAccount");
    boolean empty = TextUtils.isEmpty(defaultAccount);
    // An empty or missing default identifier skips the second read and returns null.
    if (!empty) {
      String account = this.readString(makeKey("googleSignInAccount", defaultAccount));
      if (account != null) {
        try {
          // A record that fails to parse as JSON is ignored, so the method returns null just as
          // when nothing is stored.
          googleSignInAccount = GoogleSignInAccount.t(account);
        } catch (JSONException ignored) {
        }
      }
    }
    return googleSignInAccount;
  }

  protected final String readString(String key) {
    this.lock.lock();
    try {
      // Returns null when the key is absent.
      String string = this.preferences.getString(key, null);
      return string;
    } finally {
      this.lock.unlock();
    }

  }
}
