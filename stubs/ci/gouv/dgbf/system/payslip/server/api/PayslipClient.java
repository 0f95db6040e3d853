/* Stand-in (stubs/) for the client of the payslip application, which cannot be had here.
 * It keeps what it creates by matricule, year and month: one without a matricule, or one it already holds, is a failure. */
package ci.gouv.dgbf.system.payslip.server.api;

import ci.gouv.dgbf.extension.client.AbstractBatchCreatorStandIn;

import jakarta.enterprise.context.ApplicationScoped;

import java.util.Arrays;

@ApplicationScoped
public class PayslipClient extends AbstractBatchCreatorStandIn<PayslipDto> {

	@Override
	protected Object getKey(PayslipDto payslip) {
		return payslip.getRegistrationNumber() == null ? null : Arrays.asList(payslip.getRegistrationNumber(), payslip.getYear(), payslip.getMonth());
	}
}
