/*
 * Shows the terms layout. When the launching intent has extras, it passes the TermsType from the
 * "Type" extra to a TermsAndPrivacyController and runs it with a single empty-string argument;
 * without extras, only the layout appears.
 */
package com.zenderex.android.Activities;

import android.os.Bundle;

import com.zenderex.android.Controllers.TermsAndPrivacyController;
import com.zenderex.android.Utility.Enum.TermsType;
import com.zenderex.android.Views.R;

public class TermPrivacyActivity extends BaseActivity {
    private Bundle extras =null;
    private TermsType _type;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms);
        
        extras=this.getIntent().getExtras();
        if(extras != null){
        	// A missing "Type" extra gives null, which is still passed to the controller.
        	_type =  (TermsType)extras.getSerializable("Type");
        	TermsAndPrivacyController controller = new TermsAndPrivacyController(this, _type);
        	controller.execute(new String[]{""});
        }
	}

}
