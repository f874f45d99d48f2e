/*
 * Wraps one method declaration from an annotated interface, together with its operation type,
 * login flag and sign-check flag. It derives the Java, Cocoa and Winphone spellings of the return
 * and parameter types. Type mapping is left to TypeArgumentListUtil and uses resolved bindings, so
 * the AST must be parsed with bindings. The parameter methods take a zero-based index into the
 * parameter list and throw IndexOutOfBoundsException when it is out of range.
 */
package ralrofen.model;

import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;

public class MethodInfo {

    private MethodDeclaration node;
    
    /**
     * Holds the annotation value as source text, so a string literal keeps its quotation marks.
     */
    private String opType;
    
    private boolean checkLogin;
    
    private boolean signCheck;
    
    public String getOpType() {
        return opType;
    }

    public String getJavaDoc() {
        if (node.getJavadoc() == null) {
            return "";
        }
        return node.getJavadoc().toString();
    }

    public String getMethod() {

        return node.toString();
    }

    public MethodInfo(MethodDeclaration node, String opType, boolean checkLogin, boolean signCheck) {
        this.node = node;
        this.opType = opType;
        this.checkLogin = checkLogin;
        this.setSignCheck(signCheck);
    }

    public MethodDeclaration getMethodNode() {
        return this.node;
    }

    public String getMethodName() {
        return this.node.getName().toString();
    }
    
    public String getListenerMethodName() {
        char[] chars = getMethodName().toCharArray();
        // Subtracting 32, the gap between 'a' (97) and 'A' (65), upper-cases a leading ASCII
        // lower-case letter: getUser becomes GetUser, and any other first character stays as it
        // is.
        if (chars[0] >= 'a' && chars[0] <= 'z') {
          chars[0] -= 32;
        }
        return new String(chars);
    }

    public String getReturnType() {
        return this.node.getReturnType2().toString();
    }

    public boolean needReturn() {
        // Compares the printed return type with void.
        return !(this.node.getReturnType2().toString().equals("void"));
    }

    public String getReturnType4Cocoa(){
        ITypeBinding returnBinding = node.getReturnType2().resolveBinding();
        return TypeArgumentListUtil.getType4Cocoa(returnBinding);
    }
    
    public String getReturnType4Winphone() {
    	ITypeBinding returnBinding = node.getReturnType2().resolveBinding();
        return TypeArgumentListUtil.getType4Winphone(returnBinding);
    }
    
    public String getReturnTypeSymbol4Cocoa(){
        ITypeBinding returnBinding = node.getReturnType2().resolveBinding();
        return TypeArgumentListUtil.getReturnTypeSymbol4Cocoa(returnBinding);
    }
    
    
    
    public boolean returnTypeIsParameterizedType4Cocoa(){
        
        return TypeArgumentListUtil.typeIsParameterizedType4Cocoa(node.getReturnType2().resolveBinding());
    }
    
    /**
     * Returns null unless the return type is parameterized, so callers must check before using the
     * text.
     */
    public String getReturnTypeArgument4Cocoa(){
        
        if(returnTypeIsParameterizedType4Cocoa()){
            ITypeBinding binding = node.getReturnType2().resolveBinding();
            
            return TypeArgumentListUtil.getTypeArgumentList4CocoaPri(binding);
        }
        return null;
    }
    
    /**
     * Uses the Cocoa parameterized test to decide, then renders through the Winphone helper.
     */
    public String getReturnTypeArgument4Winphone(){
    	
    	if(returnTypeIsParameterizedType4Cocoa()){
    		ITypeBinding binding = node.getReturnType2().resolveBinding();
    		
    		return TypeArgumentListUtil.getTypeArgumentList4WinphonePri(binding);
    	}
    	return null;
    }
    

    @SuppressWarnings("unchecked")
    public int getParamCount() {
        return this.node.parameters().size();
    }

    @SuppressWarnings("unchecked")
    public String getParamType(int index) {
        SingleVariableDeclaration de = (SingleVariableDeclaration) node
                .parameters().get(index);
        // Only a single extra dimension on the declarator, as in String names[], adds brackets.
        if (de.getExtraDimensions() == 1) {
            return de.getType().toString() + "[]";
        } else {
            return de.getType().toString();
        }
    }
    

    @SuppressWarnings("unchecked")
    public String getParamType4Cocoa(int index) {
        SingleVariableDeclaration de = (SingleVariableDeclaration) node
                .parameters().get(index);
        // Array parameters become NSArray, whatever their element type.
        if (de.getExtraDimensions() == 1) {
            return "NSArray";
        } else {
            return TypeArgumentListUtil.getType4Cocoa(de.getType().resolveBinding());
        }
    }
    
    @SuppressWarnings("unchecked")
    public String getParamType4Winphone(int index) {
    	SingleVariableDeclaration de = (SingleVariableDeclaration) node
    	.parameters().get(index);
    	if (de.getExtraDimensions() == 1) {
    		return de.getType().toString() + "[]";
    	} else {
    		return TypeArgumentListUtil.getType4Winphone(de.getType().resolveBinding());
    	}
    }
    
    
    @SuppressWarnings("unchecked")
    public boolean paramTypeIsPrimitive4Cocoa(int index) {
        SingleVariableDeclaration de = (SingleVariableDeclaration) node
                .parameters().get(index);
        return TypeArgumentListUtil.isPrimitive4Cocoa(de.getType().resolveBinding());
    }
    
    public boolean returnTypeIsPrimitive4Cocoa() {
        
        return TypeArgumentListUtil.isPrimitive4Cocoa(node.getReturnType2().resolveBinding());
    }
    
    
    public boolean returnTypeIsPrimitiveAndNotVoid4Cocoa() {
        
        // Returns false when the Cocoa name of the return type is void; otherwise it gives the
        // primitive test.
        if("void".equals(TypeArgumentListUtil.getType4Cocoa(node.getReturnType2().resolveBinding()))){
            return false;
        }
        return TypeArgumentListUtil.isPrimitive4Cocoa(node.getReturnType2().resolveBinding());
    }
    
    /**
     * Names the NSNumber accessor that unboxes the Cocoa primitive return type: BOOL gives
     * boolValue and long long gives longLongValue. Non-primitive returns, and any name outside the
     * eight listed, give an empty string.
     */
    public String primitiveReturnTypeValueMethodName() {
        if(returnTypeIsPrimitive4Cocoa()){
            String name = TypeArgumentListUtil.getType4Cocoa(node.getReturnType2().resolveBinding());
            if(name.equals("BOOL")){
                return "boolValue";
            } else if(name.equals("unsigned char")){
                return "unsignedCharValue";
            } else if(name.equals("char")){
                return "charValue";
            } else if(name.equals("double")){
                return "doubleValue";
            } else if(name.equals("float")){
                return "floatValue";
            } else if(name.equals("int")){
                return "intValue";
            } else if(name.equals("long long")){
                return "longLongValue";
            } else if(name.equals("short")){
                return "shortValue";
            } 
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    public String getParamName(int index) {
        SingleVariableDeclaration de = (SingleVariableDeclaration) node
                .parameters().get(index);
        return de.getName().toString();
    }
    

    /**
     * Gives the parameter as an object expression. A non-primitive passes its name as is. A
     * primitive is boxed by an NSNumber factory chosen from the Cocoa name of its type
     * declaration, which may be a C name or a DT-prefixed name; a type named int gives [NSNumber
     * numberWithInt:count] for a parameter count. Returns null when the name matches none of the
     * eight.
     */
    @SuppressWarnings("unchecked")
    public String getParamNameObject(int index) {
        SingleVariableDeclaration de = (SingleVariableDeclaration) node
                .parameters().get(index);
        if(!TypeArgumentListUtil.isPrimitive4Cocoa(de.getType().resolveBinding())){
            return de.getName().toString();
        } else {
            String typeName = TypeArgumentListUtil.generateCocoaName(de.getType().resolveBinding().getTypeDeclaration().getQualifiedName());
            if(typeName.equals("BOOL") || typeName.equals("DTBoolean")){
                return "[NSNumber numberWithBool:" + de.getName().toString() + "]";
            } else if(typeName.equals("unsigned char") || typeName.equals("DTByte")){
                return "[NSNumber numberWithUnsignedChar:" + de.getName().toString() + "]";
            } else if(typeName.equals("char") || typeName.equals("DTCharacter")){
                return "[NSNumber numberWithChar:" + de.getName().toString() + "]";
            } else if(typeName.equals("double") || typeName.equals("DTDouble")){
                return "[NSNumber numberWithDouble:" + de.getName().toString() + "]";
            } else if(typeName.equals("float") || typeName.equals("DTFloat")){
                return "[NSNumber numberWithFloat:" + de.getName().toString() + "]";
            } else if(typeName.equals("int") || typeName.equals("DTInteger")){
                return "[NSNumber numberWithInt:" + de.getName().toString() + "]";
            } else if(typeName.equals("long long") || typeName.equals("DTLong")){
                return "[NSNumber numberWithLongLong:" + de.getName().toString() + "]";
            } else if(typeName.equals("short") || typeName.equals("DTShort")){
                return "[NSNumber numberWithShort:" + de.getName().toString() + "]";
            } else {
                return null;
            }
        }
    }

	/**
	 * ModelGen sets this only for a CheckLogin marker annotation; otherwise it is false.
	 */
	public boolean isCheckLogin() {
		return checkLogin;
	}

	/**
	 * ModelGen sets this to true unless a SignCheck annotation gives another value.
	 */
	public boolean isSignCheck() {
		return signCheck;
	}

	public void setSignCheck(boolean signCheck) {
		this.signCheck = signCheck;
	}
    
}
