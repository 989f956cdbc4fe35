/*
 * Builds the grouped file listing: files are bucketed by their origem and matched to group codes,
 * and each group lists its files in a fixed order.
 */
package br.com.ralronex.adm.arquivo.service;

import br.com.ralronex.adm.arquivo.domain.GrupoArquivoEnum;
import br.com.ralronex.adm.domain.dto.ArquivoAgrupadoDTO;
import br.com.ralronex.adm.domain.dto.GrupoArquivoDTO;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class ArquivoAgrupador {

    /**
     * Files sort by ordem, then by creation date, then by name ignoring case; a null at any step
     * sorts last.
     */
    private static final Comparator<ArquivoAgrupadoDTO> ARQUIVO_COMPARATOR = Comparator
            .comparing(ArquivoAgrupadoDTO::getOrdem, Comparator.nullsLast(Comparator.naturalOrder()))
            .thenComparing(arquivo -> arquivo.getArquivo().getDataCriacao(), Comparator.nullsLast(Comparator.naturalOrder()))
            .thenComparing(arquivo -> arquivo.getArquivo().getNome(), Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER));

    private static final Comparator<GrupoArquivoEnum> GRUPO_COMPARATOR = Comparator
            .comparing(GrupoArquivoEnum::getOrdem, Comparator.nullsLast(Comparator.<Long>naturalOrder()));

    public List<GrupoArquivoDTO> agrupar(List<ArquivoAgrupadoDTO> arquivos, Collection<? extends GrupoArquivoEnum> grupos) {
        // groupingBy throws NullPointerException if a file has a null origem; files whose origem
        // matches no group code are left out of the result.
        var arquivosPorOrigem = arquivos.stream()
                .collect(Collectors.groupingBy(ArquivoAgrupadoDTO::getOrigem));

        // Groups sort by ordem with nulls last, and groups without files are skipped: groups A
        // (ordem 2), B (ordem 1) and C (null) with files only for A and C give A, then C.
        return grupos.stream()
                .sorted(GRUPO_COMPARATOR)
                .filter(grupo -> arquivosPorOrigem.containsKey(grupo.getCodigo()))
                .map(grupo -> GrupoArquivoDTO.builder()
                        .codigo(grupo.getCodigo())
                        .descricao(grupo.getDescricao())
                        .ordem(grupo.getOrdem())
                        .arquivos(arquivosPorOrigem.get(grupo.getCodigo())
                                .stream()
                                .sorted(ARQUIVO_COMPARATOR)
                                .toList())
                        .build()
                )
                .toList();
    }

}
