/* Stand-in (stubs/) for the payslip application's DTO, which cannot be had: the members GestBull sets. */
package ci.gouv.dgbf.system.payslip.server.api;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class PayslipDto {

	private String registrationNumber;
	private Integer year;
	private Integer month;
	private byte[] bytes;
}
