package br.com.ralronex.adm.arquivo.resource;

import br.com.ralronex.adm.arquivo.domain.DomainArquivoEntity;
import br.com.ralronex.adm.arquivo.domain.DomainEntity;
import br.com.ralronex.adm.arquivo.domain.enums.FilePathEnum;
import br.com.ralronex.adm.arquivo.domain.enums.TipoSigapEnum;
import br.com.ralronex.adm.arquivo.dto.ArquivoMultipartAbortDTO;
import br.com.ralronex.adm.arquivo.service.DomainArquivoService;
import br.com.ralronex.adm.arquivo.service.DomainEntityService;
import br.com.ralronex.adm.exception.RegistroNaoEncontradoException;
import br.com.ralronex.adm.exporter.FileExportExecutorDTO;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartUrl;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.oxy.repository.dto.ModeloArquivoTemplateDTO;
import br.com.ralronex.unico.client.dto.ArquivoMultipartFinalizarRequestDTO;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

public abstract class DomainArquivoResource<D extends DomainEntity<E>, T extends DomainArquivoEntity<I, E>, E, I> {

    @Autowired
    private DomainArquivoService<T, I, E> service;

    @Autowired
    private DomainEntityService<D, E> domainEntityService;

    /**
     * Rota utilizada para gerar uma URL para upload de arquivos.
     *
     * @param codigoFilePathEnum Codigo para carregar o FilePathEnum correspondente do arquivo.
     *                           Cada módulo possui seu proprio.
     * @param fileName é o nome do arquivo
     * @param contentType é o tipo de conteudo, exemplo: application/pdf, para saber todos, {@link br.com.ralronex.arquivos.domain.support.ContentType}
     *
     * @return a URL para o arquivo gerado.
     */
    @PostMapping(value = "/arquivos/gerar-url")
    public ResponseEntity<ArquivoUrl> gerarUrlParaUpload(
            @RequestParam(value = "filePath") Long codigoFilePathEnum,
            @RequestParam(value = "fileName") String fileName,
            @RequestParam(value = "contentType") String contentType) {
        FilePathEnum filePath = Optional.ofNullable(FilePathEnum.fromValue(codigoFilePathEnum))
                .orElseThrow(() -> new RegistroNaoEncontradoException(FilePathEnum.class));
        return ResponseEntity.ok(this.service.gerarUrlParaUpload(filePath, fileName, contentType));
    }

    /**
     * Rota para obter a URL de um arquivo no servidor de arquivos.
     *
     * @param fullPath curto, que é a concatenação de todo o caminho menos o nome do arquivo.
     * @param fileName nome do arquivo.
     */
    @GetMapping(value = "/download")
    public ResponseEntity<ArquivoUrl> gerarUrlParaDownload(
            @RequestParam(value = "fullPath") String fullPath,
            @RequestParam(value = "fileName") String fileName) {
        return ResponseEntity.ok(this.service.gerarUrlParaDownload(fullPath, fileName));
    }

    /**
     * Rota utilizada para gerar as URLs para upload multipart de arquivos.
     *
     * @param codigoFilePathEnum Codigo para carregar o FilePathEnum correspondente do arquivo.
     *                           Cada módulo possui seu proprio.
     * @param fileName é o nome do arquivo
     * @param contentType é o tipo de conteudo, exemplo: application/pdf, para saber todos, {@link br.com.ralronex.arquivos.domain.support.ContentType}
     * @param quantidadeDePartes é a quantidade de URL's multipartes a serem geradas.
     * @return as URLs das partes do arquivo.
     */
    @PostMapping(value = "/arquivos/gerar-urls-multipart")
    public ResponseEntity<List<ArquivoMultipartUrl>> gerarUrlsParaMultipartUpload(
            @RequestParam(value = "filePath") Long codigoFilePathEnum,
            @RequestParam(value = "fileName") String fileName,
            @RequestParam(value = "contentType") String contentType,
            @RequestParam(value = "quantidadeDePartes") int quantidadeDePartes) {
        FilePathEnum filePath = Optional.ofNullable(FilePathEnum.fromValue(codigoFilePathEnum))
                .orElseThrow(() -> new RegistroNaoEncontradoException(FilePathEnum.class));
        return ResponseEntity.ok(this.service.gerarUrlsParaMultipartUpload(filePath, fileName, contentType, quantidadeDePartes));
    }

    /**
     * Rota para finalizar uma operação de multipart upload.
     * @param finalizarRequest Um {@link ArquivoMultipartFinalizarRequestDTO} contendo as informações necessárias para finalizar
     * @return A {@link ArquivoUrl} representando o arquivo.
     */
    @PostMapping("/arquivos/finalizar-multipart")
    public ResponseEntity<ArquivoUrl> finalizarMultipartUpload(
            @RequestBody ArquivoMultipartFinalizarRequestDTO finalizarRequest) {
        return ResponseEntity.ok(service.finalizarMultipartUpload(finalizarRequest.getFullPath(),
                finalizarRequest.getUploadId(), finalizarRequest.getPartes()));
    }

    /**
     * Rota para abortar uma operação de multipart upload, isto é, limpar as partes já enviadas no servidor de arquivos.
     * @param abortRequest um {@link ArquivoMultipartAbortDTO} contendo as informações necessárias para abortar
     */
    @PostMapping("/arquivos/abortar-multipart")
    public ResponseEntity<Void> abortarMultipartUpload(
            @RequestBody ArquivoMultipartAbortDTO abortRequest) {
        service.abortarMultipartUpload(abortRequest.getFullPath(), abortRequest.getFileName(),
                abortRequest.getUploadId());
        return ResponseEntity.noContent().build();
    }

    /**
     * Rota utilizada para realizar a persistencia da Entity que possui a associação de arquvios.
     *
     * @param arquivoEntity Entity que possui os dados do arquivo para ser persistido no banco de dados.
     * @param idEntity Id utilizado para realizar a pesquisa da entidade pai.
     * @return A Entidade salva.
     */
    @PostMapping("/{entityId}/arquivos")
    public ResponseEntity<T> adicionarArquivo(@RequestBody T arquivoEntity,
                                              @PathVariable(name = "entityId") E idEntity) {
        DomainEntity<E> domainEntity = domainEntityService.findByDomainEntityId(idEntity);
        return ResponseEntity.ok(this.service.adicionarArquivo(arquivoEntity, domainEntity));
    }

    @PutMapping("/{entityId}/arquivos")
    public ResponseEntity<T> atualizarArquivo(@RequestBody T arquivoEntity,
                                              @PathVariable(name = "entityId") E idEntity) {
        D domainEntity = domainEntityService.findByDomainEntityId(idEntity);

        if (Objects.isNull(domainEntity)) throw new RegistroNaoEncontradoException("Não foi encontrada a entidade pai");

        arquivoEntity.setDomainEntity(domainEntity);

        return ResponseEntity.ok(this.service.atualizarArquivo(arquivoEntity));
    }

    @PutMapping("/{entityId}/arquivos/{idArquivoEntity}/url")
    public ResponseEntity<T> atualizarArquivoContent(@RequestBody ArquivoUrl arquivoUrl,
                                                     @PathVariable(name = "idArquivoEntity") I idArquivoEntity,
                                                     @PathVariable(name = "entityId") E idEntity) {
        D domainEntity = domainEntityService.findByDomainEntityId(idEntity);

        if (Objects.isNull(domainEntity)) throw new RegistroNaoEncontradoException("Não foi encontrada a entidade pai");

        T arquivoEntity = this.service.findEntityArquivoById(idArquivoEntity);

        if (Objects.isNull(arquivoEntity)) throw new RegistroNaoEncontradoException("Não foi encontrado o arquivo com o id: " + idArquivoEntity);

        return ResponseEntity.ok(this.service.atualizarArquivoUrl(arquivoEntity, arquivoUrl));
    }

    @GetMapping("/{entityId}/arquivos")
    public ResponseEntity<List<T>> findAllArquivos(@PathVariable(name = "entityId") E idEntity) {
        return ResponseEntity.ok(this.service.buscarArquivosPorEntidadeId(idEntity));
    }

    @GetMapping("/{entityId}/arquivos/by-tipo/{tipo}")
    public ResponseEntity<List<T>> findAllArquivosByTipo(@PathVariable(name = "entityId") E idEntity, @PathVariable(name = "tipo") String tipo) {
        byte[] tipoDecodificadoEmBytes = Base64.getDecoder().decode(tipo);
        String tipoDecodificado = new String(tipoDecodificadoEmBytes, StandardCharsets.UTF_8);

        return ResponseEntity.ok(this.service.buscarArquivosPorEntidadeIdAndTipo(idEntity, tipoDecodificado));
    }

    @DeleteMapping("/arquivos/{idArquivoEntity}")
    public ResponseEntity<Void> deletarArquivo(@PathVariable("idArquivoEntity") I idArquivoEntity) {
        service.deletarArquivo(service.findEntityArquivoById(idArquivoEntity));
        return ResponseEntity.noContent().build();
    }

    @GetMapping("/arquivos/{idArquivoEntity}")
    public ResponseEntity<T> getContentByEntityArquivoId(@PathVariable("idArquivoEntity") I idArquivoEntity) {
        T entityArquivo = this.service.findEntityArquivoById(idArquivoEntity);
        T entityComArquivoContent = this.service.getArquivoContentByEntityArquivo(entityArquivo);
        return ResponseEntity.ok(entityComArquivoContent);
    }

    /**
     * Rota utilizada para alterar o tipo sigap de um arquivo
     * @param idArquivoEntity id do arquivo
     * @param tipoSigap enum do sigap
     */
    @PutMapping("/arquivos/{idArquivoEntity}/change-tipo-sigap/{tipoSigap}")
    public ResponseEntity<Void> changeTipoArquivo(@PathVariable(name="idArquivoEntity") I idArquivoEntity,
                                                  @PathVariable(name="tipoSigap") TipoSigapEnum tipoSigap) {
        this.service.changeTipoSigap(idArquivoEntity, tipoSigap);
        return ResponseEntity.ok().build();
    }

    @PutMapping("/arquivos/reorder")
    public ResponseEntity<List<Void>> reorder(@RequestBody List<I> ids) {
        this.service.reorder(ids);
        return ResponseEntity.ok().build();
    }

    @PostMapping("/{entityId}/arquivos/template")
    public ResponseEntity<T> adicionarTemplate(@PathVariable("entityId") E entityId,
                                               @RequestBody ModeloArquivoTemplateDTO modeloArquivoTemplateDTO) {
        DomainEntity<E> domainEntity = domainEntityService.findByDomainEntityId(entityId);
        return ResponseEntity.ok(this.service.saveTemplate(domainEntity, modeloArquivoTemplateDTO));
    }

    @PostMapping("/{entityId}/arquivos/template/pdf")
    public ResponseEntity<T> adicionarPdfDoTemplate(@PathVariable("entityId") E entityId,
            @RequestBody FileExportExecutorDTO fileExportExecutorDTO) {
        DomainEntity<E> acompanhamento = domainEntityService.findByDomainEntityId(entityId);
        return ResponseEntity.ok(this.service.saveTemplatePdf(acompanhamento, fileExportExecutorDTO));
    }
}
