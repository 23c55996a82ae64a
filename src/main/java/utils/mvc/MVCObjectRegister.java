package utils.mvc;

import java.util.HashMap;
import java.util.Map;

import utils.mvc.exceptions.MVCObjectNotFouldException;

/**
 * Singleton global registry of MVCObjects, 
 * where each object is identified by an univocous name.
 */
public class MVCObjectRegister {
	private static final MVCObjectRegister inst = new MVCObjectRegister();
	
	Map<String, MVCObject> collection;
	
	private MVCObjectRegister(){
		collection = new HashMap<String, MVCObject>();
	}
	
	/**
	 * @return The singleton instance
	 */
	public static MVCObjectRegister getInstance(){
		return inst;
	}
	

	/**
	 * Add a new MVCObject, identified by its component name. 
	 * The register holds a strong reference until the object is removed with {@link #removeObject(String)}.
	 * 
	 * @param object The MVCObject to be registered
	 */
	public void registerObject(MVCObject object){
		synchronized (collection) {
			collection.put(object.getComponentName(), object);
		}
	}
	
	/**
	 * Remove the MVCObject that has the same name parameter 
	 * @param name The name of the object to be removed
	 */
	public void removeObject(String name){
		synchronized (collection) {
			MVCObject object = collection.get(name);
			if(object instanceof MVCController){
				((MVCController)object).destroy();
			}
			collection.remove(name);
			System.gc();
		}
	}
	
	
	/**
	 * Get the reference of an existing MVCObject 
	 * @param name The name of the Object
	 * @return The existing object
	 * @throws MVCObjectNotFouldException If the object is not registered in the global register
	 */
	public MVCObject getMVCObject(String name) throws MVCObjectNotFouldException{ 
		synchronized (collection) {
			MVCObject object = collection.get(name);
			if(object == null){
				throw new MVCObjectNotFouldException(name);
			}
			return object;
		}
	}
	/**
	 * Get the reference of an existing MVCController. This method calls internally getMVCObject(name) 
	 * @param name The name of the Object
	 * @return The existing Controller
	 * @throws MVCObjectNotFouldException If the controller is not registered in the global register
	 * @see {@link #getMVCObject(String)}
	 */
	public MVCController getController(String name) throws MVCObjectNotFouldException{
		return (MVCController)getMVCObject(name);
	}
	
	/**
	 * Get the reference of an existing MVCView. This method calls internally getMVCObject(name) 
	 * @param name The name of the Object
	 * @return The existing View
	 * @throws MVCObjectNotFouldException If the View is not registered in the global register
	 * @see {@link #getMVCObject(String)}
	 */
	public MVCView getView(String name) throws MVCObjectNotFouldException{
		return (MVCView)getMVCObject(name);
	}
	
	/**
	 * Get the reference of an existing MVCModel. This method calls internally getMVCObject(name) 
	 * @param name The name of the Object
	 * @return The existing Model
	 * @throws MVCObjectNotFouldException If the model is not registered in the global register
	 * @see {@link #getMVCObject(String)}
	 */
	public MVCModel getModel(String name) throws MVCObjectNotFouldException{
		return (MVCModel)getMVCObject(name);
	}
}
