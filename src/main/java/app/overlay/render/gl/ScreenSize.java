package app.overlay.render.gl;

import app.base.AppContext;

public class ScreenSize {


    /**
     * Both values are read once, when the class initializes.
     */
    public static float screenWidth = AppContext.getScreenWidth();
    public static float screenHeight = AppContext.getScreenHeight();
}
