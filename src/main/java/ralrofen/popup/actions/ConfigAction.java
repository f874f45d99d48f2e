/*
 * Popup action that lets the user edit one stored setting, the comma-separated class names for the
 * ignore-namespace key, in an input dialog and saves the result through ConfigFileUtil.
 * setActivePart captures the shell that run needs for the dialog, so it has to be called before
 * run.
 */
package ralrofen.popup.actions;

import ralrofen.model.ApiGenException;
import ralrofen.verification.Util;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class ConfigAction implements IObjectActionDelegate {
	public static final String IGNORE_IOS_NAMESPACE_KEY = "ignore.ios.namespace.class";
	private Shell shell;

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		// The shell is kept for run, which opens its dialog on it.
		shell = targetPart.getSite().getShell();
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {

		// The dialog starts with the stored value, read after a fresh reload of the file; it is
		// null when the key is absent.
		InputDialog dlg = new InputDialog(shell, "IOS平台-忽略命名空间类路径配置",
				"  必须为类全路径，多个类请用“,”隔开。", ConfigFileUtil.read(IGNORE_IOS_NAMESPACE_KEY), null);
		if (dlg.open() == Window.OK) {
			String className = dlg.getValue();
			// Only non-blank input is trimmed. An empty value is written as "key=", which readAll
			// skips, so the key then reads back as null.
			if (className != null && className.trim().length() > 0) {
				className = className.trim();
			}
			try {
				ConfigFileUtil.write(IGNORE_IOS_NAMESPACE_KEY, className);
			} catch (Exception e) {
				Util.errorLog(e);
				// The save failure is logged first, then reported to the caller as an
				// ApiGenException carrying the entered value.
				throw new ApiGenException("存储配置失败:className=" + className);
			}
		}

	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

}
