/*
 * Runs GenAction and the two settings actions against a small Java project and checks the files
 * generated under MobileAPI for Android, Windows Phone and Cocoa. The project is built once for
 * the whole class: three annotation types, the RPC interface UserRpc extending BaseRpc, and the
 * data classes its methods use. config.ini is removed before each test, so settings made by
 * ConfigAction or HeaderConfigAction in one test don't reach the next. Dialogs answers the prefix
 * prompt and any question that follows.
 */
package ralrofen.popup.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ralrofen.Dialogs;
import ralrofen.Projects;
import ralrofen.verification.Util;

/** GenAction run on an RPC interface, with the namespace and header settings it reads. */
public class GenActionTest {

	private static IJavaProject project;
	private static ICompilationUnit rpc;

	@BeforeClass
	public static void sources() throws Exception {
		project = Projects.create("gen");
		// CheckLogin gets no element, SignCheck a boolean value and OperationType a String value,
		// which matches how UserRpc and BaseRpc use them.
		for (String annotation : new String[] { "OperationType", "SignCheck", "CheckLogin" }) {
			Projects.source(project, "com/demo/annotation/" + annotation + ".java",
					"package com.demo.annotation;\npublic @interface " + annotation + " { "
							+ (annotation.equals("CheckLogin") ? "" : annotation.equals("SignCheck")
									? "boolean value();" : "String value();") + " }");
		}
		Projects.source(project, "com/demo/rpc/BaseRpc.java", "package com.demo.rpc;\n"
				+ "import com.demo.annotation.*;\n"
				+ "public interface BaseRpc {\n"
				+ "  @SignCheck(false) @OperationType(\"com.demo.ping\") void ping();\n}");
		// UserRpc is the unit every test runs the actions on; BaseRpc's ping is only inherited.
		rpc = Projects.source(project, "com/demo/rpc/UserRpc.java", "package com.demo.rpc;\n"
				+ "import com.demo.annotation.*;\n"
				+ "import com.demo.model.*;\n"
				+ "public interface UserRpc extends BaseRpc {\n"
				+ "  @CheckLogin @OperationType(\"com.demo.login\") UserInfo login(LoginRequest request);\n"
				+ "  @SignCheck(value = false) @OperationType(\"com.demo.count\") int count(String group, boolean active);\n}");
		// The fields cover a package-private field, a private volatile one and a C-style array
		// declaration, byte data[]; later assertions look at how the volatile one and the array
		// are carried over.
		Projects.source(project, "com/demo/model/LoginRequest.java", "package com.demo.model;\n"
				+ "public class LoginRequest { String user; private volatile int version; byte data[]; }");
		Projects.source(project, "com/demo/model/BaseResult.java", "package com.demo.model;\n"
				+ "public class BaseResult { public static final int OK = 0; boolean success; }");
		// UserInfo extends BaseResult and holds a long, a List, a Map with String keys and an
		// Integer array, the shapes the assertions look for in each platform's output.
		Projects.source(project, "com/demo/model/UserInfo.java", "package com.demo.model;\n"
				+ "import java.util.*;\n"
				+ "public class UserInfo extends BaseResult {\n"
				+ "  String name; long id; List<String> tags; Map<String, Address> addresses; Integer[] scores;\n}");
		Projects.source(project, "com/demo/model/Address.java", "package com.demo.model;\n"
				+ "public class Address { String city; }");
	}

	@Before
	public void config() {
		new File(Util.getInstallLocaiton(), "config.ini").delete();
	}

	/**
	 * Generated files sit under MobileAPI at the project root; this reads one by its path below
	 * that folder and gives null if it is absent.
	 */
	private static String file(String path) throws Exception {
		return Projects.read(project, "MobileAPI/" + path);
	}

	private static boolean declares(String source, String name) {
		// (?s) lets .* cross line breaks, and \b ends the name, so "UserRpc" doesn't match a type
		// named UserRpcImpl.
		return source.matches("(?s).*public (class|interface) " + name + "\\b.*");
	}

	@Test
	public void generatesEveryPlatformForTheInterfaceAndItsDataClasses() throws Exception {
		// The single answer "demo" goes to the iOS prefix prompt; the Cocoa file names carry it in
		// upper case, as in DEMOUserInfo.h.
		Dialogs dialogs = Dialogs.generate(rpc, "demo");

		assertEquals("代码生成成功！", dialogs.last());
		for (String type : new String[] { "rpc/UserRpc", "model/UserInfo", "model/LoginRequest",
				"model/BaseResult", "model/Address" }) {
			// For "model/UserInfo" this gives "UserInfo", the type name checked in each generated
			// file.
			String name = type.substring(type.indexOf('/') + 1);
			assertTrue(type, declares(file("android/src/com/demo/" + type + ".java"), name));
			assertTrue(type, declares(file("winphone/src/com/demo/" + type + ".cs"), name));
			// The first line of each Cocoa header is a comment naming the Java class it came from;
			// the overwrite test further down relies on that line.
			assertTrue(type, file("cocoa/src/DEMO" + name + ".h").startsWith(
					"//com.demo." + type.replace('/', '.') + "\n"));
			assertTrue(type, file("cocoa/src/DEMO" + name + ".m").contains("@implementation DEMO" + name));
		}
		// BaseRpc is only a superinterface of the selected unit, so it gets no Android file of its
		// own; its ping appears inside UserRpc instead, as checked below.
		assertNull(file("android/src/com/demo/rpc/BaseRpc.java"));

		String android = file("android/src/com/demo/model/UserInfo.java");
		assertTrue(android, android.contains("public class UserInfo extends com.demo.model.BaseResult {"));
		assertTrue(android, android.contains("\tpublic List<String> getTags() {\n\t\treturn tags;\n\t}"));
		assertTrue(android, android.contains("public void setAddresses(Map<String, Address> addresses)"));
		String androidRpc = file("android/src/com/demo/rpc/UserRpc.java");
		// OperationType comes out before CheckLogin, the reverse of their order in the source.
		assertTrue(androidRpc, androidRpc.contains("@OperationType(\"com.demo.login\")\n\t@CheckLogin\n\tpublic UserInfo login(LoginRequest request);"));
		assertTrue(androidRpc, androidRpc.contains("@SignCheck(value = false)\n\tpublic void ping();"));
		assertTrue(file("android/src/com/demo/model/LoginRequest.java").contains("\tpublic volatile int version;"));

		String cs = file("winphone/src/com/demo/model/UserInfo.cs");
		assertTrue(cs, cs.contains("namespace com.demo.model"));
		assertTrue(cs, cs.contains("public class UserInfo : com.demo.model.BaseResult"));
		assertTrue(cs, cs.contains("public long id { get; set; }"));
		assertTrue(cs, cs.contains("public List<string> tags { get; set; }"));
		assertTrue(cs, cs.contains("public Dictionary<string, Address> addresses { get; set; }"));
		assertTrue(cs, cs.contains("public Integer[] scores { get; set; }"));
		String csRpc = file("winphone/src/com/demo/rpc/UserRpc.cs");
		assertTrue(csRpc, csRpc.contains("using System.Collections.Generic;\nusing com.demo.model;\n"));
		// In C#, String becomes string and boolean becomes bool, and SignCheck becomes an
		// attribute that holds only its value.
		assertTrue(csRpc, csRpc.contains("[SignCheck(false)]\n        int count(string group, bool active);"));

		String h = file("cocoa/src/DEMOUserInfo.h");
		assertTrue(h, h.contains("#import \"DEMOAddress.h\""));
		assertTrue(h, h.contains("@interface DEMOUserInfo : DEMOBaseResult"));
		// A Java long becomes long long in Objective-C, while a Map and an array become the
		// untyped NSDictionary and NSArray.
		assertTrue(h, h.contains("@property (nonatomic) long long id;"));
		assertTrue(h, h.contains("@property (nonatomic, strong) NSDictionary *addresses;"));
		assertTrue(h, h.contains("@property (nonatomic, strong) NSArray *scores;"));
		assertTrue(file("cocoa/src/DEMOBaseResult.h").contains("static const int OK=0;"));
		String m = file("cocoa/src/DEMOUserInfo.m");
		// The element class of a List is given in the .m by a tagsElementClasses method; for byte
		// data[] that class is DTByte.
		assertTrue(m, m.contains("+ (NSArray *)tagsElementClasses\n{\n    return @[ [ NSString class] ];"));
		assertTrue(file("cocoa/src/DEMOLoginRequest.m").contains("return @[ [ DTByte class ] ];"));
		String hRpc = file("cocoa/src/DEMOUserRpc.h");
		assertTrue(hRpc, hRpc.contains("- (DEMOUserInfo *)login:(DEMOLoginRequest *)request;"));
		assertTrue(hRpc, hRpc.contains("- (int)count:(NSString *)group active:(BOOL)active;"));
		String mRpc = file("cocoa/src/DEMOUserRpc.m");
		assertTrue(mRpc, mRpc.contains("method.operationType = @\"com.demo.count\";"));
		assertTrue(mRpc, mRpc.contains("method.returnType = @\"@\\\"DEMOUserInfo\\\"\";"));
		// The primitive boolean is boxed into an NSNumber for the params array, while the String
		// goes in as it is; intValue unboxes the int result.
		assertTrue(mRpc, mRpc.contains("NSArray *params = @[group, [NSNumber numberWithBool:active]];"));
		assertTrue(mRpc, mRpc.contains("executeMethod:method params:params] intValue];"));
		// Without the header setting, the RPC implementation contains no header text at all.
		assertFalse(mRpc, mRpc.contains("header"));

		// The second run over the files of the first shows only two messages, the prefix prompt
		// and the final one, so no overwrite question is asked.
		Dialogs again = Dialogs.generate(rpc, "demo");
		assertEquals(2, again.messages.size());
		assertEquals("代码生成成功！", again.last());
	}

	@Test
	public void ignoredClassesKeepTheirNameOnIos() throws Exception {
		// The spaces around the answer are trimmed before the class list is stored, as the next
		// assertion shows.
		Dialogs.run(new ConfigAction(), rpc, " com.demo.model.Address ");
		assertEquals("com.demo.model.Address", ConfigFileUtil.read(ConfigAction.IGNORE_IOS_NAMESPACE_KEY));

		assertEquals("代码生成成功！", Dialogs.generate(rpc, "demo").last());
		// A class on the ignore list keeps its plain name on iOS, with no prefix, both in its own
		// files and in the imports of other classes.
		assertTrue(file("cocoa/src/Address.h").startsWith("//com.demo.model.Address\n"));
		assertTrue(file("cocoa/src/Address.m").contains("@implementation Address\n"));
		assertTrue(file("cocoa/src/DEMOUserInfo.h").contains("#import \"Address.h\""));

		// An empty answer clears the list, and the prefix comes back.
		Dialogs.run(new ConfigAction(), rpc, "");
		Dialogs.generate(rpc, "demo");
		assertTrue(file("cocoa/src/DEMOUserInfo.h").contains("#import \"DEMOAddress.h\""));
	}

	@Test
	public void headerSettingIsHandedToTheIosRpcCode() throws Exception {
		// The answer "是" is stored as "true", and "否" further down as "false"; chosen keeps its
		// messages for the count checked at the end.
		Dialogs chosen = Dialogs.run(new HeaderConfigAction(), rpc, "是");
		assertEquals("true", ConfigFileUtil.read(HeaderConfigAction.HEADERSET_KEY));
		Dialogs.generate(rpc, "demo");
		assertTrue(file("cocoa/src/DEMOUserRpc.h").contains("@property (nonatomic, strong) NSDictionary *header;"));
		assertTrue(file("cocoa/src/DEMOUserRpc.m").contains("method.header = self.header;"));
		// Only the RPC classes take the header; data classes don't.
		assertFalse(file("cocoa/src/DEMOUserInfo.m").contains("header"));

		Dialogs.run(new HeaderConfigAction(), rpc, "否");
		assertEquals("false", ConfigFileUtil.read(HeaderConfigAction.HEADERSET_KEY));
		Dialogs.generate(rpc, "demo");
		assertFalse(file("cocoa/src/DEMOUserRpc.m").contains("header"));
		// One HeaderConfigAction run shows a single dialog.
		assertEquals(1, chosen.messages.size());
	}

	@Test
	public void headerOfAnotherClassIsOverwrittenOnlyWhenConfirmed() throws Exception {
		// A header that names another class is placed at the path Address is about to be written
		// to, so the generator finds a clash.
		Projects.write(project, "MobileAPI/cocoa/src/DEMOAddress.h", "//other.Address\n");
		Dialogs refused = Dialogs.generate(rpc, "demo", "No");
		// The message after the prefix prompt names the file's current class and then the incoming
		// one; "No" leaves the file as it was and the run ends without the success message.
		assertTrue(refused.messages.get(1), refused.messages.get(1).startsWith("other.Address\ncom.demo.model.Address\n"));
		assertEquals("请选择是否覆盖！", refused.last());
		assertEquals("//other.Address\n", file("cocoa/src/DEMOAddress.h"));

		// Answering "Yes" overwrites the file, and the run finishes.
		assertEquals("代码生成成功！", Dialogs.generate(rpc, "demo", "Yes").last());
		assertTrue(file("cocoa/src/DEMOAddress.h").startsWith("//com.demo.model.Address\n"));
	}

	@Test
	public void blankOrCancelledPrefixStopsTheRun() throws Exception {
		// A separate project keeps the MobileAPI check below free of the files the other tests
		// generate.
		IJavaProject other = Projects.create("prefix");
		ICompilationUnit unit = Projects.source(other, "a/Rpc.java", "package a;\npublic interface Rpc {}");
		// A blank prefix and a cancelled prompt both stop the run: three dialogs appear and
		// nothing is written under MobileAPI.
		Dialogs dialogs = Dialogs.generate(unit, "  ", null);
		assertEquals(3, dialogs.messages.size());
		assertEquals("请填写iOS类前缀！", dialogs.last());
		assertFalse(Projects.exists(other, "MobileAPI"));
	}
}
