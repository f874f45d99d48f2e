/*
 * Wraps one field declaration and derives what a code generator needs from it: the Java field
 * line, accessor names, and type names for the Cocoa and Winphone targets. The constructor changes
 * any private modifier in the AST node to public in place, so every later print of that node shows
 * public. Each method reads only the first declarator fragment, and exactly one extra dimension on
 * that fragment marks the field as an array.
 */
package ralrofen.model;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.Modifier.ModifierKeyword;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

public class FieldInfo {

    /**
     * Returns an empty string when there is no Javadoc, so getField can prepend the result without
     * a check.
     */
    public String getJavaDoc() {
        if (node.getJavadoc() == null) {
            return "";
        }
        return node.getJavadoc().toString();
    }

    @SuppressWarnings("unchecked")
    public String getField() {

        // Builds Javadoc, a tab, the keyword modifiers, the type, the name, a semicolon and CRLF;
        // for example private int count becomes a tab followed by public int count; once the
        // constructor has run.
        StringBuilder sb = new StringBuilder();
        sb.append(getJavaDoc());
        sb.append("\t");
        // modifiers
        for (Object modi : this.node.modifiers()) {
            // Annotations are also entries in modifiers(), so they are skipped to keep only the
            // keywords.
            if (modi instanceof Annotation) {
                continue;
            }

            sb.append(modi.toString()).append(" ");
        }

        // field type
        sb.append(getFieldType());
        // field name
        sb.append(" ").append(getFieldName());
        sb.append(";" + "\r\n");
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    public String getFieldType() {
        // if array field need append a []
        VariableDeclarationFragment de = (VariableDeclarationFragment) this.node
                .fragments().get(0);

        // In a declaration such as int values[], the brackets belong to the declarator and not to
        // the type, so they are added back here.
        if (de.getExtraDimensions() == 1) {
            return this.node.getType().toString() + "[]";
        } else {
            return this.node.getType().toString();
        }
    }

    @SuppressWarnings("unchecked")
    public String getFieldName() {

        // For int a, b only the first name, a, is returned.
        VariableDeclarationFragment frg = (VariableDeclarationFragment) this.node
                .fragments().get(0);
        return frg.getName().toString();
    }

    private FieldDeclaration	node;

	private static final String GETTER_BOOL_NAME = "is";

	private static final String GETTER_NAME = "get";

	private static final String SETTER_NAME = "set";

	@SuppressWarnings("unchecked")
	public FieldInfo(FieldDeclaration node) {
		this.node = node;

		//fix the modifier
		if((this.node.getModifiers() & Modifier.PRIVATE)>0) {
			//private modifiers are changed to public
			@SuppressWarnings("unchecked")
            List<Modifier> list = this.node.modifiers();
			Iterator iter = list.iterator();
			Object mod0;
			while(iter.hasNext()) {
				mod0 = iter.next();
				if(mod0 instanceof Modifier) {
					if(((Modifier) mod0).isPrivate()) {
						((Modifier) mod0).setKeyword(ModifierKeyword.PUBLIC_KEYWORD);
					}
				}
			}
		}
	}

	
	public boolean isGenSetterAndGetter() {
		
		// True for every field that lacks PUBLIC, which includes package-private and protected
		// fields.
		if((this.node.getModifiers() & Modifier.PUBLIC) > 0) {
			return false;
		} else {
			return true;
		}
	}
	
	private static String suggestAccessorName(String name) {
	      
		// Capitalizes only a single lower-case letter or a name that starts with two lower-case
		// letters: count gives Count and x gives X, but xPos, Count and an empty name are returned
		// unchanged.
		if(name.length() <= 0 || !Character.isLowerCase(name.charAt(0))) {
			return name;
		}
		
		//first letter needs to be upper case
		if(name.length() == 1 || Character.isLowerCase(name.charAt(1))) {
			StringBuilder sb = new StringBuilder(name);
			sb.setCharAt(0,Character.toUpperCase(name.charAt(0)));
			
			return sb.toString();
			 
		} else {
			return name;
		}
    }
	
	public String getGetterName() {
		// For a boolean, a name already shaped like isActive is the getter itself; island gets the
		// prefix, giving isIsland, because its third letter is lower case.
		boolean isBoolean = TypeArgumentListUtil.isPrimitiveBoolean4Java(node.getType().resolveBinding());
		String name = getFieldName();
		if(isBoolean) {
			final int prefixLen = GETTER_BOOL_NAME.length();
		    if (name.startsWith(GETTER_BOOL_NAME) && name.length() > prefixLen && Character.isUpperCase(name.charAt(prefixLen)))
		      return name;
			return  GETTER_BOOL_NAME + suggestAccessorName(name);
		} 
		else{
			return GETTER_NAME + suggestAccessorName(name);
		}
	}
	
	public String getSetterName() {
		// Drops an is prefix from a boolean, so isActive gives setActive, which pairs with the
		// getter isActive.
		boolean isBoolean = TypeArgumentListUtil.isPrimitiveBoolean4Java(node.getType().resolveBinding());
		String name = getFieldName();
		if(isBoolean) {
			final int prefixLen = GETTER_BOOL_NAME.length();
		    if (name.startsWith(GETTER_BOOL_NAME) && name.length() > prefixLen && Character.isUpperCase(name.charAt(prefixLen))){
		    	name = name.substring(prefixLen);
		    	return SETTER_NAME + suggestAccessorName(name);
			}
			return  SETTER_NAME + suggestAccessorName(name);
		} 
		else{
			return SETTER_NAME + suggestAccessorName(name);
		}
	}

	public boolean typeIsParameterizedType4Cocoa(){
        
        @SuppressWarnings("unchecked")
        VariableDeclarationFragment fragment = (VariableDeclarationFragment)node.fragments().get(0);
        // An array counts as parameterized, so array fields take the same type-argument path as
        // generic types.
        if(fragment.getExtraDimensions() == 1){
            return true;
        } 
        
        return TypeArgumentListUtil.typeIsParameterizedType4Cocoa(node.getType().resolveBinding());
    }
    
    public String getFieldType4Cocoa(){
        @SuppressWarnings("unchecked")
        VariableDeclarationFragment fragment = (VariableDeclarationFragment)node.fragments().get(0);
        if(fragment.getExtraDimensions() == 1){
            // Arrays become NSArray. Other types are mapped from the resolved binding, which needs
            // an AST parsed with bindings.
            return "NSArray";
        } else {
            ITypeBinding returnBinding = node.getType().resolveBinding();
            return TypeArgumentListUtil.getType4Cocoa(returnBinding);
        }
    }
    
    public String getFieldType4Winphone() {
    	@SuppressWarnings("unchecked")
        VariableDeclarationFragment fragment = (VariableDeclarationFragment)node.fragments().get(0);
        // Unlike the Cocoa variant, an array keeps its Java element type with [] added.
        if(fragment.getExtraDimensions() == 1){
            return this.node.getType().toString() + "[]";
        } else {
            ITypeBinding returnBinding = node.getType().resolveBinding();
            return TypeArgumentListUtil.getType4Winphone(returnBinding);
        }
    }

    public boolean isPrimitive4Cocoa() {
        @SuppressWarnings("unchecked")
        VariableDeclarationFragment fragment = (VariableDeclarationFragment)node.fragments().get(0);
        if(fragment.getExtraDimensions() == 1){
            return false;
        } else {
            return TypeArgumentListUtil.isPrimitive4Cocoa(node.getType().resolveBinding());
        }
    }
    /**
     * For an array declared as T values[], the binding passed is that of T, because the brackets
     * sit on the declarator. The method returns null for a type that is neither an array nor
     * parameterized, so callers must check the result.
     */
    public String getFieldTypeArgument4Cocoa(){
        @SuppressWarnings("unchecked")
        VariableDeclarationFragment fragment = (VariableDeclarationFragment)node.fragments().get(0);
        if(fragment.getExtraDimensions() == 1){
            ITypeBinding binding = node.getType().resolveBinding();
            
            return TypeArgumentListUtil.getTypeArgumentList4CocoaPri(binding);
        }
        
        if(typeIsParameterizedType4Cocoa()){
            ITypeBinding binding = node.getType().resolveBinding();
            
            return TypeArgumentListUtil.getTypeArgumentList4CocoaPri(binding);
        }
        
       return null;
    }
    
    public String getFieldTypeArgument4Winphone() {
    	@SuppressWarnings("unchecked")
    	VariableDeclarationFragment fragment = (VariableDeclarationFragment)node.fragments().get(0);
    	if(fragment.getExtraDimensions() == 1){
    		ITypeBinding binding = node.getType().resolveBinding();
    		
    		return TypeArgumentListUtil.getTypeArgumentList4WinphonePri(binding);
    	}
    	
    	// Uses the same test as the Cocoa variant to decide, then renders through the Winphone
    	// helper.
    	if(typeIsParameterizedType4Cocoa()){
    		ITypeBinding binding = node.getType().resolveBinding();
    		
    		return TypeArgumentListUtil.getTypeArgumentList4WinphonePri(binding);
    	}
    	
    	return null;
    }
}
