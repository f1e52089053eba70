package uk.co.bravebex.android.droidattackfree.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.R;

/**
 * The Start Activity displays a splash screen and initialises the
 * application's world before the main activity starts.
 */
public class StartActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		DroidAttackApplication application = DroidAttackApplication.getInstance();
		application.getWorld().init(application.getApplicationContext());
		
		// Splash screen thread
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// Splash screen pause time
					while (waited < 2000) {
						sleep(100);
						waited += 100;
					}
				} catch (InterruptedException e) {
					// Interrupted: go straight on to the main activity
				} finally {
					// The finally block runs on interruption too, so the main activity is always
					// started; finishing first keeps the splash out of the back stack.
					finish();
					Intent intent = new Intent();
					intent.setClassName("uk.co.bravebex.android.droidattackfree",
										"uk.co.bravebex.android.droidattackfree.activity.MainActivity");
					startActivity(intent);
				}
			}
		};
		splashThread.start();
	}
}
