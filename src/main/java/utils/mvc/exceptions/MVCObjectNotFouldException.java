/*
 * Checked exception that stores a looked-up name and builds its message from it.
 */
package utils.mvc.exceptions;

public class MVCObjectNotFouldException extends Exception {
	private static final long serialVersionUID = 1L;
	private String classNotFound;
	public MVCObjectNotFouldException(String classNotFound) {
		this.classNotFound = classNotFound; 
	}
	
	@Override
	public String getMessage() {
		// For the name "Main" this returns "Object Main not found".
		return "Object "+ classNotFound +" not found";
	}
}
