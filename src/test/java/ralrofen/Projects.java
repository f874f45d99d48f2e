/*
 * Sets up Java projects in the test workspace and reads and writes their files. create replaces
 * any project of the same name with a fresh one that has the Java nature, a src source folder,
 * Java 17 compliance, the running JDK's jrt-fs.jar as its library and bin as its output. source
 * and write then put files into that project, and read and exists look at what an action produced
 * there.
 */
package ralrofen;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/** Java projects in the test workspace, built the way the New Java Project wizard leaves them. */
public final class Projects {

	public static IJavaProject create(String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// The old project is deleted with its contents, so each caller gets an empty project even
		// when an earlier run left one behind.
		if (project.exists()) {
			project.delete(true, true, null);
		}
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		project.getFolder("src").create(true, true, null);
		IJavaProject javaProject = JavaCore.create(project);
		Map<String, String> options = javaProject.getOptions(false);
		// The compliance settings go into the project's own options, so the workspace defaults are
		// left as they are.
		JavaCore.setComplianceOptions(JavaCore.VERSION_17, options);
		javaProject.setOptions(options);
		// The path is built from java.home, so the library entry points at whichever JDK runs the
		// tests.
		String jrt = System.getProperty("java.home") + File.separator + "lib" + File.separator + "jrt-fs.jar";
		javaProject.setRawClasspath(new IClasspathEntry[] {
				JavaCore.newSourceEntry(project.getFullPath().append("src")),
				JavaCore.newLibraryEntry(new Path(jrt), null, null) },
				project.getFullPath().append("bin"), null);
		return javaProject;
	}

	/** Writes src/<path> and gives its compilation unit. */
	public static ICompilationUnit source(IJavaProject javaProject, String path, String text)
			throws CoreException {
		return JavaCore.createCompilationUnitFrom(write(javaProject, "src/" + path, text));
	}

	/** Writes a file of the project, with the folders it needs. */
	public static IFile write(IJavaProject javaProject, String path, String text) throws CoreException {
		IContainer folder = javaProject.getProject();
		String[] names = path.split("/");
		// Every name except the last is a folder. For "MobileAPI/cocoa/src/X.h" the loop makes
		// MobileAPI, cocoa and src as needed, and the last name, X.h, becomes the file.
		for (int i = 0; i < names.length - 1; i++) {
			folder = folder.getFolder(new Path(names[i]));
			if (!folder.exists()) {
				((IFolder) folder).create(true, true, null);
			}
		}
		IFile file = folder.getFile(new Path(names[names.length - 1]));
		// An existing file is deleted and created again, so a test can replace what an action
		// wrote.
		if (file.exists()) {
			file.delete(true, null);
		}
		file.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
		return file;
	}

	/** The text of a project file, or null when there is none. */
	public static String read(IJavaProject javaProject, String path) throws Exception {
		IResource member = javaProject.getProject().findMember(path);
		if (member == null) {
			return null;
		}
		// path must name a file, not a folder, for this cast to hold.
		try (InputStream in = ((IFile) member).getContents()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static boolean exists(IJavaProject javaProject, String path) {
		IResource member = javaProject.getProject().findMember(path);
		return member != null && member.exists();
	}
}
