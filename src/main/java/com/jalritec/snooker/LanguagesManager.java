package com.jalritec.snooker;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LanguagesManager {

	/** The file in which strings are defined. */
	public static final String LANGUAGES_FILE = "sd/data/languages.xml";

	/** The default language. */
	public static final String DEFAULT_LANGUAGE = "en";
	
	/**
	 * Maps string keys to text. While it is null, getString returns every key unchanged.
	 */
	public static HashMap _language = null;

	public static String _languageName = null;

	/**
	 * Gets a string.
	 * 
	 * @param 	stringName	The key.
	 * @return				The value.
	 */
	public static String getString(String stringName) {
		// A missing key falls back to the key itself, so untranslated text shows its key rather
		// than null.
		String retval = stringName;
		if (_language != null) {
			Object translation = _language.get(stringName);
			if (translation != null) retval = (String)translation;
		}
		return retval;
	}

	/**
	 * Gets a string (formatted).
	 * 
	 * @param 	stringName	The key.
	 * @param	arguments	The format arguments.
	 * 
	 * @return				The value.
	 */
	public static String getString(String stringName, Object... arguments) {
		// With no translation, the key itself becomes the format string.
		return String.format(getString(stringName), arguments);
	}

	/**
	 * Initialize languages.
	 */
	public static void initialize() {
		_language = new HashMap();
		// Locale.toString gives forms such as "en_US". Only an exact match with a language's name
		// attribute loads; anything else falls back to "en".
		_languageName = Locale.getDefault().toString();

		if (!loadLanguage(_languageName)) {
			loadLanguage(DEFAULT_LANGUAGE);
			_languageName = DEFAULT_LANGUAGE;
		}
	}

	/**
	 * Loads a language's strings.
	 * 
	 * @param	language	The language.
	 * @return				True if the language could be found and loaded, false otherwise.
	 */
	public static boolean loadLanguage(String language) {
		boolean retval = false;

		//Now we run through the file looking for the correct language, then pull the data to the HashMap
		try {
			Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(Gdx.files.internal(LANGUAGES_FILE).read());
			// obtain the root element
			Element root = xml.getDocumentElement();
			//Get the nodes with tag "language"
			NodeList langNodes = root.getElementsByTagName("language");
			
			for (int langIndex = 0, langCount = langNodes.getLength(); langIndex < langCount; langIndex++) {
				NodeList stringNodes = null;
				int stringsCount = 0;

				Node langNode = langNodes.item(langIndex);
				try {
					if (!langNode.getAttributes().getNamedItem("name").getTextContent().equals(language)) continue;

					// The map is cleared only once a matching language is found, so a failed
					// lookup leaves the previous strings in place.
					_language.clear();

					stringNodes = ((Element)langNode).getElementsByTagName("string");
					stringsCount = stringNodes.getLength();
				} catch (Exception e) {
				}

				for (int stringIndex = 0; stringIndex < stringsCount; stringIndex++) {
					try {
						NamedNodeMap attributes = stringNodes.item(stringIndex).getAttributes();
						String key = attributes.getNamedItem("key").getTextContent();
						String value = attributes.getNamedItem("value").getTextContent();

						// Entries missing a key or value attribute are skipped. A repeated key
						// keeps its last value.
						_language.put(key, value);
					} catch (Exception e) {
						continue;
					}
				}

				retval = true;

				// Only the first language with the matching name is read.
				break;
			}
		} catch (Exception e) {
			
		}

		return retval;
	}
}
