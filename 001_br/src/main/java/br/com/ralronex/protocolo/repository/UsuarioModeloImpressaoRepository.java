/*
 * Repository for UsuarioModeloImpressao links keyed by UsuarioModeloImpressaoPK, filtering a
 * user's print models by type.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.domain.UsuarioModeloImpressao;
import br.com.ralronex.protocolo.domain.UsuarioModeloImpressaoPK;
import br.com.ralronex.protocolo.enums.TipoModeloImpressaoEnum;

import java.util.List;

public interface UsuarioModeloImpressaoRepository extends CrudRepository<UsuarioModeloImpressao, UsuarioModeloImpressaoPK> {
    /**
     * Path IdModeloImpressaoTipo walks id.modeloImpressao.tipo, so it returns the user's links
     * whose model has the given TipoModeloImpressaoEnum.
     */
    List<UsuarioModeloImpressao> findByIdUsuarioAndIdModeloImpressaoTipo(Usuario usuario, TipoModeloImpressaoEnum tipo);
}
