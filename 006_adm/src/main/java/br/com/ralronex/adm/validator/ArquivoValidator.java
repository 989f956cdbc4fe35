/*
 * Checks and cleans file names against one fixed set of forbidden characters: one method rejects a
 * name containing any of them, the other removes them and caps the length.
 */
package br.com.ralronex.adm.validator;

import br.com.ralronex.core.exception.EloValidationException;

import java.util.Objects;
import java.util.regex.Pattern;

public class ArquivoValidator {

    public static final String[] INVALID_ID_CARACTERS = { "\\", "/", ":", "*", "?", "\"", "<", ">", "|" };
    /**
     * Must list the same characters as the array above, which only builds the error message.
     */
    private static final Pattern INVALID_ID_CARACTERS_PATTERN = Pattern.compile("[\\\\/:*?\"<>|]");
    private static final int FILE_NAME_MAX_LENGTH = 255;

    public static void validateInvalidChars(String nome) {
        // A null name passes without error.
        if (Objects.nonNull(nome) && INVALID_ID_CARACTERS_PATTERN.matcher(nome).find()) {
            String invalidCharsMessage = String.join("", INVALID_ID_CARACTERS);
            throw new EloValidationException(
                    "O nome do arquivo contém caracteres inválidos: ".concat(invalidCharsMessage));
        }
    }

    public static String stripInvalidChars(String filename) {
        // Null or blank input returns an empty string.
        if (Objects.isNull(filename) || filename.isBlank()) {
            return "";
        }
        String sanitized = INVALID_ID_CARACTERS_PATTERN.matcher(filename).replaceAll("");
        // Truncation happens after stripping, so 300 characters with 10 removed become 290, then
        // 255.
        if (sanitized.length() > FILE_NAME_MAX_LENGTH) {
            sanitized = sanitized.substring(0, FILE_NAME_MAX_LENGTH);
        }
        return sanitized;
    }
}
