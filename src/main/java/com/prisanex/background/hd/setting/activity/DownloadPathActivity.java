/*
 * Lets the user pick a download folder by browsing directories on external storage. onCreate
 * builds the breadcrumbs and the folder list for currentPath after super.onCreate, so it relies on
 * initView having set currentPath by then. Folder clicks, breadcrumb clicks and the back key
 * change currentPath and refresh the lists through updataBreadCrums and updateFolder. When a
 * folder can't be listed with File, the page asks for a document tree through the system picker,
 * lists that tree's folders instead, and keeps them in documentFolders so later clicks stay inside
 * the tree.
 */
package com.prisanex.background.hd.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.setting.adapter.BreadCrumsAdapter;
import com.prisanex.background.hd.setting.adapter.DownloadPathAdapter;
import com.prisanex.background.hd.setting.bean.FolderInfo;

import app.startup.AppConfig;
import app.setting.listener.FolderComparator;
import app.setting.listener.FolderItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Browses folders only, starting from AppConfig.downloadPath. Every exit returns PATH_RESULT_CODE with
 * AppConfig.downloadPath, and only tv_ok writes currentPath into it first.
 */
public class DownloadPathActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Callers must check for this code rather than RESULT_OK; the path comes back under
     * KEY_STORE_PATH.
     */
    public static final int PATH_RESULT_CODE = 64;
    public static final String KEY_STORE_PATH = "keyStorePath";
    private static final String TAG = DownloadPathActivity.class.getSimpleName();

    @BindView(R.id.app_rcy)
    public RecyclerView recyclerView;
    @BindView(R.id.bread_rcy)
    public RecyclerView breadRcy;
    @BindView(R.id.fl_back)
    public FrameLayout mFlBack;
    @BindView(R.id.rl_root_view)
    public LinearLayout mRootView;
    @BindView(R.id.ivblank)
    public ImageView ivblank;

    private DownloadPathAdapter downloadPathAdapter;
    public BreadCrumsAdapter breadCrumsAdapter;

    /**
     * Top of the browsable tree: breadcrumbs show this prefix under the root label, and the back
     * key closes the page when currentPath equals it exactly.
     */
    public String rootPath = Environment.getExternalStorageDirectory().getPath();
    /**
     * The folder being browsed with File listings; document-tree listings leave it unchanged, so
     * confirming inside a tree saves the last File folder.
     */
    private String currentPath;

    /**
     * Shared with breadCrumsAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<BreadCrumsAdapter.BreadCrumb> breadFilePaths = new ArrayList<>();

    /**
     * The folders of the last document-tree listing, by their URI, so that a click opens one.
     */
    private final Map<String, DocumentFile> documentFolders = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_path;
    }

    /**
     * @param context     The class , which be called onActivityResult
     * @param requestCode onActivityResult 's requestCode
     */
    public static void launchForResult(final Activity context, int requestCode) {
        // The caller chooses requestCode, but the result code it gets back is always
        // PATH_RESULT_CODE.
        context.startActivityForResult(new Intent(context, DownloadPathActivity.class), requestCode);
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        fitStatusIcons();
        downloadPathAdapter = new DownloadPathAdapter(this);
        breadCrumsAdapter = new BreadCrumsAdapter(this, breadFilePaths);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(downloadPathAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        breadRcy.setLayoutManager(linearLayoutManager);
        breadRcy.setAdapter(breadCrumsAdapter);

        // The starting folder is created when it does not exist yet.
        currentPath = AppConfig.downloadPath;
        File currentFile = new File(currentPath);
        if (!currentFile.exists()) {
            currentFile.mkdirs();
        }
        downloadPathAdapter.setOnItemClickListener(new FolderItemClickListener(this));

        breadCrumsAdapter.setOnItemClickListener(new BreadCrumbClickListener(this) {

            @Override
            public void onItemClick(String path) {
                // Empty paths are ignored. The crumbs are not rebuilt here, so the full trail
                // stays visible while the list shows the chosen crumb's folder.
                if (!TextUtils.isEmpty(path)) {
                    currentPath = path;
                    updateFolder(path);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3030 matches requestDocumentPer. A cancelled picker leaves the list as updateFolder left
        // it, which is the blank state after a failed File listing.
        if (requestCode == 3030 && resultCode == RESULT_OK && null != data) {
            Uri uri = data.getData();
            listTreeFolders(uri);
        }
    }

    private void requestDocumentPer(String path) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, path);
        startActivityForResult(intent, 3030);
    }

    /**
     * Lists the directories of the granted tree. Here fPath is the document URI, and fTotal counts
     * all children, files included. currentPath and the breadcrumbs are not changed.
     */
    private void listTreeFolders(Uri uri) {
        listTreeFolders(DocumentFile.fromTreeUri(this, uri));
    }

    private void listTreeFolders(DocumentFile rootTree) {
        if (rootTree == null) return;
        DocumentFile[] files = rootTree.listFiles();
        ArrayList<FolderInfo> mFiles = new ArrayList<>();
        // Cleared first so that it holds only the current tree level's folders.
        documentFolders.clear();
        for (DocumentFile file : files) {
            String fName = file.getName();

            FolderInfo folderInfo = new FolderInfo();
            folderInfo.fName = fName;
            Uri filePath = file.getUri();
            folderInfo.fPath = filePath.toString();
            folderInfo.fTotal = file.listFiles().length;
            // Every child is read, but only directories are listed and remembered for clicks.
            if (file.isDirectory()) {
                mFiles.add(folderInfo);
                documentFolders.put(folderInfo.fPath, file);
            }
        }
        // The blank image shows when the tree level has no folders.
        if (mFiles.size() > 0) {
            ivblank.setVisibility(View.GONE);
        } else {
            ivblank.setVisibility(View.VISIBLE);
        }
        if (downloadPathAdapter != null)
            downloadPathAdapter.updata(mFiles);

        String displayName = rootTree.getName();

        DocumentFile nextFile = rootTree.getParentFile();
        String title = "";
        if (nextFile != null) {
            title = nextFile.getName();
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls ignore an empty path, so a null or empty currentPath leaves the page with no
        // crumbs and no list.
        updataBreadCrums(currentPath);
        updateFolder(currentPath);
    }

    /**
     * Rebuilds breadFilePaths with one crumb per path segment, then marks filePath as current in
     * the adapter. A path outside rootPath, such as "/mnt/usb", gives crumbs "mnt" and "usb" with
     * paths "/mnt" and "/mnt/usb".
     */
    public final void updataBreadCrums(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // With rootPath "/storage/emulated/0", label "Root" and path
            // "/storage/emulated/0/Pictures", this gives crumbs "Root" and "Pictures" with paths
            // "/storage/emulated/0" and "/storage/emulated/0/Pictures".
            // Crumb paths hold rootPath, not the label.
            String rootLabel = getResources().getString(R.string.download_path_activity_root);
            // replace swaps every occurrence of rootPath, not just the leading one.
            String displayPath = filePath.replace(rootPath, rootLabel);
            String reg = "/";
            displayPath = displayPath.trim();
            String[] parents = displayPath.split(reg);
            StringBuilder currentPath = new StringBuilder();
            breadFilePaths.clear();
            for (String parent : parents) {
                if (!TextUtils.isEmpty(parent)) {
                    currentPath.append(parent);
                    String crumbPath = currentPath.toString();
                    if (filePath.startsWith(rootPath) && crumbPath.startsWith(rootLabel)) {
                        crumbPath = rootPath + crumbPath.substring(rootLabel.length());
                    } else if (filePath.startsWith(reg)) {
                        crumbPath = reg + crumbPath;
                    }
                    // Adding the separator after each segment makes the next crumb join as "a/b".
                    currentPath.append(reg);
                    BreadCrumsAdapter.BreadCrumb breadCrumb = new BreadCrumsAdapter.BreadCrumb(crumbPath, parent);
                    breadFilePaths.add(breadCrumb);
                }
            }
            if (breadCrumsAdapter != null) {
                breadCrumsAdapter.notifyDataSetChanged();
                breadCrumsAdapter.setCurrentPath(filePath);
            }
        }
    }

    /**
     * Refreshes only the folder list; currentPath and the breadcrumbs are left to the caller. An
     * unlistable folder yields null, which shows the blank image and passes null to the adapter.
     */
    public final void updateFolder(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            List<FolderInfo> files = getFolderList(filePath);
            if (files != null && files.size() > 0) {
                ivblank.setVisibility(View.GONE);
            } else {
                ivblank.setVisibility(View.VISIBLE);
            }
            if (downloadPathAdapter != null)
                downloadPathAdapter.updata(files);
        }
    }

    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
        switch (v.getId()) {
            case R.id.fl_back:
                finishPage();
                break;
            case R.id.tv_ok:
                // Only confirm saves currentPath. Back and fl_back return the earlier
                // AppConfig.downloadPath.
                AppConfig.downloadPath = currentPath;
                finishPage();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below rootPath, each press climbs one level, e.g. ".../0/Pictures/Cats" to
        // ".../0/Pictures". A path outside rootPath climbs up to "/", where getParent is null and
        // the key then does nothing. Returning true consumes the key, so the default back handling
        // does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (currentPath.equals(rootPath)) {
                finishPage();
            } else {
                File file = new File(currentPath);
                String parent = file.getParent();
                if (!TextUtils.isEmpty(parent)) {
                    currentPath = parent;
                    updateFolder(parent);
                    updataBreadCrums(parent);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns AppConfig.downloadPath, not currentPath.
     */
    private void finishPage() {
        Intent intent = new Intent();
        intent.putExtra(KEY_STORE_PATH, AppConfig.downloadPath);
        setResult(PATH_RESULT_CODE, intent);
        finish();
    }

    /**
     * Breadcrumb listener; BreadCrumsAdapter reaches this page through it.
     */
    public abstract static class BreadCrumbClickListener implements BreadCrumsAdapter.OnItemClickListener {
        public final DownloadPathActivity activity;

        public BreadCrumbClickListener(DownloadPathActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * A folder found by its URI string in documentFolders is opened as a document tree and leaves
     * currentPath alone. Any other entry is treated as a file path: its breadcrumbs are rebuilt
     * and it becomes currentPath.
     */
    public void onFolderClick(FolderInfo entry, int position) {
        if (entry != null) {
            if (!TextUtils.isEmpty(entry.fPath)) {
                DocumentFile folder = documentFolders.get(entry.fPath);
                if (folder != null) {
                    listTreeFolders(folder);
                    return;
                }

                updataBreadCrums(entry.fPath);
                currentPath = entry.fPath;
                updateFolder(entry.fPath);
            }
        }
    }

    /**
     * Lists the directories directly under filePath, each with its count of subdirectories, sorted
     * by FolderComparator. When listFiles returns null because the path can't be read as a
     * directory, a document-tree request starts and null is returned.
     */
    private List<FolderInfo> getFolderList(String filePath) {
        File currentFile = new File(filePath);
        File[] files = currentFile.listFiles();
        ArrayList<FolderInfo> mFiles = new ArrayList<>();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    FolderInfo folderInfo = new FolderInfo();
                    folderInfo.fName = files[i].getName();
                    folderInfo.fPath = files[i].getPath();
                    folderInfo.fTotal = getSubFileCount(files[i].getPath());
                    mFiles.add(folderInfo);
                }
            }
            Collections.sort(mFiles, FolderComparator.INSTANCE);
        } else {
            // The folder can't be listed directly, so ask for document tree access instead
            requestDocumentPer(filePath);
            return null;
        }
        return mFiles;
    }

    /**
     * Counts only subdirectories, unlike the document-tree listing, which counts all children: a
     * folder with 2 subfolders and 5 images gives 2 here. An unreadable path gives 0.
     */
    private int getSubFileCount(String path) {
        File currentFile = new File(path);
        File[] files = currentFile.listFiles();
        if (files != null) {
            int count = 0;
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    count++;
                }
            }
            return count;
        }
        return 0;
    }
}
