/*
 * Answers HTTP lookups of functionaries by one or several registration numbers or email addresses,
 * and pushes functionary data to a dedicated application. Each method first delegates the request
 * to the injected FunctionaryBusiness, then logs a FINER message, then wraps the result in a
 * JAX-RS Response. The French log message comes from the inherited logMessageFormatter, given the
 * entity label, the search field label, the searched values and the result. Single lookups answer
 * 404 when nothing is found, while collection lookups answer 200 with whatever collection came
 * back.
 */
package ci.gouv.dgbf.system.gestbull.server.impl.service;

import ci.gouv.dgbf.extension.server.service.impl.AbstractServiceImpl;
import ci.gouv.dgbf.system.gestbull.server.api.FunctionaryDto;
import ci.gouv.dgbf.system.gestbull.server.api.FunctionaryService;
import ci.gouv.dgbf.system.gestbull.server.impl.business.FunctionaryBusiness;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.core.Response;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

@ApplicationScoped
public class FunctionaryServiceImpl extends AbstractServiceImpl implements FunctionaryService {

	private static final Logger LOGGER = Logger.getLogger(FunctionaryServiceImpl.class.getName());
	@Inject FunctionaryBusiness business;
	
	@Override
	public Response getByRegistrationNumbers(GetByRegistrationNumbersRequestDto request) {
		Collection<FunctionaryDto> functionaries = business.getByRegistrationNumbers(request);
		// The request is null-checked only to build the log argument; the business call above has
		// already received it unchanged, so handling a null request is left to the business layer.
		String message = logMessageFormatter.formatDoneGetCollectionBy("fonctionnaire", "matricule"
				, request == null ? null : request.getRegistrationNumbers(),functionaries);
		LOGGER.log(Level.FINER, message);
		return Response.ok(functionaries).build();
	}
	
	@Override
	public Response getByRegistrationNumber(GetByRegistrationNumberRequestDto request) {
		FunctionaryDto functionary = business.getByRegistrationNumber(request);
		String message = logMessageFormatter.formatDoneGetInstanceBy("fonctionnaire", "matricule"
				, request == null ? null : request.getRegistrationNumber(),functionary);
		LOGGER.log(Level.FINER, message);
		// This check comes after logging so that a miss is still logged, and a null result becomes
		// a 404 with no body instead of a 200.
		if(functionary == null)
			return Response.status(Response.Status.NOT_FOUND).build();
		return Response.ok(functionary).build();
	}
	
	@Override
	public Response getByEmailAddresses(GetByEmailAddressesRequestDto request) {
		Collection<FunctionaryDto> functionaries = business.getByEmailAddresses(request);
		String message = logMessageFormatter.formatDoneGetCollectionBy("fonctionnaire", "adresseEmail"
				, request == null ? null : request.getEmailAddresses(),functionaries);
		LOGGER.log(Level.FINER, message);
		return Response.ok(functionaries).build();
	}
	
	@Override
	public Response getByEmailAddress(GetByEmailAddressRequestDto request) {
		FunctionaryDto functionary = business.getByEmailAddress(request);
		String message = logMessageFormatter.formatDoneGetInstanceBy("fonctionnaire", "adresseEmail"
				, request == null ? null : request.getEmailAddress(),functionary);
		LOGGER.log(Level.FINER, message);
		// Same rule as the registration-number lookup: a miss is logged first, then answered with
		// an empty 404.
		if(functionary == null)
			return Response.status(Response.Status.NOT_FOUND).build();
		return Response.ok(functionary).build();
	}
	
	@Override
	public Response sendDataToFunctionaryApplication(SendDataToFunctionaryApplicationRequestDto request) {
		int count = business.sendDataToFunctionaryApplication(request);
		// The doubled apostrophe is needed because java.util.logging formats parameters with
		// MessageFormat, where a single quote starts a quoted section. Here '' prints as one
		// apostrophe and {0} is replaced by the count.
		LOGGER.log(Level.FINER, "Fonctionnaires envoyés à l''application dédiée. #{0}", count);
		// The body is only the number returned by the business layer.
		return Response.ok(count).build();
	}
	
}
