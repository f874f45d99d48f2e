/*
 * Lets the user switch the rpc.add.header.set setting through a two-item list dialog. The dialog
 * is preselected from the value ConfigFileUtil currently holds, and on OK the choice is written
 * back as "true" or "false". GenAction.run reads the same key to decide whether Cocoa templates
 * get header setting.
 */
package ralrofen.popup.actions;

import ralrofen.model.ApiGenException;
import ralrofen.verification.Util;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class HeaderConfigAction implements IObjectActionDelegate {

	// IOS-RPC接口 是否增加 Header.set
	public static final String HEADERSET_KEY = "rpc.add.header.set";

	/**
	 * Comes from setActivePart, which must run before run opens the dialog.
	 */
	private Shell shell;

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		shell = targetPart.getSite().getShell();
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(
				shell, new LabelProvider());
		dialog.setTitle("IOS-RPC接口包含Header设置开关");
		dialog.setElements(new String[] { "是", "否" });

		boolean onlyIosHeader = false;
		String configValue = ConfigFileUtil.read(HEADERSET_KEY);
		// Any value other than "true" (in any case), including a missing one, preselects 否.
		if (Boolean.valueOf(configValue)) {
			dialog.setInitialSelections(new String[] { "是" });
		} else {
			dialog.setInitialSelections(new String[] { "否" });
		}

		// Cancelling leaves the stored setting untouched.
		if (dialog.open() == Window.OK) {

			String result = (String) dialog.getFirstResult();
			Util.log("IOS-RPC接口包含Header设置开关设置为：" + result);

			// Only 是 maps to true; an empty selection writes "false".
			if (result != null && "是".equals(result)) {
				onlyIosHeader = true;
			}

			try {
				ConfigFileUtil.write(HEADERSET_KEY, onlyIosHeader ? "true"
						: "false");
			} catch (Exception e) {
				Util.errorLog(e);
				// The failure is rethrown as ApiGenException, which this method throws without
				// declaring, so it escapes to the caller.
				throw new ApiGenException("存储配置失败:" + HEADERSET_KEY + "="
						+ onlyIosHeader);
			}

		}
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

}
