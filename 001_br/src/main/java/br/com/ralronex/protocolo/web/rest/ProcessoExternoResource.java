/*
 * Serves external (public-facing) process intake: saving processes, describing the form rules,
 * attaching files, and returning the default process type. save and saveByEntidade differ only in
 * the entity id given to saveProcessoExterno: null or the path value. getConfig first resolves
 * which entity handles external processes, through the PROCESSO_EXTERNO_ENTIDADE parameter of the
 * current exercise. It then reads every form rule from that entity's parameters. addArquivo
 * locates the process by query parameters, attaches one uploaded file as USER_EXTERNO, and strips
 * confidential files from the DTO it returns.
 */
package br.com.ralronex.protocolo.web.rest;

import static br.com.ralronex.protocolo.domain.ParametroEnum.BLOQUEAR_ABERTURA_ANONIMA_ABERTURA_EXTERNA;
import static br.com.ralronex.protocolo.domain.ParametroEnum.BLOQUEAR_ABERTURA_ANONIMA_OUVIDORIA;
import static br.com.ralronex.protocolo.domain.ParametroEnum.MENSAGEM_AVISO_PROCESSOS_OUVIDORIA;
import static br.com.ralronex.protocolo.domain.ParametroEnum.PROCESSO_EXTERNO_EMAIL_OBRIGATORIO;
import static br.com.ralronex.protocolo.domain.ParametroEnum.PROCESSO_EXTERNO_ENTIDADE;
import static br.com.ralronex.protocolo.domain.ParametroEnum.PROCESSO_EXTERNO_TAMANHO_MAXIMO_ARQUIVO;
import static br.com.ralronex.protocolo.domain.ParametroEnum.PROCESSO_EXTERNO_TELEFONE_OBRIGATORIO;
import static java.util.Objects.nonNull;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.web.rest.BaseResourceDTO;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Parametro;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.dto.ProcessoExternoConfigDTO;
import br.com.ralronex.protocolo.dto.TipoProcessoDTO;
import br.com.ralronex.protocolo.dto.params.PesquisaProcessoParams;
import br.com.ralronex.protocolo.service.EntidadeService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.ProcessoArquivoService;
import br.com.ralronex.protocolo.service.ProcessoPesquisaService;
import br.com.ralronex.protocolo.service.ProcessoService;
import br.com.ralronex.protocolo.service.ProtocoloConfigService;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api/processosExterno")
public class ProcessoExternoResource extends BaseResourceDTO<Processo, ProcessoPK, ProcessoDTO> {

    /**
     * A fixed user name passed to addArquivo in place of an authenticated user's name.
     */
    private static final String USER_EXTERNO = "USER_EXTERNO";

    private final ProcessoService processoService;
    private final ParametroService parametroService;
    private final EntidadeService entidadeService;
    private final ProtocoloMapper mapper;
    private final ProcessoPesquisaService processoPesquisaService;
    private final ProcessoArquivoService processoArquivoService;
    private final ProtocoloConfigService protocoloConfigService;

    public ProcessoExternoResource(ProcessoService processoService,
                                   ParametroService parametroService,
                                   EntidadeService entidadeService,
                                   ProtocoloMapper mapper,
                                   ProcessoPesquisaService processoPesquisaService,
                                   ProcessoArquivoService processoArquivoService,
                                   ProtocoloConfigService protocoloConfigService) {
        this.processoService = processoService;
        this.parametroService = parametroService;
        this.entidadeService = entidadeService;
        this.mapper = mapper;
        this.processoPesquisaService = processoPesquisaService;
        this.processoArquivoService = processoArquivoService;
        this.protocoloConfigService = protocoloConfigService;
    }

    @PostMapping
    public ProcessoDTO save(@RequestBody ProcessoDTO processo) {
        // Passing null leaves the choice of entity to saveProcessoExterno.
        return mapper.toProcessoDTO(processoService.saveProcessoExterno(processo, null));
    }

    @PostMapping("/{idEntidade}")
    public ProcessoDTO saveByEntidade(@PathVariable("idEntidade") Long idEntidade, @RequestBody ProcessoDTO processo) {
        return mapper.toProcessoDTO(processoService.saveProcessoExterno(processo, idEntidade));
    }

    /**
     * Both paths map here. Without the idEntidade segment, the parameter is null and the current
     * entity is used.
     */
    @GetMapping({"/config", "/{idEntidade}/config"})
    public ProcessoExternoConfigDTO getConfig(@PathVariable(value = "idEntidade", required = false) Long idEntidade) {
        // This entity is only the place where the PROCESSO_EXTERNO_ENTIDADE parameter is looked
        // up. The form rules come from the entity that parameter names, which may be a different
        // one. The current entity is replaced by the path entity when one is given.
        Entidade entidadePadrao = entidadeService.getEntidadeAtual();
        if (Objects.nonNull(idEntidade)) {
            entidadePadrao = entidadeService.findOne(idEntidade);
        }
        // Parameters are stored per exercise, taken here as the year of LocalDate.now() in the JVM
        // default time zone. The exercise therefore switches at local midnight on New Year.
        final var exercicioAtual = (long) LocalDate.now().getYear();
        Parametro parametroEntidadeProcessoExterno = parametroService.getByEntidadeAndExercicioAndCodigo(entidadePadrao, exercicioAtual, PROCESSO_EXTERNO_ENTIDADE.getCodigo());
        // Counts as configured only when the parameter exists and its value is not blank. A
        // missing, empty or whitespace-only value skips straight to the empty DTO at the end.
        boolean isParametroEntidadeProcessoExternoConfigurado = nonNull(parametroEntidadeProcessoExterno) && !StringUtils.isBlank(parametroEntidadeProcessoExterno.getValor());

        if (isParametroEntidadeProcessoExternoConfigurado) {
            // The parameter value is parsed as the external entity's id; for example, a value of
            // "12" leads to findOne(12). Text that is not numeric throws NumberFormatException.
            Entidade entidadeProcessoExterno = entidadeService.findOne(Long.parseLong(parametroEntidadeProcessoExterno.getValor()));

            // Every rule lookup below uses getId_2 of the external entity and the same exercise.
            // Using entidadePadrao here instead would read the rules of the wrong entity.
            Boolean isEmailObrigatorio = parametroService.getParamValueAsBoolean(PROCESSO_EXTERNO_EMAIL_OBRIGATORIO.getCodigo(), entidadeProcessoExterno.getId_2(), exercicioAtual);
            Boolean isTelefoneObrigatorio = parametroService.getParamValueAsBoolean(PROCESSO_EXTERNO_TELEFONE_OBRIGATORIO.getCodigo(), entidadeProcessoExterno.getId_2(), exercicioAtual);

            Boolean bloqueiaAberturaAnonimaOuvidoria = parametroService.getParamValueAsBoolean(BLOQUEAR_ABERTURA_ANONIMA_OUVIDORIA.getCodigo(), entidadeProcessoExterno.getId_2(), exercicioAtual);
            String mensagemAvisoProcessoOuvidoria = parametroService.getParamValueAsString(MENSAGEM_AVISO_PROCESSOS_OUVIDORIA.getCodigo(), entidadeProcessoExterno.getId_2(), exercicioAtual);

            // The maximum attachment size is read as a Long and copied unchanged into
            // tamanhoMaximoAnexos.
            Long tamanhoMaximoArquivos = parametroService.getParamValueAsLong(PROCESSO_EXTERNO_TAMANHO_MAXIMO_ARQUIVO.getCodigo(), entidadeProcessoExterno.getId_2(), exercicioAtual);
            final Boolean bloqueiaAberturaAnonimaAberturaExterna = parametroService.getParamValueAsBoolean(BLOQUEAR_ABERTURA_ANONIMA_ABERTURA_EXTERNA.getCodigo(), entidadeProcessoExterno.getId_2(), exercicioAtual);

            // The address requirement comes from ProtocoloConfigService, which receives the entity
            // object rather than its getId_2 value.
            final Boolean isEnderecoRequired = protocoloConfigService.isEnderecoRequired(entidadeProcessoExterno, exercicioAtual);
            return ProcessoExternoConfigDTO.builder().emailIsRequired(isEmailObrigatorio).enderecoIsRequired(isEnderecoRequired).telefoneIsRequired(isTelefoneObrigatorio)
                    .tamanhoMaximoAnexos(tamanhoMaximoArquivos).bloqueiaAberturaAnonimaOuvidoria(bloqueiaAberturaAnonimaOuvidoria).bloqueiaAberturaAnonimaAberturaExterna(bloqueiaAberturaAnonimaAberturaExterna)
                    .mensagemAvisoProcessosOuvidoria(mensagemAvisoProcessoOuvidoria).build();
        }

        // Returned when no external entity is configured. Every field keeps whatever the
        // no-argument constructor sets.
        return new ProcessoExternoConfigDTO();
    }

    /**
     * Serves two paths, with documento as an optional path segment. The mapping matches only when
     * tipo, numero, ano and entidade are all present. The upload is read from the single multipart
     * part named "files".
     */
    @PostMapping(value = {"/arquivo", "/arquivo/documento/{documento}"}, params = {"tipo", "numero", "ano", "entidade"})
    public ResponseEntity<ProcessoDTO> addArquivo(@RequestParam("files") MultipartFile file,
                                                  @PathVariable(value = "documento", required = false) Long documentoId,
                                                  @RequestParam(value = "hasSignatures", required = false) Boolean hasSignatures,
                                                  PesquisaProcessoParams params) throws IOException, InterruptedException {
        // The entity id comes from PesquisaProcessoParams, not from the current context. An id
        // with no entity ends the request with a not-found RestException before any process
        // lookup.
        Entidade entidade = this.entidadeService.findOne(params.getEntidade());
        if (Objects.isNull(entidade)) {
            throw RestException.notFound("Entidade não localizado.");
        }
        // The process is loaded within the resolved entity. If none is found, a not-found
        // RestException is thrown before anything is attached.
        Processo processo = this.processoPesquisaService.loadProcesso(entidade, params.getTipo(), params.getNumero(), params.getAno());

        if (Objects.isNull(processo)) {
            throw RestException.notFound("Processo não localizado.");
        }
        // The three Boolean.FALSE arguments are fixed for every external upload. hasSignatures is
        // passed as received and is null when omitted.
        ProcessoDTO processoDTO = this.processoArquivoService.addArquivo(processo, USER_EXTERNO, file, documentoId, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, hasSignatures);
        // Removes confidential files from the returned DTO so they are not sent back to the
        // external caller.
        processoDTO.removeArquivosSigilosos();
        return ResponseEntity.ok(processoDTO);
    }

    @GetMapping("/tipo-padrao")
    public ResponseEntity<TipoProcessoDTO> getTipoProcessoExternoPadrao() {
        // Unlike getConfig, the entity comes straight from getParamLongEntidadeProcessoExterno,
        // with no path override and no current-entity fallback.
        Long idEntidade = parametroService.getParamLongEntidadeProcessoExterno();
        Entidade entidade = entidadeService.findOne(idEntidade);
        TipoProcessoDTO tipoProcessoDTO = mapper.toTipoProcessoDTO(parametroService.getParamTipoProcessoExterno(entidade));
        // The value is read from TIPO_PESSOA_PROCESSO_EXTERNO by its code alone, with no entity or
        // exercise given. It is then copied onto the mapped DTO before the response is sent.
        tipoProcessoDTO.setTipoPessoaDocumento(this.parametroService.getByCodigo(ParametroEnum.TIPO_PESSOA_PROCESSO_EXTERNO.getCodigo()).getValor());
        return ResponseEntity.ok(tipoProcessoDTO);
    }

}
