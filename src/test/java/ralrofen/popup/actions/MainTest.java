/*
 * Runs main of the package's Test class with System.err captured, then checks that the printed
 * parse tree holds the AntRpcInter interface and its method6 with both annotations.
 */
package ralrofen.popup.actions;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** Test prints the parse tree of its sample RPC interface. */
public class MainTest {

	@Test
	public void printsTheTreeOfTheSampleInterface() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true, "UTF-8"));
		try {
			ralrofen.popup.actions.Test.main(new String[0]);
		} finally {
			// System.err is restored in finally, so a failing main doesn't leave later tests
			// writing into the buffer.
			System.setErr(err);
		}
		String tree = printed.toString("UTF-8");
		assertTrue(tree, tree.contains("public interface AntRpcInter {"));
		assertTrue(tree, tree.contains("@SignCheck @OperationType(value=\"com.superthink.md6\") public Map<String,Integer> method6(  String[] arg0);"));
	}
}
