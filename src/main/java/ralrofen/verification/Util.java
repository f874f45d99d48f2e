/*
 * Validates the data types used in declarations, hands referenced types to GenAction.push, writes
 * to the plug-in log, and picks the JDT AST level from the running Eclipse install. checkType
 * recurses through array component types and type arguments, reports the first violation through
 * GenAction.setError and returns false. AST_LEVEL is computed once, during class initialization,
 * by reading the install's .eclipseproduct file.
 */
package ralrofen.verification;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import ralrofen.Activator;
import ralrofen.model.WellKnownTypes;
import ralrofen.popup.actions.GenAction;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.osgi.service.datalocation.Location;
import org.osgi.framework.Version;

public class Util {

	/**
	 * Arrays and parameterized types both count as collections here, e.g. String[] and
	 * List<String>.
	 */
	private static boolean isCollectionType(ITypeBinding binding) {
		if (binding.isArray())
			return true;
		else if (binding.isParameterizedType())
			return true;
		else
			return false;
	}

	/**
	 * 检测类型,1.不允许容器类中再使用数组和容器 2.不允许接口和抽象类
	 */
	public static boolean checkType(ITypeBinding binding) {
		// Array components may be neither collections nor primitives: String[][] and int[] fail,
		// while Foo[] recurses into Foo.
		if (binding.isArray()) {
			if (isCollectionType(binding.getComponentType())) {
				GenAction.setError("数组中请不要再使用集合或数组类型:"+ binding.getName());
				return false;
			}
			

            if(binding.getComponentType().isPrimitive()){
            	GenAction.setError("数组中请不要再使用原始类型:"+ binding.getName()+",请使用相应的对象类型。");
        		return false;
            	
            }
            
			return checkType(binding.getComponentType());
		} else if (binding.isParameterizedType()) {
			String name = binding.getTypeDeclaration().getQualifiedName();
			
			// The lookup uses the erased declaration name, so List<Foo> is checked as
			// java.util.List.
			if(!WellKnownTypes.contain(name)){
				GenAction.setError("容器类请使用Map,List,Set;既不要使用更抽象的定义，也不要使用更具体的定义，也不要自定义泛型。"+ binding.getName());
				return false;
			}
			ITypeBinding[] paramBindings = binding.getTypeArguments();
			if(paramBindings.length==0){
				GenAction.setError("使用容器类请特例化。"+ binding.getName());
				return false;
			}
			// A Map needs two type arguments and a java.lang.String key, so Map<Integer, Foo>
			// fails.
			if(name.equals("java.util.Map")){
				if(binding.getTypeArguments().length<2){
					GenAction.setError("使用MAP容器类请特例化。"+ binding.getName());
					return false;
				}
				ITypeBinding keyBinding = binding.getTypeArguments()[0];
				
				if(!keyBinding.getQualifiedName().equals("java.lang.String")){
					GenAction.setError("使用Map容器类,其key只能为java.lang.String。"+ binding.getName());
					return false;
				}
			}
			
			for (ITypeBinding paramBinding : paramBindings) {

				// Nested containers fail before recursion, e.g. List<List<String>>; for List<Foo>,
				// the recursive call pushes Foo when it is not well known.
				if (isCollectionType(paramBinding)) {
					GenAction.setError("集合类中请不要再使用集合或数组类型:"
							+ binding.getName());
					return false;
				}

				if(!checkType(paramBinding)){
					return false;
				}

			}
			return true;

		} else if (binding.isInterface()) {
			GenAction.setError("请不要使用接口引用或请特例化泛型:" + binding.getName());
			return false;
		} else if ((binding.getModifiers() & Modifier.ABSTRACT) > 0) {
			GenAction.setError("请不要使用抽像类:" + binding.getName());
			return false;
		}
		// Only concrete, non-array, non-parameterized types reach here, and those outside
		// WellKnownTypes are pushed.
		if (!WellKnownTypes.contain(binding.getQualifiedName())) {
			GenAction.push(binding);
		}
		return true;
	}
	/**
	 * Declared before AST_LEVEL because static initializers run in textual order, and getASTVer
	 * already logs through this field.
	 */
	private static ILog log = Activator.getDefault().getLog();
	public static void log(String msg) {
		log.log(new Status(Status.OK, "RalroFen", msg));
	}

	public static void errorLog(Throwable e) {
		log.log(new Status(Status.ERROR, "RalroFen",ExceptionUtils.getStackTrace(e)));

	}
	
	private  static  String getEcliseVer()  {
		String root = getInstallLocaiton();
		String versionFile = root + File.separator + ".eclipseproduct";
		Util.log("elcipse版本文件：" + versionFile);
		try (InputStream in = new FileInputStream(new File(versionFile))) {
			Properties p = new Properties();
			p.load(in);

			// A missing version key and any IOException both yield the unkown marker that
			// getASTVer tests for.
			return p.getProperty("version", "unkown");
		} catch (IOException e) {
			Util.log(e.getMessage());
			return "unkown";
		} 
	}
	public static final int AST_LEVEL=getASTVer();
	/**
	 * Maps Eclipse 4.4 or later to JLS8, 3.7 up to 4.4 to JLS4, and older or unknown versions to
	 * JLS3; e.g. 4.3.2 gives JLS4.
	 */
	private  static int getASTVer() {

		String eclipseVersion = getEcliseVer();
		Util.log("当前eclipse版本：" + eclipseVersion);
		if (eclipseVersion.equals("unkown")) {
			return AST.JLS3;
		}
		else if (Version.parseVersion(eclipseVersion).compareTo(new Version(4, 4, 0)) >= 0) {
			return AST.JLS8;
		} else if (Version.parseVersion(eclipseVersion).compareTo(new Version(3, 7, 0)) >= 0) {
			return AST.JLS4;
		} else {
			return AST.JLS3;
		}
	}
	public static boolean isIosPreFixIgnore(String clsName) {

		// CollectionUtils.isEmpty treats null as empty, so a null or empty list gives false.
		if(!CollectionUtils.isEmpty(GenAction.classNoPrefix4Iso)){
			return GenAction.classNoPrefix4Iso.contains(clsName);
		}
		return false;
	
	}
	public static String getInstallLocaiton() {
		
		Location location = Platform.getInstallLocation();
		String root = location.getURL().getPath();
		// Removes the trailing slash and, on Windows, also the leading one, so /C:/eclipse/
		// becomes C:/eclipse.
		if (Platform.getOS().contains("win")) {
			root = root.substring(1, root.length() - 1);
		} else {
			root = root.substring(0, root.length() - 1);
		}
		
		return root;
	}
	
}
