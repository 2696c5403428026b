/*
 * Fetches the school list asynchronously through HttpUtil with this activity as callback, showing
 * the loading dialog until onSuccess fills the list. Tapping a school saves its id and name to
 * preferences and registers it with CartUtil. It then posts ChangeSchoolEvent, so MainActivity
 * refreshes its cart. The name is returned as the result when the activity was started for one;
 * otherwise MainActivity is opened. The activity finishes either way.
 */
package com.tormelio.rsuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.bean.AddressSearchInfo;
import com.tormelio.rsuser.bean.SchoolInfo;
import com.tormelio.rsuser.events.ChangeSchoolEvent;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.utils.HttpUtil;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;
import com.tormelio.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校
 */
public class SchoolActivity extends BaseActivity implements HttpUtil.ResultCallback {

    /**
     * Shared by the adapter and the click handler. It is replaced in place on each load.
     */
    private final List<SchoolInfo> schools = new ArrayList<>();
    private SchoolAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
        setTitle("选择学校");

        ListView lvSchool = (ListView) findViewById(R.id.lv_school);
        adapter = new SchoolAdapter();
        lvSchool.setAdapter(adapter);
        lvSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index straight into schools because the list has no header rows.
                selectSchool(schools.get(position));
            }
        });

        showLoading();
        HttpUtil.getAsyn(this, Constants.SCHOOLLIST, this,
                new MyTaskResult(Constants.TASK_SCHOOLLIST, AddressSearchInfo.class));
    }

    @Override
    public void onSuccess(MyTaskResult result) {
        hideLoading();
        // Only the school-list task updates the list.
        if (result.taskId == Constants.TASK_SCHOOLLIST) {
            AddressSearchInfo info = (AddressSearchInfo) result.result;
            schools.clear();
            // Missing data leaves an empty list instead of failing.
            if (info.getData() != null) {
                schools.addAll(info.getData());
            }
            MyLog.d(TAG, "学校列表:" + schools);
            adapter.notifyDataSetChanged();
        }
    }

    private void selectSchool(SchoolInfo school) {
        MyLog.d(TAG, "选择的学校:" + school.getId() + " " + school.getName());
        // Saved under the communityid key that MainActivity.getSchoolId reads.
        SharedPreferencesUtils.saveInteger(this, "communityid", school.getId());
        SharedPreferencesUtils.saveString(this, "schoolname", school.getName());
        CartUtil.addSchool(school.getId());
        RxBus.getDefault().post(new ChangeSchoolEvent(school));
        // Non-null only when started for a result, so the caller receives the chosen name.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("name", school.getName());
            setResult(RESULT_OK, data);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    private class SchoolAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return schools.size();
        }

        @Override
        public SchoolInfo getItem(int position) {
            return schools.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The school id doubles as the list item id.
            return schools.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no row to reuse; recycled rows just get new text.
            if (convertView == null) {
                convertView = LayoutInflater.from(SchoolActivity.this).inflate(R.layout.item_school, parent, false);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_school_name);
            tvName.setText(getItem(position).getName());
            return convertView;
        }
    }
}
