/*
 * Attaches one process to another: the attachment is checked, built and saved, and the links can
 * later be listed, counted or removed. anexarProcesso first runs validateProcessoAnexo, which
 * gathers every broken rule into one list; when the parameter service turns the flag on, it also
 * runs the stricter same-subject, same-requester and same-property checks. Only after those checks
 * does processoToAnexo build the composite key from the process being attached and save the base
 * process. Lookups go through ProcessoAnexoSpecificationHelper: byPk matches rows by the attached
 * side and byProcesso by the base side.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.core.validation.EloViolation;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoAnexo;
import br.com.ralronex.protocolo.domain.ProcessoAnexoPK;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.repository.ProcessoAnexoRepository;
import br.com.ralronex.protocolo.repository.ProcessoRepository;
import br.com.ralronex.protocolo.specs.ProcessoAnexoSpecificationHelper;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The CrudService base is typed with the attachment entity and its composite key; Lombok's
 * all-args constructor fills the three final fields in declaration order.
 */
@Service
@AllArgsConstructor
public class ProcessoAnexoService extends CrudService<ProcessoAnexo, ProcessoAnexoPK> {


    private final ProcessoAnexoRepository processoAnexoRepository;

    private final ProcessoRepository processoRepository;
    private final ParametroService parametroService;

    /**
     * Validation runs before any write. The base-process save in processoToAnexo and the
     * attachment save below both happen inside this one transaction.
     */
    @Transactional
    public ProcessoAnexo anexarProcesso(Processo processo, Processo processoAnexar, String username) {
        List<EloViolation> violations = validateProcessoAnexo(processo, processoAnexar);
        EloValidationException.checkViolations("Falha ao anexar processos", violations);
        ProcessoAnexo processoAnexoSalvar = processoToAnexo(processo, processoAnexar, username);
        return processoAnexoRepository.save(processoAnexoSalvar);
    }

    /**
     * Builds the unsaved attachment entity. Its key identifies the attached process plus a
     * sequence number, and the parent link goes through setProcesso. As a side effect, it also
     * saves and flushes the base process.
     */
    private ProcessoAnexo processoToAnexo(Processo processo, Processo processoAnexar, String usuario) {
        // The type, year, number and entity all come from processoAnexar's own key, and the fourth
        // value is that process's next attachment sequence.
        ProcessoAnexoPK processoAnexoPK = new ProcessoAnexoPK(
                processoAnexar.getId().getTipo(),
                processoAnexar.getId().getAno(),
                processoAnexar.getId().getNumero(),
                processoAnexar.getProximaSequenciaAnexo(),
                processoAnexar.getId().getEntidade());

        ProcessoAnexo processoAnexo = new ProcessoAnexo();
        processoAnexo.setId(processoAnexoPK);
        processoAnexo.setProcesso(processo);
        processoAnexo.setUsuario(usuario);
        processoAnexo.setUnidade(processoAnexar.getUnidade());
        // This persists the base process immediately, inside the caller's transaction, before the
        // attachment row itself is saved.
        processoRepository.saveAndFlush(processo);
        return processoAnexo;
    }

    /**
     * Returns every violation found rather than stopping at the first one, so a caller can show
     * all reasons together; an empty list means the attachment is allowed.
     */
    public List<EloViolation> validateProcessoAnexo(Processo processoBase, Processo processoAnexar) {
        ArrayList<EloViolation> violations = new ArrayList<>();

        // The three status checks form an else-if chain, so at most one of them is reported. For
        // example, if both processes were forwarded but not yet received, only the message for
        // processoAnexar appears.
        if (processoAnexar.isEncaminhado()) {
            violations.add(new EloViolation(buildErrorMessage(processoAnexar.getId(), "deve ser recebido antes de ser anexado.")));
        } else if (processoBase.isEncaminhado()) {
            violations.add(new EloViolation(buildErrorMessage(processoBase.getId(), "deve ser recebido antes de ser anexado.")));
        } else if (processoBase.isRecebido() && processoAnexar.isArquivado()) {
            violations.add(new EloViolation(buildErrorMessage(processoAnexar.getId(), "está arquivado.")));
        }

        // The location check is independent of the status chain and can add a second violation.
        if (!processoBase.isMesmoLocal(processoAnexar)) {
            violations.add(
                new EloViolation(
                    buildErrorMessage(
                        processoAnexar.getId(),
                        String.format("não esta no mesmo local do processo de Tipo: %s Número: %d Ano: %d",
                                processoBase.getId().getTipo().getId(), processoBase.getId().getNumero(), processoBase.getId().getAno())
                    )
                )
            );
        }

        // A process that already sits as an attachment, or that has attachments of its own, cannot
        // be attached, which keeps attachments one level deep.
        if (isProcessoAnexado(processoAnexar)) {
            violations.add(new EloViolation(buildErrorMessage(processoAnexar.getId(), "está anexado em outro processo")));
        }

        if (isProcessoComAnexo(processoAnexar)) {
            violations.add(new EloViolation(buildErrorMessage(processoAnexar.getId(), "possui outros processos anexos")));
        }

        // Boolean.TRUE.equals treats a null parameter value like false, so the extra comparisons
        // run only when the parameter is explicitly true.
        if(Boolean.TRUE.equals(this.parametroService.getParamValueAsBoolean(ParametroEnum.ANEXA_APENAS_PROCESSOS_COM_ASSUNTO_LOCALIZACAO_REQUERENTE_E_CADASTRO_IMOBILIARIO_IGUAL.getCodigo()))){
            validaProcessoAnexoAssuntoRequerenteInfoImovel(violations, processoBase, processoAnexar);
        }

        return violations;
    }

    /**
     * Adds one violation for each differing attribute: subject, requester, property registration,
     * zone, block and lot. Boolean.FALSE.equals means a null comparison result adds nothing; only
     * an explicit false is reported.
     */
    public void validaProcessoAnexoAssuntoRequerenteInfoImovel(List<EloViolation> violations, Processo processoBase, Processo processoAnexar){
        if(Boolean.FALSE.equals(processoBase.isMesmoAssunto(processoAnexar))){
            violations.add(
                new EloViolation(
                    buildErrorMessage(
                        processoAnexar.getId(),
                        String.format("não possui o mesmo assunto do processo de Tipo: %s Número: %d Ano: %d",
                            processoBase.getId().getTipo().getId(), processoBase.getId().getNumero(), processoBase.getId().getAno())
                    )
                )
            );
        }

        if(Boolean.FALSE.equals(processoBase.isMesmoRequerente(processoAnexar))){
            violations.add(
                new EloViolation(
                    buildErrorMessage(
                        processoAnexar.getId(),
                        String.format("não possui o mesmo requerente do processo de Tipo: %s Número: %d Ano: %d",
                            processoBase.getId().getTipo().getId(), processoBase.getId().getNumero(), processoBase.getId().getAno())
                    )
                )
            );
        }

        if(Boolean.FALSE.equals(processoBase.isMesmoCadastro(processoAnexar))){
            violations.add(new EloViolation(
                    buildErrorMessage(processoAnexar.getId(),
                            String.format("não possui o mesmo cadastro imobiliário do processo de Tipo: %s Número: %d Ano: %d",
                                    processoBase.getId().getTipo().getId(), processoBase.getId().getNumero(), processoBase.getId().getAno()))));
        }

        if(Boolean.FALSE.equals(processoBase.isMesmaZona(processoAnexar))){
            violations.add(new EloViolation(
                    buildErrorMessage(processoAnexar.getId(),
                            String.format("não possui a mesma zona do imóvel do processo de Tipo: %s Número: %d Ano: %d",
                                    processoBase.getId().getTipo().getId(), processoBase.getId().getNumero(), processoBase.getId().getAno()))));
        }

        if(Boolean.FALSE.equals(processoBase.isMesmaQuadra(processoAnexar))){
            violations.add(new EloViolation(
                    buildErrorMessage(processoAnexar.getId(),
                            String.format("não possui a mesma quadra do imóvel do processo de Tipo: %s Número: %d Ano: %d",
                                    processoBase.getId().getTipo().getId(), processoBase.getId().getNumero(), processoBase.getId().getAno()))));
        }

        if(Boolean.FALSE.equals(processoBase.isMesmoLote(processoAnexar))){
            violations.add(new EloViolation(
                    buildErrorMessage(processoAnexar.getId(),
                            String.format("não possui o mesmo lote do imóvel do processo de Tipo: %s Número: %d Ano: %d",
                                    processoBase.getId().getTipo().getId(), processoBase.getId().getNumero(), processoBase.getId().getAno()))));
        }
    }

    @Transactional
    public ResponseEntity<Void> removerProcessoAnexo(Processo processo) {
        Specification<ProcessoAnexo> spec = ProcessoAnexoSpecificationHelper.byPk(
                processo.getId().getNumero(),
                processo.getId().getAno(),
                processo.getId().getTipo(),
                processo.getId().getEntidade()
        );
        // If no attachment row matches this process, RestException.notFound is thrown and nothing
        // is deleted.
        ProcessoAnexo processoAnexo = this.processoAnexoRepository.findOne(spec).orElseThrow(RestException::notFound);
        this.processoAnexoRepository.delete(processoAnexo);
        // The response carries status 200 with an empty body.
        return ResponseEntity.ok().build();
    }

    /**
     * Finds the attachment rows whose parent is this process, then loads the attached processes
     * one by one using the attached-side fields of each key. The result keeps the repository's
     * order, and an empty search gives an empty list.
     */
    public List<Processo> getProcessosAnexos(Processo processo) {
        Specification<ProcessoAnexo> spec = ProcessoAnexoSpecificationHelper.byProcesso(
                processo.getId().getNumero(),
                processo.getId().getAno(),
                processo.getId().getTipo(),
                processo.getId().getEntidade()
        );
        ArrayList<ProcessoAnexo> processosAnexos = Lists.newArrayList(this.processoAnexoRepository.findAll(spec));
        ArrayList<Processo> processos = new ArrayList<>();
        // This issues one repository lookup per attachment, so a parent with n attachments costs n
        // + 1 queries.
        for (ProcessoAnexo processoAnexo : processosAnexos) {
            Processo processoSalvar = this.processoRepository.findOne(
                    ProcessoPK.of(
                            processoAnexo.getId().getEntidadeAnexo(),
                            processoAnexo.getId().getTipoAnexo(),
                            processoAnexo.getId().getNumeroAnexo(),
                            processoAnexo.getId().getAnoAnexo()
                    )
            );
            processos.add(processoSalvar);
        }
        return processos;
    }

    /**
     * True when at least one attachment row matches this process through byPk, meaning it is
     * already attached somewhere.
     */
    public Boolean isProcessoAnexado(Processo processo) {
        Specification<ProcessoAnexo> spec = ProcessoAnexoSpecificationHelper.byPk(
                processo.getId().getNumero(),
                processo.getId().getAno(),
                processo.getId().getTipo(),
                processo.getId().getEntidade()
        );
        return this.processoAnexoRepository.count(spec) > 0;
    }

    public Boolean isProcessoComAnexo(Processo processo) {
        // Parents are matched by number, year, type and entity.
        Specification<ProcessoAnexo> spec = ProcessoAnexoSpecificationHelper.byProcesso(
                processo.getId().getNumero(),
                processo.getId().getAno(),
                processo.getId().getTipo(),
                processo.getId().getEntidade()
        );
        // Any count above zero means the process already has attachments.
        long count = this.processoAnexoRepository.count(spec);
        return count > 0;
    }

    /**
     * Passes the child key to the repository's own parent query; this service adds no logic of its
     * own.
     */
    public ProcessoPK getPkProcessoPai(ProcessoPK pkProcessoFilho){
        return processoAnexoRepository.getProcessoPai(pkProcessoFilho);
    }

    /**
     * Every message begins with the process type id, number and year, followed by the specific
     * reason text.
     */
    private String buildErrorMessage(ProcessoPK id, String message) {
        return String.format("O processo de Tipo: %d Número: %d Ano: %d %s",
                id.getTipo().getId(), id.getNumero(), id.getAno(), message);
    }
}
