/*
 * Holds the fixed translation table from Java qualified type names, as returned by a declaration
 * binding's getQualifiedName, to the corresponding iOS and Windows Phone type names. The string
 * constants come in parallel groups per target, and the private types list records which Java
 * names count as known. Callers check contain first and then call convert2CocoaClass or
 * convert2WinphoneClass. Both conversion methods return the input unchanged for a name they do not
 * match, so the list and the two if-chains have to be kept in step when a type is added.
 */
package ralrofen.model;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * typebinding的getQualifiedName 字符串和返回类型映射表
 * 
 */
public class WellKnownTypes {

    /**
     * java中的关键字
     */
    public static final String JAVA_boolean = "boolean";
    public static final String JAVA_byte = "byte";
    public static final String JAVA_char = "char";
    public static final String JAVA_double = "double";
    public static final String JAVA_float = "float";
    public static final String JAVA_int = "int";
    public static final String JAVA_long = "long";
    public static final String JAVA_short = "short";

    /**
     * java常用类
     */
    public static final String JAVA_Boolean = "java.lang.Boolean";
    public static final String JAVA_Byte = "java.lang.Byte";
    public static final String JAVA_Character = "java.lang.Character";
    public static final String JAVA_Double = "java.lang.Double";
    public static final String JAVA_Float = "java.lang.Float";
    public static final String JAVA_Integer = "java.lang.Integer";
    public static final String JAVA_Long = "java.lang.Long";
    public static final String JAVA_Short = "java.lang.Short";
    public static final String JAVA_String = "java.lang.String";
    public static final String JAVA_Object = "java.lang.Object";

    /**
     * Keys are exact, erased declaration names of the interfaces only, so java.util.ArrayList or
     * java.util.HashMap are not matched and fall back to simple-name handling in the callers.
     */
    public static final String JAVA_List = "java.util.List";
    public static final String JAVA_Map = "java.util.Map";
    public static final String JAVA_Set = "java.util.Set";
    public static final String JAVA_Date = "java.util.Date";

    /**
     * void is part of the table, which lets getReturnTypeSymbol4Cocoa receive "void" from
     * generateCocoaName and emit "v".
     */
    public static final String JAVA_void = "void";

    /**
     * This result class's qualified name is a key like the JDK types; its Cocoa name below drops
     * the package.
     */
    public static final String JAVA_BaseBizResult = "com.alipay.mobilegw.ext.result.BizResult";
    /**
     * iOS关键字
     */
    public static final String IOS_boolean = "BOOL";

    /**
     * The Cocoa scalar spellings in this group are the exact strings that isPrimitive4Cocoa and
     * getReturnTypeSymbol4Cocoa compare against, so editing one changes their results.
     */
    public static final String IOS_byte = "unsigned char";

    public static final String IOS_char = "char";

    public static final String IOS_double = "double";

    public static final String IOS_float = "float";

    public static final String IOS_int = "int";

    /**
     * Java long is 64 bits, hence the C "long long" spelling.
     */
    public static final String IOS_long = "long long";

    public static final String IOS_short = "short";

    /**
     * iOS常用类
     */
    public static final String IOS_Boolean = "DTBoolean";

    /**
     * Boxed Java types map to DT-prefixed class names instead of scalars, so isPrimitive4Cocoa
     * treats them as object types.
     */
    public static final String IOS_Byte = "DTByte";

    public static final String IOS_Character = "DTCharacter";

    public static final String IOS_Double = "DTDouble";

    public static final String IOS_Float = "DTFloat";

    public static final String IOS_Integer = "DTInteger";

    public static final String IOS_Long = "DTLong";

    public static final String IOS_Short = "DTShort";

    public static final String IOS_String = "NSString";

    public static final String IOS_Object = "NSObject";

    /**
     * These three collection names are what typeIsParameterizedType4Cocoa tests for.
     */
    public static final String IOS_List = "NSArray";

    public static final String IOS_Map = "NSDictionary";

    public static final String IOS_Set = "NSSet";

    public static final String IOS_Date = "NSDate";

    public static final String IOS_void = "void";

    public static final String IOS_BaseBizResult = "BizResult";
    /**
     * Winphone关键字
     */
    public static final String WP_boolean = "bool";
    public static final String WP_byte = "byte";
    public static final String WP_char = "char";
    public static final String WP_double = "double";
    public static final String WP_float = "float";
    public static final String WP_int = "int";
    public static final String WP_long = "long";
    public static final String WP_short = "short";

    /**
     * Winphone常用类
     */
    public static final String WP_Boolean = "Boolean";
    public static final String WP_Byte = "Byte";
    public static final String WP_Character = "Char";
    public static final String WP_Double = "Double";
    public static final String WP_Float = "Float";
    /**
     * Integer maps to Int32, while the other boxed types keep their Java simple names.
     */
    public static final String WP_Integer = "Int32";
    public static final String WP_Long = "Long";
    public static final String WP_Short = "Short";
    /**
     * String maps to the lowercase keyword, the same text getTypeArgumentList4WinphonePri emits
     * for java.lang.String.
     */
    public static final String WP_String = "string";

    public static final String WP_Object = "object";

    public static final String WP_List = "List";
    public static final String WP_Map = "Dictionary";
    public static final String WP_Set = "Set";
    public static final String WP_Date = "Date";

    public static final String WP_void = "void";

    /**
     * Unlike the Cocoa value, this is the full Java qualified name, so generateWinphoneName
     * returns it unchanged, package included.
     */
    public static final String WP_BaseBizResult = "com.alipay.mobilegw.ext.result.BizResult";

    /**
     * Membership list consulted by contain; it holds 24 names, all of them JAVA_ constants, and
     * Arrays.asList gives it a fixed size.
     */
    private static final List<String> types = Arrays.asList(
            JAVA_boolean, JAVA_byte, JAVA_char, JAVA_double, JAVA_float,
            JAVA_int, JAVA_long, JAVA_short, JAVA_Boolean, JAVA_Byte,
            JAVA_Character, JAVA_Double, JAVA_Float, JAVA_Integer, JAVA_Long,
            JAVA_Short, JAVA_String, JAVA_Object, JAVA_List, JAVA_Map,
            JAVA_Set, JAVA_Date, JAVA_void,JAVA_BaseBizResult);

    /**
     * Linear scan with equals that returns true on the first exact, case-sensitive match; a null
     * qname never matches and gives false, because equals is called on the stored names.
     */
    public static boolean contain(String qname) {
        Iterator<String> it = types.iterator();
        while (it.hasNext()) {
            String name = it.next();
            if (name.equals(qname)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Works through an if-chain of exact comparisons; the keys are distinct, so their order does
     * not matter, and a null qname throws NullPointerException at the first equals.
     */
    public static String convert2CocoaClass(String qname) {

        // This first test is a standalone if, but it returns, so it behaves like the else-if chain
        // after it.
        if (qname.equals(JAVA_void)) {
            return IOS_void;
        }
        // Primitive and boxed forms alternate and map to different targets, e.g. "int" gives "int"
        // but "java.lang.Integer" gives "DTInteger".
        if (qname.equals(JAVA_boolean)) {
            return IOS_boolean;
        }
        else if (qname.equals(JAVA_Boolean)) {
            return IOS_Boolean;
        }
        else if (qname.equals(JAVA_byte)) {
            return IOS_byte;
        }
        else if (qname.equals(JAVA_Byte)) {
            return IOS_Byte;
        }
        else if (qname.equals(JAVA_char)) {
            return IOS_char;
        }
        else if (qname.equals(JAVA_Character)) {
            return IOS_Character;
        }
        else if (qname.equals(JAVA_double)) {
            return IOS_double;
        }
        else if (qname.equals(JAVA_Double)) {
            return IOS_Double;
        }
        else if (qname.equals(JAVA_float)) {
            return IOS_float;
        }
        else if (qname.equals(JAVA_Float)) {
            return IOS_Float;
        }
        else if (qname.equals(JAVA_int)) {
            return IOS_int;
        }
        else if (qname.equals(JAVA_Integer)) {
            return IOS_Integer;
        }
        else if (qname.equals(JAVA_long)) {
            return IOS_long;
        }
        else if (qname.equals(JAVA_Long)) {
            return IOS_Long;
        }
        else if (qname.equals(JAVA_short)) {
            return IOS_short;
        }
        else if (qname.equals(JAVA_Short)) {
            return IOS_Short;
        }
        else if (qname.equals(JAVA_String)) {
            return IOS_String;
        }
        else if (qname.equals(JAVA_Object)) {
            return IOS_Object;
        }
        else if (qname.equals(JAVA_List)) {
            return IOS_List;
        }
        else if (qname.equals(JAVA_Map)) {
            return IOS_Map;
        }
        else if (qname.equals(JAVA_Set)) {
            return IOS_Set;
        }
        else if (qname.equals(JAVA_Date)) {
            return IOS_Date;
        }
        else if (qname.equals(JAVA_BaseBizResult)) {
            return IOS_BaseBizResult;
        }
        else {
            // An unknown name such as "com.x.Foo" comes back unchanged, package included;
            // generateCocoaName avoids this by checking contain first.
            return qname;
        }

    }

    /**
     * Same chain as convert2CocoaClass with Windows Phone targets, e.g. "java.util.Map" gives
     * "Dictionary" and "long" gives "long".
     */
    public static String convert2WinphoneClass(String qname) {

        if (qname.equals(JAVA_void)) {
            return WP_void;
        }
        // Each primitive and its box map separately: "boolean" gives "bool", while
        // "java.lang.Boolean" gives "Boolean".
        if (qname.equals(JAVA_boolean)) {
            return WP_boolean;
        }
        else if (qname.equals(JAVA_Boolean)) {
            return WP_Boolean;
        }
        else if (qname.equals(JAVA_byte)) {
            return WP_byte;
        }
        else if (qname.equals(JAVA_Byte)) {
            return WP_Byte;
        }
        else if (qname.equals(JAVA_char)) {
            return WP_char;
        }
        else if (qname.equals(JAVA_Character)) {
            return WP_Character;
        }
        else if (qname.equals(JAVA_double)) {
            return WP_double;
        }
        else if (qname.equals(JAVA_Double)) {
            return WP_Double;
        }
        else if (qname.equals(JAVA_float)) {
            return WP_float;
        }
        else if (qname.equals(JAVA_Float)) {
            return WP_Float;
        }
        else if (qname.equals(JAVA_int)) {
            return WP_int;
        }
        else if (qname.equals(JAVA_Integer)) {
            return WP_Integer;
        }
        else if (qname.equals(JAVA_long)) {
            return WP_long;
        }
        else if (qname.equals(JAVA_Long)) {
            return WP_Long;
        }
        else if (qname.equals(JAVA_short)) {
            return WP_short;
        }
        else if (qname.equals(JAVA_Short)) {
            return WP_Short;
        }
        else if (qname.equals(JAVA_String)) {
            return WP_String;
        }
        else if (qname.equals(JAVA_Object)) {
            return WP_Object;
        }
        else if (qname.equals(JAVA_List)) {
            return WP_List;
        }
        else if (qname.equals(JAVA_Map)) {
            return WP_Map;
        }
        else if (qname.equals(JAVA_Set)) {
            return WP_Set;
        }
        else if (qname.equals(JAVA_Date)) {
            return WP_Date;
        }
        else if (qname.equals(JAVA_BaseBizResult)) {
            return WP_BaseBizResult;
        }
        else {
            // Unmatched names are returned unchanged, as in the Cocoa chain.
            return qname;
        }

    }
}
