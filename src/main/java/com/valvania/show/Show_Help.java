/*
 * Shows a bundled HTML help page in a WebView and picks the page from the device locale's country
 * code.
 */
package com.valvania.show;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class Show_Help extends BaseActivity{
	private int m_iWindowWidth;
	private int m_iWindowHeight;
	private int m_BodyHeight;
	private WebView m_webview;

	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.help_show);
	    m_webview = (WebView) findViewById(R.id.HelpView);
	    WebSettings webSettings = m_webview.getSettings();  
	    // Saved passwords and form data are turned off, while JavaScript and zoom are turned on
	    // for the help page.
	    webSettings.setSavePassword(false);
	    webSettings.setSaveFormData(false);
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setSupportZoom(true);
	    // get language
	    String strLanguage = this.getResources().getConfiguration().locale.getCountry();
	    System.out.println("-----------   language = " + strLanguage );
	    // CN
	    if (strLanguage.equalsIgnoreCase("CN"))
	    {
	    	m_webview.loadUrl("file:///android_asset/help_main.html");
	    }else{// eng
	    	m_webview.loadUrl("file:///android_asset/help_en.html");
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
			m_BodyHeight = m_iWindowHeight - 90;
			int iButtonWidth = m_iWindowWidth/2;
		}
		
		return true;
	}
}
