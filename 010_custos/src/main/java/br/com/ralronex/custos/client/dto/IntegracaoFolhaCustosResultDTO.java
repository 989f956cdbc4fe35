/*
 * Result of an integration run: accounting item count, created entry count, their UUIDs and a
 * message.
 */
package br.com.ralronex.custos.client.dto;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class IntegracaoFolhaCustosResultDTO {
    
    private Integer totalItensContabilidade;
    
    private Integer totalLancamentosCriados;
    
    private List<UUID> lancamentosIds;
    
    private String mensagem;
}
