/*
 * Wraps a field declaration and prints it either whole or, for Cocoa, as its first declarator
 * only, such as name = value.
 */
package ralrofen.model;

import org.eclipse.jdt.core.dom.FieldDeclaration;

public class ConstantInfo {

	public ConstantInfo(FieldDeclaration node) {
		this.node = node;
	}
	
	private FieldDeclaration	node;
	
	public String getString() {
		return node.toString();
	}
	
    public String getStringForCocoa() {
	    return node.fragments().get(0).toString();
	}
}
