/*
 * Holds one progress report whose id and start time are fixed when it is created, which leaves
 * Lombok's all-args constructor with only status, percentage, title and message. Equality compares
 * only the id, so two reports with identical content are still unequal.
 */
package br.com.ralronex.adm.domain.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@AllArgsConstructor
@NoArgsConstructor
public class ProgressDTO implements Serializable {

  @EqualsAndHashCode.Include
  private final UUID id = UUID.randomUUID();
  private final LocalDateTime startedTime = LocalDateTime.now();
  private ProgressStatus status = ProgressStatus.STARTING;
  private Float percentage = 0.0F;
  private String title;
  private String message;

  /**
   * Serialized as a JSON property; true only while the status is STARTING or PROGRESS.
   */
  @JsonProperty
  public boolean isRunning() {
    return ProgressStatus.STARTING.equals(status) || ProgressStatus.PROGRESS.equals(status);
  }

  public enum ProgressStatus {STARTING, PROGRESS, FAILED, SUCCEED}
}
