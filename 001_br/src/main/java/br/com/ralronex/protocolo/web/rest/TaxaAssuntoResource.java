/*
 * Lists the fees for a subject and the fee items already attached to a process. Both lookups
 * answer 404 through RestException when the record is missing. Subject fees come from
 * TaxaAssuntoService only when the subject has fees and the tax integration check passes. Process
 * items come straight from the ProcessoTaxa entity.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.protocolo.domain.Assunto;
import br.com.ralronex.protocolo.domain.ProcessoTaxa;
import br.com.ralronex.protocolo.domain.ProcessoTaxaItem;
import br.com.ralronex.protocolo.dto.TaxaServicoDTO;
import br.com.ralronex.protocolo.repository.ProcessoTaxaRepository;
import br.com.ralronex.protocolo.service.AssuntoService;
import br.com.ralronex.protocolo.service.TaxaAssuntoService;
import br.com.ralronex.protocolo.service.TributosService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/taxas-assunto")
public class TaxaAssuntoResource {

    private final TributosService tributosService;

    private final AssuntoService assuntoService;

    private final TaxaAssuntoService taxaAssuntoService;

    private final ProcessoTaxaRepository processoTaxaRepository;

    public TaxaAssuntoResource(TributosService tributosService,
                               AssuntoService assuntoService,
                               TaxaAssuntoService taxaAssuntoService, ProcessoTaxaRepository processoTaxaRepository) {
        this.tributosService = tributosService;
        this.assuntoService = assuntoService;
        this.taxaAssuntoService = taxaAssuntoService;
        this.processoTaxaRepository = processoTaxaRepository;
    }

    @GetMapping("/assunto/{idAssunto}")
    public ResponseEntity<List<TaxaServicoDTO>> findAllByAssunto(@PathVariable(name = "idAssunto") Long idAssunto) {
        // findOne may return null, which the check below turns into a 404.
        final Assunto assunto = this.assuntoService.findOne(idAssunto);

        if (Objects.isNull(assunto)) {
            throw new RestException(HttpStatus.NOT_FOUND, String.format("Assunto com código %s não encontrado.", idAssunto));
        }

        // The subject's flag is checked first, so the integration check runs only for subjects
        // that have fees.
        if (assunto.getPossuiTaxas() && tributosService.isIntegracaoTributosValida()) {
            return ResponseEntity.ok(this.taxaAssuntoService.findTaxaAssuntoByAssunto(assunto.getId()));
        }

        // If either condition fails, the response is 200 with an empty list rather than an error.
        return ResponseEntity.ok(new ArrayList<>());
    }

    @GetMapping("/processo-taxa/{idProcessoTaxa}")
    public ResponseEntity<List<ProcessoTaxaItem>> findAllByProcessoTaxa(@PathVariable(name = "idProcessoTaxa") Long idProcessoTaxa) {
        // An unknown id yields null here, which the next check turns into a 404.
        final ProcessoTaxa processoTaxa = this.processoTaxaRepository.findOne(idProcessoTaxa);

        if (Objects.isNull(processoTaxa)) {
            throw new RestException(HttpStatus.NOT_FOUND, String.format("Taxas Processo com código %s não encontrado.", idProcessoTaxa));
        }

        // Returns the entity's item list as-is, without mapping it to a DTO.
        return ResponseEntity.ok(processoTaxa.getItens());
    }

}
