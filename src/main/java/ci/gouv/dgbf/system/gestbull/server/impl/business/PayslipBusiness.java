package ci.gouv.dgbf.system.gestbull.server.impl.business;

import ci.gouv.dgbf.extension.core.ArrayHelper;
import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.server.business.AbstractBusiness;
import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;
import ci.gouv.dgbf.system.gestbull.server.api.PayslipService;
import ci.gouv.dgbf.system.gestbull.server.impl.persistence.PayslipPersistence;
import ci.gouv.dgbf.system.logging.server.api.LogClient;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

@ApplicationScoped
public class PayslipBusiness extends AbstractBusiness {

    private static final Logger LOGGER = Logger.getLogger(PayslipBusiness.class.getName());

    @Inject
    PayslipPersistence persistence;

    @Inject
    PayslipValidator validator;

    @Inject
    FunctionaryValidator functionaryValidator;

    @Inject
    ArrayHelper arrayHelper;

    @Inject
    LogClient logClient;

    void validateGetRegistrationNumbersInput(PayslipService.GetRegistrationNumbersRequestDto request) {
        var messages = new StringList();
        var requestIsNotValid = validateRequest(request, messages);
        if (!requestIsNotValid) {
            validator.validateYear(request.getYear(), messages);
            validator.validateMonth(request.getMonth(), messages);
            validateAuditWho(request.getAuditWho(), messages);
        }
        throwInputValidationException(messages);
        LOGGER.log(Level.FINER, "Entreés validées. {0}", request);
    }

    public List<String> getRegistrationNumbers(PayslipService.GetRegistrationNumbersRequestDto request) {
        validateGetRegistrationNumbersInput(request);
        var audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
        var registrationNumbers = persistence.getRegistrationNumbersByYearByMonth(request.getYear(), request.getMonth());
        var message = String.format("Matricules obtenus. année = %s, mois = %s, #%s",request.getYear(), request.getMonth(),registrationNumbers.size());
        LOGGER.log(Level.FINE, message);
        logClient.create(message, audit.who, audit.session);
        return registrationNumbers;
    }

    void validateGetBytesInput(PayslipService.GetBytesRequestDto request) {
        var messages = new StringList();
        var requestIsNotValid = validateRequest(request, messages);
        if (!requestIsNotValid) {
            validator.validateYear(request.getYear(), messages);
            validator.validateMonth(request.getMonth(), messages);
            functionaryValidator.validateRegistrationNumber(request.getRegistrationNumber(), messages);
        }
        throwInputValidationException(messages);
        LOGGER.log(Level.FINER, "Entreés validées. {0}", request);
    }

    public byte[] getBytes(PayslipService.GetBytesRequestDto request) {
        validateGetBytesInput(request);
        var audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
        var bytes = persistence.getBytes(request.getYear(), request.getMonth(), request.getRegistrationNumber());
        var message = String.format("Matricules obtenus. année = %s, mois = %s, matricule = %s, #%s",request.getYear(), request.getMonth(),request.getRegistrationNumber(), arrayHelper.getSize(bytes));
        LOGGER.log(Level.FINER, message);
        logClient.create(message, audit.who, audit.session);
        return bytes;
    }

    public String computeFileName(Integer year, Integer month, String registrationNumber) {
        return String.format("%s_%s_%s.pdf",year,month,registrationNumber);
    }

    public PayslipService.SendDataToPayslipApplicationResponseDto sendDataToPayslipApplication(PayslipService.SendDataToPayslipApplicationRequestDto request) {
        throw new UnsupportedOperationException("Pas encore implémenté");
    }

}
