/*
 * Records and lists which users have viewed processes, beside the read-only endpoints inherited
 * from ReadOnlyResource. Saving builds a ProcessoPK from the query parameters and hands it to the
 * service. Listing runs an RSQL search with paging and maps each row to a DTO. The mapping masks
 * user, CPF and CNPJ values according to three flags read from ParametroService once per request.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.resource.support.ReadOnlyResource;
import br.com.ralronex.protocolo.converter.ProcessoUsuarioViewDTOConverter;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.ProcessoUsuarioView;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.dto.ProcessoUsuarioViewDTO;
import br.com.ralronex.protocolo.dto.params.PesquisaProcessoParams;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.ProcessoUsuarioViewService;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/processos/usuarios/view")
public class ProcessoUsuarioViewResource extends ReadOnlyResource<ProcessoUsuarioView, String> {

    private final ProcessoUsuarioViewService service;
    private final ParametroService parametroService;

    public ProcessoUsuarioViewResource(final ProcessoUsuarioViewService service, final ParametroService parametroService) {
        this.service = service;
        this.parametroService = parametroService;
    }

    @PostMapping(params = {"tipo", "numero", "ano", "entidade"})
    public ResponseEntity<Void> saveUsuarioView(PesquisaProcessoParams params) {

        // entidade is unboxed into a primitive long here and boxed again for the Entidade
        // constructor.
        long idEntidade =  params.getEntidade();
        // The key is built in the same order as elsewhere: entity, type, number, then year.
        ProcessoPK processoPK = ProcessoPK.of(new Entidade(Long.valueOf(idEntidade)), new TipoProcesso(params.getTipo()), params.getNumero(), params.getAno());
        service.save(processoPK);
        // Answers 201 with no body and no Location header.
        return ResponseEntity.status(HttpStatus.CREATED).build();

    }

    /**
     * search is optional and is passed to findByRsql as null when absent.
     */
    @RequestMapping(value = "/dto", method = RequestMethod.GET)
    public ResponseEntity<Page<ProcessoUsuarioViewDTO>> findAllDTO(@RequestParam(value = "search", required = false) String search, Pageable pageable) {
      Page<ProcessoUsuarioView> processoUsuarioViews = service.findByRsql(search, pageable);
      ProcessoUsuarioViewDTOConverter processoUsuarioViewDTOConverter = new ProcessoUsuarioViewDTOConverter();
      // Each masking flag is read once per request, not per row, so every row on a page is masked
      // the same way.
      Boolean isMaskUser = parametroService.getParamValueAsBoolean(ParametroEnum.EXIBE_USUARIO_COM_MASCARA_COM_CPF_LGPD.getCodigo());
      Boolean isMaskCPF = parametroService.getParamValueAsBoolean(ParametroEnum.EXIBE_NUMERO_DOCUMENTO_COM_MASCARA_CPF_LGPD.getCodigo());
      Boolean isMaskCNPJ = parametroService.getParamValueAsBoolean(ParametroEnum.EXIBE_NUMERO_DOCUMENTO_COM_MASCARA_CNPJ_LGPD.getCodigo());

      return ResponseEntity.ok(processoUsuarioViews.map(processoUsuarioView -> processoUsuarioViewDTOConverter.to(processoUsuarioView, isMaskUser, isMaskCPF, isMaskCNPJ)));
    }

}
