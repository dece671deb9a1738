/*
 * Shows the about screen by inflating the about_show layout when the activity is created.
 */
package com.valvania.show;

import android.os.Bundle;

public class Show_About extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);     
        setContentView(R.layout.about_show);
	}//End of onCreate Method
}
