/*
 * Loads translated strings once, when the class is first used, from a file named after the default
 * locale's language, falling back to the English file when that one cannot be read. If loading
 * fails, the table stays empty.
 */
package utils.localisation;

import java.io.File;
import java.io.FileReader;
import java.util.Locale;
import java.util.Properties;

import utils.mvc.MVCViewTools;

public class Localisation {
	private static final Localisation inst = new Localisation();
	private static final String PATH = "localisation/";
	private static final String EXTENSION = ".txt";
	
	private Properties properties;
	
	private Localisation(){
		properties = new Properties();
		load();
	}
	
	private void load(){
		String lang = Locale.getDefault().getLanguage();
		System.out.println("loading "+PATH+lang+EXTENSION+" ...");
		if(!new File(MVCViewTools.getResource(PATH+lang+EXTENSION)).canRead()){
			System.err.println(PATH+lang+EXTENSION+" not found, loading english version instead");
			lang="en";
		}
		File localisation=new File(MVCViewTools.getResource(PATH+lang+EXTENSION));
		try (FileReader reader = new FileReader(localisation)) {
			properties.load(reader);
			System.out.println("Operation completed");
		} catch (Exception e) {
			System.err.println("Error, the file "+localisation.getPath()+" is missing");
		}		
	}
	
	public static String get(String word){
		String ret = null;
		try{
			ret= inst.properties.getProperty(word);
		}catch(Exception e){}
		if(ret!=null)
			return ret;
		// A key with no entry comes back unchanged, so an untranslated key still shows readable
		// text.
		return word;
	}
}
