package ralrofen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IObjectActionDelegate;

import ralrofen.popup.actions.GenAction;

/**
 * Answers the dialogs that an action opens, as a user would, and keeps what each one said. The
 * answers are taken in turn: the text typed into an input dialog (null presses Cancel), the button
 * pressed in a question, or the item chosen in a list. Other dialogs are closed with OK; a shell
 * with neither OK nor Yes is not answered.
 */
public final class Dialogs implements Runnable {

	private final Display display = Display.getDefault();
	private final List<String> answers;
	private final Set<Shell> answered = new HashSet<Shell>();
	public final List<String> messages = new ArrayList<String>();
	private boolean done;

	public Dialogs(String... answers) {
		this.answers = new LinkedList<String>(Arrays.asList(answers));
	}

	/** Runs the action on the selected compilation unit, as its popup menu entry does. */
	public static Dialogs run(IObjectActionDelegate action, ICompilationUnit unit, String... answers) {
		Dialogs dialogs = new Dialogs(answers);
		action.selectionChanged(null, new StructuredSelection(unit));
		dialogs.display.timerExec(50, dialogs);
		try {
			action.run(null);
		} finally {
			dialogs.done = true;
		}
		return dialogs;
	}

	public static Dialogs generate(ICompilationUnit unit, String... answers) {
		return run(new GenAction(), unit, answers);
	}

	public String last() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public void run() {
		if (done) {
			return;
		}
		for (Shell shell : display.getShells()) {
			if (shell.isVisible() && shell.getData() instanceof Window && answered.add(shell)) {
				answer(shell);
			}
		}
		display.timerExec(50, this);
	}

	private void answer(Shell shell) {
		List<Control> controls = new ArrayList<Control>();
		collect(shell, controls);
		// Every dialog of the actions has OK or Yes; one without, such as the workbench's wait for a
		// running build, is not theirs: it is left alone and looked at again on the next turn.
		if (find(controls, "OK") == null && find(controls, "Yes") == null) {
			answered.remove(shell);
			return;
		}
		for (Control control : controls) {
			// A selection list fills its table later: it is answered once the items are there.
			if (control instanceof Table && ((Table) control).getItemCount() == 0) {
				answered.remove(shell);
				return;
			}
		}
		StringBuilder said = new StringBuilder();
		Table table = null;
		Text text = null;
		for (Control control : controls) {
			if (control instanceof Label && !((Label) control).getText().isEmpty()) {
				said.append(((Label) control).getText()).append('\n');
			} else if (control instanceof Table && table == null) {
				table = (Table) control;
			} else if (control instanceof Text && text == null) {
				text = (Text) control;
			}
		}
		messages.add(said.toString().trim());
		String button = "OK";
		if (table != null) {
			String choice = answers.remove(0);
			for (int i = 0; i < table.getItemCount(); i++) {
				if (table.getItem(i).getText().equals(choice)) {
					table.setSelection(i);
				}
			}
		} else if (text != null) {
			String value = answers.remove(0);
			if (value == null) {
				button = "Cancel";
			} else {
				text.setText(value);
			}
		} else if (find(controls, "Yes") != null) {
			button = answers.remove(0);
		}
		find(controls, button).notifyListeners(SWT.Selection, new Event());
	}

	private static Button find(List<Control> controls, String label) {
		for (Control control : controls) {
			if (control instanceof Button && ((Button) control).getText().replace("&", "").equals(label)) {
				return (Button) control;
			}
		}
		return null;
	}

	private static void collect(Composite parent, List<Control> controls) {
		for (Control child : parent.getChildren()) {
			controls.add(child);
			if (child instanceof Composite) {
				collect((Composite) child, controls);
			}
		}
	}
}
