/*
 * Stores uploaded files through the storage Feign client and downloads stored files to local disk.
 * Uploads build an ArquivoDTO with the sanitized name, the logged-in user, the module and the
 * creation date. Downloads ask the client for a signed URL using the URL-encoded name, fetch it
 * with java.net.http and write the body straight to the target path. The HTTP status is checked
 * only after the body has been written.
 */
package br.com.ralronex.adm.arquivo.service;

import br.com.ralronex.adm.arquivo.domain.Arquivo;
import br.com.ralronex.adm.arquivo.repository.ArquivoRepository;
import br.com.ralronex.adm.exception.DownloadArquivoException;
import br.com.ralronex.adm.parametro.BaseParametroComExercicioServiceAbstract;
import br.com.ralronex.adm.service.UsuarioLogadoService;
import br.com.ralronex.adm.utils.CharsetConverterUtils;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.unico.client.ArquivoStorageFeignClient;
import br.com.ralronex.unico.client.domain.TipoArquivoEnum;
import br.com.ralronex.unico.client.dto.ArquivoDTO;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;

import lombok.NoArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
@NoArgsConstructor
public class ArquivoServiceImpl implements ArquivoGenericService {

    /**
     * Timeout given to each HttpRequest: ten days, so a large or slow download is not cut short.
     */
    private static final Duration TIMEOUT = Duration.ofDays(10);

    @Autowired
    private ArquivoStorageFeignClient arquivoClient;
    @Autowired
    private ArquivoRepository arquivoRepository;
    @Autowired
    private UsuarioLogadoService usuarioLogadoService;

    /**
     * Injected lazily; it is only used to read the module code for uploads.
     */
    @Autowired
    @Lazy
    private BaseParametroComExercicioServiceAbstract<?, ?, ?> baseParametroComExercicioService;

    @Override
    public ArquivoDTO addArquivo(MultipartFile file) {
        String fileNameUnaccent = CharsetConverterUtils.removeSymbols(file.getOriginalFilename());
        ArquivoDTO novoArquivo = new ArquivoDTO();
        novoArquivo.setNome(fileNameUnaccent);
        novoArquivo.setMimeType(file.getContentType());
        novoArquivo.setUsuario(usuarioLogadoService.getUsuarioLogado().getId());
        // An unknown module code falls back to Modulo.OXY_UNKNOWN instead of failing.
        novoArquivo.setModulo(Modulo.findByCodigo(this.baseParametroComExercicioService.getModulo().getValue())
                .orElse(Modulo.OXY_UNKNOWN));
        novoArquivo.setTipo(TipoArquivoEnum.OUTROS);
        novoArquivo.setDataCriacao(LocalDate.now());
        return arquivoClient.createWithFile(novoArquivo, file);
    }

    @Override
    public File downloadArquivoFisico(Arquivo arquivo, String pathArquivo) {
        String nomeArquivoUTF8 = URLEncoder.encode(arquivo.getNome(), StandardCharsets.UTF_8);
        var downloadUrlUnico = this.arquivoClient
                .getUrlDownload(arquivo.getFullPath(), nomeArquivoUTF8).getUrlAssinada();
        // Here pathArquivo is the full target file path; the overload below builds the path from a
        // directory plus the name.
        return download(arquivo.getNome(), downloadUrlUnico, Path.of(pathArquivo));
    }

    public File downloadArquivoFisico(String nomeArquivo, String fullPathArquivo, String pathDiretorio) {
        String nomeArquivoUTF8 = URLEncoder.encode(nomeArquivo, StandardCharsets.UTF_8);
        var downloadUrlUnico = this.arquivoClient
                .getUrlDownload(fullPathArquivo, nomeArquivoUTF8).getUrlAssinada();
        // The target file is pathDiretorio/nomeArquivo, using the unencoded name.
        return download(nomeArquivo, downloadUrlUnico, Path.of(pathDiretorio, nomeArquivo));
    }

    @Override
    public File downloadArquivoFisico(Long idArquivo, String pathArquivo) {
        // A missing id raises DownloadArquivoException before any remote call is made.
        var arquivo = arquivoRepository
                .findById(idArquivo)
                .orElseThrow(() -> new DownloadArquivoException(String.format("Arquivo com id %d não encontrado", idArquivo)));
        return downloadArquivoFisico(arquivo, pathArquivo);
    }

    private File download(String nomeArquivo, String downloadUrlUnico, Path pathArquivo) {
        // The target path must have a parent; missing directories are created, and a failure to
        // create them aborts before any request is sent.
        var pathFile = pathArquivo.getParent().toFile();
        if (!pathFile.exists() && !pathFile.mkdirs()) {
            throw new DownloadArquivoException(String.format("Erro ao criar diretório para baixar o arquivo %s", nomeArquivo));
        }

        HttpResponse<Path> response;
        try {
            // A new HttpClient is built for each call; BodyHandlers.ofFile streams the body into
            // pathArquivo as it arrives.
            response = HttpClient
                    .newBuilder()
                    .build()
                    .send(
                            HttpRequest
                                    .newBuilder()
                                    .uri(URI.create(downloadUrlUnico))
                                    .timeout(TIMEOUT)
                                    .GET()
                                    .build(),
                            HttpResponse.BodyHandlers.ofFile(pathArquivo)
                    );
        } catch (IOException | InterruptedException e) {
            throw new DownloadArquivoException(String.format("Erro ao baixar arquivo %s", nomeArquivo), e);
        }
        // A status outside 200–299 still leaves a body on disk, so that file is deleted before
        // throwing; for example, a 404 error page never reaches the caller as a file.
        if (response.statusCode() < 200 || response.statusCode() >= 300) {
            pathArquivo.toFile().delete();
            throw new DownloadArquivoException(String.format("Erro ao baixar arquivo %s: status HTTP %d", nomeArquivo, response.statusCode()));
        }
        // response.body() is the path the body was written to.
        return new File(response.body().toString());
    }

}
