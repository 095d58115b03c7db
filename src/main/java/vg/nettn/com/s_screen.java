/*
 * Shows a splash layout with a loading toast while a background thread waits half a second,
 * launches vg_2 and asks the handler to finish this activity; a screen-dim wake lock is held from
 * creation until destruction.
 */
package vg.nettn.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.widget.Toast;

public class s_screen extends Activity {
	protected PowerManager.WakeLock mWakeLock;

	final Handler LocalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {  

			// Only code 1, sent by the startup thread after vg_2 is launched, closes the screen;
			// finish runs on the thread that created the handler.
			if (msg.what==1) {
				finish();        
			}                

		}   
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.s_screen);
		super.onCreate(savedInstanceState);

		final PowerManager pm = (PowerManager) getSystemService(
				Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		mWakeLock.acquire();

		Toast.makeText(getApplicationContext(), this.getString(R.string.msg_caricamento), Toast.LENGTH_SHORT).show();

		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				Intent intent_s = new Intent(s_screen.this, vg_2.class);
				startActivity(intent_s);
				LocalHandler.sendEmptyMessage(1);
			}
		});

		thread.start();

	}
		@Override    
		public void onDestroy(){
			mWakeLock.release();
			super.onDestroy();
		}   

	}
