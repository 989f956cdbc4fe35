/*
 * Lombok-generated mutable data holder pairing an integer part number with an etag string.
 */
package br.com.ralronex.ged.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UploadedPartDTO {
    private int partNumber;
    private String etag;
}
