/*
 * Reads the X-Timezone request header and parses it as a ZoneId. It returns empty when the header
 * is absent or ZoneId.of rejects the text, logging the reason at info level.
 */
package br.com.ralronex.adm.timezone;

import br.com.ralronex.core.web.request.ContextHolder;

import java.time.DateTimeException;
import java.time.ZoneId;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Component
@Slf4j
public class TimezoneHeaderUtils {

    private static final String HEADER_NAME = "X-Timezone";

    public static Optional<ZoneId> getZoneId() {
        String zoneId = ContextHolder.getHeaderValue(HEADER_NAME);
        if (zoneId == null) {
            return Optional.empty();
        }
        try {
            return Optional.of(ZoneId.of(zoneId));
        } catch (DateTimeException dateTimeException) {
            log.info("Header X-Timezone não encontrado, motivo: {}", dateTimeException.getMessage());
            return Optional.empty();
        }
    }

}
