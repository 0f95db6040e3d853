/*
 * Serves payslips over HTTP: the registration numbers that have a payslip for a given year and
 * month, the PDF bytes of one payslip, and a push of payslip data to a dedicated application. Each
 * method delegates to the injected PayslipBusiness, logs at FINER, and builds a JAX-RS Response.
 */
package ci.gouv.dgbf.system.gestbull.server.impl.service;

import ci.gouv.dgbf.extension.core.ArrayHelper;
import ci.gouv.dgbf.extension.server.service.impl.AbstractServiceImpl;
import ci.gouv.dgbf.system.gestbull.server.api.PayslipService;
import ci.gouv.dgbf.system.gestbull.server.impl.business.PayslipBusiness;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

@ApplicationScoped
public class PayslipServiceImpl extends AbstractServiceImpl implements PayslipService {

	private static final Logger LOGGER = Logger.getLogger(PayslipServiceImpl.class.getName());
	@Inject PayslipBusiness business;
	@Inject ArrayHelper arrayHelper;
	
	@Override
	public Response getRegistrationNumbers(GetRegistrationNumbersRequestDto request) {
		List<String> registrationNumbers = business.getRegistrationNumbers(request);
		// The request and the returned list are both dereferenced for this log line, so both must
		// be non-null.
		LOGGER.log(Level.FINER, "Matricules obtenus. année = {0}, mois = {1}, #{2}", new Object[] {request.getYear(),request.getMonth(),registrationNumbers.size()});
		return Response.ok(registrationNumbers).build();
	}
	
	@Override
	public Response getBytes(GetBytesRequestDto request) {
		byte[] bytes = business.getBytes(request);
		LOGGER.log(Level.FINER, "Matricules obtenus. année = {0}, mois = {1}, matricule = {2}, #{3}", new Object[] {
				request.getYear(),request.getMonth(),request.getRegistrationNumber(),arrayHelper.getSize(bytes)});
		Response.ResponseBuilder responseBuilder;
		// An empty result gives a bare 404 with neither the PDF headers nor a file name.
		if(arrayHelper.isEmpty(bytes))
			responseBuilder = Response.status(Response.Status.NOT_FOUND);
		else {
			responseBuilder = Response.ok(bytes);
			responseBuilder.header("Content-Type", "application/pdf");
			// The attachment disposition asks clients to download the PDF. Its file name is
			// computed by the business layer from the same year, month and registration number
			// used to fetch the bytes.
			responseBuilder.header("Content-Disposition", String.format("attachment;filename=%s",business.computeFileName(request.getYear(), request.getMonth(), request.getRegistrationNumber())));
		}
		return responseBuilder.build();
	}
	
	@Override
	public Response sendDataToPayslipApplication(SendDataToPayslipApplicationRequestDto request) {
		// The business response object is returned as the body unchanged.
		SendDataToPayslipApplicationResponseDto response = business.sendDataToPayslipApplication(request);
		LOGGER.log(Level.FINER, "Bulletins de salaire envoyés à l''application dédiée");
		return Response.ok(response).build();
	}
	
}
