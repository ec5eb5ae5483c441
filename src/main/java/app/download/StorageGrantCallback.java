package app.download;

import com.prisanex.background.hd.common.bean.WallPaperBean;

import java.util.Map;

import shared.android.utils.common.PermissionRequest;

/**
 * Starts the download of a wallpaper once storage access is granted.
 */
public class StorageGrantCallback implements PermissionRequest.SimpleCallback {
    public final String sourceUid;
    public final WallPaperBean bean;
    public final boolean saveRecord;
    public final Map<String, String> headers;

    public StorageGrantCallback(String sourceUid, WallPaperBean bean, boolean saveRecord, Map<String, String> headers) {
        this.sourceUid = sourceUid;
        this.bean = bean;
        this.saveRecord = saveRecord;
        this.headers = headers;
    }

    @Override
    public void onGranted() {
        DownloadRegistry.downloadWallpaper(sourceUid, bean, saveRecord, headers);
    }

    @Override
    public void onDenied() {
    }
}
