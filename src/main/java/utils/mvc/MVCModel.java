/*
 * Empty marker interface adding nothing beyond MVCObject's contract for models.
 */
package utils.mvc;

public interface MVCModel extends MVCObject {
	
}
