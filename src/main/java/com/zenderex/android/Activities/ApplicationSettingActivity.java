/*
 * Shows a settings screen whose text field is filled with the current service endpoint from
 * ServiceContext and whose save button calls setDebugHost on the application settings, then shows
 * a toast asking the user to restart the app.
 */
package com.zenderex.android.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dormelor.android.core.ServiceContext;
import com.zenderex.android.Models.ApplicationSettings;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

public class ApplicationSettingActivity extends BaseActivity {

    private ApplicationSettings mAppSetting;

    private EditText mWebserviceHost;
    private Button mSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_setting);

        // The action bar can be absent depending on the window theme, so the up button is enabled
        // only when one exists.
        if(getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mWebserviceHost = (EditText)findViewById(R.id.etWebserviceHost);
        mSave = (Button)findViewById(R.id.btnSave);

        mAppSetting = Utility.getApplicationSetting();

        mWebserviceHost.setText(ServiceContext.getInstance().getEndpoint().toString());
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAppSetting.setDebugHost();
                Toast.makeText(Utility.getApplicationContext(), "Please restart app", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
