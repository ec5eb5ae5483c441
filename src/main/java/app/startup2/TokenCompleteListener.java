/*
 * When the token task succeeds, stores its result as the app's register token and asks the login
 * manager to upload it. A failed task is ignored.
 */
package app.startup2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.backup.sync.LoginManager;
import app.startup.AppConfig;

public final class TokenCompleteListener implements OnCompleteListener {

  public static final TokenCompleteListener INSTANCE = new TokenCompleteListener();

  @Override
  public final void onComplete(Task task) {
    if (task.isSuccessful()) {
      Object token = task.getResult();
      // The cast throws ClassCastException if the result is not a String.
      AppConfig.registerToken = (String) token;
      LoginManager.InstanceHolder.instance.uploadRegisterToken();
    }
  }
}
