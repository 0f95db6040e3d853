/* Replacement (stubs/) for the DGBF extension library's CollectionHelper, which cannot be had: only the members GestBull calls. */
package ci.gouv.dgbf.extension.core;

import jakarta.enterprise.context.ApplicationScoped;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@ApplicationScoped
public class CollectionHelper {

	/* Splits the list into consecutive batches of at most size elements, keyed by batch index. */
	public <T> Map<Integer, List<T>> batch(List<T> list, int size) {
		Map<Integer, List<T>> batches = new LinkedHashMap<>();
		for(int index = 0; index * size < list.size(); index++)
			batches.put(index, list.subList(index * size, Math.min(list.size(), (index + 1) * size)));
		return batches;
	}

	public int getSize(Collection<?> collection) {
		return collection == null ? 0 : collection.size();
	}
}
