/* Replacement (stubs/) for the answer of another DGBF application to a creation by batch: how many were created, how many failed. */
package ci.gouv.dgbf.extension.client;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter @AllArgsConstructor
public class CreateByBatchResponseDto {

	private int successesCount;
	private int failuresCount;

	public String formatLogMessage(String name) {
		return String.format("%s : %s créé(s), %s en échec", name, successesCount, failuresCount);
	}
}
