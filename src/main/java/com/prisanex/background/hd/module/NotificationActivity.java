/*
 * A layout-less trampoline. When a non-empty "KEY_WALLPAPER_ID" extra is present, it starts
 * MainActivity with that id and the flag to open the dynamic page. In every case it finishes
 * itself.
 */
package com.prisanex.background.hd.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.prisanex.background.hd.common.ui.BaseActivity;
import com.prisanex.background.hd.main.MainActivity;

public class NotificationActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("KEY_WALLPAPER_ID");
        // A missing extra gives null, which TextUtils.isEmpty treats the same as an empty string.
        if (!TextUtils.isEmpty(id)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("KEY_WALLPAPER_ID", id);
            intent.putExtra("KEY_TO_DYNAMIC_PAGE", true);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

}
