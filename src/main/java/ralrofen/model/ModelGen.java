/*
 * Fills a JavaDefinitionModel as visit receives AST nodes one at a time. A package node sets the
 * package name. A type declaration sets the class name, the interface flag and the resolved
 * superclass name. A field goes to the constants or the fields list according to its modifiers. A
 * method is recorded only when the model is marked as an interface and the method has an
 * OperationType annotation. The interface check reads whatever the last type declaration set;
 * before any type declaration the default of true applies.
 */
package ralrofen.model;

import java.util.List;

import ralrofen.popup.actions.NodeVisitor;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MarkerAnnotation;
import org.eclipse.jdt.core.dom.MemberValuePair;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.PackageDeclaration;
import org.eclipse.jdt.core.dom.SingleMemberAnnotation;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class ModelGen implements NodeVisitor {
    /**
     * Public so the caller can read the result after visiting. A later type declaration overwrites
     * the class name and flags.
     */
    public JavaDefinitionModel model = new JavaDefinitionModel();


    @SuppressWarnings("unchecked")
    @Override
    public boolean visit(ASTNode astNode) {
       if (astNode instanceof PackageDeclaration) {
            PackageDeclaration node = (PackageDeclaration) astNode;
            //here to set fully qualified name
            model.setPackageName(node.getName().getFullyQualifiedName());
        } else if (astNode instanceof TypeDeclaration) {
            TypeDeclaration node = (TypeDeclaration) astNode;
            model.setClassName(node.getName().getIdentifier());
            if (node.isInterface()) {
                model.setInterfaceType(true);
            } else {
                model.setInterfaceType(false);
            }
            
            
            if(node.getSuperclassType() != null) {
                // Stores the fully qualified name. resolveBinding needs an AST parsed with
                // bindings.
                model.setSuperClassName(node.getSuperclassType().resolveBinding().getQualifiedName());
            } 
        } else if (astNode instanceof MethodDeclaration) {
            MethodDeclaration node = (MethodDeclaration) astNode;
            if (model.isInterfaceType()) {
                boolean hasOpType = false;
                String opType = null;
                boolean checkLogin = false;
                // By default a method without these annotations is sign-checked and does not
                // require login.
                boolean signCheck = true;
                for(Object modi : node.modifiers()) {
                    if(modi instanceof SingleMemberAnnotation) {
                        
                        SingleMemberAnnotation sma = (SingleMemberAnnotation)modi;
                        // Annotations are matched on the name as written in the source.
                        if(sma.getTypeName().toString().equals("OperationType")){
                            hasOpType = true;
                            opType = sma.getValue().toString();
                        } else if(sma.getTypeName().toString().equals("SignCheck")){
                            // Boolean.valueOf returns true only for the text true, in any case;
                            // any other expression, such as a constant name, gives false.
                            signCheck = Boolean.valueOf(sma.getValue().toString());
                        }
                    }
                    else if(modi instanceof NormalAnnotation) {
                        NormalAnnotation ma = (NormalAnnotation)modi;
                        List<MemberValuePair> memberValuePairs = (List<MemberValuePair>) ma.values();
                        // Among named members only value counts, so @OperationType(value = x) sets
                        // the operation type.
                        if(ma.getTypeName().toString().equals("OperationType")){
                            for(MemberValuePair pair : memberValuePairs){
                                if(pair.getName().toString().equals("value")){
                                    hasOpType = true;
                                    opType = pair.getValue().toString(); 
                                }
                            }
                        } else if(ma.getTypeName().toString().equals("SignCheck")){
                            for(MemberValuePair pair : memberValuePairs){
                                if(pair.getName().toString().equals("value")){
                                    signCheck = Boolean.valueOf(pair.getValue().toString()); 
                                }
                            }
                        }
                    } else if(modi instanceof MarkerAnnotation) {
                        MarkerAnnotation ma = (MarkerAnnotation)modi;
                        if(ma.getTypeName().toString().equals("CheckLogin")){
                            checkLogin = true;
                        }
                    }
                }
                // Methods without an OperationType are left out of the model.
                if (hasOpType) {
                    MethodInfo mi = new MethodInfo(node, opType, checkLogin, signCheck);
                    model.addMethodInfo(mi);
                }
            }
        } else if (astNode instanceof FieldDeclaration) {
            FieldDeclaration node = (FieldDeclaration) astNode;
            
            
            // Transient is tested first, so a static transient field is dropped; static or final
            // then makes a constant, including a final instance field.
            if((node.getModifiers() & Modifier.TRANSIENT)>0){
                //transient fields are ignored
            } else if((node.getModifiers() & Modifier.STATIC)>0 
              || (node.getModifiers() & Modifier.FINAL)>0 ){
                model.addConstantInfo(new ConstantInfo(node));
            }
            else {
                // The FieldInfo constructor rewrites private modifiers to public in this same
                // node.
                model.addFieldInfo(new FieldInfo(node));
            }
            
        }


        return true;
    }
        
}
