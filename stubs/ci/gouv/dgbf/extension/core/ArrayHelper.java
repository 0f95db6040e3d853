/* Replacement (stubs/) for the DGBF extension library's ArrayHelper, which cannot be had: only the members GestBull calls. */
package ci.gouv.dgbf.extension.core;

import jakarta.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class ArrayHelper {

	public Object getElement(Object[] array, int index) {
		return array == null || index >= array.length ? null : array[index];
	}

	public int getSize(byte[] array) {
		return array == null ? 0 : array.length;
	}

	public boolean isEmpty(byte[] array) {
		return getSize(array) == 0;
	}
}
