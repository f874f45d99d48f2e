/*
 * Parses a fixed interface source string into a JLS8 compilation unit and prints the resulting
 * tree to standard error, without binding resolution.
 */
package ralrofen.popup.actions;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;

public class Test {

	public static void main(String[] args) {
		String doc = "package com.alibaba.ant.zmxy.rpc;\r\n" + 
				"\r\n" + 
				"import com.alibaba.mpaasgw.adapterservice.annotation.OperationType;\r\n" + 
				"import com.alibaba.mpaasgw.adapterservice.annotation.SignCheck;\r\n" + 
				"import java.util.Map;\r\n" + 
				"\r\n" + 
				"/**\r\n" + 
				"* auto create by mconsole\r\n" + 
				"*/\r\n" + 
				"public interface AntRpcInter{\r\n" + 
				"\r\n" + 
				" @SignCheck\r\n" + 
				" @OperationType(value=\"com.superthink.md6\")\r\n" + 
				"    public Map<String, Integer> method6(String[] arg0);\r\n" +  
				"    \r\n" + 
				"}"; 
		ASTParser parser= ASTParser.newParser(AST.JLS8);
	    parser.setSource(doc.toCharArray());
	    // Asking for a whole compilation unit is what makes the cast on the createAST result hold.
	    parser.setKind(ASTParser.K_COMPILATION_UNIT);
	    CompilationUnit cu = null;
	    try {
			// The null argument means no progress monitor; because bindings were never requested,
			// the tree carries no resolved types.
			cu= (CompilationUnit) parser.createAST(null);
			 // toString renders the parsed tree back as source-like text, which shows what the
			 // parser recovered, annotations included.
			 System.err.println(cu.toString());
		} catch (Exception e) {
			// Any failure during parsing or printing is only reported here, and main then returns
			// normally.
			e.printStackTrace();
		}
	   
	}

}
