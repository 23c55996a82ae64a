/*
 * Invokes a public method on a registered object by name, printing any failure and returning null
 * instead.
 */
package utils.mvc;

public class MVCReflexion {
	@SuppressWarnings("unchecked")
	public static <T> T call(String object, String method, Class<?>[] types, Object[] values){
		try {
			MVCObject found=MVCObjectRegister.getInstance().getMVCObject(object);
			return (T) found.getClass().getMethod(method, types).invoke(found, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
