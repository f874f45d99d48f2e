/*
 * Unchecked exception that carries an error message, read back through getErrorMessage.
 */
package ralrofen.model;

public class ApiGenException extends RuntimeException{

	private static final long	serialVersionUID	= -3925511072392789057L;
	private final String errorMessage;

	public ApiGenException(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

}
