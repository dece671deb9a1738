/*
 * Login screen that checks the typed name and password against the stored user record loaded from
 * DBAccess at start. It fills in the name, and it fills in the password when the saved remember
 * flag is not 0. On a match it saves the remember choice and opens the main menu; otherwise it
 * shows an error toast. The Back key ends the whole process.
 */
package com.valvania.show;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_LocalSet;
import com.valvania.entity.cls_User;

public class Show_Login extends BaseActivity {
	private int m_iWindowWidth;
	private int m_iWindowHeight;
	private int m_BodyHeight;
	private Button m_bSubmit;
	private cls_User m_UserInfo;
	private EditText m_UserName;
	private EditText m_Password;
	private CheckBox m_checkbox;
	private cls_LocalSet m_LocalSet;

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // keep soft input hidden on open
	    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    this.setContentView(R.layout.login_show);

	    // Init variable
	    initVariable();
	    m_UserInfo = new cls_User();
	    // GetUserInfo fills m_UserInfo, which LoginClick later compares against what was typed.
	    DBAccess.GetInstance().GetUserInfo(m_UserInfo);
	    
	    m_UserName.setText(m_UserInfo.getUserName());
	    
	    m_LocalSet = new cls_LocalSet();
	    boolean bFound=DBAccess.GetInstance().SearchLoclSet(m_LocalSet);
	    // When no local settings are found, the checkbox and the password field keep their layout
	    // defaults.
	    if(bFound)
	    {
	    	System.out.println("m_LocalSet :"+m_LocalSet);
	    if (m_LocalSet.getiRemember() == 0)
	    {
	    	m_checkbox.setChecked(false);
	    }
	    else
	    {
	    	m_checkbox.setChecked(true);
	    	// Any remember value other than 0 checks the box and fills in the stored password.
	    	m_Password.setText(m_UserInfo.getPassword());
	    }
	   }
	}

	
	private boolean SuitScreen()
	{
		WindowManager manage = this.getWindowManager();
		m_iWindowWidth = manage.getDefaultDisplay().getWidth();
		m_iWindowHeight = manage.getDefaultDisplay().getHeight();
		// for other device
		if(m_iWindowWidth != 320 || m_iWindowHeight != 480)
		{
		}
		
		return true;
	}
	
	private void initVariable()
	{
		m_bSubmit = (Button)findViewById(R.id.Login);
		// LoginClick is a field initializer, so it is already set when the activity is
		// constructed, before onCreate runs.
		m_bSubmit.setOnClickListener(LoginClick);
		m_UserName = (EditText)findViewById(R.id.Login_UserName);
		m_Password = (EditText)findViewById(R.id.Login_Password);
		m_checkbox = (CheckBox)findViewById(R.id.Login_check_Remember);
	}
	
	// Login submit button.
	View.OnClickListener LoginClick = new View.OnClickListener(){
		public void onClick(View v)
		{
			String strName = m_UserName.getText().toString();
			String strPassword = m_Password.getText().toString();

			cls_LocalSet clsLocalSet = new cls_LocalSet();
			// Only iRemember carries the user's choice; iDormant is given -1 before
			// UpdateLocalSetInfo is called.
			clsLocalSet.setiDormant(-1);
			// String.equals is exact and case-sensitive, so a name that differs from the stored
			// one only in letter case is rejected.
			if((strName.equals(m_UserInfo.getUserName())) &&
					(strPassword.equals(m_UserInfo.getPassword())))
			{
				if (m_checkbox.isChecked() == true)
				{
					clsLocalSet.setiRemember(1);
					DBAccess.GetInstance().UpdateLocalSetInfo(clsLocalSet);
				}
				else
				{
					clsLocalSet.setiRemember(0);
					DBAccess.GetInstance().UpdateLocalSetInfo(clsLocalSet);
				}
				Intent IntentTemp = new Intent();
				IntentTemp.setClass(Show_Login.this, Show_Main_Menu.class);
				startActivity(IntentTemp);
				// Finishing removes the login screen from the back stack, so Back from the main
				// menu does not return here.
				finish();
			}else{
				Toast toast = Toast.makeText(Show_Login.this, getString(R.string.Notes_Login_Error), Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bHandled = false;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back ends the app's process outright instead of only closing this screen.
			android.os.Process.killProcess(android.os.Process.myPid());  
			System.exit(0);
			finish();
			bHandled = true;
		}
		else
		{
			bHandled = super.onKeyDown(keyCode, event);
		}
		return bHandled;
	}
}
