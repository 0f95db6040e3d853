/*
 * Serves payslip queries and pushes payslip rows to the remote payslip application.
 * getRegistrationNumbers returns the registration numbers that persistence gives for a year and
 * month. getBytes returns the byte content for one year, month and number.
 * sendDataToPayslipApplication pages through sendable rows and posts them in batches. Each public
 * method validates into a StringList, builds an Audit from the request, calls PayslipPersistence,
 * then logs locally and through LogClient.
 */
package ci.gouv.dgbf.system.gestbull.server.impl.business;

import ci.gouv.dgbf.extension.core.ArrayHelper;
import ci.gouv.dgbf.extension.core.CollectionHelper;
import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.server.business.AbstractBusiness;
import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;
import ci.gouv.dgbf.system.gestbull.server.api.PayslipService;
import ci.gouv.dgbf.system.gestbull.server.impl.Configuration;
import ci.gouv.dgbf.system.gestbull.server.impl.persistence.PayslipPersistence;
import ci.gouv.dgbf.system.logging.server.api.LogClient;
import ci.gouv.dgbf.system.payslip.server.api.PayslipClient;
import ci.gouv.dgbf.system.payslip.server.api.PayslipDto;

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

    @Inject
    CollectionHelper collectionHelper;

    @Inject
    Configuration configuration;

    @Inject
    PayslipClient payslipClient;

    void validateGetRegistrationNumbersInput(PayslipService.GetRegistrationNumbersRequestDto request) {
        var messages = new StringList();
        var requestIsNotValid = validateRequest(request, messages);
        // Year, month and auditor are checked only when validateRequest does not flag the request.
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
            // The number is checked through FunctionaryValidator, so it must match the configured
            // pattern and exist as a functionary.
            functionaryValidator.validateRegistrationNumber(request.getRegistrationNumber(), messages);
        }
        throwInputValidationException(messages);
        LOGGER.log(Level.FINER, "Entreés validées. {0}", request);
    }

    public byte[] getBytes(PayslipService.GetBytesRequestDto request) {
        validateGetBytesInput(request);
        var audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
        var bytes = persistence.getBytes(request.getYear(), request.getMonth(), request.getRegistrationNumber());
        // The log records the length of the returned content through arrayHelper.getSize.
        var message = String.format("Matricules obtenus. année = %s, mois = %s, matricule = %s, #%s",request.getYear(), request.getMonth(),request.getRegistrationNumber(), arrayHelper.getSize(bytes));
        LOGGER.log(Level.FINER, message);
        logClient.create(message, audit.who, audit.session);
        return bytes;
    }

    /**
     * Joins year, month and number with underscores and appends .pdf. Values are not padded, so
     * month 3 appears as 3, and a null value appears as null.
     */
    public String computeFileName(Integer year, Integer month, String registrationNumber) {
        return String.format("%s_%s_%s.pdf",year,month,registrationNumber);
    }

    void validateSendDataToPayslipApplication(PayslipService.SendDataToPayslipApplicationRequestDto request) {
        var messages = new StringList();
        var requestIsNotValid = validateRequest(request, messages);
        if (!requestIsNotValid)
            validateAuditWho(request.getAuditWho(), messages);
        throwInputValidationException(messages);
        LOGGER.log(Level.FINER, "Entreés validées. {0}", request);
    }

    public PayslipService.SendDataToPayslipApplicationResponseDto sendDataToPayslipApplication(PayslipService.SendDataToPayslipApplicationRequestDto request) {
        validateSendDataToPayslipApplication(request);
        var audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
        // Uses the payslip Sending settings, which share the Functionary.Sending type and its
        // 10000 default.
        int maximalTupleCount = configuration.payslip().sending().maximumNumberToRead();
        var count = 0;
        var firstTupleIndex = 0;
        List<Object[]> arrays;
        // Uses offset paging: each read starts maximalTupleCount rows after the previous one, and
        // the loop stops on the first empty page. For example, 2500 rows with a page size of 1000
        // gives reads at 0, 1000, 2000 and 3000, and the last read is empty.
        while (!(arrays = persistence.getSendable(firstTupleIndex, maximalTupleCount)).isEmpty()) {
            firstTupleIndex += maximalTupleCount;
            // There is no exception handling here or in createPayslips. A failing client call ends
            // the whole send, and no response is built.
            count += createPayslips(arrays, audit);
        }
        var message = String.format("Bulletins de salaire envoyés à l'application dédiée. #%s", count);
        LOGGER.log(Level.INFO, message);
        logClient.create(message, audit.who, audit.session);
        var response = new PayslipService.SendDataToPayslipApplicationResponseDto();
        response.setCount(count);
        return response;
    }

    /**
     * Batches are sent one after another on this thread, so a plain int counter suffices. Only the
     * successes reported by the remote application are counted.
     */
    int createPayslips(List<Object[]> arrays, Audit audit) {
        var count = 0;
        for (var batch : collectionHelper.batch(arrays, 1000).entrySet()) {
            // The column order must match getSendable: 0 number, 1 year, 2 month, 3 bytes. Year
            // and month must be Integer objects, or the cast throws ClassCastException.
            var payslips = batch.getValue().stream().map(array -> {
                var payslip = new PayslipDto();
                payslip.setRegistrationNumber((String) array[0]);
                payslip.setYear((Integer) array[1]);
                payslip.setMonth((Integer) array[2]);
                payslip.setBytes((byte[]) array[3]);
                return payslip;
            }).toList();
            var response = payslipClient.createByBatch(payslips, audit.who, audit.session);
            count += response.getSuccessesCount();
            LOGGER.log(Level.INFO, "Lot traité. {0}. {1}", new Object[]{batch.getKey(), response.formatLogMessage("Bulletins de salaire")});
        }
        return count;
    }

}
