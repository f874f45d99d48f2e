/*
 * Checks method declarations. In interfaces, the return type and parameter types must pass
 * Util.checkType. In other types, no method may declare thrown exceptions. The interface flag is
 * set by the most recently visited TypeDeclaration, so methods are judged by the type seen just
 * before them.
 */
package ralrofen.verification;

import ralrofen.popup.actions.GenAction;
import ralrofen.popup.actions.NodeVisitor;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * 方法定义的检查
 */
public class MethodDeclarationChecker implements NodeVisitor {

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
		if (astNode instanceof MethodDeclaration) {

			MethodDeclaration node = (MethodDeclaration) astNode;

			if(this.isInterfaceType){
			
				IMethodBinding  mb = node.resolveBinding();
				ITypeBinding returnBinding = mb.getReturnType();
				// The return type is checked before any parameter, and checking stops at the first
				// type that fails.
				if(!Util.checkType(returnBinding)){
					return false;
				}
			
                for(ITypeBinding binding : node.resolveBinding().getParameterTypes()){
                	if(!Util.checkType(binding)){
    					return false;
    				}
				}
				return true;	
            }
			
           
			// From JLS8 on, thrownExceptions() is unsupported, so levels above JLS4 use
			// thrownExceptionTypes().
			if(GenAction.level>AST.JLS4){
	            // Any throws clause, e.g. void f() throws IOException, is reported together with
	            // the full method text.
	            if(node.thrownExceptionTypes().size()>0){
	    			//不要使用异常
	    			GenAction.setError("请不要在数据类定义中显式的抛出异常。"+node.toString());
	    			return false;
	            }
			}else{
	            if(node.thrownExceptions().size()>0){
	    			//不要使用异常
	    			GenAction.setError("请不要在数据类定义中显式的抛出异常。"+node.toString());
	    			return false;
	            }
			}
			
			return true;
		}
		return true;
	}

}
