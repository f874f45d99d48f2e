/*
 * Translates JDT type bindings from Java source into type names and class-expression text for
 * generated iOS (Cocoa) and Windows Phone code. Every name lookup goes through generateCocoaName
 * or generateWinphoneName. These first ask WellKnownTypes for a fixed mapping and otherwise keep
 * the last dot-separated segment of the Java name. The generic-argument builders step through
 * arrays and parameterized types, and the Cocoa one recurses to emit one class entry per nesting
 * level. Cocoa naming also reads the static GenAction.sysName and calls Util.isIosPreFixIgnore, so
 * its results depend on that state at call time.
 */
package ralrofen.model;

import ralrofen.popup.actions.GenAction;
import ralrofen.verification.Util;

import org.eclipse.jdt.core.dom.ITypeBinding;

public class TypeArgumentListUtil {

    /**
     * 获取cocoa的泛型集合
     * 
     * @param typeBinding
     * @return
     */
    public static String getTypeArgumentList4CocoaPri(ITypeBinding typeBinding) {

        ITypeBinding typeArgument = null;
        // The name starts as the erased declaration's binary name; each branch below picks the
        // binding whose element type is reported, and either keeps this name or replaces it.
        String type = typeBinding.getTypeDeclaration().getBinaryName();

        if (typeBinding.isArray()) {
            typeArgument = typeBinding.getComponentType();
            type = typeArgument.getTypeDeclaration().getQualifiedName();
        }
        else if (typeBinding.isParameterizedType()) {
            if (typeBinding.getTypeArguments().length == 1) {
                // With one type argument, that argument is followed, e.g. List<String> gives
                // typeArgument String and type "java.lang.String".
                typeArgument = typeBinding.getTypeArguments()[0];

                type = typeArgument.getTypeDeclaration().getBinaryName();
            } else {
                // With two arguments only the second is followed, while type keeps the outer
                // declaration's name, so Map<String, Foo> ends in
                // generateCocoaName("java.util.Map") and returns " [ NSDictionary class ]".
                typeArgument = typeBinding.getTypeArguments()[1];
            }

        }else {
            // A plain class or primitive describes itself.
            typeArgument = typeBinding;
            type = typeArgument.getTypeDeclaration().getQualifiedName();
        }
        Util.log("获取Cocoa类名，原java文件名称为：" + type);

        // Each array or parameterized level adds one entry and recurses into typeArgument, e.g.
        // List<List<Integer>> yields " [ NSArray class ], " followed by " [ DTInteger class ]"
        // from the inner call, and int[][] yields " [ NSArray class ], " then " [ DTInteger class
        // ] ".
        if (typeArgument.isArray()) {

            return " [ NSArray class ], "
                    + getTypeArgumentList4CocoaPri(typeArgument);
        }
        if (typeArgument.isParameterizedType()) {

            return " [ " + generateCocoaName(type) + " class ], "
                    + getTypeArgumentList4CocoaPri(typeArgument);
        }
        if (type.equals("java.lang.String")) {
            return " [ NSString class] ";
        }
        // Primitives map to the DT wrapper classes rather than the scalar names generateCocoaName
        // would give (int becomes DTInteger, not int), because each entry is a class expression.
        if (type.equals("boolean")) {
            return " [ DTBoolean class ] ";
        }
        if (type.equals("byte")) {
            return " [ DTByte class ] ";
        }
        if (type.equals("char")) {
            return " [ DTCharacter class ] ";
        }
        if (type.equals("double")) {
            return " [ DTDouble class ] ";
        }
        if (type.equals("float")) {
            return " [ DTFloat class ] ";
        }
        if (type.equals("int")) {
            return " [ DTInteger class ] ";
        }
        if (type.equals("long")) {
            return " [ DTLong class ] ";
        }
        if (type.equals("short")) {
            return " [ DTShort class ] ";
        }
        else {
            // Anything else, including boxed types such as java.lang.Integer, goes through
            // generateCocoaName.
            return " [ " + generateCocoaName(type) + " class ]";
        }

    }

    /**
     * 获取winphone的泛型集合
     * 
     * @param typeBinding
     * @return
     */
    public static String getTypeArgumentList4WinphonePri(ITypeBinding typeBinding) {

        ITypeBinding typeArgument = null;

        if (typeBinding.isArray()) {
            // Arrays report their component type, e.g. int[] gives "int".
            typeArgument = typeBinding.getComponentType();
        }

        else if (typeBinding.isParameterizedType() && typeBinding.getTypeArguments().length != 1) {
            // Two-argument types emit both names comma-separated, e.g. Map<String, Integer> gives
            // "string, Int32"; there is no recursion, so Map<String, List<Integer>> gives "string,
            // List".
            return generateWinphoneName(typeBinding.getTypeArguments()[0].getTypeDeclaration().getQualifiedName()) + ", "
                    + generateWinphoneName(typeBinding.getTypeArguments()[1].getTypeDeclaration().getQualifiedName());
        }
        else if (typeBinding.isParameterizedType() && typeBinding.getTypeArguments().length == 1) {
            typeArgument = typeBinding.getTypeArguments()[0];

        }else {
            typeArgument = typeBinding;
        }
        String type = typeArgument.getTypeDeclaration().getQualifiedName();

        // Primitives and String map to their C# keyword spellings; any other name, including byte,
        // falls through to generateWinphoneName.
        if (type.equals("java.lang.String")) {
            return "string";
        }
        if (type.equals("boolean")) {
            return "bool";
        }
        if (type.equals("char")) {
            return "char";
        }
        if (type.equals("double")) {
            return "double";
        }
        if (type.equals("float")) {
            return "float";
        }
        if (type.equals("int")) {
            return "int";
        }
        if (type.equals("long")) {
            return "long";
        }
        if (type.equals("short")) {
            return "short";
        }
        else {
            return generateWinphoneName(type);
        }

    }

    /**
     * 获取cocoa的对应类型名称
     * 
     * @param qualifiedName
     * @return
     */
    public static String generateCocoaName(String qualifiedName) {
        // Well-known Java names use the fixed table; others keep only the simple name, e.g.
        // "com.x.User" with sysName "ab" becomes "ABUser", or plain "User" when
        // Util.isIosPreFixIgnore accepts the qualified name.
        if (WellKnownTypes.contain(qualifiedName)) {
            return WellKnownTypes.convert2CocoaClass(qualifiedName);
        } else {
            String[] names = qualifiedName.split("\\.");
            if(Util.isIosPreFixIgnore(qualifiedName)) {
                return names[names.length - 1];
            }else {
                return GenAction.sysName.toUpperCase()
                        + names[names.length - 1];
            }
        }
    }

    public static String getType4Cocoa(ITypeBinding typeBinding) {
        if (typeBinding.isArray()) {
            return "NSArray";
        }

        // The declaration's qualified name drops type arguments, so List<String> and List<Integer>
        // both give "NSArray".
        String qualifiedName = typeBinding.getTypeDeclaration()
                .getQualifiedName();
        return generateCocoaName(qualifiedName);

    }

    /**
     * 获取Winphone的对应类型名称
     * 
     * @param qualifiedName
     * @return
     */
    public static String generateWinphoneName(String qualifiedName) {
        if (WellKnownTypes.contain(qualifiedName)) {
            return WellKnownTypes.convert2WinphoneClass(qualifiedName);
        } else {
            String[] names = qualifiedName.split("\\.");
            return names[names.length - 1];
        }
    }

    public static String getType4Winphone(ITypeBinding typeBinding) {
        String qualifiedName = typeBinding.getTypeDeclaration()
                .getQualifiedName();
        return generateWinphoneName(qualifiedName);

    }

    /**
     * 获取返回值的标识
     * 
     * @param typeBinding
     * @return
     */
    public static String getReturnTypeSymbol4Cocoa(ITypeBinding typeBinding) {
        if (typeBinding.isArray()) {
            // The doubled escapes produce the text @\"NSArray\" with literal backslashes, ready to
            // sit inside a quoted string in generated code.
            return "@\\\"NSArray\\\"";
        }

        String qualifiedName = typeBinding.getTypeDeclaration()
                .getQualifiedName();
        String type = generateCocoaName(qualifiedName);
        // Scalar Cocoa names become single Objective-C type-encoding letters; the comparison is on
        // generateCocoaName output, so Java long arrives as "long long" and yields "q".
        if (type.equals("BOOL")) {
            return "B";
        }
        if (type.equals("unsigned char")) {
            return "C";
        }
        if (type.equals("char")) {
            return "c";
        }
        if (type.equals("double")) {
            return "d";
        }
        if (type.equals("float")) {
            return "f";
        }
        if (type.equals("int")) {
            return "i";
        }
        if (type.equals("long long")) {
            return "q";
        }
        if (type.equals("short")) {
            return "s";
        }
        if (type.equals("void")) {
            return "v";
        } else {
            // Object types take the same escaped form, e.g. java.lang.String gives @\"NSString\".
            return "@\\\"" + type + "\\\"";

        }
    }
    
    public static boolean typeIsParameterizedType4Cocoa(ITypeBinding typeBinding) {
        // True for arrays and for List, Map and Set declarations, which getType4Cocoa turns into
        // Cocoa collection class names.
        String type = getType4Cocoa(typeBinding);
        if(type.equals("NSArray")||type.equals("NSDictionary")||type.equals("NSSet")) {
            return true;
        }else {
            return false;
        }
    }
    public static boolean isPrimitiveBoolean4Java(ITypeBinding typeBinding) {
        // Only the primitive boolean matches; java.lang.Boolean has the qualified name
        // "java.lang.Boolean" and returns false.
        String type = typeBinding.getTypeDeclaration()
                .getQualifiedName();

        if (type.equals("boolean")) {
             return true;
        }else {
            return false;
        }
    }
    public static boolean isPrimitive4Cocoa(ITypeBinding typeBinding) {
        // Matches exactly the scalar names convert2CocoaClass produces for Java primitives, plus
        // void; boxed types map to DT classes and return false.
        String type = getType4Cocoa(typeBinding);

        if (type.equals("void")) {
             return true;
        }
        else if (type.equals("BOOL")) {
            return true;
        }
        else if (type.equals("unsigned char")) {
            return true;
        }
        else if (type.equals("char")) {
            return true;
        }
        else if (type.equals("double")) {
            return true;
        }
        else if (type.equals("float")) {
            return true;
        }
        else if (type.equals("int")) {
            return true;
        }
        else if (type.equals("long long")) {
            return true;
        }
        else if (type.equals("short")) {
            return true;
        }else {
            return false;
        }
    }

}
