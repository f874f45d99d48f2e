/*
 * Checks that Formatter.format lays out a one-line class with tab indents, one member per line and
 * a blank line between the field and the method.
 */
package ralrofen.fileformatter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Java source through the Eclipse code formatter. */
public class FormatterTest {

	@Test
	public void formatsJavaSource() throws Exception {
		assertEquals("class A {\n\tint a;\n\n\tint get() {\n\t\treturn a;\n\t}\n}",
				Formatter.format("class A{int a;int get(){return a;}}"));
	}
}
