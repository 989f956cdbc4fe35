/*
 * Manages user-to-location links (UsuarioLocal) and lists the users who have access to a location
 * or to the logged entity. Both listing methods load the full list from the repository, normalize
 * the search text, and hand the list to processaResult. That method filters the list in memory,
 * sets the display login (masking it as a CPF when a parameter asks for it), and slices out the
 * requested page. addUserByLocal runs in one transaction, saving the link and, when a parameter is
 * on, links to the location's active child locations. Several behaviours are switched by
 * ParametroService values.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.utils.CpfCnpjAdmUtils;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.domain.UsuarioLocal;
import br.com.ralronex.protocolo.domain.UsuarioLocalPK;
import br.com.ralronex.protocolo.dto.UsuarioLocalDTO;
import br.com.ralronex.protocolo.dto.UsuarioPermissaoLocalDTO;
import br.com.ralronex.protocolo.repository.LocalRepository;
import br.com.ralronex.protocolo.repository.UsuarioLocalRepository;
import br.com.ralronex.protocolo.repository.UsuarioRepository;
import br.com.ralronex.protocolo.utils.UsuarioUtils;

import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class UsuarioLocalService extends CrudService<UsuarioLocal, UsuarioLocalPK> {

    private final UsuarioLocalRepository repository;
    private final UsuarioRepository usuarioRepository;
    private final ProtocoloMapper mapper;
    private final ParametroService parametroService;
    private final LocalRepository localRepository;
    private final EntidadeService entidadeService;

    public Page<UsuarioPermissaoLocalDTO> getUsuariosByLocal(Long local, String search,
                                                             Pageable pageable) {
        // The flag is passed straight into the repository query, so the query decides how
        // administrators are included or left out.
        boolean naoCarregaAdministradores =
                parametroService.getParamValueAsBoolean(ParametroEnum.NAO_CARREGA_ADMINISTRADORES_ENCAMINHAMENTO_PROCESSO_SEM_ACESSO_LOCAL
                        .getCodigo());
        List<UsuarioPermissaoLocalDTO> result =
                repository.findAllByLocalAndAlteraTodosProcessos(local, entidadeService.getEntidadeLogada(), naoCarregaAdministradores);

        // The search text is stripped of accents and lowercased once here, for example "José"
        // becomes "jose", so it matches the names that processaResult normalizes the same way.
        return processaResult(result, StringUtils.stripAccents(search).toLowerCase(), pageable);
    }

    public Page<UsuarioPermissaoLocalDTO> getUsuariosByEntidade(String search, Pageable pageable) {
        List<UsuarioPermissaoLocalDTO> result = repository.findAllByEntidadeAndAlteraTodosProcessos(entidadeService.getEntidadeLogada());

        return processaResult(result, StringUtils.stripAccents(search).toLowerCase(), pageable);
    }

    public Page<UsuarioPermissaoLocalDTO> processaResult(List<UsuarioPermissaoLocalDTO> result,
                                                         String loCaseUnaccentSearch, Pageable pageable) {
        // A blank search skips all filtering, inactive users included. A non-blank search keeps
        // only active users whose normalized login or name contains the text.
        if (StringUtils.isNotBlank(loCaseUnaccentSearch)) {

            result = result.stream()
                    .filter(u -> Boolean.TRUE.equals(u.getAtivo()))
                    .filter(ul -> StringUtils.stripAccents(ul.getLoginUsuario()).toLowerCase().contains(loCaseUnaccentSearch)
                            || StringUtils.stripAccents(ul.getNomeUsuario()).toLowerCase().contains(loCaseUnaccentSearch))
                    .collect(Collectors.toList());
        }
        Boolean isMaskUser = parametroService.getParamValueAsBoolean(ParametroEnum.EXIBE_USUARIO_COM_MASCARA_COM_CPF_LGPD.getCodigo());
        // Every DTO first gets its plain login as the display value. That value is replaced with
        // the masked CPF only when the parameter is TRUE and the login equals the user's CPF.
        result.forEach(usuarioPermissaoLocalDTO -> {
            usuarioPermissaoLocalDTO.setLoginUsuarioMask(usuarioPermissaoLocalDTO.getLoginUsuario());
            if (Boolean.TRUE.equals(isMaskUser)
                    && usuarioPermissaoLocalDTO.getLoginUsuario().equals(usuarioPermissaoLocalDTO.getCpfUsuario())) {
                usuarioPermissaoLocalDTO.setLoginUsuarioMask(CpfCnpjAdmUtils.getMaskCnpjCpf(usuarioPermissaoLocalDTO.getLoginUsuario()));
            }
        });

        // Pages in memory. For example, offset 20 and size 10 over 25 results give start 20 and
        // end 25, which is 5 items with a total of 25. Offset 40 gives start 25 and end 25, an
        // empty page. The clamping keeps subList from throwing.
        int start = (int) Math.min(pageable.getOffset(), result.size());
        int end = Math.min(start + pageable.getPageSize(), result.size());
        return new PageImpl<>(result.subList(start, end), pageable, result.size());

    }

    public List<UsuarioPermissaoLocalDTO> findAllUsuariosByLocal(Long local) {
        return repository.findAllUsuariosByLocal(local, entidadeService.getEntidadeLogada());
    }

    @Transactional
    public UsuarioPermissaoLocalDTO addUserByLocal(String username, UsuarioLocalDTO dto) {
        var user = usuarioRepository.findOne(username);
        Local local = mapper.toLocal(dto.getLocal());
        UsuarioLocal usuarioLocal = new UsuarioLocal(new UsuarioLocalPK(user, local), dto.getPadrao());
        // saveAndFlush writes each link right away. Because the method is transactional, a failure
        // while saving a child link rolls back the parent link as well.
        repository.saveAndFlush(usuarioLocal);

        if (parametroService.getParamValueAsBoolean(ParametroEnum.ATRIBUI_PERMISSAO_LOCAIS_FILHOS.getCodigo())) {
            // Only direct children that are active are linked, one level deep, and each child gets
            // the same padrao flag as the parent link.
            List<Local> locais = localRepository.findAllByLocalPaiIdAndAtivoIsTrue(local.getId());
            locais.forEach(filho -> repository.saveAndFlush(new UsuarioLocal(new UsuarioLocalPK(user, filho), dto.getPadrao())));
        }

        // alteraTodosProc is computed against the logged entity, which is the same entity the
        // listing queries use.
        return new UsuarioPermissaoLocalDTO(user.getId(), user.getId(), user.getNome(), user.getAtivo(),
                UsuarioUtils.isAlteraTodosProc(user, entidadeService.getEntidadeLogada()), user.getCpf());
    }
}
