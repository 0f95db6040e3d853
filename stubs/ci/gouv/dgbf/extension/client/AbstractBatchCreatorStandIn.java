/* Stand-in (stubs/) for another DGBF application that creates by batch, which cannot be had here.
 * It keeps what it creates by key; one without a key, or one whose key it already holds, is a failure. */
package ci.gouv.dgbf.extension.client;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractBatchCreatorStandIn<T> {

	private static final Logger LOGGER = Logger.getLogger(AbstractBatchCreatorStandIn.class.getName());

	private final Map<Object, T> created = new ConcurrentHashMap<>();

	/* The key of a DTO, null when it has none. */
	protected abstract Object getKey(T dto);

	public CreateByBatchResponseDto createByBatch(List<T> dtos, String who, String session) {
		int successesCount = 0;
		for(T dto : dtos) {
			Object key = getKey(dto);
			if(key != null && created.putIfAbsent(key, dto) == null)
				successesCount++;
		}
		LOGGER.log(Level.INFO, "Création par lot. qui = {0}, session = {1}, #{2} -> #{3}", new Object[] {who,session,dtos.size(),successesCount});
		return new CreateByBatchResponseDto(successesCount, dtos.size() - successesCount);
	}
}
