/*
 * Settings screen that shows the installed version name and starts an update check when the update
 * row is tapped. Each tap builds a new UpdataManager with the flag true and calls checkUpdate.
 */
package com.tormelio.rsuser.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.utils.MyUtil;
import com.tormelio.rsuser.utils.UpdataManager;

/**
 * 设置: 当前版本, 检查更新
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("设置");

        TextView tvVersion = (TextView) findViewById(R.id.tv_setting_version);
        // A versionName of "1.2.0" is shown as "V1.2.0".
        tvVersion.setText("V" + MyUtil.getPackageInfo(this).versionName);

        findViewById(R.id.rl_setting_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UpdataManager(SettingActivity.this, true).checkUpdate();
            }
        });
    }
}
