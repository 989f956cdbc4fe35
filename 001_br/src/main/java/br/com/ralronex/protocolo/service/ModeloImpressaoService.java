/*
 * CRUD service for print templates that ties new templates to the current entity, rejects
 * duplicates before saving, and lists templates of a given type for a user. initializeTemplate
 * fills the entity, and beforeSave runs the parent's steps and then the duplicate check, which
 * fails with HTTP 400. searchRptCustom first collects the templates linked to the named user and
 * falls back to the entity's active templates of that type.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.ModeloImpressao;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.domain.UsuarioModeloImpressao;
import br.com.ralronex.protocolo.domain.UsuarioModeloImpressaoPK;
import br.com.ralronex.protocolo.enums.TipoModeloImpressaoEnum;
import br.com.ralronex.protocolo.repository.ModeloImpressaoRepository;
import br.com.ralronex.protocolo.repository.UsuarioModeloImpressaoRepository;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

/**
 * Serviço para a entidade {@link ModeloImpressao}
 */
@Service
public class ModeloImpressaoService extends CrudService<ModeloImpressao, Long> {

    private final EntidadeService entidadeService;

    private final UsuarioService usuarioService;

    private final UsuarioModeloImpressaoRepository usuarioModeloImpressaoRepository;

    private final ModeloImpressaoRepository modeloImpressaoRepository;

    public ModeloImpressaoService(final EntidadeService entidadeService, final UsuarioService usuarioService,
            final UsuarioModeloImpressaoRepository usuarioModeloImpressaoRepository,
            final ModeloImpressaoRepository modeloImpressaoRepository) {
        this.entidadeService = entidadeService;
        this.usuarioService = usuarioService;
        this.usuarioModeloImpressaoRepository = usuarioModeloImpressaoRepository;
        this.modeloImpressaoRepository = modeloImpressaoRepository;
    }

    @Override
    public ModeloImpressao initializeTemplate(final Authentication auth) {
        // The parent builds the blank template; only the entity is added here, so callers need not
        // set it.
        ModeloImpressao modeloImpressao = super.initializeTemplate(auth);
        modeloImpressao.setEntidade(entidadeService.getEntidadeAtual());
        return modeloImpressao;
    }

    @Override
    protected void beforeSave(final ModeloImpressao entity, final Authentication authentication) {
        // Parent checks run first; the duplicate check only runs if they pass.
        super.beforeSave(entity, authentication);
        validarSeModeloJaExiste(entity);
    }

    /**
     * Apresentar modelo rpt customizado
     * 
     * @param tipo
     * @param entidade
     * @param usuario
     * @return lista de modelos de impressão
     */
    public List<ModeloImpressao> searchRptCustom(final String tipo, final Entidade entidade, final String usuario) {
        // The usuario argument is a login name, resolved to the Usuario used in the link query.
        Usuario usuarioLogado = usuarioService.findUsuarioByName(usuario);

        // The type arrives as its description text and is converted with fromDescricao, here and
        // again in the fallback query.
        List<UsuarioModeloImpressao> listaPorUsuario = usuarioModeloImpressaoRepository
                .findByIdUsuarioAndIdModeloImpressaoTipo(usuarioLogado, TipoModeloImpressaoEnum.fromDescricao(tipo));

        List<ModeloImpressao> listaModeloImpressao = listaPorUsuario.stream().map(UsuarioModeloImpressao::getId)
                .map(UsuarioModeloImpressaoPK::getModeloImpressao).collect(Collectors.toList());

        // Fallback happens only when the user has no links of this type: a user with 2 linked
        // templates gets just those 2, even if the entity has more active ones; a user with none
        // gets the entity's active templates.
        if (listaModeloImpressao.isEmpty()) {
            listaModeloImpressao = modeloImpressaoRepository.findByEntidadeAndTipoAndAtivoIsTrue(entidade,
                    TipoModeloImpressaoEnum.fromDescricao(tipo));
        }
        return listaModeloImpressao;
    }

    private void validarSeModeloJaExiste(final ModeloImpressao entity) {
        // The repository returns a Boolean together with the template's id; only an explicit TRUE
        // blocks the save, so a null result counts as no duplicate.
        Boolean exists = modeloImpressaoRepository.findByDescricaoAndModelo(entity.getId(), entity.getDescricao(),
                entity.getModelo());
        if (Boolean.TRUE.equals(exists)) {
            throw new RestException(HttpStatus.BAD_REQUEST,
                    String.format("Já existe um cadastro com esta descrição: %s e modelo: %s.", entity.getDescricao(),
                            entity.getModelo()));
        }
    }

}
