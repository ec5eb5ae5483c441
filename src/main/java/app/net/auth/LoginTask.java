package app.net.auth;

/** Signs the user out when the server no longer accepts the refresh token (code 10404), as LogoutTask does. */
public class LoginTask extends LogoutTask {
    public LoginTask(AuthService.SignInterceptor interceptor) {
        super(null);
    }
}
