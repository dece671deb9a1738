/*
 * Keeps the screen bright while a subclass is in the foreground. onResume creates a new wake lock
 * and acquires it only when CLS_Check.getIsUnlocal() returns true. onPause releases the lock
 * again.
 */
package com.valvania.show;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

public class BaseActivity extends Activity {
	private PowerManager.WakeLock wakeLock;
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
    }  
      
    @SuppressWarnings("deprecation")
	@Override  
    protected void onResume() {  
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);   
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |PowerManager.ON_AFTER_RELEASE,"DPA");   
        if(CLS_Check.getIsUnlocal()){
            wakeLock.acquire();     
        }
        super.onResume();  
    }  
      
    @Override  
    protected void onPause() {  
        super.onPause();  
        // The isHeld check skips release when the lock was created but never acquired.
        if(wakeLock!=null&&wakeLock.isHeld()){  
            wakeLock.release();     
        }  
    } 

	
}
