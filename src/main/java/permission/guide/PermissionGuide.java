package permission.guide;

import com.ralrilor.app.permissionlib.guide.bean.PermissionGuideBean;

/**
 * 所有引导界面的基类
 */

public abstract class PermissionGuide {

    /*** dismiss view
     */
    public abstract void  dismiss();

    /**
     * release animation when view not dismiss
     */
    public abstract void  release();

    /**
     * show view with animation
     *
     * @param resultBean the right try
     */
    public abstract void  show(PermissionGuideBean resultBean);

    /**
     * update gui when  rom guided permission have more than one
     *
     * @param resultBean  next try
     */
    public abstract void  update(PermissionGuideBean resultBean);
}
