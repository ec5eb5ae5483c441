package app.storage.prefs;

/**
 * 壁纸加载操作回调
 */
public abstract class FetchCallback {

    /**
     * 加载成功通知
     * @param param 保存后的路径
     */
    public abstract void onSuccess(String param);

    /**
     * 加载失败通知
     */
    public abstract void onFailure();

}
