/*
 * Turns a Feign client failure into one short readable message. getMessage tries to parse the
 * response body as an ErrorMessage using a mapper that is built once and shared. If parsing
 * succeeds, montarMensagemErro flattens either the violation list or the message and detail into
 * one bracketed string. If the body is absent, cannot be parsed or parses to null, the exception's
 * own message is returned instead.
 */
package br.com.ralronex.adm.utils;

import br.com.ralronex.adm.config.EloViolationInstantiator;
import br.com.ralronex.core.config.MappingConverters;
import br.com.ralronex.core.exception.ErrorMessage;
import br.com.ralronex.core.validation.EloViolation;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import feign.FeignException;

import java.io.IOException;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

@Slf4j
public final class FeignExceptionUtils {

    private static final String DEFAULT_MSG_FORMAT = "%s: %s";

    /**
     * Built once in the static block and shared by all calls; the extra module gives Jackson the
     * EloViolationInstantiator for creating EloViolation values inside the parsed body.
     */
    private static final ObjectMapper MAPPER;

    static {
        MAPPER = MappingConverters.configureObjectMapper(new ObjectMapper());
        final SimpleModule simpleModule = new SimpleModule();
        simpleModule.addValueInstantiator(EloViolation.class, new EloViolationInstantiator());
        MAPPER.registerModule(simpleModule);
    }

    private FeignExceptionUtils() {

    }

    public static String getMessage(FeignException e) {
        if (e.responseBody().isPresent()) {
            ErrorMessage feignExceptionErrorMessage;
            try {
                // A parse failure is only logged, so control falls through to the plain exception
                // message.
                feignExceptionErrorMessage = MAPPER.readValue(e.responseBody().get().array(), ErrorMessage.class);
                if (Objects.nonNull(feignExceptionErrorMessage)) {
                    return montarMensagemErro(feignExceptionErrorMessage);
                }
            } catch (IOException ex) {
                log.warn("Não foi possível converter a feignException", ex);
            }
        }
        return e.getMessage();
    }

    /**
     * A non-empty violation list takes precedence over message and detail, and null entries in
     * that list are dropped. Example: one violation with field "nome" and message "obrigatório"
     * plus one with a blank field and message "inválido" gives "[nome: obrigatório, inválido]".
     * Without violations, message "Erro" with detail "X" gives "[Erro: X]", and a blank detail
     * gives "[Erro]".
     */
    private static String montarMensagemErro(ErrorMessage feignExceptionDetails) {
        String message;
        if (!Objects.isNull(feignExceptionDetails.getViolations()) && !feignExceptionDetails.getViolations().isEmpty()) {
            final String violations = feignExceptionDetails.getViolations().stream().flatMap(Stream::ofNullable)
                    .map(violation -> {
                        String violationMessage = violation.getMessage();
                        if (StringUtils.isNotBlank(violation.getFieldName())) {
                            violationMessage = String.format(DEFAULT_MSG_FORMAT, violation.getFieldName(), violationMessage);
                        }
                        return violationMessage;
                    })
                    .collect(Collectors.joining(", "));
            return "[" + violations + "]";
        } else {
            message = feignExceptionDetails.getMessage();
            if (StringUtils.isNotBlank(feignExceptionDetails.getDetail())) {
                message = String.format(DEFAULT_MSG_FORMAT, feignExceptionDetails.getMessage(), feignExceptionDetails.getDetail());
            }
            return "[" + message + "]";
        }
    }

}
