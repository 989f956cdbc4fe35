/*
 * Immutable record carrying an owner's UUID identifier, name and email.
 */
package br.com.ralronex.ged.dto;

import java.util.UUID;

public record UserOwnerDTO(
        UUID id, String name, String email
) {
}
