/*
 * Holds date-range and location filters for an indicator query, with getters that supply defaults
 * when the dates were never set.
 */
package br.com.ralronex.protocolo.dto.params;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.Setter;

public class IndicadorProcessosLocaisParams {
	
	protected final static LocalDate DATA_INICIAL_DEFAULT = LocalDate.of(1900, 1, 1);
	protected final static LocalDate DATA_FINAL_DEFAULT = LocalDate.now();
	
	
	@Setter private LocalDate dataInicial;
	@Setter private LocalDate dataFinal;
	@Setter private List<Long> locais = new ArrayList<>();
	
	public LocalDate getDataInicial() {
		// A null start date becomes 1900-01-01, which leaves the range effectively open at the
		// lower end.
		return Optional.ofNullable(dataInicial).orElse(DATA_INICIAL_DEFAULT);
	}
	
	public LocalDate getDataFinal() {
		// A null end date resolves to today, computed at each call.
		return Optional.ofNullable(dataFinal).orElseGet(LocalDate::now);
	}
	
	public List<Long> getLocais(){
		return locais;
	}
	
}
