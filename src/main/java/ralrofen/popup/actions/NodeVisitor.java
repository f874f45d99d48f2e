/*
 * Per-node callback; false makes NodeTreeTravor skip the node's children.
 */
package ralrofen.popup.actions;

import org.eclipse.jdt.core.dom.ASTNode;

public interface NodeVisitor {
	
	public boolean visit(ASTNode node);
}
