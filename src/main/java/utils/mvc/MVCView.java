/*
 * Empty marker interface adding nothing beyond MVCObject's contract for views.
 */
package utils.mvc;

public interface MVCView extends MVCObject {

}
