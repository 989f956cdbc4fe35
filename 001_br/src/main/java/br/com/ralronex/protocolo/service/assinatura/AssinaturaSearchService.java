/*
 * Reads signature requests through the read-only base service. One method loads a user's pending
 * requests with a JPA Specification. The default search filter can narrow generic searches to
 * requests the logged-in user must sign or has asked for, depending on a boolean parameter read
 * from ParametroService on each call.
 */
package br.com.ralronex.protocolo.service.assinatura;

import br.com.ralronex.adm.service.UsuarioLogadoService;
import br.com.ralronex.core.service.support.ReadOnlyService;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.ProcessoArquivoAssinatura;
import br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum;
import br.com.ralronex.protocolo.service.ParametroService;

import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class AssinaturaSearchService extends ReadOnlyService<ProcessoArquivoAssinatura, Long> {

    private final ParametroService parametroService;
    private final UsuarioLogadoService usuarioLogadoService;

    /**
     * Matches records whose usuario.id equals the given id and whose situacao is PENDENTE, joined
     * with AND; an id with no such records yields an empty list.
     */
    public List<ProcessoArquivoAssinatura> findAssinaturasPendentesUsuario(final String usuario) {
        final Specification<ProcessoArquivoAssinatura> assinaturasPendentesUsuariosEspecification =
                (root, query, cb) ->
                        cb.and(
                                cb.equal(root.get("usuario").get("id"), usuario),
                                cb.equal(root.get("situacao"), AssinaturaSituacaoEnum.PENDENTE)
                        );
        return super.findAll(assinaturasPendentesUsuariosEspecification);
    }

    @Override
    public Optional<String> defaultSearchFilter() {
        Boolean somenteUsuarioLogado = parametroService.getParamValueAsBoolean(
                ParametroEnum.SOMENTE_USUARIO_LOGADO_ASSINATURAS_PENDENTES.getCodigo());

        // Boolean.TRUE.equals treats a null parameter value as false, so the inherited filter is
        // used then.
        if (Boolean.TRUE.equals(somenteUsuarioLogado)) {
            String usuario = usuarioLogadoService.getUsuarioLogado().getUsername();
            // For user "joao" the result is ((usuario.id==joao) or (usuarioSolicitante.id==joao)),
            // matching requests where the user is either the signer or the requester.
            String rsqlUsuario = "(usuario.id==".concat(usuario).concat(")");
            String rsqlSolicitante = "(usuarioSolicitante.id==".concat(usuario).concat(")");
            return Optional.of("(" + rsqlUsuario + " or " + rsqlSolicitante + ")");
        }
        return super.defaultSearchFilter();
    }
}
