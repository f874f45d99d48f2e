/*
 * Collects what ModelGen reads from one parsed Java type: package, class and superclass names,
 * whether the type is an interface, and lists of methods, fields, constants and imports. The add
 * methods fill these lists, and the getters return the lists themselves, not copies. Other getters
 * translate names for generated code, such as a Cocoa class name prefixed with the upper-cased
 * GenAction.sysName. interfaceType starts as true until a type declaration sets it.
 */
package ralrofen.model;

import java.util.ArrayList;
import java.util.List;

import ralrofen.popup.actions.GenAction;
import ralrofen.verification.Util;

/**
 * The model for some java source from java service
 */
public class JavaDefinitionModel {
    private String                 packageName   = "";
    private boolean                interfaceType = true;
    /**
     * Null means the type has no extends clause; the getters then give Object or NSObject.
     */
    private String                 superClassName    = null;
    private String                 className     = null;

    private boolean				showHeader  = false;
 
    private List<MethodInfo>       methods       = new ArrayList<MethodInfo>();

    private List<FieldInfo>        fields        = new ArrayList<FieldInfo>();
    private List<ConstantInfo>     constants     = new ArrayList<ConstantInfo>();
    private List<ImportInfo>	   imports       = new ArrayList<ImportInfo>();
    
    public String getClassName() {
        return className;
    }
    
    public String getCocoaClassName() {
        // The exemption check uses the qualified name package.Class, but the result is built from
        // the simple name.
        if(Util.isIosPreFixIgnore(this.packageName + "." + this.className)){
            return this.className;
        } else {
            return GenAction.sysName.toUpperCase() + this.className;
        }
    }
    
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Apart from the null default, one specific qualified superclass name is swapped for another
     * before use; every other name is returned unchanged.
     */
    public String getSuperClassName() {
        if(superClassName == null) {
            return "Object";
        } else if(superClassName.equals("com.alipay.mobilegw.ext.result.BizResult")) {
        	return "com.alipay.mobile.framework.service.ext.BizResult";
        } else {
            return superClassName;
        }
    }
    
    public String getSuperClassNameForCocoa() {
        if(superClassName == null) {
            return "NSObject";
        } else {
            return TypeArgumentListUtil.generateCocoaName(superClassName);
        }
    }

    public void setSuperClassName(String superClassName) {
        this.superClassName = superClassName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(boolean interfaceType) {
        this.interfaceType = interfaceType;
    }

    public void addMethodInfo(MethodInfo mi) {
        methods.add(mi);
    }

    public void addFieldInfo(FieldInfo fi) {
        fields.add(fi);
    }

    public void addConstantInfo(ConstantInfo fi) {
        constants.add(fi);
    }

    public void addImport(String importStr) {
        imports.add(new ImportInfo(importStr));
    }

    public List<MethodInfo> getMethods() {
        return methods;
    }

    public List<FieldInfo> getFields() {
        return fields;
    }

    public List<ConstantInfo> getConstants() {
        return constants;
    }

    public List<ImportInfo> getImports() {
        return imports;
    }

    /**
     * Lists each distinct package of the imports in first-seen order, so a.b.C and a.b.D give a
     * single entry, a.b. Every import name must contain a dot: otherwise lastIndexOf gives -1 and
     * substring throws.
     */
    public List<String> getPackagesOfImports() {
        
        List<String> retList = new ArrayList<String>();
        
        for (ImportInfo importitem : imports) {
            String classname = importitem.getName();
  
            int id = classname.lastIndexOf(".");
            String pkname = classname.substring(0,id);
            if(retList.contains(pkname)){
                continue;
            } else{
                retList.add(pkname);
            }
        }  

        return retList;
    }
    
    /**
     * Returns false as soon as two methods share a name, so overloaded methods fail the check. The
     * scan compares every pair, and an empty list returns true.
     */
    public boolean checkMethodName() {
    	int i=0;
    	int j=0;
    	for( i=0; i<methods.size(); i++ ){
    	    String name = methods.get(i).getMethodName();
    	    for( j=i+1; j<methods.size(); j++){
    	        if(name.equals(methods.get(j).getMethodName())) {
    	            return false;
    	        }
    	    }
    	}
    	
    	return true;
    }

	public boolean isShowHeader() {
		return showHeader;
	}

	public void setShowHeader(boolean showHeader) {
		this.showHeader = showHeader;
	}

	@Override
	public String toString() {
		return "JavaDefinitionModel [packageName=" + packageName
				+ ", interfaceType=" + interfaceType + ", superClassName="
				+ superClassName + ", className=" + className + ", methods="
				+ methods + ", fields=" + fields + ", constants=" + constants
				+ ", imports=" + imports + "]";
	}
	
}
