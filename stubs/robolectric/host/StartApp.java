// The start of the app on this machine (README): the host launches the launcher activity against
// the stand-in servers and follows the screens that the app opens until the home screen is up.
package host;

import com.selnetro.otpoissy.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.servers();
		Host.launch();
		Host.follow(MainActivity.class);
	}
}
