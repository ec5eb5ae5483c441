/*
 * Shows the app version on an about screen. initView reads the package's versionName and its
 * "release_time" manifest meta-data and writes them into tvVersion, adding a debug marker when
 * ApiUrls.debug is set. The only click binding goes through the base class's onClick, and
 * onIntervalClick closes the page.
 */
package com.prisanex.background.hd.setting.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseActivity2;

import app.net.ApiUrls;

public class AboutActivity extends BaseActivity2 {

    /**
     * Filled in by AboutActivity_ViewBinding, which looks up the same resource id.
     */
    @BindView(2131297993)
    public TextView tvVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        fitStatusIcons();
        PackageManager manager = getPackageManager();
        // If the package lookup throws NameNotFoundException, the trace is printed and tvVersion
        // keeps whatever text the layout gave it.
        try {
            PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;

            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String releaseTime = info.metaData.getString("release_time");

            // For example, versionName "2.1" with debug on and release_time "build7" gives "V2.1
            // debug (build7)", and an empty release time drops the bracketed part.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("V");
            stringBuffer.append(versionName);
            if (ApiUrls.debug) {
                stringBuffer.append(" debug");
            }
            if (!TextUtils.isEmpty(releaseTime)) {
                stringBuffer.append(" (");
                stringBuffer.append(releaseTime);
                stringBuffer.append(")");
            }
            tvVersion.setText(stringBuffer.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Runs after the base class handling and closes the page.
     */
    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
        finish();
    }
}
