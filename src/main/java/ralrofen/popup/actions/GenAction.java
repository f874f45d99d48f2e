/*
 * Generates mobile client adapter code from a selected Java compilation unit. It walks that type
 * and each source type it references breadth-first, parsing each with bindings and running the
 * checkers and ModelGen over the tree in one traversal. Interface models are then folded into one,
 * the user enters an iOS class prefix, and each model is rendered through Velocity templates into
 * Android .java, WinPhone .cs and Cocoa .h/.m files under MobileAPI in the project. The queue,
 * history, reference list, error and warnings are static and reached through push, enqueue,
 * setError and addWarning, so clearContext must run before each new walk.
 */
package ralrofen.popup.actions;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ralrofen.fileformatter.Formatter;
import ralrofen.model.ApiGenException;
import ralrofen.model.ImportInfo;
import ralrofen.model.JavaDefinitionModel;
import ralrofen.model.MethodInfo;
import ralrofen.model.ModelGen;
import ralrofen.verification.ClassTypeChecker;
import ralrofen.verification.FieldDeclarationChecker;
import ralrofen.verification.MethodDeclarationChecker;
import ralrofen.verification.Util;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.ITypeRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class GenAction implements IObjectActionDelegate {

	// 定义变量
	public static final String toolVersion = "5.1.1";
	/**
	 * Set by setActivePart; the shell taken from it is what dialogs open on.
	 */
	IWorkbenchPart targetPart = null;
	/**
	 * Set by selectionChanged and read in run, whose first element is cast to ICompilationUnit.
	 */
	IStructuredSelection strucSelc = null;
	// 代码编写模板相关
	private Shell shell;
	/**
	 * Static copy of the shell so the static push method and the rendering dialogs can open
	 * message boxes; it is only filled once setActivePart has run.
	 */
	public static Shell SHELL; // 弹出对话框时使用到
	// 生成的目标文件夹（变量）
	IFolder androidSrcFolder = null;
	IFolder cocoaSrcFolder = null;
	IFolder winphoneSrcFolder = null;

	// 广度遍历
	private static List<ITypeRoot> cus = new ArrayList<ITypeRoot>();
	/**
	 * Pending roots sit in cus; cusHistory keeps every root ever enqueued, so a type is parsed at
	 * most once even after it has been dequeued.
	 */
	private static List<ITypeRoot> cusHistory = new ArrayList<ITypeRoot>();
	/**
	 * Bindings collected through push while one unit is traversed; parseAST drains them into the
	 * queue and clears the list after each unit.
	 */
	private static List<ITypeBinding> referenceCU = new ArrayList<ITypeBinding>();

	// 错误、警告
	private static String error = null;
	/**
	 * Holds the last value given to setError; parseAST aborts when it is non-null after a
	 * traversal.
	 */
	private static List<String> warnings = new ArrayList<String>();

	// 命名空间
	public static String sysName = null;
	// 生成IOS代码时,不显示命名空间的类
	public static Set<String> classNoPrefix4Iso = new HashSet<String>();

	// 语法解析级别
	public static int level = Util.AST_LEVEL;

	// IOS-RPC接口 是否增加 Header.set
	private boolean addIosHeaderSet = false;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
		this.shell = targetPart.getSite().getShell();
		SHELL = this.shell;
	}

	public void run(IAction action) {
		try {
			Util.log(new StringBuilder("RalroFen Begin...\r\n").append(
					" eclipse-version=").append(
					System.getProperty("osgi.framework.version")).append(
					"\t os=").append(Platform.getOS()).toString());

			// 读取配置文件
			ConfigFileUtil.readAll();

			// iOS不显示命名空间的类
			String classIgnore = ConfigFileUtil.configMap
					.get("ignore.ios.namespace.class");
			Util.log("RalroFen IOS代码生成时，不显示命名空间的类路径："
					+ classIgnore);
			// IOS-RPC接口 是否增加 Header.set
			String rpcAddSetHeader = ConfigFileUtil.configMap
					.get("rpc.add.header.set");
			Util.log("RalroFen IOS代码生成时，RPC接口是否添加Header设置：" + rpcAddSetHeader);

			// 如果配置为启用，则模板生成对应代码
			if (Boolean.valueOf(rpcAddSetHeader)) {
				this.addIosHeaderSet = true;
			} else {
				this.addIosHeaderSet = false;
			}

			// 生成IOS代码时,不显示命名空间的类
			GenAction.classNoPrefix4Iso.clear();
			if (StringUtils.isNotBlank(classIgnore)) {
				String[] arr = classIgnore.split(",");

				for (String clazz : arr) {
					if (StringUtils.isNotBlank(clazz)) {
						GenAction.classNoPrefix4Iso.add(clazz);
					}
				}
			}

			// 清空信息
			clearContext();
			// 取得java project
			ICompilationUnit icu = (ICompilationUnit) strucSelc
					.getFirstElement();
			IJavaProject javaProject = icu.getJavaProject();

			// 取得代码，语义解析
			enqueue(icu);
			// Parsing precedes the prompts, so checker errors end the run before the user is asked
			// for a prefix.
			List<JavaDefinitionModel> models = parseAST();
			// 进行实现类和接口的合并
			mergeInterfaceModel(models);
			// 取得系统名
			sysNameInputDialog();
			// 取得并初始化模板
			initVelocityTemplate();
			// 取得生成的目标文件夹（变量）
			initSrcFolder(javaProject);

			// 生成velocity模板代码
			for (JavaDefinitionModel model : models) {
				Util.log("开始生成适配代码，class=" + model.getPackageName() + "."
						+ model.getClassName());

				renderJavaFile(model);
				renderWPFile(model);

				// Set per model just before the Cocoa templates are rendered, so those templates
				// see the header option.
				model.setShowHeader(this.addIosHeaderSet);

				Util.log("IOS的RPC接口适配代码是否添加Header设置参数：" + this.addIosHeaderSet);

				renderCocoahFile(model);
				renderCocoamFile(model);
			}

			MessageDialog.openInformation(SHELL, "RalroFen", "代码生成成功！");
		} catch (ApiGenException e) {
			Util.errorLog(e);
			MessageDialog.openError(SHELL, "RalroFen", e.getErrorMessage());
		} catch (Throwable e) {
			Util.errorLog(e);
			MessageDialog.openError(SHELL, "RalroFen", "代码生成失败："
					+ e.getMessage());
		}
	}

	/**
	 * Selection in the workbench has been changed. We can change the state of
	 * the 'real' action here if we want, but this can only happen after the
	 * delegate has been created.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		strucSelc = ((IStructuredSelection) selection);
	}

	/**
	 * 合并实现类和接口信息
	 * 
	 * @param models
	 */
	private void mergeInterfaceModel(List<JavaDefinitionModel> models) {
		JavaDefinitionModel infModel = null;
		boolean isFirst = true;

		for (Iterator<JavaDefinitionModel> it = models.iterator(); it.hasNext();) {
			JavaDefinitionModel model = it.next();

			if (model.isInterfaceType()) {
				if (isFirst) {
					infModel = new JavaDefinitionModel();
					infModel.setClassName(model.getClassName());
					infModel.setPackageName(model.getPackageName());
					isFirst = false;
				}

				List<ImportInfo> imports = model.getImports();
				for (ImportInfo importinfo : imports) {
					boolean findit = false;

					for (ImportInfo infImport : infModel.getImports()) {
						if (infImport.getName().equals(importinfo.getName())) {
							findit = true;
							break;
						}

					}
					if (!findit) {
						infModel.addImport(importinfo.getName());
					}
				}

				List<MethodInfo> methodinfoes = model.getMethods();
				for (MethodInfo methodinfo : methodinfoes) {
					boolean findit = false;

					for (MethodInfo infMethod : infModel.getMethods()) {
						if (infMethod.getMethodName().equals(
								methodinfo.getMethodName())) {
							findit = true;
							break; // continue handle while next source method
						}
					}
					if (!findit) {
						// A new MethodInfo is built from the source's node and flags rather than
						// reusing the source instance.
						MethodInfo mi = new MethodInfo(
								methodinfo.getMethodNode(), methodinfo
										.getOpType(), methodinfo.isCheckLogin(),
								methodinfo.isSignCheck());
						infModel.addMethodInfo(mi);
					}
				}
				// Removing through the iterator keeps the loop valid while the list shrinks.
				it.remove();
			}
		}

		if (infModel != null) {
			models.add(infModel);
		}
	}

	/**
	 * 清空广度遍历的环境
	 */
	private void clearContext() {
		referenceCU.clear();
		cus.clear();
		cusHistory.clear();
		error = null;
		warnings.clear();
	}

	/**
	 * 解析树
	 * 
	 * @return List<JavaDefinitionModel>
	 */
	private List<JavaDefinitionModel> parseAST() {
		// 开始解析某个文件

		List<JavaDefinitionModel> models = new ArrayList<JavaDefinitionModel>();

		// Each pass dequeues one root, parses it and builds its model, then enqueues the type
		// roots of the bindings referenced from it. Because enqueue consults the history, each
		// root is processed once and cyclic references still end the loop.
		while (cus.size() > 0) {
			Util.log("RalroFen 语法解析器等级：" + level);

			ASTParser parser = ASTParser.newParser(level);

			// Binding resolution is what gives referenced types an ITypeBinding with a Java
			// element to follow.
			parser.setResolveBindings(true);
			ITypeRoot typeRoot = dequeue();
			parser.setSource(typeRoot);
			parser.setKind(ASTParser.K_COMPILATION_UNIT);
			CompilationUnit cu = null;

			try {
				cu = (CompilationUnit) parser.createAST(null);

			} catch (Exception e) {
				Util.errorLog(e);
				throw new ApiGenException("转换出错：" + typeRoot.getElementName());
			}

			ModelGen modelGen = new ModelGen();
			// All four visitors are handed to one NodeTreeTravor, so they share a single walk of
			// the tree.
			List<NodeVisitor> visitorList = Arrays.asList(
					new ClassTypeChecker(),
					new MethodDeclarationChecker(),
					new FieldDeclarationChecker(),
					modelGen);
			cu.accept(new NodeTreeTravor(visitorList));

			// 如果有异常信息直接报错
			if (GenAction.error != null) {
				String filename = null;
				if (cu != null && cu.getTypeRoot() != null) {
					filename = cu.getTypeRoot().getElementName();
				}
				Util.log(GenAction.error + " 在 " + filename);
				throw new ApiGenException(GenAction.error + " 在 " + filename);
			}

			if (!modelGen.model.checkMethodName()) {
				Util.log(modelGen.model.getClassName() + "中方法重名");
				throw new ApiGenException(modelGen.model.getClassName() + "中方法重名");
			}

			for (ITypeBinding binding : referenceCU) {
				// Every referenced type is enqueued for parsing, but only non-interface types
				// become imports of this model.
				if (!binding.isInterface()) {
					modelGen.model.addImport(binding.getQualifiedName());
				}

				IJavaElement ije = binding.getJavaElement();

				// binding含有的不一定是ITypeRoot,需向上查找到ITypeRoot
				while (!(ije instanceof ITypeRoot)) {
					ije = ije.getParent();
				}
				enqueue((ITypeRoot) ije);
			}

			// Cleared so the next unit's references are not mixed with this one's.
			referenceCU.clear();

			models.add(modelGen.model);

		} // end of while(cus.size()>0)

		return models;
	}

	/**
	 * WinPhone
	 * 
	 * @param model
	 * @throws Exception
	 */
	public void renderWPFile(JavaDefinitionModel model) throws Exception {
		// The package becomes a folder path, e.g. com.a with class Foo gives com/a/Foo.cs under
		// winphone/src. Any existing file is deleted and then recreated.
		String wpContent = VelocityProxy.write(sysName, model, "winphone.vm");

		// 创建java目录: 使用src目录,不需要额外目录
		createJavaFolder(winphoneSrcFolder, model.getPackageName());
		IFile wpFile = winphoneSrcFolder.getFile(model.getPackageName()
				.replace('.', '/')
				+ "/" + model.getClassName() + ".cs");
		if (wpFile.exists()) {
			wpFile.delete(true, null);
		}
		wpFile.create(new ByteArrayInputStream(wpContent.getBytes("utf-8")),
				true, null);// 可覆盖

	}

	/**
	 * IOS：cocoas .m
	 * 
	 * @param model
	 * @throws Exception
	 */
	public void renderCocoamFile(JavaDefinitionModel model) throws Exception {
		String cocomContent = VelocityProxy.write(sysName, model, "cocoam.vm");

		// Cocoa files are written flat in cocoa/src under getCocoaClassName, with no package
		// folders.
		IFile mfile = cocoaSrcFolder.getFile(model.getCocoaClassName() + ".m");
		if (mfile.exists()) {
			mfile.delete(true, null);
		}
		mfile.create(new ByteArrayInputStream(cocomContent.getBytes("utf-8")),
				true, null);// 可覆盖

	}

	/**
	 * IOS：cocoas .h
	 * 
	 * @param model
	 * @throws Exception
	 */
	public void renderCocoahFile(JavaDefinitionModel model) throws Exception {
		String cocohContent = VelocityProxy.write(sysName, model, "cocoah.vm");

		IFile hfile = cocoaSrcFolder.getFile(model.getCocoaClassName() + ".h");

		// The first line of a generated .h names its source as "//package.Class". A match means it
		// is a regeneration, and an empty file holds nothing; both are replaced silently. Otherwise
		// the user is asked, and answering no aborts the whole run.
		if (hfile.exists()) {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					hfile.getContents()));
			// Only the first line is read; the reader is closed before any delete.
			String classInfoLine = br.readLine();
			br.close();

			if (classInfoLine == null || classInfoLine.equals("//" + model.getPackageName() + "."
					+ model.getClassName())) {
				hfile.delete(true, null);
			} else {
				boolean isOverwriteOrNot = MessageDialog
						.openQuestion(
								SHELL,
								"RalroFen",
								classInfoLine.substring(2)
										+ "\n"
										+ model.getPackageName()
										+ "."
										+ model.getClassName()
										+ "\n"
										+ "生成的IOS平台对应类名称都为"
										+ sysName.toUpperCase()
										+ model.getClassName() + "\n" + "是否要用后者覆盖前者？"
										+ "(选择否将退出此次生成操作)");

				// Declining throws, which run catches, so files already written for earlier models
				// remain, and this model's .m is not written because the .h is rendered first.
				if (isOverwriteOrNot) {
					hfile.delete(true, null);
				} else {
					throw new ApiGenException("请选择是否覆盖！");
				}
			}
		}
		hfile.create(new ByteArrayInputStream(cocohContent.getBytes("utf-8")),
				true, null);
	}

	/**
	 * java
	 * 
	 * @param model
	 * 
	 * @throws Exception
	 * @throws CoreException
	 * @throws UnsupportedEncodingException
	 */
	private void renderJavaFile(JavaDefinitionModel model) throws Exception,
			CoreException, UnsupportedEncodingException {
		// Template output is passed through Formatter before it is written.
		String androidContent = Formatter.format(VelocityProxy.write(sysName, model,
				"android.vm"));

		// 创建java目录: 使用src目录,不需要额外目录
		createJavaFolder(androidSrcFolder, model.getPackageName());
		IFile androidFile = androidSrcFolder.getFile(model.getPackageName()
				.replace('.', '/')
				+ "/" + model.getClassName() + ".java");
		if (androidFile.exists()) {
			androidFile.delete(true, null);
		}
		androidFile.create(new ByteArrayInputStream(androidContent
				.getBytes("utf-8")), true, null);// 可覆盖

	}

	/**
	 * 使用环境变量设置模板目录
	 * 
	 * @throws Exception
	 */
	private void initVelocityTemplate() throws Exception {
		// The template directory comes only from the MOBILEAPI_TEMPLATE environment variable; if
		// it is unset or blank, the run stops.
		String path = System.getenv("MOBILEAPI_TEMPLATE");
		if (path == null || path.trim().length() == 0) {
			Util.log("Template系统环境变量为空");

			throw new ApiGenException("请先设置系统环境变量:MOBILEAPI_TEMPLATE");
		}
		VelocityProxy.init(path);
	}

	/**
	 * sysname 录入框
	 */
	private void sysNameInputDialog() {
		InputDialog sysNameDialog = new InputDialog(
				shell,
				"RalroFen",
				"  该字符串将做为IOS平台类定义前缀，具有一定"
						+ "的命名空间作用，建议使用系统名称。\r\n 如果名称比较长，可自行酌情缩写。",
				"", null); /* 创建输入框对话框 */
		// OK with a blank value reopens the dialog; Cancel leaves the loop and ends the run. A
		// valid value is stored trimmed.
		while (sysNameDialog.open() == Window.OK) {
			sysName = sysNameDialog.getValue();
			if (sysName != null && sysName.trim().length() > 0) {
				sysName = sysName.trim();
				return;
			}
		}
		throw new ApiGenException("请填写iOS类前缀！");
	}

	private void initSrcFolder(IJavaProject javaProject) throws CoreException {
		IFolder apiFolder = null;
		IFolder androidFolder = null;

		IFolder winphoneFolder = null;
		IFolder cocoaFolder = null;
		// Builds MobileAPI/{android,cocoa,winphone}/src under the project root, creating each
		// level only when it is missing.
		apiFolder = javaProject.getProject().getFolder("MobileAPI");

		// android
		if (!apiFolder.exists()) {
			apiFolder.create(true, true, null);
		}
		androidFolder = apiFolder.getFolder("android");
		if (!androidFolder.exists()) {
			androidFolder.create(true, true, null);
		}
		androidSrcFolder = androidFolder.getFolder("src");
		if (!androidSrcFolder.exists()) {
			androidSrcFolder.create(true, true, null);
		}

		// cocoa
		cocoaFolder = apiFolder.getFolder("cocoa");
		if (!cocoaFolder.exists()) {
			cocoaFolder.create(true, true, null);
		}
		cocoaSrcFolder = cocoaFolder.getFolder("src");
		if (!cocoaSrcFolder.exists()) {
			cocoaSrcFolder.create(true, true, null);
		}

		// WinPhone
		winphoneFolder = apiFolder.getFolder("winphone");
		if (!winphoneFolder.exists()) {
			winphoneFolder.create(true, true, null);
		}
		winphoneSrcFolder = winphoneFolder.getFolder("src");
		if (!winphoneSrcFolder.exists()) {
			winphoneSrcFolder.create(true, true, null);
		}
	}

	/**
	 * ----------------------------------------------------------------
	 * 以下是广度遍历算法部分
	 * ----------------------------------------------------------------
	 */
	public static void setError(String error) {
		// Overwrites any earlier value; only clearContext resets it.
		GenAction.error = error;
	}

	public static void addWarning(String warning) {
		warnings.add(warning);
	}

	/**
	 * Duplicates are skipped by equality. A type without source triggers a yes/no prompt, and
	 * answering no drops it, so it is neither imported nor parsed.
	 */
	public static void push(ITypeBinding binding) {
		if (!referenceCU.contains(binding)) {
			if (!binding.isFromSource()) {
				if (!MessageDialog
						.openQuestion(
								SHELL,
								"RalroFen",
								"您的工程目录中无法找到"
										+ binding.getQualifiedName()
										+ "的源码定义,您是否已经为其绑定源码？\n  绑定方式http://docs.example/pages/viewpage.action?pageId=45286046")) {
					return;
				}
				referenceCU.add(binding);
			} else
				referenceCU.add(binding);
		}
	}

	public static void enqueue(ITypeRoot cu) {
		// 对象未被压入队列、未在历史队列中
		// 通过contains方法判断被压入队列的对象
		// 通过历史队列判断已被分析过的对象
		if (!cus.contains(cu) && !cusHistory.contains(cu)) {
			// The root goes into both lists together, which is what lets the history check block
			// any later re-enqueue.
			cus.add(cu);
			cusHistory.add(cu);
		}
	}

	public static ITypeRoot dequeue() {
		// Returns null when empty; parseAST only calls this while the queue has entries.
		if (cus.size() > 0)
			return cus.remove(0);
		else
			return null;
	}

	/**
	 * ----------------------------------------------------------------
	 * 以下是对源代码目录的绑定操作
	 * ----------------------------------------------------------------
	 */
	public static void addSrcEntry(IJavaProject javaProject)
			throws JavaModelException {
		// 新建一个addEntry
		IClasspathEntry srcClasspathEntry = JavaCore
				.newSourceEntry(new org.eclipse.core.runtime.Path(javaProject
						.getPath()
						+ "/MobileAPI/android/src"));
		// 取出现有的类路径项
		IClasspathEntry[] oldClasspathEntries = javaProject.readRawClasspath();
		// 增加一项
		List<IClasspathEntry> list = new ArrayList<IClasspathEntry>();
		list.addAll(Arrays.asList(oldClasspathEntries));
		// An equal entry is removed before appending, so the source entry ends up last and appears
		// once. Its path matches the android/src folder made by initSrcFolder.
		if (list.contains(srcClasspathEntry)) {
			list.remove(srcClasspathEntry);
		}
		list.add(srcClasspathEntry);
		javaProject.setRawClasspath(list.toArray(new IClasspathEntry[list
				.size()]), null);
	}

	public static void removeSrcEntry(IJavaProject javaProject)
			throws JavaModelException {
		// 取出现有的类路径项
		IClasspathEntry[] classpathEntries = javaProject.readRawClasspath();
		// 取列表
		List<IClasspathEntry> list = new ArrayList<IClasspathEntry>();
		list.addAll(Arrays.asList(classpathEntries));
		// An equal entry is rebuilt to find the one to remove; if none is present, the classpath
		// is written back unchanged.
		IClasspathEntry temp = JavaCore
				.newSourceEntry(new org.eclipse.core.runtime.Path(javaProject
						.getPath()
						+ "/MobileAPI/android/src"));
		if (list.contains(temp)) {
			list.remove(temp);
		}
		javaProject.setRawClasspath(list.toArray(new IClasspathEntry[list
				.size()]), null);
	}

	public static void createJavaFolder(IFolder rootFolder, String pkgName)
			throws Exception {
		// Each dot-separated segment becomes a nested folder created when missing, e.g. "com.a"
		// yields com, then com/a.
		String[] folders = pkgName.split("\\.");
		IFolder parentFolder = rootFolder;
		for (String folderName : folders) {
			IFolder curFolder = parentFolder.getFolder(folderName);
			if (!curFolder.exists()) {
				curFolder.create(true, true, null);
				Util.log("CREATE FOLDER" + curFolder);
			}
			parentFolder = curFolder;
		}
	}
}
