package br.com.ralronex.adm.timezone;

import br.com.ralronex.fluent.dataset.Dataset;
import br.com.ralronex.fluent.dataset.DatasetRecord;

import java.lang.reflect.Field;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Utilitário para converter campos de data/hora ao montar datasets para relatórios.
 * <p>
 * Principais regras:
 * <ul>
 *   <li><b>LocalDateTime</b> - interpretado no fuso da aplicação</li>
 *   <li><b>java.sql.Time</b> - tratado como LocalTime com data de referência</li>
 *   <li><b>java.sql.Timestamp</b> - convertido através de Instant</li>
 *   <li>Reflexão usada para percorrer os campos declarados na classe do registro</li>
 * </ul>
 */
public final class TimezoneDatasetConverter {

    /**
     * Captured once at class load, so later changes to the JVM default zone are not seen.
     */
    private static final ZoneId SOURCE_ZONE = ZoneId.systemDefault();
    /**
     * Holds only fields declared on the record's own class; inherited fields are never converted.
     */
    private static final Map<Class<?>, Field[]> FIELD_CACHE = new ConcurrentHashMap<>();

    private final ZoneId targetZone;

    private TimezoneDatasetConverter(ZoneId targetZone) {
        this.targetZone = targetZone;
    }

    public static TimezoneDatasetConverter forZone(ZoneId targetZone) {
        return new TimezoneDatasetConverter(targetZone);
    }

    /**
     * Envolve o {@link Dataset} para conversão lazy de timezone.
     *
     * @param dataset fonte de dados
     * @return dataset com conversão aplicada, ou o próprio dataset quando não há conversão
     */
    public <T extends DatasetRecord> Dataset<T> of(Dataset<T> dataset) {
        // Returns the same instance when there is no zone or the zones match, so callers must not
        // rely on getting a wrapper.
        if (dataset == null || targetZone == null || SOURCE_ZONE.equals(targetZone)) {
            return dataset; // nada a converter
        }
        return new TimezoneAwareDataset<>(dataset, targetZone);
    }

    /**
     * Dataset decorado que aplica conversão de timezone on-demand, mantendo o contrato
     * da interface original.
     */
    private static final class TimezoneAwareDataset<T extends DatasetRecord> implements Dataset<T> {

        private final Dataset<T> delegate;
        private final ZoneId targetZone;
        /**
         * Records are changed in place. Later calls return the delegate's already shifted records
         * instead of shifting them again.
         */
        private boolean converted;

        private TimezoneAwareDataset(Dataset<T> delegate, ZoneId targetZone) {
            this.delegate = delegate;
            this.targetZone = targetZone;
        }

        @Override
        public List<T> getRecords() {
            if (converted) {
                return delegate.getRecords();
            }

            // Set before mapping, so a failure partway through is not retried on the next call.
            converted = true;
            return delegate.getRecords()
                .stream()
                .map(this::convertRecord)
                .toList();
        }

        @Override
        public Class<T> getClassType() {
            return delegate.getClassType();
        }

        private T convertRecord(T record) {
            for (Field field : FIELD_CACHE.computeIfAbsent(record.getClass(), Class::getDeclaredFields)) {
                field.setAccessible(true);
                try {
                    Object value = field.get(record);
                    Object converted = convertIfTemporal(value);
                    // Every declared field is written back, including unchanged and non-temporal
                    // ones.
                    field.set(record, converted);
                } catch (IllegalAccessException ignored) {
                    // Campo inacessível - não converter reflexivamente
                }
            }

            return record;
        }

        private Object convertIfTemporal(Object value) {
            if (value == null) {
                return null;
            }

            // Treats the value as wall time in the JVM zone. E.g. with UTC-3 as source and UTC as
            // target, 12:00 becomes 15:00.
            if (value instanceof LocalDateTime ldt) {
                // Interpreta LocalDateTime no fuso da aplicação e converte para fuso do usuário
                return ldt.atZone(SOURCE_ZONE)
                    .withZoneSameInstant(targetZone)
                    .toLocalDateTime();
            }

            if (value instanceof Time time) {
                // Converte java.sql.Time para LocalTime, aplica conversão e retorna Time
                LocalDate referenceDate = LocalDate.now(SOURCE_ZONE);
                // Time has no date, so today's date in the source zone sets the offset. A shift
                // across midnight keeps only the clock time: 23:00 at UTC-3 becomes 02:00 in UTC.
                LocalDateTime ldt = LocalDateTime.of(referenceDate, time.toLocalTime());
                LocalDateTime converted = ldt.atZone(SOURCE_ZONE)
                    .withZoneSameInstant(targetZone)
                    .toLocalDateTime();
                return Time.valueOf(converted.toLocalTime());
            }

            if (value instanceof Timestamp timestamp) {
                // Converte através de Instant
                Instant instant = timestamp.toInstant();
                LocalDateTime converted = instant.atZone(SOURCE_ZONE)
                    .withZoneSameInstant(targetZone)
                    .toLocalDateTime();
                // Timestamp.valueOf reads the wall time in the JVM zone, so the result shows
                // target-zone clock time but a different instant.
                return Timestamp.valueOf(converted);
            }

            // Outros tipos não requerem conversão
            return value;
        }
    }

}
