package login.type;

public enum LoginType {
    /**
     * google登录
     */
    GOOGLE("google"),   //google登录
    /**
     * 微信登录
     */
    WECHAT("wechat"),//微信登录
    /**
     * apple登录
     */
    APPLE("apple"),//apple登录
    /**
     * facebook登录
     */
    FB("facebook"),//facebook登录
    /**
     * qq登录
     */
    QQ("qq"), //qq登录
    /**
     * 手机号登录
     */
    NOX_PHONE("noxPhone")    ,   //手机号登录
    TEST("test");   //test登录

    /**
     * The string differs from the constant name, e.g. FB gives "facebook" and NOX_PHONE gives
     * "noxPhone".
     */
    public String value;

    LoginType(String value) {
        this.value = value;
    }
}
