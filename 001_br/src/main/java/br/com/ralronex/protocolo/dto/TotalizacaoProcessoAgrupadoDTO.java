/*
 * Copies one grouped-totals projection row into a mutable bean and adds the completion percentage,
 * computed from the completed and total counts. The class also implements the projection
 * interface, so Lombok's generated getters let the bean stand in wherever that projection is
 * expected.
 */
package br.com.ralronex.protocolo.dto;

import br.com.ralronex.protocolo.repository.projection.TotalizacaoProcessoAgrupadoProjection;

import java.math.BigDecimal;
import java.math.RoundingMode;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TotalizacaoProcessoAgrupadoDTO implements TotalizacaoProcessoAgrupadoProjection {
	private Long id;
	private String descricao;
	private Long total;
	private Long concluido;
	private Long aberto;
	private BigDecimal conclusao;

	/**
	 * Counts are copied unchanged. The total must be nonzero, and both the completed and total
	 * counts must be non-null, or building the BigDecimals or dividing throws.
	 */
	public static TotalizacaoProcessoAgrupadoDTO of(TotalizacaoProcessoAgrupadoProjection projecao){
		var dto = new TotalizacaoProcessoAgrupadoDTO();
		dto.setId(projecao.getId());
		dto.setDescricao(projecao.getDescricao());
		dto.setTotal(projecao.getTotal());
		dto.setConcluido(projecao.getConcluido());
		dto.setAberto(projecao.getAberto());

		// percentual concluído em relação ao total
		var concluidoAux = BigDecimal.valueOf(projecao.getConcluido()).multiply(BigDecimal.valueOf(100));
		var barraCompletaAux = BigDecimal.valueOf(projecao.getTotal());

		// The quotient is computed at scale 2 and rounded HALF_EVEN; e.g. 1 of 8 gives 12.50.
		dto.setConclusao(concluidoAux.divide(barraCompletaAux, 2, RoundingMode.HALF_EVEN).setScale(2, RoundingMode.HALF_EVEN));

		return dto;
	}
}
