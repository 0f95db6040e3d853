/*
 * Builds input-validation messages for functionary requests. Registration numbers are checked for
 * format and then for existence in FunctionaryPersistence; email addresses are checked for format
 * only. Each method appends to the caller's StringList and returns true when the input is bad, so
 * callers can chain checks and throw once. The registration-number pattern comes from
 * Configuration and is compiled after injection.
 */
package ci.gouv.dgbf.system.gestbull.server.impl.business;

import ci.gouv.dgbf.extension.core.CollectionHelper;
import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.server.business.AbstractIdentifiableValidator;
import ci.gouv.dgbf.system.gestbull.server.impl.Configuration;
import ci.gouv.dgbf.system.gestbull.server.impl.persistence.Functionary;
import ci.gouv.dgbf.system.gestbull.server.impl.persistence.FunctionaryPersistence;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import lombok.Getter;

@ApplicationScoped
class FunctionaryValidator extends AbstractIdentifiableValidator<Functionary> {

    private static final Logger LOGGER = Logger.getLogger(FunctionaryValidator.class.getName());

    /**
     * Lombok generates getPersistence() for this field.
     */
    @Inject @Getter
    FunctionaryPersistence persistence;

    @Inject
    CollectionHelper collectionHelper;

    @Inject
    Configuration configuration;

    Pattern registrationNumberPattern;

    /**
     * The pattern is compiled here because configuration is injected only after construction. The
     * default [0-9]{6}[A-Z] accepts 123456A and rejects 12345A and 123456a.
     */
    @PostConstruct
    void listenPostConstruct() {
        registrationNumberPattern = Pattern.compile(configuration.registrationNumberRegularExpression());
    }

    ///////////////////// Matricule /////////////////////

    boolean validateRegistrationNumberFormat(String registrationNumber, StringList messages) {
        // This message describes the default pattern and stays the same even if the configured
        // expression differs.
        var isFormatNotValid = messages.addIfPatternDoesNotMatch(registrationNumber, registrationNumberPattern, "Le matricule doit commencer par six chiffres suivi d'une lettre en majuscule");
        LOGGER.log(Level.FINER, "Format matricule validé. {0}, est mal formatté = {1}", new Object[]{registrationNumber, isFormatNotValid});
        return isFormatNotValid;
    }

    boolean validateRegistrationNumber(String registrationNumber, StringList messages) {
        var bad = validateRegistrationNumberFormat(registrationNumber, messages);

        // Existence is queried only for well-formed numbers. A malformed number therefore costs no
        // database call and adds a single message.
        if (!bad)
            bad = messages.addIfTrue(!persistence.isExistByIdentifier(registrationNumber), String.format("Le matricule %s n'existe pas", registrationNumber));

        LOGGER.log(Level.FINER, "Matricule validé. {0}, pas bon = {1}", new Object[]{registrationNumber, bad});
        return bad;
    }

    boolean validateRegistrationNumbersEmptiness(Set<String> registrationNumbers, StringList messages) {
        var isEmpty = messages.addIfCollectionEmpty(registrationNumbers, "Un matricule est obligatoire");
        LOGGER.log(Level.FINER, "Vide ensemble matricules validé. compte = {0}, est vide = {1}", new Object[]{collectionHelper.getSize(registrationNumbers), isEmpty});
        return isEmpty;
    }

    boolean validateRegistrationNumbers(Set<String> registrationNumbers, StringList messages) {
        // Only emptiness is checked here; the members are not validated one by one.
        var bad = validateRegistrationNumbersEmptiness(registrationNumbers, messages);
        LOGGER.log(Level.FINER, "Ensemble matricules validé. compte = {0}, pas bon = {1}", new Object[]{collectionHelper.getSize(registrationNumbers), bad});
        return bad;
    }

    ///////////////////// Adresse mail /////////////////////

    boolean validateEmailAddress(String emailAddress, StringList messages) {
        var isFormatNotValid = messages.addIfEmailAddressNotWellFormatted(emailAddress, "L'adresse email est mal formée");
        LOGGER.log(Level.FINER, "Format adresse email validée. {0}, est mal formatté = {1}", new Object[]{emailAddress, isFormatNotValid});
        return isFormatNotValid;
    }

    boolean validateEmailAddressesEmptiness(Set<String> emailAddresses, StringList messages) {
        var isEmpty = messages.addIfCollectionEmpty(emailAddresses, "Une adresse email est obligatoire");
        LOGGER.log(Level.FINER, "Vide ensemble adresses email validé. compte = {0}, est vide = {1}", new Object[]{collectionHelper.getSize(emailAddresses), isEmpty});
        return isEmpty;
    }

    boolean validateEmailAddresses(Set<String> emailAddresses, StringList messages) {
        var bad = validateEmailAddressesEmptiness(emailAddresses, messages);
        // Per-address format checks run only for a non-empty set. Their messages are added, but
        // the returned flag reflects emptiness alone.
        if (!bad)
            emailAddresses.forEach(emailAddress -> validateEmailAddress(emailAddress, messages));
        LOGGER.log(Level.FINER, "Ensemble adresses email validé. compte = {0}, pas bon = {1}", new Object[]{collectionHelper.getSize(emailAddresses), bad});
        return bad;
    }

}
