/*
 * Builds a tax-collection report DTO for one entity, fiscal year and month. It does this either by
 * adding up many repository queries and deriving net figures from them, or by mapping one summary
 * row from the annual repository. carregaLancamentoArrecadacao takes the entity as an argument.
 * The job start and the summary lookup both take it from ContextService's main entity instead.
 * Several DTO fields are first set to raw query values and later overwritten with derived ones, so
 * the order of steps in that method matters.
 */
package br.com.ralronex.tributos.service.relatoriogerencial.lancamentoarrecadacao;

import br.com.ralronex.tributos.dto.relatoriogerencial.LancamentoArrecadacaoDTO;
import br.com.ralronex.tributos.repository.relatoriogerencial.ArrecadacaoAnualRepository;
import br.com.ralronex.tributos.repository.relatoriogerencial.LancamentoArrecadacaoRepository;
import br.com.ralronex.tributos.service.ContextService;
import br.com.ralronex.tributos.service.DiaUtilService;

import java.math.BigDecimal;
import java.sql.Date;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.batch.core.BatchStatus;
import org.springframework.stereotype.Service;

@Slf4j
@AllArgsConstructor
@Service
public class LancamentoArrecadacaoService {

    private final LancamentoArrecadacaoRepository lancamentoArrecadacaoRepository;
    private final ArrecadacaoAnualRepository arrecadacaoAnualRepository;
    private final DiaUtilService diaUtilService;
    private final ContextService contextService;
    /**
     * Receives the entity resolved from ContextService rather than one supplied by the caller.
     */
    private final LancamentoArredacacaoJobStarter jobStarter;

    /**
     * mesAnalise must be 1 to 12, or LocalDate.of throws DateTimeException. Two ranges are used:
     * the month (dataInicial to dataFinal) and year-to-date (dataInicioAno to dataFinal).
     */
    public LancamentoArrecadacaoDTO carregaLancamentoArrecadacao(Long entidade,
                                                                 Long exercicio,
                                                                 Long mesAnalise) {
        LocalDate dataInicial = LocalDate.of(exercicio.intValue(), mesAnalise.intValue(), 1);
        // For month 2 of a leap year, dataFinal is day 29; both ranges end on this day.
        LocalDate dataFinal = dataInicial.with(TemporalAdjusters.lastDayOfMonth());
        LocalDate dataInicioAno = LocalDate.of(exercicio.intValue(), 1, 1);
        // The working day that DiaUtilService derives from the first day of the year is the
        // reference date for the annual launch amount and its count.
        LocalDate dataLancamentoIptu = diaUtilService.diaUtilProximo(dataInicioAno);

        LancamentoArrecadacaoDTO dto = new LancamentoArrecadacaoDTO();
        dto.setEntidade(entidade);
        dto.setExercicio(exercicio);
        dto.setMesAnalise(mesAnalise);
        // Set to the current day, not to a date taken from the data.
        dto.setUltimoMovimento(LocalDate.now());
        dto.setLancamentoAnual(lancamentoArrecadacaoRepository.buscaLancamentoAnual(entidade, exercicio, dataLancamentoIptu));
        BigDecimal totalArrecadadoAno = lancamentoArrecadacaoRepository.calculaArrecadacaoTotal(entidade, exercicio, dataInicioAno, dataFinal);
        BigDecimal totalArrecadadoMes = lancamentoArrecadacaoRepository.calculaArrecadacaoTotal(entidade, exercicio, dataInicial, dataFinal);

        /* Restante a Arrecadar */
        dto.setSaldoArrecadar(lancamentoArrecadacaoRepository.calculaSaldoEmAberto(entidade, exercicio, dataFinal));

        /* Desconto */
        dto.setDesconto(lancamentoArrecadacaoRepository.calculaDesconto(entidade, exercicio, dataInicioAno, dataFinal));
        // The month discount is kept separately because the monthly net cash figure and the
        // monthly total both subtract it.
        dto.setDescontoMes(lancamentoArrecadacaoRepository.calculaDesconto(entidade, exercicio, dataInicial, dataFinal));

        /* ARRECADAÇÃO AO VISTA */
        dto.setArrecadacaoAVista(lancamentoArrecadacaoRepository.calculaArrecadacaoAVista(entidade, exercicio, dataInicioAno, dataFinal));
        dto.setCreditoAVista(lancamentoArrecadacaoRepository.calculaCreditoAVista(entidade, exercicio, dataInicioAno, dataFinal));
        dto.setDescontoArrecadacaoAVista(lancamentoArrecadacaoRepository.calculaDescontoArrecadacaoAVista(entidade, exercicio, dataInicioAno, dataFinal));
        dto.setDevolucaoAVista(lancamentoArrecadacaoRepository.calculaDevolucaoAVista(entidade, exercicio, dataInicioAno, dataFinal));

        // Net cash collection for the year is gross plus credit, minus the cash discount, the
        // refunds and the overall discount. For example, 1000 + 50 - 20 - 10 - 30 = 990. Each
        // repository value must be non-null, or add/subtract throws NullPointerException.
        BigDecimal arrecadacaoAVista = dto.getArrecadacaoAVista()
                .add(dto.getCreditoAVista())
                .subtract(dto.getDescontoArrecadacaoAVista())
                .subtract(dto.getDevolucaoAVista())
                .subtract(dto.getDesconto());
        // Replaces the gross value on the DTO, so after this line the DTO holds only the net cash
        // figure.
        dto.setArrecadacaoAVista(arrecadacaoAVista);

        // MENSAL
        dto.setArrecadacaoAVistaMes(lancamentoArrecadacaoRepository.calculaArrecadacaoAVista(entidade, exercicio, dataInicial, dataFinal));
        dto.setCreditoAVistaMes(lancamentoArrecadacaoRepository.calculaCreditoAVista(entidade, exercicio, dataInicial, dataFinal));
        dto.setDescontoArrecadacaoAVistaMes(lancamentoArrecadacaoRepository.calculaDescontoArrecadacaoAVista(entidade, exercicio, dataInicial, dataFinal));
        dto.setDevolucaoAVistaMes(lancamentoArrecadacaoRepository.calculaDevolucaoAVista(entidade, exercicio, dataInicial, dataFinal));

        // Same formula as the yearly one, but over the month range and with the month discount.
        BigDecimal arrecadacaoAVistaMes = dto.getArrecadacaoAVistaMes()
                .add(dto.getCreditoAVistaMes())
                .subtract(dto.getDescontoArrecadacaoAVistaMes())
                .subtract(dto.getDevolucaoAVistaMes())
                .subtract(dto.getDescontoMes());
        dto.setArrecadacaoAVistaMes(arrecadacaoAVistaMes);

        // The discount is subtracted here as it was in the cash figure, so it cancels in the
        // installment difference. With a gross total of 1500 and a discount of 30, the total
        // becomes 1470 and the installment figure is 1470 - 990 = 480.
        totalArrecadadoAno = totalArrecadadoAno.subtract(dto.getDesconto());
        totalArrecadadoMes = totalArrecadadoMes.subtract(dto.getDescontoMes());
        dto.setTotalArrecadado(totalArrecadadoAno);
        dto.setTotalArrecadadoMes(totalArrecadadoMes);

        /* ARRECADAÇÃO PARCELADO */
        BigDecimal arrecadacaoParcelado = totalArrecadadoAno.subtract(arrecadacaoAVista);
        BigDecimal arrecadacaoParceladoMes = totalArrecadadoMes.subtract(arrecadacaoAVistaMes);
        dto.setArrecadacaoParcelado(arrecadacaoParcelado);
        dto.setArrecadacaoParceladoMes(arrecadacaoParceladoMes);

        // Cash plus installment equals the net total, so this is the net total plus the open
        // balance read earlier. For example, 990 + 480 + 400 = 1870.
        BigDecimal valorArrecadar = arrecadacaoAVista.add(arrecadacaoParcelado).add(dto.getSaldoArrecadar());
        dto.setValorArrecadar(valorArrecadar);

        /* Valor Revisado */
        BigDecimal arrecadadoComDesconto = valorArrecadar.add(dto.getDesconto());

        /* Revisões do Exercicio */
        BigDecimal revisao = dto.getLancamentoAnual().subtract(arrecadadoComDesconto);

        /* Revisões de Exercicios Anteriores */
        BigDecimal revisaoAnterior = lancamentoArrecadacaoRepository.buscaValorRevisadoAnterior(entidade, exercicio, mesAnalise);
        // The revision is the annual launch minus the collectable amount with the discount added
        // back. For example, 2000 - (1870 + 30) = 100. Only the net figure subtracts the earlier
        // years' value, which is looked up by month.
        dto.setRevisoes(revisao);
        dto.setRevisoesLiquido(revisao.subtract(revisaoAnterior));
        dto.setValorRevisado(arrecadadoComDesconto);

        BigDecimal arrecadadoTotal = arrecadacaoAVista.add(arrecadacaoParcelado);
        // valorArrecadar was built from these same two terms plus the open balance. This
        // subtraction therefore writes back the open balance that was read at the start.
        dto.setSaldoArrecadar(valorArrecadar.subtract(arrecadadoTotal));

        // The cash count covers only the month, while the installment count is taken for both the
        // month and the year.
        dto.setQtdeCadastroVista(lancamentoArrecadacaoRepository.calculaArrecadadoAVistaCadastro(entidade, exercicio, dataInicial, dataFinal));
        dto.setQtdeCadastroParc(lancamentoArrecadacaoRepository.calculaArrecadadoParceladoCadastro(entidade, exercicio, dataInicial, dataFinal));
        dto.setQtdeCadastroParcAno(lancamentoArrecadacaoRepository.calculaArrecadadoParceladoCadastro(entidade, exercicio, dataInicioAno, dataFinal));

        // Uses the same working-day reference date as the annual launch amount.
        dto.setQtdeCadastroLancamento(lancamentoArrecadacaoRepository.calculaLancamentoAnualCadastro(entidade, exercicio, dataLancamentoIptu));
        dto.setQtdeCadastroRestanteArrecadar(lancamentoArrecadacaoRepository.calculaSaldoEmAbertoCadastro(entidade, exercicio, dataFinal));
        // The discount count reuses the cash-payment count query over the year-to-date range.
        dto.setQtdeCadastroDesconto(lancamentoArrecadacaoRepository.calculaArrecadadoAVistaCadastro(entidade, exercicio, dataInicioAno, dataFinal));
        dto.setQtdeCadastroRenuncia(lancamentoArrecadacaoRepository.calculaRenunciaCadastro(entidade, exercicio, dataFinal));
        dto.setQtdeCadastroRenunciaZerado(lancamentoArrecadacaoRepository.calculaRenunciaCadastroValorZerado(entidade, exercicio, dataFinal));
        dto.setQtdeCadastroCancelado(lancamentoArrecadacaoRepository.calculaCancelamentoCadastro(entidade, exercicio, dataFinal));

        return dto;
    }

    /**
     * The job runs for the context's main entity, with the year and month passed through
     * unchanged.
     */
    public void startJobLancamentoArrecadacao(Long exercicio, Long mesAnalise) {
        Long entidade = contextService.getEntidadePrincipal();
        jobStarter.startJob(entidade, exercicio, mesAnalise);
    }

    public LancamentoArrecadacaoDTO findResumoLancamentoArrecadacao(Long exercicio) {
        // Each row is a positional Object array, so the indexes below must match the query's
        // column order.
        List<Object[]> results = arrecadacaoAnualRepository.findResumoLancamentoArrecadacao(contextService.getEntidadePrincipal(), exercicio);
        // Only the first row is mapped; an empty result returns null.
        return results.stream().map(result -> {
            LancamentoArrecadacaoDTO dto = new LancamentoArrecadacaoDTO();
            // Going through Number accepts any numeric column type; a null in these columns would
            // throw NullPointerException.
            dto.setEntidade(((Number) result[0]).longValue());
            dto.setExercicio(((Number) result[1]).longValue());
            dto.setLancamentoAnual((BigDecimal) result[2]);
            dto.setPrevisaoLancamentoAnual((BigDecimal) result[3]);
            dto.setQtdeCadastroLancamento(((Number) result[4]).longValue());
            dto.setQtdeCadastroRenuncia(((Number) result[5]).longValue());
            dto.setQtdeCadastroRenunciaZerado(((Number) result[6]).longValue());
            dto.setQtdeCadastroCancelado(((Number) result[7]).longValue());
            dto.setQtdeCadastroRestanteArrecadar(((Number) result[8]).longValue());
            dto.setQtdeCadastroDesconto(((Number) result[9]).longValue());
            dto.setLancamentoAnterior((BigDecimal) result[10]);
            dto.setQtdeCadastroParcelado(((Number) result[11]).longValue());
            // The column is expected to be a java.sql.Date and is converted to LocalDate.
            dto.setUltimoMovimento(((Date) result[12]).toLocalDate());
            dto.setIdJob(((Number) result[13]).longValue());
            // A null status maps to UNKNOWN. A non-null one must match a BatchStatus constant
            // name, or valueOf throws IllegalArgumentException.
            BatchStatus status = Objects.nonNull(result[14]) ? BatchStatus.valueOf(result[14].toString()) : BatchStatus.UNKNOWN;
            dto.setJobStatus(status);
            dto.setRevisoesAnteriores((BigDecimal) result[15]);
            dto.setDescontoAnterior((BigDecimal) result[16]);
            dto.setArrecadacaoVistaAnterior((BigDecimal) result[17]);
            dto.setArrecadacaoParcelaAnterior((BigDecimal) result[18]);
            dto.setPrevisaoArrecadacaoTotal((BigDecimal) result[19]);
            dto.setQtdeCadastroVista(((Number) result[20]).longValue());
            // Indexes 21 to 30 hold the current-year values and their forecast counterparts, which
            // fill the same fields carregaLancamentoArrecadacao computes.
            dto.setRevisoes((BigDecimal) result[21]);
            dto.setDesconto((BigDecimal) result[22]);
            dto.setArrecadacaoAVista((BigDecimal) result[23]);
            dto.setArrecadacaoParcelado((BigDecimal) result[24]);
            dto.setPrevisaoValorRevisado((BigDecimal) result[25]);
            dto.setPrevisaoSaldoArrecadar((BigDecimal) result[26]);
            dto.setPrevisaoRevisoes((BigDecimal) result[27]);
            dto.setPrevisaoDesconto((BigDecimal) result[28]);
            dto.setPrevisaoArrecadacaoVista((BigDecimal) result[29]);
            dto.setPrevisaoArrecadacaoParcelado((BigDecimal) result[30]);
            return dto;
        }).findFirst().orElse(null);
    }

}
