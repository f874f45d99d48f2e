/*
 * Checks that GenAction.addSrcEntry puts MobileAPI/android/src on a project's raw classpath just
 * once, however often it is called, and that removeSrcEntry takes it off again without touching
 * the other entries.
 */
package ralrofen.popup.actions;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.junit.Test;

import ralrofen.Projects;

/** MobileAPI/android/src on a Java project's build path. */
public class SrcEntryTest {

	private static long count(IJavaProject javaProject, IPath path) throws Exception {
		// Counts the raw classpath entries whose path equals path, so a duplicate entry would show
		// as 2.
		return Arrays.stream(javaProject.getRawClasspath()).map(IClasspathEntry::getPath)
				.filter(path::equals).count();
	}

	@Test
	public void entryIsAddedOnceAndRemoved() throws Exception {
		IJavaProject javaProject = Projects.create("entries");
		IPath path = javaProject.getPath().append("MobileAPI/android/src");
		// The count taken before adding shows that the add and the remove change nothing else on
		// the classpath.
		int before = javaProject.getRawClasspath().length;

		GenAction.addSrcEntry(javaProject);
		GenAction.addSrcEntry(javaProject);
		assertEquals(1, count(javaProject, path));
		assertEquals(before + 1, javaProject.getRawClasspath().length);

		GenAction.removeSrcEntry(javaProject);
		assertEquals(0, count(javaProject, path));
		assertEquals(before, javaProject.getRawClasspath().length);
	}
}
