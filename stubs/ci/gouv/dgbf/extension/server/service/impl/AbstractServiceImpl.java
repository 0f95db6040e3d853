/* Replacement (stubs/) for the DGBF extension library's AbstractServiceImpl, which cannot be had: only the members GestBull calls. */
package ci.gouv.dgbf.extension.server.service.impl;

import java.util.Collection;

public abstract class AbstractServiceImpl {

	protected LogMessageFormatter logMessageFormatter = new LogMessageFormatter();

	public static class LogMessageFormatter {

		public String formatDoneGetCollectionBy(String entity, String field, Collection<?> values, Collection<?> results) {
			return String.format("Collection %s obtenue par %s. %s -> #%s", entity, field, values, results == null ? 0 : results.size());
		}

		public String formatDoneGetInstanceBy(String entity, String field, Object value, Object result) {
			return String.format("Instance %s obtenue par %s. %s, trouvée = %s", entity, field, value, result != null);
		}
	}
}
