/*
 * Feeds GenAction sources that break its rules and checks that each run ends in a single error
 * dialog with nothing generated. reject writes each case into a fresh package of one shared
 * project, p1, p2 and so on, so a case's classes can't be found by later cases, and then generates
 * from the case's first source. The last two tests cover a referenced type with no source, which
 * is asked about before the prefix, and the AST level GenAction parses with.
 */
package ralrofen.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.dom.AST;
import org.junit.BeforeClass;
import org.junit.Test;

import ralrofen.Dialogs;
import ralrofen.Projects;
import ralrofen.popup.actions.GenAction;

/** The checks that stop a generation with an error dialog and no files. */
public class CheckerTest {

	private static IJavaProject project;
	/**
	 * Counter behind the package names; each reject call increments it first, so the first package
	 * is p1.
	 */
	private static int packages;

	@BeforeClass
	public static void project() throws Exception {
		project = Projects.create("checks");
	}

	/** Generates from the first of the sources, each in one new package, and gives the error. */
	private static String reject(String... sources) throws Exception {
		String pkg = "p" + (++packages);
		ICompilationUnit first = null;
		for (String source : sources) {
			// The first class, interface or enum keyword gives the type name and so the file name:
			// "public abstract class Shape {}" goes to Shape.java.
			Matcher type = Pattern.compile("(class|interface|enum) (\\w+)").matcher(source);
			type.find();
			ICompilationUnit unit = Projects.source(project, pkg + "/" + type.group(2) + ".java",
					"package " + pkg + ";\nimport java.util.*;\n" + source);
			// Only the first unit is kept; the others are there for the action to find as
			// referenced types.
			first = first == null ? unit : first;
		}
		Dialogs dialogs = Dialogs.generate(first, "demo");
		assertFalse(Projects.exists(project, "MobileAPI"));
		// The error is the only dialog, so the run stops before the prefix prompt and the answer
		// "demo" is never used.
		assertEquals(1, dialogs.messages.size());
		return dialogs.last();
	}

	private static void assertRejected(String expected, String... sources) throws Exception {
		String error = reject(sources);
		assertTrue(error, error.contains(expected));
	}

	@Test
	public void rejectsValuesTheClientsCannotHold() throws Exception {
		String rpc = "public interface Rpc { @OperationType(\"a\") Data get(); }";
		// Each case pairs the RPC interface with a data class holding one refused field: a Map
		// with Integer keys, a list of lists, a primitive array, an interface type and an abstract
		// class.
		assertRejected("其key只能为java.lang.String", rpc, "public class Data { Map<Integer, String> m; }");
		assertRejected("集合类中请不要再使用集合或数组类型", rpc, "public class Data { List<List<String>> l; }");
		assertRejected("数组中请不要再使用原始类型", rpc, "public class Data { int[] a; }");
		assertRejected("请不要使用接口引用", rpc, "public class Data { Runnable r; }");
		assertRejected("请不要使用抽像类", rpc, "public class Data { Shape s; }", "public abstract class Shape {}");
	}

	@Test
	public void rejectsDeclarationsTheGeneratorCannotCarry() throws Exception {
		String rpc = "public interface Rpc { @OperationType(\"a\") Data get(); }";
		assertRejected("不支持枚举类型", rpc, "public class Data { Color c; }", "public enum Color { RED }");
		// Two top-level types in one file, Data and Extra, are refused too.
		assertRejected("声明了多个类或接口的定义", rpc, "public class Data {} class Extra {}");
		assertRejected("Box不要使用泛型", rpc, "public class Data { Box b; }", "public class Box<T> {}");
		assertRejected("请不要在数据类定义中显式的抛出异常", rpc,
				"public class Data { void check() throws Exception {} }");
		// An overload inside the RPC interface is enough on its own, with no data class needed.
		assertRejected("Rpc中方法重名", "public interface Rpc { @OperationType(\"a\") void get();"
				+ " @OperationType(\"b\") void get(String s); }");
	}

	@Test
	public void typeWithoutSourceIsAskedForFirst() throws Exception {
		IJavaProject other = Projects.create("nosource");
		ICompilationUnit rpc = Projects.source(other, "q/Rpc.java", "package q;\n"
				+ "public interface Rpc { @OperationType(\"a\") java.math.BigDecimal get(); }");
		// BigDecimal has no source in the project, so the first dialog asks about it; answering
		// "No" lets generation go on, and "demo" then answers the prefix prompt.
		Dialogs dialogs = Dialogs.generate(rpc, "No", "demo");
		assertTrue(dialogs.messages.get(0), dialogs.messages.get(0).contains("无法找到java.math.BigDecimal的源码定义"));
		assertEquals("代码生成成功！", dialogs.last());
		// The type without source still gets the prefix in the generated method signature.
		assertTrue(Projects.read(other, "MobileAPI/cocoa/src/DEMORpc.h").contains("- (DEMOBigDecimal *)get;"));
	}

	@Test
	public void parsesAtTheLevelOfTheRunningEclipse() {
		// GenAction keeps its parse level in a static field; this pins that field to AST.JLS8.
		assertEquals(AST.JLS8, GenAction.level);
	}
}
