/*
 * Manages Local records, composite-keyed by LocalPK, on top of the generic CrudService. Searches
 * are scoped to the logged-in entidade. Users who may change every process get a dynamic JPA
 * Specification search over active locals. Other users get a repository query restricted to their
 * own locals. Saving enforces a case-insensitive unique description and, when the
 * OBRIGA_RESPONSAVEL_LOCAL parameter is on, a required responsible person.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.domain.LocalPK;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Roteiro;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.interfaces.ILocal;
import br.com.ralronex.protocolo.repository.LocalRepository;
import br.com.ralronex.protocolo.repository.RoteiroRepository;
import br.com.ralronex.protocolo.specs.LocalSpecificationHelper;
import br.com.ralronex.protocolo.utils.UsuarioUtils;

import com.google.common.base.Strings;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.http.HttpStatus;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
public class LocalService extends CrudService<Local, LocalPK> {

    /**
     * Wildcard for SQL LIKE patterns; as a Character concatenated with a String it yields text,
     * and in replace it swaps spaces one for one.
     */
    private static final Character LIKE_OP = '%';

    private final LocalRepository localRepository;

    private final EntidadeService entidadeService;

    private final UsuarioService usuarioService;

    private final ParametroService parametroService;

    private final RoteiroRepository roteiroRepository;

    public LocalService(
            LocalRepository localRepository,
            EntidadeService entidadeService,
            UsuarioService usuarioService,
            ParametroService parametroService,
            RoteiroRepository roteiroRepository) {
        this.localRepository = localRepository;
        this.entidadeService = entidadeService;
        this.usuarioService = usuarioService;
        this.parametroService = parametroService;
        this.roteiroRepository = roteiroRepository;
    }

    @Override
    public LocalRepository getRepository() {
        // The cast is valid only because the CrudService repository for Local is a
        // LocalRepository; it gives access to the custom finders.
        return (LocalRepository) super.getRepository();
    }


    public Page<Local> searchByUsuarioAndDescricao(String userName, String descricao, Long local,
                                                   Pageable page) {

        // The entidade id is read before the null check, so the entidade lookup runs even when the
        // user is missing.
        final Usuario usuarioLogado = this.usuarioService.findUsuarioByName(userName);
        final long entidadeId = this.entidadeService.getEntidadeLogada();

        // An unknown login name is an IllegalStateException, not an empty page, because the search
        // scope depends on the user.
        if (usuarioLogado == null) {
            throw new IllegalStateException(
                    String.format("Não foi possível encontrar o usuário logado %s", StringUtils.stripToEmpty(userName)));
        }

        // Users allowed to change every process in this entidade see all active locals of the
        // entidade, not only their own.
        if (UsuarioUtils.isAlteraTodosProc(usuarioLogado, entidadeId)) {
            Locale locale = LocaleContextHolder.getLocale();
            Specification<Local> spec = Specification.where(LocalSpecificationHelper.byAtivo());

            if (!Strings.isNullOrEmpty(descricao)) {
                // Uppercases with the request locale and turns each space into a wildcard, so
                // "sala central" becomes the pattern "%SALA%CENTRAL%", matching the words in that
                // order with anything between them.
                spec = spec.and(LocalSpecificationHelper.byDescricaoLocalLike(LIKE_OP + descricao.toUpperCase(locale)
                        .replace(' ', LIKE_OP) + LIKE_OP));
            }

            if (local != null) {
                spec = spec.and(LocalSpecificationHelper.byIdLocal(local));
            }
            // Added last and unconditionally, so results never cross into another entidade even
            // without other filters.
            spec = spec.and(LocalSpecificationHelper.byEntidade(entidadeId));

            return localRepository.findAll(spec, page);
        } else {
            // Non-privileged users go through a repository query keyed by their user id; descricao
            // and local are passed raw, so any wildcard handling is that query's own.
            return this.localRepository
                    .searchByUsuarioAndDescricao(usuarioLogado.getId(), descricao, local, page, entidadeId);
        }
    }

    public List<Local> findByUsuario(String usuario) {
        return this.localRepository.findByUsuario(usuario);
    }

    @Override
    protected void beforeSave(Local entity, Authentication authentication) {
        super.beforeSave(entity, authentication);
        // The description match ignores case, so "Arquivo" and "ARQUIVO" collide.
        List<Local> locais = this.getRepository().findByDescricaoIgnoreCase(entity.getDescricao());
        // Only the first match is compared. Updating a local that keeps its own description
        // passes, because the ids are equal. Any other id with the same description is rejected
        // with 400.
        if (locais.size() > 0 && !locais.get(0).getId().equals(entity.getId())) {
            throw new RestException(HttpStatus.BAD_REQUEST,
                    String.format("Já existe um local com esta descrição: %s", locais.get(0).getDescricao()));
        }

        // The flag is re-read from the parameter table on every save.
        Boolean obrigarResponsavelLocal = this.parametroService.getParamValueAsBoolean(
                ParametroEnum.OBRIGA_RESPONSAVEL_LOCAL.getCodigo()
        );

        // The flag is unboxed here, so the rule applies only when the parameter is true, and then
        // a null responsavel is rejected with 400.
        if (obrigarResponsavelLocal && Objects.isNull(entity.getResponsavel())) {
            throw new RestException(HttpStatus.BAD_REQUEST,
                    "É obrigatório informar um responsável ao salvar o local");
        }
    }

    @Override
    public Local initializeTemplate(Authentication auth) {
        Local localInicial = super.initializeTemplate(auth);

        // The template's composite key gets the current entidade so a new local is created inside
        // it; this assumes the base template already has a LocalPK id.
        localInicial.getId().setEntidade(this.entidadeService.getEntidadeAtual());

        return localInicial;
    }

    public List<Local> findAllByLocalPai(LocalPK localPK) {
        return localRepository.findAllByLocalPaiIdAndAtivoIsTrue(localPK);
    }

    public List<Roteiro> getRoteirosByLocalId(LocalPK localPk) {
        // The roteiro query takes the key's parts, the local id and its entidade id, rather than
        // the LocalPK itself.
        return this.roteiroRepository.findAllByLocalId(localPk.getId(), localPk.getEntidade().getId());
    }

    public List<ILocal> findByEntidadeSearch(Long entidade, String search){
        return this.localRepository.findByEntidadeSearch(entidade, search);
    }

}
