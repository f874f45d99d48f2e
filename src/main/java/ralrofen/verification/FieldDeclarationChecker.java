/*
 * Checks field declarations of non-interface types, returning false for fields that do not fit the
 * allowed shape. That shape excludes mixed static/final modifiers, static constants that are not
 * int number literals, several variables in one declaration, and any type that Util.checkType
 * rejects. isInterfaceType follows the most recent TypeDeclaration, so the type must be visited
 * before its fields. Interface fields return false without further checks.
 */
package ralrofen.verification;

import ralrofen.popup.actions.GenAction;
import ralrofen.popup.actions.NodeVisitor;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.NumberLiteral;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

/**
 * 成员变量的定义检查
 */
public class FieldDeclarationChecker implements NodeVisitor {

	private boolean isInterfaceType=true;
	
	@Override
	public boolean visit(ASTNode astNode) {
		
		if(astNode instanceof TypeDeclaration){
			TypeDeclaration td = (TypeDeclaration)astNode;
			if(td.isInterface()){
				isInterfaceType = true;
			}else{
				isInterfaceType = false;
			}	
		}else
		if (astNode instanceof FieldDeclaration) {

			FieldDeclaration node = (FieldDeclaration) astNode;
			if(this.isInterfaceType){
				return false;
			}
			//!static XOR !final
			if((((node.getModifiers() & Modifier.STATIC) == 0)^((node.getModifiers() & Modifier.FINAL) == 0)))
			{
				// Reached when exactly one of static and final is set, e.g. static int n or final
				// int n; a field with both or neither goes on.
				return false;
			}
			//检查static final
			
			if((node.getModifiers() & Modifier.STATIC)>0)
			{
				// Because of the XOR test above, a static field here is also final, so only int
				// constants are allowed.
				if(!node.getType().resolveBinding().getQualifiedName().equals("int")){
					return false;
				}
				// Only the first fragment is examined here; declarations with several fragments
				// are rejected further down.
				VariableDeclarationFragment vdf = (VariableDeclarationFragment) node.fragments().get(0);
				
				if(vdf.getExtraDimensions()>0){
					return false;
				}
				// static final int MAX = 10 passes, while = 2 * 5 is not a NumberLiteral and
				// fails.
				if (!(vdf.getInitializer() instanceof NumberLiteral)) {
					return false;
				}
				
			}
			
			if(node.fragments().size()>1){
				GenAction.setError("数据对象中的变量 必须一行定义一个。"+node.toString());
				return false;
			}
			
			// Besides validating, checkType pushes referenced types that are not well known.
			if(!Util.checkType(node.getType().resolveBinding())){
				return false;
			}
			return true;
		}
		return true;
	}

}
