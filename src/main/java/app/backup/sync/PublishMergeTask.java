/*
 * Merges a server list of user-published 4D wallpapers into the local table of self-generated
 * papers. Entries whose detail carries a 4D config and whose uid is not already stored are
 * converted by fromJSON, stamped with the current user, data id and sync id, cleared of null
 * fields, and inserted or replaced in one transaction. The resulting list is returned so onSuccess
 * can mark the publish merge as done.
 */
package app.backup.sync;

import android.text.TextUtils;
import android.util.SparseArray;

import com.prisanex.background.hd._4d.model.Wallpaper4DWorks;
import com.prisanex.background.hd.common.bean.Image;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.data.table._4DWallpaperDao;
import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import app.data.BaseDbManager;
import app.data.UserManager;
import app.data.WallpaperRepository;
import app.data.bean.PersonalizedPaper;
import app.startup.AppConfig;
import app.storage.prefs.SpUtils;
import app.wallpaper.util.WallpaperUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PublishMergeTask extends ThreadUtils.SimpleTask {
    public final BackupManager owner;
    public final DataListResponse response;
    public final String syncType;

    public PublishMergeTask(BackupManager owner, DataListResponse response, String syncType) {
        this.owner = owner;
        this.response = response;
        this.syncType = syncType;
    }

    @Override
    public Object doInBackground() throws Throwable {
        List<PersonalizedPaper> data = new ArrayList<>();
        if (response != null && response.data != null) {
            List<DataListResponse.ListBean> responseList = response.data.list;
            List<DataListResponse.ListBean> filterList = new ArrayList<DataListResponse.ListBean>();
            // Existing papers are limited to those generated by the user, newest update first, and
            // only their wuid is compared against incoming uids.
            QueryBuilder<PersonalizedPaper> query = WallpaperRepository.getInstance().buildUserQuery(true);
            query.where(_4DWallpaperDao.Properties.GenerateBySelf.eq(true));
            query.orderDesc(_4DWallpaperDao.Properties.UpDateTime);
            List<PersonalizedPaper> savedList = query.list();
            for (DataListResponse.ListBean listBean : responseList) {
                WallPaperBean detail = listBean.detail;
                // Entries lacking a detail, 4D content or config are skipped before the duplicate
                // check, so fromJSON is only reached with a config present.
                if (null != detail && null != detail.wallpaper4D && detail.wallpaper4D.config != null) {
                    String wuid = detail.uid;
                    boolean has = false;
                    if (savedList.size() > 0) {
                        for (PersonalizedPaper item : savedList) {
                            if (TextUtils.equals(wuid, item.wuid)) {
                                has = true;
                                break;
                            }
                        }
                        if (!has) {
                            filterList.add(listBean);
                        }
                    } else {
                        filterList.add(listBean);
                    }
                }
            }
            if (filterList.size() > 0) {
                for (DataListResponse.ListBean bean : filterList) {
                    WallPaperBean detail = bean.detail;
                    if (null != detail) {
                        int status = bean.status;
                        // The entry's status becomes the paper's localState, and its createTime
                        // seeds both timestamps; a null result is skipped.
                        PersonalizedPaper item = fromJSON(detail, status, bean.createTime);
                        if (null != item) {
                            // This repeats the userId already set in fromJSON. The dataId and
                            // syncId come from the response entry, and dataId may stay null until
                            // the cleanup loop.
                            item.userId = AppConfig.userInfo.userId;
                            item.dataId = bean.dataId;
                            item.syncId = String.valueOf(bean.syncId);
                            data.add(item);
                        }
                    }
                }
                BaseDbManager manager = WallpaperRepository.getInstance();
                // drop entries without uid or model and fill empty fields before saving
                Iterator<PersonalizedPaper> iterator = data.iterator();
                // Removal goes through the iterator so the list can shrink while it is walked.
                // Each kept paper has every nullable field replaced by an empty string, an empty
                // collection or the signed-in user's id.
                while (iterator.hasNext()) {
                    PersonalizedPaper item = iterator.next();
                    if (item.wuid != null && !TextUtils.isEmpty(item.modelJson)) {
                        if (item.picIds == null) {
                            item.picIds = new SparseArray<>();
                        }
                        if (item.thumbnailPath == null) {
                            item.thumbnailPath = "";
                        }
                        if (item.userId == null) {
                            item.userId = UserManager.Holder.INSTANCE.getUserInfo().userId;
                        }
                        if (item.dataId == null) {
                            item.dataId = "";
                        }
                        if (item.extraInfo == null) {
                            item.extraInfo = "";
                        }
                        if (item.picUrls == null) {
                            item.picUrls = new ArrayList<>();
                        }
                        if (item.syncId == null) {
                            item.syncId = "";
                        }
                    } else {
                        iterator.remove();
                    }
                }
                // Insert-or-replace overwrites a paper whose key already exists instead of adding
                // a duplicate.
                manager.daoSession.wallpaper4DDao.insertOrReplaceInTx(data);
            }
        }
        return data;
    }

    /**
     * Builds an unsaved paper from a server detail, or returns null when its 4D config is missing.
     * The model is the config serialised back to JSON, and the thumbnail URL and colour come from
     * the small image when present. A zero createTime is replaced by the current time for both the
     * creation and update times.
     */
    static PersonalizedPaper fromJSON(WallPaperBean detail, int status, long createTime) {
        PersonalizedPaper pp = null;
        if (detail.wallpaper4D.config != null) {
            pp = new PersonalizedPaper();
            pp.wuid = detail.uid;
            pp.modelJson = GsonUtils.toJson(detail.wallpaper4D.config);
            pp.collect = detail.isCollection;
            pp.generateBySelf = true;
            pp.localState = status;
            Image thumb = detail.wallpaper4D.litimg;
            if (thumb != null) {
                pp.thumbnailPath = thumb.url;
                pp.rgb = thumb.rgb;
            }
            pp.userId = AppConfig.userInfo.userId;
            long date = createTime;
            if (date == 0) {
                date = System.currentTimeMillis();
                pp.createTime = date;
                pp.upDateTime = date;
            } else {
                pp.createTime = date;
                pp.upDateTime = date;
            }
            // Each layer index maps to its picture reference in picIds, and picUrls gets the
            // matching full URL at the same position. For example, layer 0 with pic "p0" yields
            // picIds{0:"p0"} and a picUrls[0] built from the layer image map and the base URL.
            pp.picIds = new SparseArray<>();
            pp.picUrls = new ArrayList<>();
            Wallpaper4DWorks.Wallpaper4DContent wallpaper4DContent = detail.wallpaper4D;
            if (null != wallpaper4DContent && wallpaper4DContent.config != null) {
                Map<String, Wallpaper4DWorks.PictureBean> imgMap = wallpaper4DContent.layerImages;
                String base = wallpaper4DContent.baseUrl;
                // The layer count comes from config.layers, so a config with no layers gives empty
                // picIds and picUrls.
                for (int i = 0, len = detail.wallpaper4D.config.layers.size(); i < len; ++i) {
                    String ref = detail.wallpaper4D.config.layers.get(i).pic;
                    pp.picIds.put(i, ref);
                    pp.picUrls.add(WallpaperUtils.buildPictureUrl(imgMap, ref, base));
                }
            } else {
                pp = null;
            }
        }
        return pp;
    }

    @Override
    public void onSuccess(Object o) {
        // Only a publish sync that stored at least one paper marks the merge as done.
        List list = (List) o;
        if (TextUtils.equals(syncType, "user_publish_v2") && list.size() > 0) {
            //更新合并状态
            SpUtils.putValue("merger_publish", Boolean.TRUE, false);
        }
    }
}
