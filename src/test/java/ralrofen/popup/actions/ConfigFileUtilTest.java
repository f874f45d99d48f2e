/*
 * Checks that writing one config key leaves another in place, and that reading gives null once the
 * file is gone.
 */
package ralrofen.popup.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

import ralrofen.verification.Util;

/** The config.ini in the install folder that the two settings actions write and GenAction reads. */
public class ConfigFileUtilTest {

	@Test
	public void writeKeepsTheOtherKeys() {
		ConfigFileUtil.write(ConfigAction.IGNORE_IOS_NAMESPACE_KEY, "a.B,c.D");
		ConfigFileUtil.write(HeaderConfigAction.HEADERSET_KEY, "true");

		assertEquals("a.B,c.D", ConfigFileUtil.read(ConfigAction.IGNORE_IOS_NAMESPACE_KEY));
		assertEquals("true", ConfigFileUtil.read(HeaderConfigAction.HEADERSET_KEY));
		// The in-memory configMap must agree with what read returns from the file.
		assertEquals("true", ConfigFileUtil.configMap.get(HeaderConfigAction.HEADERSET_KEY));
		// configMap still holds "true" at this point, so a null from read shows that read goes
		// back to the file.
		new File(Util.getInstallLocaiton(), "config.ini").delete();
		assertNull(ConfigFileUtil.read(HeaderConfigAction.HEADERSET_KEY));
	}
}
