/*
 * Holds one imported class name. The Cocoa name is the simple name, prefixed with the upper-cased
 * GenAction.sysName unless Util.isIosPreFixIgnore exempts the full name; a.b.Foo gives Foo or that
 * prefix followed by Foo.
 */
package ralrofen.model;

import ralrofen.popup.actions.GenAction;
import ralrofen.verification.Util;

public class ImportInfo {
	
	private String className;
	
	public ImportInfo (String className) {
		this.className = className;
	}
	
	public String getName() {
		return this.className;
	}
	
	public String getName4Cocoa() {
	    String[] tokens = this.className.split("\\.");
	    if(Util.isIosPreFixIgnore(this.className)){
    	    return tokens[tokens.length - 1];
    	} else {
    	    return GenAction.sysName.toUpperCase()+tokens[tokens.length - 1];
    	}
	}
}
