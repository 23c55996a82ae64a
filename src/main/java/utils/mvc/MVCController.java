package utils.mvc;

public interface MVCController extends MVCObject {
	/**
	 * Destroy the controller. 
	 * Invoked when controller is removed from MVCObjectRegister
	 * 
	 * @see MVCObjectRegister
	 */
	public void destroy();
}
