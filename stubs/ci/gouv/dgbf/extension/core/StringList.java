/* Replacement (stubs/) for the DGBF extension library's StringList, which cannot be had: a list of messages.
 * Each addIf... adds its message when its condition holds and says whether it did. */
package ci.gouv.dgbf.extension.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Pattern;

public class StringList extends ArrayList<String> {

	private static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

	public boolean addIfTrue(boolean condition, String message) {
		if(condition)
			add(message);
		return condition;
	}

	public boolean addIfNull(Object object, String message) {
		return addIfTrue(object == null, message);
	}

	public boolean addIfCollectionEmpty(Collection<?> collection, String message) {
		return addIfTrue(collection == null || collection.isEmpty(), message);
	}

	public boolean addIfPatternDoesNotMatch(String string, Pattern pattern, String message) {
		return addIfTrue(string == null || !pattern.matcher(string).matches(), message);
	}

	public boolean addIfEmailAddressNotWellFormatted(String emailAddress, String message) {
		return addIfPatternDoesNotMatch(emailAddress, EMAIL_ADDRESS_PATTERN, message);
	}
}
