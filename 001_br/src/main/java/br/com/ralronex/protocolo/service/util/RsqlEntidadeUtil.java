/*
 * Builds RSQL search strings that restrict results by id lists. criaFiltroRsqlEntidade renders one
 * id comparison. montaRsql checks which of its two lists are non-empty and then appends an
 * exclusion, an inclusion, or a choice between both to the caller's search.
 */
package br.com.ralronex.protocolo.service.util;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Criação dinâmica do filtro de entidade.
 */
public class RsqlEntidadeUtil {

    public static String criaFiltroRsqlEntidade(List<Long> ids, String condicao) {
        // Ids are deduplicated and comma-joined, so [3, 1, 3] with "in" gives (id=in=(3,1)).
        String idsVinculosComEntidade = ids.stream().map(Object::toString).distinct().collect(Collectors.joining(","));
        return String.format("(id=%s=(%s))", condicao, idsVinculosComEntidade);
    }

    public static String montaRsql(List<Long> todosOsVinculosDeTodasAsEntidades,
                                   List<Long> todosOsVinculosDaEntidadeLogada,
                                   String search) {

        // At most one of the three flags can be true. When both lists are empty none holds, and
        // the search is returned unchanged.
        boolean somenteVinculosDeTodasAsEntidades = !todosOsVinculosDeTodasAsEntidades.isEmpty() && todosOsVinculosDaEntidadeLogada.isEmpty();
        boolean somenteVinculosDaEntidadeLogada = !todosOsVinculosDaEntidadeLogada.isEmpty() && todosOsVinculosDeTodasAsEntidades.isEmpty();
        boolean vinculosDeTodasAsEntidadesEDaEntidadeLogada = !todosOsVinculosDeTodasAsEntidades.isEmpty() && !todosOsVinculosDaEntidadeLogada.isEmpty();

        if (somenteVinculosDeTodasAsEntidades) {
            return String.format("(%s) and %s", search, RsqlEntidadeUtil.criaFiltroRsqlEntidade(todosOsVinculosDeTodasAsEntidades, "out"));
        } else if (somenteVinculosDaEntidadeLogada) {
            return String.format("(%s) and %s", search, RsqlEntidadeUtil.criaFiltroRsqlEntidade(todosOsVinculosDaEntidadeLogada, "in"));
        } else if (vinculosDeTodasAsEntidadesEDaEntidadeLogada) {
            // For example, all [1,2], logged [3] and search name==x give (name==x) and
            // ((id=out=(1,2)) or (id=in=(3))).
            return String.format("(%s) and (%s or %s)",
                search,
                RsqlEntidadeUtil.criaFiltroRsqlEntidade(todosOsVinculosDeTodasAsEntidades, "out"),
                RsqlEntidadeUtil.criaFiltroRsqlEntidade(todosOsVinculosDaEntidadeLogada, "in"));
        } else {
            return String.format("%s", search);
        }
    }
}
