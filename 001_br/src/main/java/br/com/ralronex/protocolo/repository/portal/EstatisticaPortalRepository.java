/*
 * Declares the portal statistics queries: an average response value, statistics grouped by year
 * and month, and process counts by gender, age and schooling, each filtered by the same
 * EstatisticaPortalParams.
 */
package br.com.ralronex.protocolo.repository.portal;

import br.com.ralronex.protocolo.client.portal.EstatisticaPortalDTO;
import br.com.ralronex.protocolo.client.portal.EstatisticaPortalParams;
import br.com.ralronex.protocolo.client.portal.SerieItemDTO;

import java.math.BigDecimal;
import java.util.List;

public interface EstatisticaPortalRepository {

    BigDecimal getMediaResposta(EstatisticaPortalParams params);

    List<EstatisticaPortalDTO> findEstatisticas(EstatisticaPortalParams params);

    List<SerieItemDTO> findProcessosPorGenero(EstatisticaPortalParams params);

    List<SerieItemDTO> findProcessosPorIdade(EstatisticaPortalParams params);

    List<SerieItemDTO> findProcessosPorEscolaridade(EstatisticaPortalParams params);
}
