package utils.mvc;

public interface MVCObject {
	/**
	 * Every MVCObject must have a name to be identified
	 * @return The MVCObject name
	 */
	public String getComponentName();
	
}
