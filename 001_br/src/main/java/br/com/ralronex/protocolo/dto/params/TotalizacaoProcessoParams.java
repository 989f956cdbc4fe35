/*
 * Carries the filters and output options for a process totalization report, and Lombok generates
 * accessors, equals, hashCode and toString over all fields. The id getters flatten the nested DTOs
 * to Long values, using 0 when a DTO is absent.
 */
package br.com.ralronex.protocolo.dto.params;

import br.com.ralronex.protocolo.dto.AssuntoDTO;
import br.com.ralronex.protocolo.dto.BairroDTO;
import br.com.ralronex.protocolo.dto.LocalDTO;
import br.com.ralronex.protocolo.dto.TipoOrigemProtocoloDTO;
import br.com.ralronex.protocolo.dto.TipoProcessoDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@NoArgsConstructor
public class TotalizacaoProcessoParams {
	@Getter @Setter private LocalDate dataInicial;
	@Getter @Setter private LocalDate dataFinal;
	@Getter @Setter private TipoProcessoDTO tipoProcesso;
	@Getter @Setter private TipoOrigemProtocoloDTO tipoOrigem;
	@Getter @Setter private BairroDTO bairro;
	@Getter @Setter private LocalDTO localDestino;
	@Getter @Setter private List<AssuntoDTO> assunto = new ArrayList<>();
	@Getter @Setter private String especieProcesso;
	@Getter @Setter private String detalhamentoEmitir = "TODOS";
	@Getter @Setter private String graficosEmitir = "TODOS";
	@Getter @Setter private Boolean quebraPagina;
	@Getter @Setter private Boolean demonstrarFiltroUtilizado;
	@Getter @Setter private String filtrosUtilizados;
	
	@JsonIgnore
	public Long getTipoProcessoId() {
		// Returns 0 instead of null when no type is set; the next three getters follow the same
		// rule.
		return Optional.ofNullable(tipoProcesso).map(TipoProcessoDTO::getId).orElse(0L);
	}
	
	@JsonIgnore
	public Long getTipoOrigemId() {
		return Optional.ofNullable(tipoOrigem).map(TipoOrigemProtocoloDTO::getId).orElse(0L);
	}
	
	@JsonIgnore
	public Long getBairroId() {
		return Optional.ofNullable(bairro).map(BairroDTO::getId).orElse(0L);
	}
	
	public Long getLocalDestinoId() {
		return Optional.ofNullable(localDestino).map(LocalDTO::getId).orElse(0L);
	}
	
	@JsonIgnore
	public List<Long> getAssuntoId(){
		// An empty list gives [0], while subjects with ids 5 and 7 give [5, 7]; both results are
		// unmodifiable lists.
		if (assunto.isEmpty()) {
			return List.of(0L);
		}
		
		return assunto.stream().map(AssuntoDTO::getId).toList();
	}
	
}
