/*
 * Exposes REST endpoints under /api/cadastro-geral on top of the inherited CrudResource
 * operations, handing almost all work to CadastroGeralService and, for attached files, to
 * CadastroGeralImagemService. Several GET handlers share the base path and are told apart only by
 * which query parameters the request carries. Lookups that come back empty are turned into 404
 * responses through RestException.notFound. Search-index population runs either as plain POST
 * calls or, per tipo de cadastro, as a Server-Sent Events stream whose emitter is passed to the
 * service.
 */
package br.com.ralronex.tributos.resource;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.tributos.domain.CadastroGeral;
import br.com.ralronex.tributos.domain.TipoCadastro;
import br.com.ralronex.tributos.dto.CadastroGeralAcessoWebDTO;
import br.com.ralronex.tributos.dto.CadastroGeralDTO;
import br.com.ralronex.tributos.dto.CadastroGeralResponseDTO;
import br.com.ralronex.tributos.dto.CadastroGeralSearchParamsDTO;
import br.com.ralronex.tributos.dto.CadastroPossuiDebitoVencidoDTO;
import br.com.ralronex.tributos.dto.CadastroSearchDTO;
import br.com.ralronex.tributos.dto.cadastrogeralimagem.ArquivoCadastroGeralDTO;
import br.com.ralronex.tributos.dto.mobile.CadastroGeralMobileDTO;
import br.com.ralronex.tributos.dto.parcelamento.ParcelamentoCadastroDTO;
import br.com.ralronex.tributos.enums.hibernatesearch.StatusHibernateSearchIndexed;
import br.com.ralronex.tributos.enums.hibernatesearch.TipoCadastroIndexacao;
import br.com.ralronex.tributos.hibernatesearch.dto.IndexacaoHibernateSearchDTO;
import br.com.ralronex.tributos.params.CadastroGeralParams;
import br.com.ralronex.tributos.service.CadastroGeralImagemService;
import br.com.ralronex.tributos.service.CadastroGeralService;
import br.com.ralronex.tributos.service.exception.CadastroNaoEncontradoException;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

@RestController
@RequestMapping("/api/cadastro-geral")
public class CadastroGeralResource extends CrudResource<CadastroGeral, Long> {

    private final CadastroGeralService cadastroGeralService;
    /**
     * Long.MAX_VALUE milliseconds passed to SseEmitter means the indexing stream effectively never
     * times out on the server side.
     */
    private final Long TIMEOUTEMITTER = Long.MAX_VALUE;
    private final CadastroGeralImagemService cadastroGeralImagemService;

    public CadastroGeralResource(CadastroGeralService cadastroGeralService, CadastroGeralImagemService cadastroGeralImagemService){
        this.cadastroGeralService = cadastroGeralService;
        this.cadastroGeralImagemService = cadastroGeralImagemService;
    }

    /**
     * Matches GET on the base path only when a cnpjCpf query parameter is present, which keeps it
     * apart from the tipoCadastro/cadastroGeral lookup on the same path.
     */
    @GetMapping(params = "cnpjCpf")
    public ResponseEntity<List<CadastroGeral>> getByCnpjCpf(@RequestParam("cnpjCpf") String cnpjCpf){
        return ResponseEntity.ok()
                .body(loadByCnpjCpf(cnpjCpf));
    }

    /**
     * The query parameter is named cpf, but its value is forwarded as the general CNPJ/CPF
     * argument.
     */
    @GetMapping(path = "/getCadastros", params = "cpf")
    public ResponseEntity<List<CadastroGeralAcessoWebDTO>> getCadastrosByCnpjCpf(@RequestParam("cpf") String cnpjCpf){
        return ResponseEntity.ok().body(cadastroGeralService.getCadastrosByCnpjCpf(cnpjCpf));
    }

    @PutMapping(path = "/{id}/restore")
    public void restoreCadastroGeral(@PathVariable("id") Long id){
        cadastroGeralService.restoreCadastroGeral(id);
    }

    @GetMapping(path = "/cadastros-com-carnes", params = "cpf")
    public ResponseEntity<List<CadastroGeralAcessoWebDTO>> getCadastrosComCarneByCnpjCpf(@RequestParam("cpf") String cnpjCpf) {
        return ResponseEntity.ok().body(cadastroGeralService.getCadastrosComCarneByCnpjCpf(cnpjCpf));
    }

    /**
     * Spring binds tipoCadastro and cadastroGeral from the query string into CadastroGeralParams,
     * and both must be present for this mapping to match.
     */
    @GetMapping(path = "/getCadastro", params = {"tipoCadastro", "cadastroGeral"})
    public ResponseEntity<CadastroGeralAcessoWebDTO> getCadastro(CadastroGeralParams params){
        Optional<CadastroGeralAcessoWebDTO> cadastroAcessoWebDto = cadastroGeralService.getCadastro(params.getTipoCadastro(), params.getCadastroGeral());
        // The helper always throws, so the get() below is reached only when the Optional holds a
        // value.
        if (cadastroAcessoWebDto.isEmpty()) {
            throwCadastroGeralNaoEncontrado(params);
        }
        return ResponseEntity.ok().body(cadastroAcessoWebDto.get());
    }

    /**
     * Same path and parameters as the base-path cnpjCpf lookup, but selected when tipoCadastro and
     * cadastroGeral are present; it returns the entity itself rather than the web-access DTO.
     */
    @GetMapping(params = {"tipoCadastro", "cadastroGeral"})
    public ResponseEntity<CadastroGeral> getByTipoCadastroAndCadastroGeral(CadastroGeralParams params) {
        Optional<CadastroGeral> cadastroGeral = this.cadastroGeralService
                .findByTipoCadastroAndCadastroGeral(params.getTipoCadastro(), params.getCadastroGeral());
        if (cadastroGeral.isEmpty()) {
            throwCadastroGeralNaoEncontrado(params);
        }
        return ResponseEntity.ok().body(cadastroGeral.get());
    }

    private List<CadastroGeral> loadByCnpjCpf(String cnpjCpf){
        return cadastroGeralService.findByPessoaCnpjCpf(cnpjCpf);
    }

    /**
     * Builds a 404 whose message formats cadastroGeral with %d and wraps a
     * CadastroNaoEncontradoException that carries both keys.
     */
    private void throwCadastroGeralNaoEncontrado(CadastroGeralParams params) {
        throw RestException.notFound(String.format("Cadastro %d não encontrado", params.getCadastroGeral()),
                new CadastroNaoEncontradoException(params.getTipoCadastro(), params.getCadastroGeral()));
    }

    /**
     * search is optional and arrives as an empty Optional when absent; Pageable is resolved from
     * the usual page, size and sort query parameters.
     */
    @GetMapping(path = "/by-cpf-cnpj/{cpfCnpj}")
    public ResponseEntity<Page<ParcelamentoCadastroDTO>> getCadastrosByCpfCnpj(
            @PathVariable String cpfCnpj,
            @RequestParam Optional<String> search,
            Pageable page) {
        return ResponseEntity.ok().body(cadastroGeralService.getCadastrosByCpfCnpj(cpfCnpj, search, page));
    }

    @PostMapping(value = "/populate-index")
    public ResponseEntity<Void> indexCadastrosGerais() throws InterruptedException {
        cadastroGeralService.indexCadastrosGerais();
        return ResponseEntity.ok().build();
    }

    /**
     * The type arrives in a tipoCadastro request header, not a query parameter. It is converted by
     * TipoCadastroIndexacao.fromValue before the emitter exists, so a failure there never reaches
     * the SSE error path below.
     */
    @GetMapping(value = "/populate-index-by-tipo-cadastro")
    public SseEmitter indexCadastrosPorTipoCadastro(@RequestHeader("tipoCadastro") Long tipoCadastro) throws IOException {
        TipoCadastroIndexacao tipoCadastroIndexacao = TipoCadastroIndexacao.fromValue(tipoCadastro);

        SseEmitter emitter = new SseEmitter(TIMEOUTEMITTER);
        // Only exceptions thrown synchronously by the service call are caught here. They are
        // reported to the client as one final event with status ERRO and completed set to true,
        // and then the stream is closed.
        try {
            cadastroGeralService.indexCadastrosPorTipoCadastro(tipoCadastroIndexacao, emitter);
        } catch (Exception ex) {
            IndexacaoHibernateSearchDTO indexedHibernateSearch = new IndexacaoHibernateSearchDTO();
            indexedHibernateSearch.setTipoCadastro(tipoCadastroIndexacao);
            indexedHibernateSearch.setStatus(StatusHibernateSearchIndexed.ERRO);
            indexedHibernateSearch.setMessageError(ex.getMessage());
            indexedHibernateSearch.setCompleted(Boolean.TRUE);
            // If sending the error event fails, the IOException propagates out of the handler,
            // which declares it.
            emitter.send(indexedHibernateSearch);
            emitter.complete();
        }
        // When the service returns normally, the emitter is returned still open; completing it is
        // left to whatever the service does with it.
        return emitter;
    }

    @PostMapping(value = "/populate-index-iss/{id}")
    public ResponseEntity<Void> indexCadastroIssById(@PathVariable Long id) {
        cadastroGeralService.indexCadastroIssById(id);
        return ResponseEntity.ok().build();
    }

    @PostMapping(value = "/populate-index/{id}")
    public ResponseEntity<Void> indexCadastroGeralById(@PathVariable Long id) {
        cadastroGeralService.indexCadastroGeralById(id);
        return ResponseEntity.ok().build();
    }

    @GetMapping(path = "/resumo-mobile", params = {"tipoCadastro", "cadastroGeral"})
    public ResponseEntity<CadastroGeralMobileDTO> getCadastroGeralResumidoMobile(CadastroGeralParams params) {
        return ResponseEntity.ok().body(cadastroGeralService.getCadastroGeralResumidoMobile(params.getTipoCadastro(), params.getCadastroGeral()));
    }

    /**
     * Returns 404 when no cadastro has this id; otherwise the entity is converted with its pessoa
     * data into a CadastroGeralDTO.
     */
    @GetMapping(path = "/{id}/resumo")
    public ResponseEntity<CadastroGeralDTO> getCadastroGeralResumo(@PathVariable Long id) {
        CadastroGeralDTO cadastroGeralDTO = cadastroGeralService.findById(id).map(CadastroGeral::toCadastroGeralDTOWithPessoa)
                .orElseThrow(() -> RestException.notFound(String.format("N\u0101o foi possível encontrar cadastro com o id %d", id)));

        // ResponseEntity.of with a present Optional yields 200 with the DTO as body.
        return ResponseEntity.of(Optional.of(cadastroGeralDTO));
    }

    @PostMapping(value = "/search")
    public ResponseEntity<CadastroSearchDTO> searchCadastros(@RequestBody CadastroGeralSearchParamsDTO searchParams, Pageable pageable) {
        return ResponseEntity.ok(cadastroGeralService.searchCadastros(searchParams, pageable));
    }

    @GetMapping("/{id}/arquivos")
    public ResponseEntity<Page<ArquivoCadastroGeralDTO>> findArquivos(@PathVariable Long id, Pageable page) {
        return ResponseEntity.ok(cadastroGeralImagemService.findArquivos(id, page));
    }

    /**
     * Takes a single file from the multipart part named files and passes it to the image service
     * for this cadastro. The reply is 201 Created with no body, so the upload result is not sent
     * back.
     */
    @PostMapping("/{id}/arquivo")
    public ResponseEntity<Void> uploadArquivo(
            @PathVariable Long id, @RequestParam("files") MultipartFile file) {
        ResponseEntity.ok(cadastroGeralImagemService.uploadArquivo(id, file));
        return new ResponseEntity<Void>(HttpStatus.CREATED);
    }

    /**
     * Both path segments identify the cadastro; the response body is whatever entity the service
     * returns after the logical exclusion.
     */
    @DeleteMapping("/{tipoCadastro}/{cadastroGeral}")
    public ResponseEntity<CadastroGeral> excludeCadastroLogicamente(@PathVariable TipoCadastro tipoCadastro, @PathVariable Long cadastroGeral) {
        return ResponseEntity.ok(this.cadastroGeralService.excludeCadastroLogicamente(tipoCadastro, cadastroGeral));
    }

    @GetMapping(path = "/{id}/verifica-possui-debito-vencido")
    public ResponseEntity<CadastroPossuiDebitoVencidoDTO> possuiDebitoVencido(@PathVariable("id") Long id) {
        // The service's boolean is wrapped in a DTO, so the client receives an object instead of a
        // bare true or false.
        return ResponseEntity.ok(new CadastroPossuiDebitoVencidoDTO(this.cadastroGeralService.hasDebitoVencido(id)));
    }

    @GetMapping(path = "/{cadastroGeral}/{tipoCadastro}/is-inadimplente")
    public ResponseEntity<Boolean> isInadimplente(@PathVariable("cadastroGeral") Long cadastroGeral, @PathVariable("tipoCadastro") Long tipoCadastro) {
        // Unlike possuiDebitoVencido, this returns the bare Boolean as the body, and tipoCadastro
        // is taken here as a Long rather than a TipoCadastro.
        return ResponseEntity.ok(this.cadastroGeralService.isInadimplente(cadastroGeral, tipoCadastro));
    }

    @GetMapping("/search-active-cadastro")
    public ResponseEntity<Page<CadastroGeralResponseDTO>> searchByActive(
            @RequestParam(value = "search", required = false) String search, Pageable pageable) {
        // search is optional and is passed to the service as null when the query parameter is
        // missing.
        return ResponseEntity.ok(this.cadastroGeralService.searchByActive(search, pageable));
    }
}
