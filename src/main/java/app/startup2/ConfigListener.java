/*
 * Supplies one shared login auth listener instance and declares nothing else.
 */
package app.startup2;

import app.backup.sync.LoginManager;

public final class ConfigListener implements LoginManager.AuthListener {

  public static final ConfigListener INSTANCE = new ConfigListener();
}
