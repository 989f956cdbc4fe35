/*
 * Exposes user endpoints under /api/usuarios and adds views scoped to the Entidade the caller is
 * logged into. List endpoints read a page of Usuario entities, then read three Boolean masking
 * parameters from ParametroService by their ParametroEnum codes. Each row is converted with those
 * flags. The entidadeAtual endpoints combine a caller-supplied RsqlSpecification with
 * UsuarioSpecificationHelper.isInEntidade. The two writing variants follow the base save or update
 * with an administrator-flag update on UsuarioService for the logged Entidade.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.adm.rsql.RsqlSpecification;
import br.com.ralronex.core.web.rest.BaseResourceDTO;
import br.com.ralronex.protocolo.converter.UsuarioDTOConverter;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.UsuarioDTO;
import br.com.ralronex.protocolo.dto.UsuarioEntidadeAtualDTO;
import br.com.ralronex.protocolo.dto.UsuarioPermissaoLocalDTO;
import br.com.ralronex.protocolo.service.EntidadeService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.UsuarioService;
import br.com.ralronex.protocolo.specs.UsuarioSpecificationHelper;
import br.com.ralronex.protocolo.utils.UsuarioUtils;

import javax.persistence.EntityManager;
import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * The UsuarioResource class
 */
@RestController
@RequestMapping("/api/usuarios")
@AllArgsConstructor
public class UsuarioResource extends BaseResourceDTO<Usuario, String, UsuarioDTO> {

    /**
     * Source of the three masking flags, read again on every list request.
     */
    private final ParametroService parametroService;

    private final UsuarioService usuarioService;

    private final EntidadeService entidadeService;

    /**
     * Needed to build a new RsqlSpecification from the search text on each request.
     */
    private final EntityManager entityManager;

    @GetMapping(value = "/{id}")
    @Override
    public ResponseEntity<UsuarioDTO> findOne(@PathVariable String id) {
        return super.findOne(id);
    }

    @PutMapping(value = "/{id}")
    @Override
    public ResponseEntity<UsuarioDTO> update(@RequestBody @Valid UsuarioDTO dto, @PathVariable String id,
            Authentication authentication) {
        return super.update(dto, id, authentication);
    }

    /**
     * Serves GET /api/usuarios/dto. The search text goes to UsuarioService.findByRsql, which
     * decides how a missing search is treated.
     */
    @RequestMapping(value = "/dto", method = RequestMethod.GET)
    public ResponseEntity<Page<UsuarioDTO>> findAllDTO(@RequestParam(value = "search", required = false) String search,
            Pageable pageable) {
        Page<Usuario> usuariosPage = this.usuarioService.findByRsql(search, pageable);
        
        // The flags are read once per request, before mapping, so every row of the page uses the
        // same values. A new UsuarioDTOConverter is created for each row.
        Boolean isMaskUser = parametroService.getParamValueAsBoolean(ParametroEnum.EXIBE_USUARIO_COM_MASCARA_COM_CPF_LGPD.getCodigo());
        Boolean isMaskCPF = parametroService.getParamValueAsBoolean(ParametroEnum.EXIBE_NUMERO_DOCUMENTO_COM_MASCARA_CPF_LGPD.getCodigo());
        Boolean isMaskCNPJ = parametroService.getParamValueAsBoolean(ParametroEnum.EXIBE_NUMERO_DOCUMENTO_COM_MASCARA_CNPJ_LGPD.getCodigo());

        return ResponseEntity
                .ok(usuariosPage.map((usuario) -> new UsuarioDTOConverter().to(usuario, isMaskUser, isMaskCPF, isMaskCNPJ)));
    }

    /**
     * Returns a bare String body rather than a ResponseEntity, so the status is 200 unless the
     * service throws.
     */
    @GetMapping(value = "/nome/{id}")
    public String findUserNameById(@PathVariable String id) {
        return usuarioService.findUserNameById(id);
    }

    /**
     * The answer is computed for the Entidade the caller is logged into, so the same id can yield
     * different results under different Entidades.
     */
    @GetMapping("/{id}/isUsuarioAdministrador")
    public ResponseEntity<Boolean> isUsuarioAdministrador(@PathVariable String id){
        return ResponseEntity.ok(this.usuarioService.isUsuarioAdministrador(id, entidadeService.getEntidadeLogada()));
    }

    @GetMapping(value = "/entidadeAtual")
    public ResponseEntity<Page<UsuarioEntidadeAtualDTO>> findAllEntidadeAtual(
            @RequestParam(value = "search", required = false) String search,
            @RequestParam(value = "isAdm", required = false) Boolean isAdm,
            Pageable pageable) {

        // The two filters are joined with and, so a row must match both the search expression and
        // the Entidade filter. A null isAdm is passed to the helper unchanged.
        Long entidadeLogada = this.entidadeService.getEntidadeLogada();
       Specification<Usuario> specification =  new RsqlSpecification(entityManager, search)
               .and(UsuarioSpecificationHelper.isInEntidade(entidadeLogada, isAdm));

        // This uses findAll with a Specification rather than findByRsql, so the Entidade
        // restriction is applied in the same query as the search.
        Page<Usuario> usuariosPage = usuarioService.findAll(specification, pageable);

        Boolean isMaskUser = parametroService.getParamValueAsBoolean(ParametroEnum.EXIBE_USUARIO_COM_MASCARA_COM_CPF_LGPD.getCodigo());
        Boolean isMaskCPF = parametroService.getParamValueAsBoolean(ParametroEnum.EXIBE_NUMERO_DOCUMENTO_COM_MASCARA_CPF_LGPD.getCodigo());
        Boolean isMaskCNPJ = parametroService.getParamValueAsBoolean(ParametroEnum.EXIBE_NUMERO_DOCUMENTO_COM_MASCARA_CNPJ_LGPD.getCodigo());


        // Each DTO receives the logged Entidade id along with the three masking flags.
        return ResponseEntity
                .ok(usuariosPage.map((usuario) -> UsuarioEntidadeAtualDTO.fromUsuarioAndEntidade(usuario, entidadeLogada, isMaskUser, isMaskCPF, isMaskCNPJ)));
    }

    /**
     * Uses the same filter and paging as findAllEntidadeAtual. Rows become
     * UsuarioPermissaoLocalDTO, and no masking flags are read.
     */
    @GetMapping(value = "/entidadeAtual/autocomplete")
    public ResponseEntity<Page<UsuarioPermissaoLocalDTO>> findAllEntidadeAtualAutoComplete(
            @RequestParam(value = "search", required = false) String search,
            @RequestParam(value = "isAdm", required = false) Boolean isAdm,
            Pageable pageable) {

        Long entidadeLogada = this.entidadeService.getEntidadeLogada();
        Specification<Usuario> specification =  new RsqlSpecification(entityManager, search)
                .and(UsuarioSpecificationHelper.isInEntidade(entidadeLogada, isAdm));

        Page<Usuario> usuariosPage = usuarioService.findAll(specification, pageable);

        return ResponseEntity
                .ok(usuariosPage.map((usuario) -> UsuarioUtils.createUsuarioLocalDtoFromUsuarioAndEntidade(usuario, entidadeLogada)));
    }

    @PutMapping(value = "/entidadeAtual/{id}")
    @Transactional
    public ResponseEntity<UsuarioDTO> updateEntidadeAtual(@RequestBody @Valid UsuarioEntidadeAtualDTO dto, @PathVariable String id,
                                                          Authentication authentication) {
        // The body built by the base update is kept and returned as-is after the flag write.
        ResponseEntity<UsuarioDTO> usuarioDTOResponseEntity = super.update(dto, id, authentication);

        // The flag value comes from dto.getAlteraTodosProc(), the user is the path id, and the
        // Entidade is the logged one.
        usuarioService.updateIsUsuarioAdministrador(dto.getAlteraTodosProc(), id, entidadeService.getEntidadeLogada());

        return usuarioDTOResponseEntity;
    }

    @PostMapping(value = "/entidadeAtual")
    @Transactional
    public ResponseEntity<UsuarioDTO> createEntidadeAtual(@RequestBody @Valid UsuarioEntidadeAtualDTO dto, Authentication authentication,
            UriComponentsBuilder builder, HttpServletRequest request){
        // The new user's id is known only once the base save returns. The flag update therefore
        // reads it from the response body, which requires save to return a body with the id set.
        ResponseEntity<UsuarioDTO> usuarioDTO = super.save(dto, authentication, builder, request);

        usuarioService.updateIsUsuarioAdministrador(dto.getAlteraTodosProc(), usuarioDTO.getBody().getId(), entidadeService.getEntidadeLogada());

        return usuarioDTO;
    }


}
