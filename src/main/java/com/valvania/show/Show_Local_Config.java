/*
 * Edits two local flags, remember-password and dormant. They are loaded from DBAccess into
 * checkboxes and written back as 1 or 0. Save writes the flags and closes the screen only if the
 * write succeeds. The back button and the Back key both open a dialog: Yes saves and closes on
 * success, while No closes without saving. The dormant choice is also copied into
 * CLS_Check.setIsUnlocal. Another button opens the system wireless settings.
 */
package com.valvania.show;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_LocalSet;

@SuppressLint("ShowToast")
public class Show_Local_Config extends BaseActivity {
	private CheckBox m_checkRemeber;
	private CheckBox m_checkDormant;
	private ImageButton m_btnSave;
	private ImageButton m_btnCancel;
	private int m_iWindowWidth;
	private int m_iWindowHeight;
	private int m_BodyHeight;
	private AlertDialog.Builder m_BackAlert;
	private LinearLayout m_Layout_Save;
	private LinearLayout m_Layout_Back;
	private Button ConnectType;
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.setContentView(R.layout.local_config_show);
	    ConnectType = (Button)findViewById(R.id.ConnectType);
	    m_checkRemeber = (CheckBox)findViewById(R.id.Local_Config_check_Remember);
	    m_checkDormant = (CheckBox)findViewById(R.id.Local_Config_Dormant_Is);
	    m_btnSave = (ImageButton)findViewById(R.id.Local_Config_Save);
	    m_btnCancel = (ImageButton)findViewById(R.id.Local_Config_Back);
	    m_Layout_Save = (LinearLayout)findViewById(R.id.Local_Config_Save_Layout);
	    m_Layout_Back = (LinearLayout)findViewById(R.id.Local_Config_Back_Layout);
	    cls_LocalSet TempClsLocalSet = new cls_LocalSet();
	    // SearchLoclSet fills TempClsLocalSet, and each box is checked only when its flag is
	    // exactly 1; any other value leaves it clear.
	    DBAccess.GetInstance().SearchLoclSet(TempClsLocalSet);
	    if (TempClsLocalSet.getiRemember() == 1)
	    {
	    	m_checkRemeber.setChecked(true);
	    }else{
	    	m_checkRemeber.setChecked(false);
	    }
	    if (TempClsLocalSet.getiDormant() == 1)
	    {
	    	m_checkDormant.setChecked(true);
	    }else{
	    	m_checkDormant.setChecked(false);
	    }
	    ConnectType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens Android's wireless settings screen on top of this one, so this screen
				// resumes when the user returns.
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
	    m_BackAlert = new AlertDialog.Builder(this);
	    m_BackAlert.setTitle(getString(R.string.Notes_Is_Sure_Back))
		.setPositiveButton(getString(R.string.Btn_Yes), 
        		new DialogInterface.OnClickListener() 
                {
                	public void onClick(DialogInterface dialog, int which) 
                	{
                		// If the save fails, SaveOption has already shown the error toast and the
                		// screen stays open.
                		if (SaveOption())
            		    {
                			finish();
            		    }
                	}
        		})
        .setNegativeButton(getString(R.string.Btn_No),
        		new DialogInterface.OnClickListener() 
                {
                	public void onClick(DialogInterface dialog, int which) 
                	{
                		// No dismisses the dialog and leaves without writing anything.
                		dialog.cancel();
                		finish();
                	}
        		});
	    View.OnClickListener m_SaveClickListener = new View.OnClickListener()
	    {

			public void onClick(View v)
			{
				if (SaveOption())
			    {
					finish();
			    }
			}
	    };
	    m_btnSave.setOnClickListener(m_SaveClickListener);
	    
	    View.OnClickListener m_BackClickListener = new View.OnClickListener()
	    {

			public void onClick(View v)
			{
				m_BackAlert.show();
			}
	    };
	    m_btnCancel.setOnClickListener(m_BackClickListener);
	    // Runs last, because it resizes the layouts found above.
	    SuitScreen();
	}
	
	private boolean SuitScreen()
	{
		WindowManager manage = this.getWindowManager();
		m_iWindowWidth = manage.getDefaultDisplay().getWidth();
		m_iWindowHeight = manage.getDefaultDisplay().getHeight();
		// for other device
		if(m_iWindowWidth != 320 || m_iWindowHeight != 480)
		{
			m_BodyHeight = m_iWindowHeight - 90;
			// The two button layouts split the width; for example, a 480-wide screen gives each
			// one 240 by 40.
			int iButtonWidth = m_iWindowWidth/2;
			m_Layout_Save.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
			m_Layout_Back.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
		}
		
		return true;
	}
	
	private boolean SaveOption()
	{
		int iRemember = 0;
		int iDormant = 0;
		boolean bSaved=false;
		if(m_checkRemeber.isChecked())
		{
			iRemember = 1;
		}
		if(m_checkDormant.isChecked())
		{
			iDormant = 1;
			// CLS_Check is updated before the database write and reset to false if the write
			// fails, whatever the checkbox shows.
			CLS_Check.setIsUnlocal(true);
		}else{
			CLS_Check.setIsUnlocal(false);
		}
		if(!DBAccess.GetInstance().LocalSetInfo(iRemember, iDormant))
	    {
			CLS_Check.setIsUnlocal(false);
			Toast toast = Toast.makeText(this, getString(R.string.Notes_DataBase_Option_Error), Toast.LENGTH_SHORT);
			toast.show();
		}else{
			bSaved=true;
		}
		// True only when LocalSetInfo succeeded; both callers close the screen only then.
		return bSaved;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bHandled = false;
		// Back asks whether to save before leaving, and the key is consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			m_BackAlert.show();
			bHandled = true;
		}
		else
		{
			// Keys other than Back get the default handling.
			bHandled = super.onKeyDown(keyCode, event);
		}
		return bHandled;
	}
}
