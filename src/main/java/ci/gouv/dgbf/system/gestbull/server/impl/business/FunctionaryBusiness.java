/*
 * Serves functionary lookups by registration number or email address, and pushes sendable
 * functionary rows to the remote functionary application. Each public method runs in the same
 * order: it validates the request into a StringList, builds an Audit from the request's who and
 * session, queries FunctionaryPersistence, and maps positional Object[] rows to DTOs. It then logs
 * locally and through LogClient with the same audit. Dates arrive as text and go through
 * parseLocalDate, which accepts two-digit or four-digit years. The send path reads persistence in
 * pages of the configured size and posts each page as parallel batches.
 */
package ci.gouv.dgbf.system.gestbull.server.impl.business;

import static java.lang.Boolean.TRUE;

import ci.gouv.dgbf.extension.core.CollectionHelper;
import ci.gouv.dgbf.extension.core.StringHelper;
import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.server.business.AbstractBusiness;
import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;
import ci.gouv.dgbf.system.functionary.server.api.FunctionaryClient;
import ci.gouv.dgbf.system.gestbull.server.api.FunctionaryDto;
import ci.gouv.dgbf.system.gestbull.server.api.FunctionaryService;
import ci.gouv.dgbf.system.gestbull.server.impl.Configuration;
import ci.gouv.dgbf.system.gestbull.server.impl.persistence.FunctionaryPersistence;
import ci.gouv.dgbf.system.logging.server.api.LogClient;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

@ApplicationScoped
public class FunctionaryBusiness extends AbstractBusiness {

    private static final Logger LOGGER = Logger.getLogger(FunctionaryBusiness.class.getName());

    @Inject
    FunctionaryPersistence persistence;

    @Inject
    FunctionaryValidator validator;

    @Inject
    CollectionHelper collectionHelper;

    @Inject
    StringHelper stringHelper;

    @Inject
    FunctionaryClient functionaryClient;

    /**
     * Matches exactly two digits each for day, month and year, checked after spaces are removed.
     * Such strings get a century added before parsing.
     */
    Pattern dateDdMmYyPattern = Pattern.compile("\\d{2}\\/\\d{2}\\/\\d{2}");
    /**
     * Matches a four-digit year with a one-digit or two-digit day and month, such as 5/3/1985.
     */
    Pattern dateDdMmYyyyPattern = Pattern.compile("\\d{1,2}\\/\\d{1,2}\\/\\d{4}");

    @Inject
    Configuration configuration;

    @Inject
    LogClient logClient;

    /* Matricule */

    void validateGetByRegistrationNumbers(FunctionaryService.GetByRegistrationNumbersRequestDto request) {
        StringList messages = new StringList();
        // Field checks run only when validateRequest does not flag the request itself. All
        // messages are collected first and then passed together to throwInputValidationException.
        Boolean isRequestNotValid = validateRequest(request, messages);
        if (!TRUE.equals(isRequestNotValid)) {
            // Only the emptiness of the set is checked here. Individual numbers are not checked
            // for format or existence, so an unknown number simply yields no row.
            validator.validateRegistrationNumbers(request.getRegistrationNumbers(), messages);
            validateAuditWho(request.getAuditWho(), messages);
        }
        throwInputValidationException(messages);
        LOGGER.log(Level.FINER, "Entreés validées. {0}", request);
    }

    public Collection<FunctionaryDto> getByRegistrationNumbers(FunctionaryService.GetByRegistrationNumbersRequestDto request) {
        validateGetByRegistrationNumbers(request);
        // The audit's who and session are reused for the LogClient entry below.
        var audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
        var arrays = persistence.getByRegistrationNumbers(request.getRegistrationNumbers());
        var dtos = arrays.stream().map(this::map).toList();
        // The log compares the size of the requested set with the number of rows found. For
        // example, three numbers with one unknown gives "#3 -> #2".
        var message = String.format("Fonctionnaires obtenus. #%s -> #%s", request.getRegistrationNumbers().size(), dtos.size());
        LOGGER.log(Level.FINE, message);
        logClient.create(message, audit.who, audit.session);
        return dtos;
    }

    /**
     * The column order must match the persistence queries: 0 identifier, 1 names, 2 birth date
     * text, 3 first service start text, 4 email. A date text that matches neither pattern becomes
     * null instead of failing.
     */
    FunctionaryDto map(Object[] array) {
        var functionary = new FunctionaryDto();
        functionary.setIdentifier((String) array[0]);
        functionary.setNames((String) array[1]);
        functionary.setBirthDate(parseBirthDate((String) array[2]));
        functionary.setFirstServiceStartDate(parseFirstServiceStartDate((String) array[3]));
        functionary.setEmailAddress((String) array[4]);
        return functionary;
    }

    void validateGetByRegistrationNumber(FunctionaryService.GetByRegistrationNumberRequestDto request) {
        StringList messages = new StringList();
        Boolean isRequestNotValid = validateRequest(request, messages);
        if (!TRUE.equals(isRequestNotValid)) {
            validator.validateRegistrationNumber(request.getRegistrationNumber(), messages);
            validateAuditWho(request.getAuditWho(), messages);
        }
        throwInputValidationException(messages);
        LOGGER.log(Level.FINER, "Entreés validées. {0}", request);
    }

    public FunctionaryDto getByRegistrationNumber(FunctionaryService.GetByRegistrationNumberRequestDto request) {
        validateGetByRegistrationNumber(request);
        var audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
        // The validator has already confirmed this number through isExistByIdentifier before this
        // lookup runs.
        var array = persistence.getByRegistrationNumber(request.getRegistrationNumber());
        var dto = map(array);
        var message = String.format("Fonctionnaire obtenu par matricule. %s, pas nul = %s", request.getRegistrationNumber(),dto);
        LOGGER.log(Level.FINE, message);
        logClient.create(message, audit.who, audit.session);
        return dto;
    }

    /* Adresse Mail */

    void validateGetByEmailAddresses(FunctionaryService.GetByEmailAddressesRequestDto request) {
        StringList messages = new StringList();
        Boolean isRequestNotValid = validateRequest(request, messages);
        if (!TRUE.equals(isRequestNotValid)) {
            validator.validateEmailAddresses(request.getEmailAddresses(), messages);
            validateAuditWho(request.getAuditWho(), messages);
        }
        throwInputValidationException(messages);
        LOGGER.log(Level.FINER, "Entreés validées. {0}", request);
    }

    public Collection<FunctionaryDto> getByEmailAddresses(FunctionaryService.GetByEmailAddressesRequestDto request) {
        validateGetByEmailAddresses(request);
        var audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
        var arrays = persistence.getByEmailAddresses(request.getEmailAddresses());
        var dtos = arrays.stream().map(this::map).toList();
        var message = String.format("Fonctionnaires obtenus. #%s -> #%s", request.getEmailAddresses().size(), dtos.size());
        LOGGER.log(Level.FINE, message);
        logClient.create(message, audit.who, audit.session);
        return dtos;
    }

    void validateGetByEmailAddress(FunctionaryService.GetByEmailAddressRequestDto request) {
        StringList messages = new StringList();
        Boolean isRequestNotValid = validateRequest(request, messages);
        if (!TRUE.equals(isRequestNotValid)) {
            // The email path checks format only, with no existence check. A well-formed but
            // unknown address therefore passes validation.
            validator.validateEmailAddress(request.getEmailAddress(), messages);
            validateAuditWho(request.getAuditWho(), messages);
        }
        throwInputValidationException(messages);
        LOGGER.log(Level.FINER, "Entreés validées. {0}", request);
    }

    public FunctionaryDto getByEmailAddress(FunctionaryService.GetByEmailAddressRequestDto request) {
        validateGetByEmailAddress(request);
        var audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
        var array = persistence.getByEmailAddress(request.getEmailAddress());
        // An unknown address yields no row and the method returns null. The log records whether a
        // DTO was found.
        var dto = array == null ? null : map(array);
        var message = String.format("Fonctionnaire par adresse email obtenu. %s, pas nul = %s", request.getEmailAddress(),dto != null);
        LOGGER.log(Level.FINE, message);
        logClient.create(message, audit.who, audit.session);
        return dto;
    }

    /* Envoi de données */

    void validateSendDataToFunctionaryApplication(FunctionaryService.SendDataToFunctionaryApplicationRequestDto request) {
        StringList messages = new StringList();
        Boolean isRequestNotValid = validateRequest(request, messages);
        if (!TRUE.equals(isRequestNotValid)) {
            // Only the request and the auditor are checked; the page size comes from
            // configuration, not from the request.
            validateAuditWho(request.getAuditWho(), messages);
        }
        throwInputValidationException(messages);
        LOGGER.log(Level.FINER, "Entreés validées. {0}", request);
    }

    public int sendDataToFunctionaryApplication(FunctionaryService.SendDataToFunctionaryApplicationRequestDto request) {
        validateSendDataToFunctionaryApplication(request);
        var audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
        // The page size comes from functionary.sending.maximum-number-to-read and is 10000 unless
        // configured.
        var count = sendDataToFunctionaryApplication(configuration.functionary().sending().maximumNumberToRead(), audit);
        var message = String.format("Fonctionnaires envoyés à l''application dédiée. #%s", count);
        LOGGER.log(Level.INFO, message);
        logClient.create(message, audit.who, audit.session);
        return count;
    }

    /**
     * Reads sendable rows with offset paging. The offset starts at 0, grows by maximalTupleCount
     * after each read, and the loop stops on the first empty page. For example, 25000 rows with a
     * page size of 10000 gives reads at 0, 10000 and 20000 returning 10000, 10000 and 5000 rows;
     * the read at 30000 returns none, so there are four queries. The total from countAll is only
     * logged.
     */
    int sendDataToFunctionaryApplication(int maximalTupleCount, Audit audit) {
        LOGGER.log(Level.INFO, "Obtention nombre total fonctionnaire dans la base de données.");
        var count = persistence.countAll();
        LOGGER.log(Level.INFO, "Nombre total fonctionnaire dans la base de données obtenu. #{0}", count);
        var createdCount = 0;
        var firstTupleIndex = 0;
        long sendableCount;
        do {
            var arrays = persistence.getSendable(firstTupleIndex, maximalTupleCount);
            firstTupleIndex += maximalTupleCount;
            sendableCount = arrays.size();
            // An empty page skips the client call, and the loop condition then ends the paging.
            if (sendableCount > 0)
                createdCount += createFunctionaries(arrays, audit);
        } while (sendableCount > 0);
        return createdCount;
    }

    int createFunctionaries(List<Object[]> arrays, Audit audit) {
        // Splits the page with 1000 as the batch size. Each map entry becomes one createByBatch
        // call, and its key is used only in logs.
        var batches = collectionHelper.batch(arrays, 1000);
        LOGGER.log(Level.INFO, "nombre de lot à traiter : {0}", batches.size());
        // An AtomicInteger is needed because batches run on a parallel stream, and success counts
        // are added from several threads.
        var count = new AtomicInteger();
        batches.entrySet().stream().parallel().forEach(batch -> {
            // Each batch has its own try block. A date-parsing or client failure is logged and
            // adds nothing to the count, while the other batches still run.
            try {
                var functionaries = batch.getValue().stream().map(array -> {
                    // This is the remote application's DTO, not the local FunctionaryDto, and
                    // column 1 fills its first name.
                    var functionary = new ci.gouv.dgbf.system.functionary.server.api.FunctionaryDto();
                    functionary.setRegistrationNumber((String) array[0]);
                    functionary.setFirstName((String) array[1]);
                    functionary.setBirthDate(parseLocalDate((String) array[2]));
                    functionary.setFirstServiceStartDate(parseLocalDate((String) array[3]));
                    functionary.setEmailAddress((String) array[4]);
                    return functionary;
                }).toList();
                LOGGER.log(Level.INFO, "Traitement de lot. {0}", batch.getKey());
                var response = functionaryClient.createByBatch(functionaries, audit.who, audit.session);
                // Only the successes reported by the remote application are counted, not the
                // number of rows sent.
                count.addAndGet(response.getSuccessesCount());
                LOGGER.log(Level.INFO, "Lot traité. {0}. {1}", new Object[]{batch.getKey(), response.formatLogMessage("Fonctionnaires")});
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "Erreur lors de la création des fonctionnaires. lot = {0}, exception = {1}", new Object[]{batch.getKey(), exception});
            }
        });
        LOGGER.log(Level.INFO, "Fonctionnaires envoyés dans l''application dédiée. #{0}", count);
        return count.get();
    }

    // Utilitaires

    LocalDate parseBirthDate(String string) {
        // Both date columns follow the same rules as parseLocalDate.
        return parseLocalDate(string);
    }

    LocalDate parseFirstServiceStartDate(String string) {
        return parseLocalDate(string);
    }

    /**
     * Blank input gives null. Spaces are removed first, so "05 / 03 / 85" is read as 05/03/85.
     * Text matching neither pattern is logged at SEVERE and gives null. A matching text with an
     * out-of-range value, such as month 13, makes LocalDate.parse throw DateTimeParseException.
     */
    LocalDate parseLocalDate(String string) {
        if (TRUE.equals(stringHelper.isBlank(string)))
            return null;
        DateTimeFormatter formatter = null;
        string = string.replace(" ", "");
        if (dateDdMmYyPattern.matcher(string).matches()) {
            var tokens = string.split("/");
            int year = Integer.parseInt(tokens[2]);
            // Applies a two-digit year pivot: 40 to 99 become 1940 to 1999, and 00 to 39 become
            // 2000 to 2039. For example, 05/03/85 becomes 05/03/1985 and 05/03/12 becomes
            // 05/03/2012.
            if (year >= 40)
                year += 1900;
            else
                year += 2000;
            // The string is rebuilt with a four-digit year so that the dd/MM/yyyy formatter
            // applies.
            string = tokens[0] + "/" + tokens[1] + "/" + year;
            formatter = DATE_FORMATTER_DD_MM_YYYY;
        } else if (dateDdMmYyyyPattern.matcher(string).matches()) {
            // Day and month may have one or two digits here
            formatter = DATE_FORMATTER_D_M_YYYY;
        } else {
            LOGGER.log(Level.SEVERE, "Aucun formatteur trouver pour la chaine de caractère : {0}", string);
            return null;
        }
        return LocalDate.parse(string, formatter);
    }

    static final DateTimeFormatter DATE_FORMATTER_DD_MM_YY = DateTimeFormatter.ofPattern("dd/MM/yy");
    /**
     * Requires two digits for day and month. It is used only after a two-digit year has been
     * expanded.
     */
    static final DateTimeFormatter DATE_FORMATTER_DD_MM_YYYY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /**
     * Accepts one or two digits for day and month, so both 5/3/1985 and 05/03/1985 parse.
     */
    static final DateTimeFormatter DATE_FORMATTER_D_M_YYYY = DateTimeFormatter.ofPattern("d/M/yyyy");
}
