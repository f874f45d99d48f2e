/*
 * Checks the type declarations of one compilation unit: enums, generic types and any
 * TypeDeclaration after the first are reported through GenAction.setError and return false.
 * Supertypes that need their own handling are handed to GenAction.push. The first-declaration flag
 * is reset at each CompilationUnit, so one instance can check many files in turn.
 */
package ralrofen.verification;

import ralrofen.model.WellKnownTypes;
import ralrofen.popup.actions.GenAction;
import ralrofen.popup.actions.NodeVisitor;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.EnumDeclaration;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * 类的定义检查
 */
public class ClassTypeChecker implements NodeVisitor {

	private boolean isFirstTypeDeclaration = true;
	private boolean isInterfaceType=true;
	
	@Override
	public boolean visit(ASTNode astNode) {
		
		if (astNode instanceof CompilationUnit) {
			this.isFirstTypeDeclaration = true;
			
		}else if(astNode instanceof EnumDeclaration){//枚举类型不支持
			GenAction.setError(astNode.getNodeType()+"对不起，目前不支持枚举类型。建议通过定义static final变量实现。");
			return false;
			
		}else if (astNode instanceof TypeDeclaration) {
			
			TypeDeclaration node = (TypeDeclaration) astNode;
			// Any TypeDeclaration met after the first one since the last CompilationUnit fails
			// here.
			if (!isFirstTypeDeclaration) {
				GenAction.setError("在一个源文件中声明了多个类或接口的定义"+ astNode.getRoot().toString());
				return false;
			}
			isFirstTypeDeclaration = false;
			// A declaration such as class Box<T> has one type parameter and is rejected.
			if(node.resolveBinding().getTypeParameters().length>0){
				GenAction.setError(node.getName()+"不要使用泛型");
				return false;
			}
			
			if (node.isInterface()) {
				isInterfaceType = true;
				// Only direct super-interfaces whose binding comes from source rather than class
				// files are pushed.
				for(ITypeBinding superInfBinding : node.resolveBinding().getInterfaces()){
					if(superInfBinding.isFromSource()){
						GenAction.push(superInfBinding);
					}
				}

			} else {
				isInterfaceType = false;
				ITypeBinding binding = this.resolveTypeBinding(node);
				ITypeBinding superBinding = binding.getSuperclass();
				// getSuperclass returns null for interfaces and java.lang.Object; superclasses
				// listed in WellKnownTypes are not pushed.
				if(superBinding!=null&&!WellKnownTypes.contain(superBinding.getQualifiedName())){
					GenAction.push(superBinding);//存储父类
				}
			}
		}
		return true;
	}

	private ITypeBinding resolveTypeBinding(TypeDeclaration node) {
		return node.resolveBinding();
	}

}
